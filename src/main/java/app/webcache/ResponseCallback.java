/*
 * Handles the OkHttp result of a background fetch. On success it rebuilds a WebView response from
 * the OkHttp response and passes it to the success function, which stores it in the cache; on
 * failure the exception is printed. The context is held weakly so a pending request does not keep
 * it alive.
 */
package app.webcache;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class ResponseCallback implements Callback {
	/**
	 * Always StackTraceLogger from the constructor, so IO failures are only printed.
	 */
	public final kotlin.jvm.functions.Function1 failureCallback;
	public final WeakReference contextRef;
	public final kotlin.jvm.functions.Function1 successCallback;
	public final HttpResourceLoader loader;
	public final WebResourceRequest request;

	public ResponseCallback(
		WeakReference contextRef,
		CacheWriteCallback successCallback,
		HttpResourceLoader loader,
		WebResourceRequest request
	) {
		StackTraceLogger stackTraceLogger = StackTraceLogger.INSTANCE;

		this.failureCallback = (kotlin.jvm.functions.Function1)stackTraceLogger;
		this.contextRef = contextRef;
		this.successCallback = successCallback;
		this.loader = loader;
		this.request = request;
	}

	public final void onFailure(Call call, IOException throwable) {
		Intrinsics.checkNotNullParameter(call, "call");

		Object function = this.failureCallback;
		if (function != null) {
			((kotlin.jvm.functions.Function1)function).invoke(throwable);
		}
	}

	public final void onResponse(Call call, Response response) {
		// If the context has been collected, the response is neither built nor cached, only closed.
		Context context = (Context)contextRef.get();
		if (context != null) {
			kotlin.jvm.functions.Function1 successCallback = this.successCallback;
			if (successCallback != null) {
				HttpResourceLoader httpLoader = this.loader;
				httpLoader.getClass();
				WebResourceRequest request = this.request;
				// buildResponse closes the response itself when it returns null, so non-2xx or
				// unparseable responses are closed and not cached.
				WebResourceResponse result = HttpResourceLoader.buildResponse(context, request, response);
				if (result != null) {
					successCallback.invoke(result);
				}
			}
		} else {
			okhttp3.internal.Util.closeQuietly(response);
		}
	}
}
