/*
 * Receives a response built from a finished background fetch and hands it to
 * ResponseCacheStore.store, together with the cache directory and request captured at
 * construction, so later loads of that request can be served from disk.
 */
package app.webcache;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import cachestore.ResponseCacheStore;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class CacheWriteCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
	public final CachingResourceLoader handler;
	public final File cacheDir;
	public final WebResourceRequest request;

	public CacheWriteCallback(
			CachingResourceLoader handler, File cacheDir, WebResourceRequest request) {
		super(1);
		this.handler = handler;
		this.cacheDir = cacheDir;
		this.request = request;
	}

	@Override
	public final Object invoke(Object obj) {
		// The single argument must be a WebResourceResponse; any other type fails this cast with
		// ClassCastException.
		WebResourceResponse webResourceResponse = (WebResourceResponse)obj;
		Intrinsics.checkNotNullParameter(webResourceResponse, "it");

		handler.cacheStore.getClass();
		ResponseCacheStore.store(cacheDir, request, webResourceResponse);

		return kotlin.Unit.INSTANCE;
	}
}
