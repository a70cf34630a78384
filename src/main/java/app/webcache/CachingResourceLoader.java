/*
 * Answers a WebView resource request from a per-request disk cache directory, and on a miss
 * fetches it over HTTP and caches the result. A hit needs three things: a readable data file, a
 * meta.json map of headers, and a Content-Type that ContentTypeParser can split into mime type and
 * encoding. On a miss with isAsync set, the call is enqueued and the method returns null, and
 * CacheWriteCallback stores the response when it arrives. Otherwise the fetch runs on the calling
 * thread and whatever the store returns is served.
 */
package app.webcache;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import android.content.Context;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import cachestore.ResponseCacheStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Request;

import mimetype.ContentTypeParser;

import kotlin.jvm.internal.Intrinsics;

public final class CachingResourceLoader implements ResourceInterceptor {
	public final CookieBridge loader;
	public final ResponseCacheStore cacheStore;
	/**
	 * Chooses between enqueuing the fetch and running it on the calling thread; the constructor
	 * sets it to true.
	 */
	public final boolean isAsync;

	public CachingResourceLoader(HttpResourceLoader httpLoader, ResponseCacheStore cacheStore) {
		this.loader = httpLoader;
		this.cacheStore = cacheStore;
		this.isAsync = true;
	}

	@Override
	public final WebResourceResponse interceptRequest(Context context, WebView view, WebResourceRequest request) {
		WebResourceResponse response;
		WebResourceResponse cache;

		Intrinsics.checkNotNullParameter(view, "view");
		Intrinsics.checkNotNullParameter(request, "request");

		// Serve from the on-disk cache when data, metadata and a content type are present.
		cacheStore.getClass();
		// The start time is used only for the load delay written to the debug log on a hit.
		long startTime = System.currentTimeMillis();
		File cacheDir = ResponseCacheStore.cacheDir(context, request);
		if (cacheDir.exists()) {
			FileInputStream inputStream;
			Map meta;

			File metaFile;
			FileReader reader;

			try {
				// A missing data file and an exception while opening it are handled alike: no
				// stream, so the lookup is a miss.
				File dataFile = ResponseCacheStore.entry(cacheDir, "data");
				if (dataFile.exists()) {
					inputStream = new FileInputStream(dataFile);
				} else {
					inputStream = null;
				}

			} catch (Exception e) {
				e.printStackTrace();
				inputStream = null;
			}
			if (inputStream != null) {

				try {
					metaFile = ResponseCacheStore.entry(cacheDir, "meta.json");
					if (metaFile.exists()) {
						com.google.gson.Gson gson = new com.google.gson.Gson();
						reader = new FileReader(metaFile);

						try {
							// Gson parses the JSON object into a Map that later becomes the
							// response headers; a parse failure is caught below and counts as a
							// miss, and the reader is closed either way.
							meta = (Map)gson.fromJson(reader, Map.class);
						} finally {
							reader.close();
						}
					} else {
						meta = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
					meta = null;
				}

				if (meta != null) {
					// The exact-case key is tried first, then the lowercase one; other casings are
					// not looked up.
					String contentTypeString = (String)meta.get("Content-Type");
					if (contentTypeString == null) {
						contentTypeString = (String)meta.get("content-type");
					}

					kotlin.Pair typeAndEncoding = ContentTypeParser.parse(contentTypeString);
					if (typeAndEncoding != null) {
						Log.d("DynamicCacheWebResource", "Load cache " + request.getUrl() + " From " + cacheDir.getAbsolutePath() + ", delta: " + (System.currentTimeMillis() - startTime));

						cache = new WebResourceResponse((String)typeAndEncoding.getFirst(), (String)typeAndEncoding.getSecond(), inputStream);
						cache.setResponseHeaders(meta);
					} else {
						cache = null;
					}
				} else {
					cache = null;
				}
				// A data file that is not served is closed.
				if (cache == null) {
					okhttp3.internal.Util.closeQuietly(inputStream);
				}
			} else {
				cache = null;
			}
		} else {
			cache = null;
		}

		if (cache == null) {
			cacheStore.getClass();
			// Computed with the same arguments as the lookup directory above.
			File storeDir = ResponseCacheStore.cacheDir(context, request);
			if (isAsync) {
				CacheWriteCallback writeCallback = new CacheWriteCallback(this, storeDir, request);
				HttpResourceLoader httpLoader = (HttpResourceLoader)loader;
				httpLoader.getClass();
				// Only a weak reference to the context reaches the callback, so a pending request
				// does not keep it alive; if it has been collected when the response arrives,
				// nothing is cached.
				WeakReference contextRef = new WeakReference(context);
				Request httpRequest = httpLoader.createCall(request);
				// createCall gives null for excluded prefixes, other schemes or body-requiring
				// methods other than POST; then nothing is fetched and this method returns null.
				if (httpRequest != null) {
					OkHttpClient httpClient = httpLoader.httpClient;
					httpClient.getClass();
					okhttp3.internal.connection.RealCall httpCall = new okhttp3.internal.connection.RealCall(httpClient, httpRequest, false);
					ResponseCallback responseCallback = new ResponseCallback(contextRef, writeCallback, httpLoader, request);
					// enqueue returns at once, so the result reaches the cache only through
					// ResponseCallback and CacheWriteCallback, and this request still returns
					// null.
					httpCall.enqueue(responseCallback);
				}
			} else {
				ResponseCacheStore cacheStore = this.cacheStore;
				HttpResourceLoader httpLoader = (HttpResourceLoader)loader;
				httpLoader.getClass();

				try {
					Request httpRequest = httpLoader.createCall(request);
					if (httpRequest != null) {
						OkHttpClient httpClient = httpLoader.httpClient;
						httpClient.getClass();
						okhttp3.internal.connection.RealCall httpCall = new okhttp3.internal.connection.RealCall(httpClient, httpRequest, false);
						// execute blocks the calling thread until the response headers arrive; a
						// network error is caught below and leaves response null, which is still
						// passed to store.
						Response httpResponse = httpCall.execute();
						response = HttpResourceLoader.buildResponse(context, request, httpResponse);
					} else {
						response = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
					response = null;
				}

				cacheStore.getClass();
				cache = ResponseCacheStore.store(storeDir, request, response);
			}
		}
		return cache;
	}
}
