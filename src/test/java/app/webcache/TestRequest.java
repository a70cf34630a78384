/*
 * A WebResourceRequest for tests. The URL and method are fixed at construction. The headers map is
 * returned as it is, so a test can add headers before passing the request on. The frame, redirect
 * and gesture flags always answer false.
 */
package app.webcache;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView request as the WebView hands it to its client.
 */
final class TestRequest implements WebResourceRequest {
	final Uri url;
	final String method;
	final Map<String, String> headers = new HashMap<>();

	TestRequest(String url, String method) {
		this.url = Uri.parse(url);
		this.method = method;
	}

	@Override public Uri getUrl() { return url; }
	@Override public boolean isForMainFrame() { return false; }
	@Override public boolean isRedirect() { return false; }
	@Override public boolean hasGesture() { return false; }
	@Override public String getMethod() { return method; }
	@Override public Map<String, String> getRequestHeaders() { return headers; }
}
