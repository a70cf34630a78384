/*
 * Decides whether a WebView navigation is taken over instead of loaded.
 */
package app.webcache;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public interface UrlOverrideFilter {
	boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request);
}
