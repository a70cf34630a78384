/*
 * Asks each URL override filter in insertion order whether to take over a navigation, stops at the
 * first that says yes and logs the URL when one does. With no filters, or none saying yes, it
 * returns false, so the WebView loads the URL itself.
 */
package app.webcache;

import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class UrlOverrideChain implements UrlOverrideFilter {
	public final ArrayList overriders = new ArrayList();

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
		Intrinsics.checkNotNullParameter(webView, "view");
		Intrinsics.checkNotNullParameter(request, "request");

		boolean overridden = false;
		Iterator iterator = this.overriders.iterator();

		while (iterator.hasNext()) {
			UrlOverrideFilter overrider = (UrlOverrideFilter)iterator.next();
			overridden = overrider.shouldOverrideUrlLoading(webView, request);
			if (overridden) {
				break;
			}
		}

		if (overridden) {
			Log.d("WebUrlLoadingOverrider", "Override url loading: " + request.getUrl());
		}

		return overridden;
	}
}
