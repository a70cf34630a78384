/*
 * Contract for anything that may answer a WebView resource request; null means no answer, and
 * ResourceInterceptorChain then asks the next one.
 */
package app.webcache;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface ResourceInterceptor {
	WebResourceResponse interceptRequest(Context context, WebView view, WebResourceRequest request);
}
