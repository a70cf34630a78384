package app.webcache;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import w0.u_2;

public final class UrlPatternOverrider implements UrlOverrideFilter {
	public final String urlPattern;

	public final I0.c_2 listener;

	/**
	 * The listener is set to null, so a matching URL only returns true with no callback.
	 */
	public UrlPatternOverrider(String urlPatternMatcher) {
		this.urlPattern = urlPatternMatcher;
		this.listener = null;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		u_2.h(view, "view");
		u_2.h(request, "request");

		String url = request.getUrl().toString();
		u_2.g(url, "request.url.toString()");
		// Any URL starting with urlPattern is taken over; other URLs are left for the next filter.
		boolean match = M0.h_2.m0(url, this.urlPattern,false);
		if (match) {
			I0.c_2 overrideCallback = this.listener;
			if (overrideCallback != null) {
				switch (((M0.g_2)overrideCallback).a) {
					case 0:
						M0.g_2 overrideCallbackFunc = (M0.g_2)((M0.g_2)overrideCallback);
						overrideCallbackFunc.c(((Number)request).intValue(), (CharSequence)view);
						break;
					default:
						((M0.g_2)overrideCallback).c(((Number)request).intValue(), (CharSequence)view);
						break;
				}
			}
			return true;
		} else {
			return false;
		}
	}
}
