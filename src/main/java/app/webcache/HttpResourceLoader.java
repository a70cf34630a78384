/*
 * Turns a WebView resource request into an OkHttp request and an OkHttp response back into a
 * WebView response. createCall filters out excluded URL prefixes, non-HTTP schemes and methods
 * needing a body other than POST, then copies the request headers and sets the method.
 * buildResponse accepts only 2xx responses with a parseable Content-Type, hands the body on as a
 * stream without reading it here, copies the response headers and passes any Set-Cookie values to
 * the WebView cookie store.
 */
package app.webcache;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.BufferedInputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Request.Builder;

import mimetype.ContentTypeParser;

import kotlin.jvm.internal.Intrinsics;

public final class HttpResourceLoader extends CookieBridge {
	/**
	 * Callers run the requests built by createCall on this client.
	 */
	public final OkHttpClient httpClient;

	public HttpResourceLoader(OkHttpClient httpClient, List excludedPrefixes) {
		super(excludedPrefixes);
		Intrinsics.checkNotNullParameter(httpClient, "client");
		this.httpClient = httpClient;
	}

	public static WebResourceResponse buildResponse(Context context, WebResourceRequest request, Response response) {
		WebResourceResponse result;

		Headers headers = response.headers();
		int responseCode = response.code();
		// Only 2xx codes are served; a 304 or a redirect such as 302 goes to the else branch,
		// where the response is closed and null tells the caller there is no answer.
		if (200 <= responseCode && responseCode < 300) {
			result = null;

			try {
				ResponseBody body = response.body();

				// The body is not read here: the WebView response reads it later through this
				// stream.
				java.io.InputStream source = body != null ? ((ResponseBody)body).source().inputStream() : null;
				BufferedInputStream inputStream = new BufferedInputStream(source);

				String contentType = response.header("Content-Type");
				if (contentType == null) {
					contentType = response.header("content-type");
				}

				// If the type cannot be parsed, result stays null and the finally block closes the
				// response.
				kotlin.Pair typeAndCharset = ContentTypeParser.parse(contentType);
				if (typeAndCharset != null) {
					String mimeType = (String) typeAndCharset.getFirst();
					String encoding = (String) typeAndCharset.getSecond();

					result = new WebResourceResponse(mimeType, encoding, inputStream);
					String url = request.getUrl().toString();
					Intrinsics.checkNotNullExpressionValue(url, "request.url.toString()");
					List cookies = (List)headers.toMultimap().get("Set-Cookie");
					CookieBridge.setCookies(context, url, cookies);
					// Kotlin's toMap keeps the last value when a header name repeats, so only one
					// value per name reaches the WebView.
					result.setResponseHeaders(kotlin.collections.MapsKt.toMap(headers));
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			} finally {
				// The returned stream reads the body, so the response stays open until it is read.
				if (result == null) {
					okhttp3.internal.Util.closeQuietly(response);
				}
			}
			return result;
		} else {
			okhttp3.internal.Util.closeQuietly(response);
			return null;
		}
	}

	/**
	 * Returns null, meaning do not fetch, when the URL starts with a listed prefix or the scheme
	 * is neither http nor https.
	 * Nor is a method other than POST that needs a body, such as PUT, as none can be sent for it.
	 */
	public final Request createCall(WebResourceRequest request) {
		// A URL without a scheme becomes the empty string, which fails the http/https test below.
		String scheme = request.getUrl().getScheme();
		if (scheme == null) {
			scheme = "";
		}

		String url = request.getUrl().toString();
		Intrinsics.checkNotNullExpressionValue(url, "request.url.toString()");
		String method = request.getMethod();

		// URLs starting with one of the listed prefixes are not fetched.
		String matchedPrefix = null;
		boolean matches = false;
		Iterator prefixIterator = this.excludedPrefixes.iterator();
		while (prefixIterator.hasNext()) {
			String prefix = (String)prefixIterator.next();
			if (kotlin.text.StringsKt.startsWith(url, prefix, false)) {
				matches = true;
			} else {
				matches = false;
			}
			if (matches) {
				matchedPrefix = prefix;
				break;
			}
		}

		if (matchedPrefix == null
			&& (kotlin.text.StringsKt.equals(scheme, "https", true) || kotlin.text.StringsKt.equals(scheme, "http", true))
			&& (Intrinsics.areEqual(method, "POST") || !okhttp3.internal.http.HttpMethod.requiresRequestBody(method))
		) {
			RequestBody requestBody;
			boolean isPostMethod = Intrinsics.areEqual(method, "POST");
			if (isPostMethod) {
				// A POST is sent with an empty body, since WebResourceRequest gives no access to
				// the page's request body.
				byte[] bytes = "".getBytes(kotlin.text.Charsets.UTF_8);
				Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");

				int length = bytes.length;
				long size = bytes.length;
				long offset = 0;
				long byteCount = length;
				if ((offset | byteCount) < 0L || offset > size || size - offset < byteCount) {
					throw new ArrayIndexOutOfBoundsException();
				}

				requestBody = RequestBody.create(bytes, null, 0, length);
			} else {
				requestBody = null;
			}

			Builder requestBuilder = new Builder();

			Map<String, String> requestHeaders = request.getRequestHeaders();
			if (requestHeaders != null) {
				Iterator headerIterator = requestHeaders.entrySet().iterator();

				while (headerIterator.hasNext()) {
					Map.Entry entry = (Map.Entry)headerIterator.next();
					String key = (String)entry.getKey();
					String value = (String)entry.getValue();
					Intrinsics.checkNotNullParameter(key, "name");
					Intrinsics.checkNotNullParameter(value, "value");

					// addHeader appends rather than replaces, so every header the WebView supplied
					// is kept.
					requestBuilder.addHeader(key, value);
				}
			}

			String input = request.getUrl().toString();
			Intrinsics.checkNotNullExpressionValue(input, "request.url.toString()");

			String urlStr;
			if (kotlin.text.StringsKt.startsWith(input, "ws:", true)) {
				urlStr = input.substring(3);
				Intrinsics.checkNotNullExpressionValue(urlStr, "this as java.lang.String).substring(startIndex)");
				urlStr = Intrinsics.stringPlus(urlStr, "http:");
			} else if (kotlin.text.StringsKt.startsWith(input, "wss:", true)) {
				urlStr = input.substring(4);
				Intrinsics.checkNotNullExpressionValue(urlStr, "this as java.lang.String).substring(startIndex)");
				urlStr = Intrinsics.stringPlus(urlStr, "https:");
			} else {
				urlStr = input;
			}

			Intrinsics.checkNotNullParameter(urlStr, "<this>");
			// HttpUrl.get throws IllegalArgumentException for a string that is not a valid http or
			// https URL.
			HttpUrl httpUrl = HttpUrl.get(urlStr);

			requestBuilder.url(httpUrl);
			method = request.getMethod();
			Intrinsics.checkNotNullExpressionValue(method, "request.method");

			// POST gets the empty body built above and every other method that passed the filter
			// gets null, which is what OkHttp's method check expects.
			requestBuilder.method(method, requestBody);

			return requestBuilder.build();
		} else {
			return null;
		}
	}
}
