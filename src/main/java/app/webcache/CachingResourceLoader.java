package app.webcache;

import N0.B_2;
import N0.w_2;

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

import k.t_2;

import mimetype.ContentTypeParser;

import w0.u_2;

/**
 * Serves WebView requests from an on-disk cache. On a miss in async mode it starts a background
 * fetch and returns null, so the fetched response only serves later requests.
 */
public final class CachingResourceLoader implements ResourceInterceptor {
	public final CookieBridge loader;
	public final ResponseCacheStore cacheStore;
	public final boolean isAsync;

	public CachingResourceLoader(HttpResourceLoader httpLoader, ResponseCacheStore cacheStore) {
		this.loader = httpLoader;
		this.cacheStore = cacheStore;
		// Always true here, so a cache miss always takes the background-fetch branch.
		this.isAsync = true;
	}

	@Override
	public final WebResourceResponse interceptRequest(Context context, WebView view, WebResourceRequest request) {
		WebResourceResponse response;
		WebResourceResponse cache;

		u_2.h(view, "view");
		u_2.h(request, "request");

		// Serve from the on-disk cache when data, metadata and a content type are present.
		cacheStore.getClass();
		// Used only for the elapsed-time delta logged on a cache hit.
		long startTime = System.currentTimeMillis();
		File cacheDir = ResponseCacheStore.cacheDir(context, request);
		if (cacheDir.exists()) {
			FileInputStream inputStream;
			Map meta;

			File metaFile;
			FileReader reader;

			// A missing or unreadable data file counts as a miss.
			try {
				File resultFile = ResponseCacheStore.entry(cacheDir, "data");
				if (resultFile.exists()) {
					inputStream = new FileInputStream(resultFile);
				} else {
					inputStream = null;
				}

			} catch (Exception e) {
				e.printStackTrace();
				inputStream = null;
			}
			if (inputStream != null) {

				// The metadata JSON supplies both the content type and the response headers handed
				// back with the cached data.
				try {
					metaFile = ResponseCacheStore.entry(cacheDir, "meta.json");
					if (metaFile.exists()) {
						u0.n_2 gsonBuilder = new u0.n_2();
						reader = new FileReader(metaFile);

						meta = (Map)gsonBuilder.a(reader);
					} else {
						meta = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
					meta = null;
				}

				if (meta != null) {
					// Keys are looked up exactly, so both spellings of the header name are tried.
					String contentTypeString = (String)meta.get("Content-Type");
					if (contentTypeString == null) {
						contentTypeString = (String)meta.get("content-type");
					}

					C0.a_2 typeAndEncoding = ContentTypeParser.parse(contentTypeString);
					// Without a parsable content type the entry is treated as a miss and fetched
					// again.
					if (typeAndEncoding != null) {
						Log.d("DynamicCacheWebResource", "Load cache " + request.getUrl() + " From " + cacheDir.getAbsolutePath() + ", delta: " + (System.currentTimeMillis() - startTime));

						cache = new WebResourceResponse((String)typeAndEncoding.a, (String)typeAndEncoding.b, inputStream);
						cache.setResponseHeaders(meta);
					} else {
						cache = null;
					}
				} else {
					cache = null;
				}
			} else {
				cache = null;
			}
		} else {
			cache = null;
		}

		// The directory comes from the same context and request as the lookup above, so the stored
		// entry lands where the next lookup reads.
		if (cache == null) {
			cacheStore.getClass();
			File cacheStoreFile = ResponseCacheStore.cacheDir(context, request);
			if (isAsync) {
				CacheWriteCallback writeCallback = new CacheWriteCallback(this, cacheStoreFile, request);
				HttpResourceLoader httpLoader = (HttpResourceLoader)loader;
				httpLoader.getClass();
				// Held weakly so a pending call does not keep the context alive. If it has been
				// collected, the response is dropped.
				WeakReference contextRef = new WeakReference(context);
				t_2 httpRequest = httpLoader.createCall(request);
				// Null for excluded prefixes and for non-HTTP schemes; nothing is fetched then.
				if (httpRequest != null) {
					w_2 httpClient = httpLoader.httpClient;
					httpClient.getClass();
					R0.j_2 httpCall = new R0.j_2(httpClient, httpRequest, false);
					ResponseCallback responseCallback = new ResponseCallback(contextRef, writeCallback, httpLoader, request);
					// A call may be enqueued only once, and the flag is flipped from false to true
					// atomically.
					if (!httpCall.g.compareAndSet(false, true)) {
						throw new IllegalStateException("Already Executed".toString());
					}

					V0.l_2 platform = V0.l_2.a;
					httpCall.h = V0.l_2.a.g();
					httpCall.e.getClass();

					N0.l_2 l2Dispatcher = httpCall.a.a;
					R0.g_2 asyncCall = new R0.g_2(httpCall, responseCallback);
					l2Dispatcher.getClass();

					R0.g_2 runningCall;
					// The ready queue already holds this call, so the host search can find the
					// call itself. Assigning its own state back then changes nothing.
					synchronized (l2Dispatcher) {
						l2Dispatcher.b.add(asyncCall);
						if (!httpCall.c) {
							// Share the per-host state of a running or queued call to the same host.
							String host = ((N0.t_2)httpCall.b.b).d;
							Iterator runningIterator = l2Dispatcher.c.iterator();

							boolean hostMatched;
							while (true) {
								if (!runningIterator.hasNext()) {
									Iterator readyIterator = l2Dispatcher.b.iterator();

									while (true) {
										if (!readyIterator.hasNext()) {
											runningCall = null;
											break;
										}

										R0.g_2 it = (R0.g_2)readyIterator.next();
										if (u_2.d(((N0.t_2)it.c.b.b).d, host)) {
											runningCall = it;
											break;
										}
									}
									break;
								}

								R0.g_2 it = (R0.g_2)runningIterator.next();
								if (u_2.d(((N0.t_2)it.c.b.b).d, host)) {
									runningCall = it;
									break;
								}
							}

							if (runningCall != null) {
								hostMatched = true;
							} else {
								hostMatched = false;
							}

							if (hostMatched) {
								asyncCall.b = runningCall.b;
							}
						}

					}

					l2Dispatcher.g();
				}
			} else {
				ResponseCacheStore cacheStore = this.cacheStore;
				HttpResourceLoader httpLoader = (HttpResourceLoader)loader;
				httpLoader.getClass();

				try {
					t_2 httpRequest = httpLoader.createCall(request);
					if (httpRequest != null) {
						w_2 httpClient = httpLoader.httpClient;
						httpClient.getClass();
						R0.j_2 httpCall = new R0.j_2(httpClient, httpRequest, false);
						B_2 response2 = httpCall.e();
						response = HttpResourceLoader.buildResponse(context, request, response2);
					} else {
						response = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
					response = null;
				}

				cacheStore.getClass();
				cache = ResponseCacheStore.store(cacheStoreFile, request, response);
			}
		}
		return cache;
	}
}
