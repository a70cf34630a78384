package app.webcache;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import cachestore.ResponseCacheStore;

import java.io.File;

import w0.u_2;

/**
 * Success handler for a background fetch. It writes the built response into the cache directory,
 * which was chosen before the request was sent.
 */
public final class CacheWriteCallback extends J0.b_2 implements I0.b_2 {
	public final CachingResourceLoader handler;
	public final File cacheFile;
	public final WebResourceRequest request;

	public CacheWriteCallback(
			CachingResourceLoader handler, File cacheFile, WebResourceRequest request) {
		this.handler = handler;
		this.cacheFile = cacheFile;
		this.request = request;
	}

	@Override
	public final Object b(Object obj) {
		WebResourceResponse webResourceResponse = (WebResourceResponse)obj;
		u_2.h(webResourceResponse, "it");

		handler.cacheStore.getClass();
		ResponseCacheStore.store(cacheFile, request, webResourceResponse);

		return C0.e_2.a;
	}
}
