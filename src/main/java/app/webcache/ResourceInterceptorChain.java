/*
 * Asks a list of interceptors in insertion order for a response to a WebView resource request and
 * stops at the first non-null answer; with an empty list or no answers it returns null.
 */
package app.webcache;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceInterceptorChain implements ResourceInterceptor {
	/**
	 * Callers add interceptors here, and list order is priority order.
	 */
	public final ArrayList interceptors = new ArrayList<>();

	@Override
	public final WebResourceResponse interceptRequest(Context context, WebView view, WebResourceRequest request) {
		WebResourceResponse result = null;
		Intrinsics.checkNotNullParameter(view, "view");
		Intrinsics.checkNotNullParameter(request, "request");

		// The first interceptor that returns a response wins.
		Iterator interceptorIterator = this.interceptors.iterator();
		while (result == null && interceptorIterator.hasNext()) {
			ResourceInterceptor interceptor = (ResourceInterceptor)interceptorIterator.next();
			result = interceptor.interceptRequest(context, view, request);
		}

		return result;
	}
}
