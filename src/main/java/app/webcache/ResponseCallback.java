package app.webcache;

import N0.B_2;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.lang.ref.WeakReference;

import w0.u_2;

/**
 * Connects an HTTP call to two handlers. Failures go to StackTraceLogger, and successes are built
 * into a WebResourceResponse and passed on.
 */
public final class ResponseCallback {
	public final I0.b_2 failureCallback;
	public final WeakReference contextRef;
	public final I0.b_2 successCallback;
	public final HttpResourceLoader loader;
	public final WebResourceRequest request;

	public ResponseCallback(
		WeakReference contextRef,
		CacheWriteCallback successCallback,
		HttpResourceLoader loader,
		WebResourceRequest request
	) {
		StackTraceLogger stackTraceLogger = StackTraceLogger.INSTANCE;

		this.failureCallback = (I0.b_2)stackTraceLogger;
		this.contextRef = contextRef;
		this.successCallback = successCallback;
		this.loader = loader;
		this.request = request;
	}

	/**
	 * Only the exception is forwarded; the call itself is not used.
	 */
	public final void onFailure(R0.j_2 call, IOException throwable) {
		u_2.h(call, "call");

		Object function = this.failureCallback;
		if (function != null) {
			((I0.b_2)function).b(throwable);
		}
	}

	public final void onResponse(R0.j_2 call, B_2 response) {
		// If the context has been collected, the response is neither built nor cached.
		Context context = (Context)contextRef.get();
		if (context != null) {
			I0.b_2 successCallback = this.successCallback;
			if (successCallback != null) {
				HttpResourceLoader httpLoader = this.loader;
				httpLoader.getClass();
				WebResourceRequest request = this.request;
				WebResourceResponse result = HttpResourceLoader.buildResponse(context, request, response);
				// Null for a non-2xx status or an unparsable content type; such responses are not
				// cached.
				if (result != null) {
					successCallback.b(result);
				}
			}
		}
	}
}
