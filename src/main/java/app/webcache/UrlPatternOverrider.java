/*
 * Takes over any navigation whose URL starts with a fixed prefix, compared case-sensitively, and
 * calls the listener with the view and request when one is set.
 */
package app.webcache;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

public final class UrlPatternOverrider implements UrlOverrideFilter {
	public final String urlPattern;

	public final kotlin.jvm.functions.Function2 listener;

	public UrlPatternOverrider(String urlPattern) {
		this.urlPattern = urlPattern;
		this.listener = null;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		Intrinsics.checkNotNullParameter(view, "view");
		Intrinsics.checkNotNullParameter(request, "request");

		String url = request.getUrl().toString();
		Intrinsics.checkNotNullExpressionValue(url, "request.url.toString()");
		boolean match = kotlin.text.StringsKt.startsWith(url, this.urlPattern,false);
		if (match) {
			kotlin.jvm.functions.Function2 overrideCallback = this.listener;
			if (overrideCallback != null) {
				overrideCallback.invoke(view, request);
			}
			return true;
		} else {
			return false;
		}
	}
}
