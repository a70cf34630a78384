package app.webcache;

import N0.B_2;
import N0.C_2;
import N0.D_2;
import N0.q_2;
import N0.r_2;
import N0.s_2;
import N0.w_2;
import N0.y_2;
import N0.z_2;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.BufferedInputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import k.t_2;

import mimetype.ContentTypeParser;

import w0.u_2;

/**
 * Turns WebView requests into HTTP requests and 2xx responses into WebResourceResponse objects,
 * copying Set-Cookie values into CookieManager.
 */
public final class HttpResourceLoader extends CookieBridge {
	public final w_2 httpClient;

	public HttpResourceLoader(w_2 httpClient, List cookies) {
		super(cookies);
		u_2.h(httpClient, "client");
		this.httpClient = httpClient;
	}

	public static WebResourceResponse buildResponse(Context context, WebResourceRequest request, B_2 response) {
		WebResourceResponse result;

		r_2 headersList = response.f;
		int responseCode = response.d;
		// Only 2xx statuses give a result. For example, 304 or 404 yields null.
		if (200 <= responseCode && responseCode < 300) {
			result = null;

			try {
				D_2 body = response.g;

				Z0.e_2 source = body != null ? ((C_2)body).b.t() : null;
				BufferedInputStream inputStream = new BufferedInputStream(source);

				String str = B_2.w(response, "Content-Type");
				// The header name is retried in lowercase.
				if (str == null) {
					str = B_2.w(response, "content-type");
				}

				C0.a_2 typeAndCharset = ContentTypeParser.parse(str);
				// Without a parsable content type the result stays null.
				if (typeAndCharset != null) {
					String mimeType = (String) typeAndCharset.a;
					String encoding = (String) typeAndCharset.b;

					result = new WebResourceResponse(mimeType, encoding, inputStream);
					String url = request.getUrl().toString();
					u_2.g(url, "request.url.toString()");
					// Every Set-Cookie value is applied for the request URL before the headers are
					// copied onto the result.
					List cookies = (List)headersList.d().get("Set-Cookie");
					CookieBridge.setCookies(context, url, cookies);
					result.setResponseHeaders(D0.e_2.P(headersList));
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			} finally {
				O0.c_2.c(response);
			}
			return result;
		} else {
			return null;
		}
	}

	/**
	 * Returns null, meaning do not fetch, when the URL starts with a listed prefix or the scheme
	 * is neither http nor https.
	 */
	public final t_2 createCall(WebResourceRequest request) {
		String scheme = request.getUrl().getScheme();
		// A URL without a scheme gets "", which fails the http/https test below.
		if (scheme == null) {
			scheme = "";
		}

		String url = request.getUrl().toString();
		u_2.g(url, "request.url.toString()");
		String method = request.getMethod();

		// URLs starting with one of the listed prefixes are not fetched.
		Object obj = null;
		boolean contains = false;
		Iterator prefixIterator = this.cookies.iterator();
		while (prefixIterator.hasNext()) {
			String it = (String)prefixIterator.next();
			if (M0.h_2.m0(url, it, false)) {
				contains = true;
			} else {
				contains = false;
			}
			if (contains) {
				obj = it;
				break;
			}
		}

		if (obj == null
			&& (M0.h_2.U(scheme, "https") || M0.h_2.U(scheme, "http"))
		) {
			z_2 rBody;
			boolean isPostMethod = u_2.d(method, "POST");
			// A POST gets an empty body, since WebResourceRequest exposes no request body. With
			// offset 0 and a count equal to the length, the bounds check always passes.
			if (isPostMethod) {
				byte[] bArr = "".getBytes(M0.a_2.a);
				u_2.g(bArr, "this as java.lang.String).getBytes(charset)");

				int length = bArr.length;
				long size = bArr.length;
				long offset = 0;
				long byteCount = length;
				byte[] emptyBytes = O0.c_2.a;
				if ((offset | byteCount) < 0L || offset > size || size - offset < byteCount) {
					throw new ArrayIndexOutOfBoundsException();
				}

				rBody = new z_2(length, 0, null, bArr);
			} else {
				rBody = null;
			}

			y_2 rBuilder = new y_2();

			// Every WebView request header is copied as given.
			Map<String, String> requestHeaders = request.getRequestHeaders();
			if (requestHeaders != null) {
				Iterator headerIterator = requestHeaders.entrySet().iterator();

				while (headerIterator.hasNext()) {
					Map.Entry entry = (Map.Entry)headerIterator.next();
					String key = (String)entry.getKey();
					String value = (String)entry.getValue();
					u_2.h(key, "name");
					u_2.h(value, "value");

					q_2 headersBuilder = rBuilder.c;
					headersBuilder.getClass();

					w0.d_2.d(key);
					w0.d_2.e(value, key);
					headersBuilder.a(key, value);
				}
			}

			String input = request.getUrl().toString();
			u_2.g(input, "request.url.toString()");

			String urlStr;
			if (M0.h_2.m0(input, "ws:", true)) {
				urlStr = input.substring(3);
				u_2.g(urlStr, "this as java.lang.String).substring(startIndex)");
				urlStr = u_2.E(urlStr, "http:");
			} else if (M0.h_2.m0(input, "wss:", true)) {
				urlStr = input.substring(4);
				u_2.g(urlStr, "this as java.lang.String).substring(startIndex)");
				urlStr = u_2.E(urlStr, "https:");
			} else {
				urlStr = input;
			}

			char[] urlTable = N0.t_2.j;
			u_2.h(urlStr, "<this>");
			s_2 urlBuilder = new s_2();
			urlBuilder.b(null, urlStr);

			rBuilder.a = urlBuilder.a();
			// The method comes from the WebView request; the body above is non-null only for POST.
			urlStr = request.getMethod();
			u_2.g(urlStr, "request.method");

			rBuilder.c(urlStr, rBody);

			return rBuilder.a();
		} else {
			return null;
		}
	}
}
