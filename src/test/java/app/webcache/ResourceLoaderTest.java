package app.webcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import cachestore.ResponseCacheStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import okhttp3.Dispatcher;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * HttpResourceLoader, and CachingResourceLoader with the on-disk cache, built as the README builds
 * them, against a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceLoaderTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final WebView view = new WebView(context);
	private final MockWebServer server = new MockWebServer();
	private final HttpResourceLoader httpLoader =
			new HttpResourceLoader(SharedHttpClient.sharedClient, Arrays.asList("https://example.test/skip/"));
	private final CachingResourceLoader loader = new CachingResourceLoader(httpLoader, new ResponseCacheStore());

	@Before
	public void start() throws Exception {
		// Port 0 lets the system choose a free port, which url() reads back from the server.
		server.start(InetAddress.getByName("127.0.0.1"), 0);
	}

	@After
	public void stop() throws Exception {
		server.shutdown();
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getPort() + path;
	}

	/**
	 * Runs the call on the calling thread and converts the result directly, with no cache
	 * involved.
	 */
	private WebResourceResponse fetch(TestRequest request) throws Exception {
		return HttpResourceLoader.buildResponse(context, request,
				SharedHttpClient.sharedClient.newCall(httpLoader.createCall(request)).execute());
	}

	/** Waits, ten seconds at most, until the background fetches and their callbacks are done. */
	private static void awaitFetches() throws InterruptedException {
		// Running and queued calls are counted together, so a fetch that has not started yet does
		// not look finished. 1000 rounds of 10 ms give the limit. When it passes, the method
		// returns without error and the assertions that follow report the failure.
		Dispatcher dispatcher = SharedHttpClient.sharedClient.dispatcher();
		for (int i = 0; i < 1000 && dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0; i++) {
			Thread.sleep(10);
		}
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		// Closing here releases the stream, which for a cached response holds the data file open.
		in.close();
		return out.toString("UTF-8");
	}

	@Test
	public void missIsFetchedInTheBackgroundAndServedFromTheCacheAfterwards() throws Exception {
		server.enqueue(new MockResponse().setHeader("Content-Type", "text/css").setHeader("X-Origin", "server")
				.setBody("body { color: red }"));
		TestRequest request = new TestRequest(url("/style.css"), "GET");

		// The first request is a miss: null lets the WebView load it itself while the fetch stores
		// it.
		assertNull(loader.interceptRequest(context, view, request));
		awaitFetches();
		// The second request is answered from the stored folder.
		WebResourceResponse cached = loader.interceptRequest(context, view, request);

		assertEquals("text/css", cached.getMimeType());
		assertEquals("server", cached.getResponseHeaders().get("X-Origin"));
		assertEquals("body { color: red }", read(cached.getData()));
		// The server saw only one request, so the second answer came from disk.
		assertEquals(1, server.getRequestCount());
		// Folder names are the SHA-256 hex of the URL, so two URLs get two folders.
		assertNotEquals(ResponseCacheStore.cacheDir(context, request),
				ResponseCacheStore.cacheDir(context, new TestRequest(url("/other.css"), "GET")));
	}

	@Test
	public void errorsRedirectsAndUnreachableServersStoreNothing() throws Exception {
		// The queue answers the first URL with a 404 and the second with a 302. The third URL
		// targets a port where nothing listens.
		server.enqueue(new MockResponse().setResponseCode(404).setHeader("Content-Type", "text/css").setBody("gone"));
		server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "/target"));
		int closedPort;
		// Binding port 0 and closing the socket at once leaves a port number with no listener.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			closedPort = socket.getLocalPort();
		}
		// localhost goes through the client's own name lookup.
		for (String url : Arrays.asList(url("/missing.css"), "http://localhost:" + server.getPort() + "/start",
				"http://127.0.0.1:" + closedPort + "/down.css")) {
			TestRequest request = new TestRequest(url, "GET");
			assertNull(loader.interceptRequest(context, view, request));
			awaitFetches();
			// No folder at all means not even a partial entry was written.
			assertFalse(url, ResponseCacheStore.cacheDir(context, request).exists());
		}
		// Only two requests reached the server: the 302 to /target was not followed, and the
		// closed port received none.
		assertEquals(2, server.getRequestCount());
		assertEquals("/missing.css", server.takeRequest().getPath());
		assertEquals("/start", server.takeRequest().getPath());
	}

	@Test
	public void entryWithoutContentTypeIsAMiss() throws Exception {
		TestRequest request = new TestRequest("https://example.test/skip/a.css", "GET");
		File dir = ResponseCacheStore.cacheDir(context, request);
		dir.mkdirs();
		try (FileWriter data = new FileWriter(ResponseCacheStore.entry(dir, "data"));
				FileWriter meta = new FileWriter(ResponseCacheStore.entry(dir, "meta.json"))) {
			data.write("a { }");
			// The meta.json holds headers but no Content-Type, and the expected null shows that
			// such an entry is not served.
			meta.write("{\"X-Origin\": \"server\"}");
		}
		assertNull(loader.interceptRequest(context, view, request));
	}

	@Test
	public void createCallSkipsListedPrefixesAndOtherSchemesAndCopiesTheRequest() throws Exception {
		// Three refusals: a URL under the skip prefix, a non-HTTP scheme, and a PUT each give
		// null.
		assertNull(httpLoader.createCall(new TestRequest("https://example.test/skip/a.js", "GET")));
		assertNull(httpLoader.createCall(new TestRequest("data:text/plain,hello", "GET")));
		assertNull(httpLoader.createCall(new TestRequest("https://example.test/form", "PUT")));

		TestRequest get = new TestRequest("https://example.test/a.js", "GET");
		get.headers.put("Accept", "text/javascript");
		Request call = httpLoader.createCall(get);
		assertEquals("https://example.test/a.js", call.url().toString());
		assertEquals("GET", call.method());
		assertEquals("text/javascript", call.header("Accept"));
		// A GET is built without a body.
		assertNull(call.body());

		Request post = httpLoader.createCall(new TestRequest("https://example.test/form", "POST"));
		assertEquals("POST", post.method());
		// A POST from the WebView carries no body, so the built request gets an empty one of
		// length 0.
		assertEquals(0, post.body().contentLength());
	}

	@Test
	public void buildResponseGivesTypeEncodingHeadersBodyAndCookies() throws Exception {
		server.enqueue(new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
				.addHeader("Set-Cookie", "session=42").setBody("<p>hi</p>"));
		WebResourceResponse response = fetch(new TestRequest(url("/page"), "GET"));

		assertEquals("text/html", response.getMimeType());
		// The lower-case charset parameter comes back as the charset's canonical name.
		assertEquals("UTF-8", response.getEncoding());
		assertEquals("session=42", response.getResponseHeaders().get("Set-Cookie"));
		assertEquals("<p>hi</p>", read(response.getData()));
		// Set-Cookie must also reach the CookieManager for the page URL, not only the response
		// headers.
		assertTrue(CookieManager.getInstance().getCookie(url("/page")).contains("session=42"));
	}

	@Test
	public void buildResponseGivesNullForErrorsAndMissingContentType() throws Exception {
		server.enqueue(new MockResponse().setResponseCode(404).setHeader("Content-Type", "text/html").setBody("gone"));
		// This response sets a body but no Content-Type header.
		server.enqueue(new MockResponse().setBody("untyped"));
		assertNull(fetch(new TestRequest(url("/missing"), "GET")));
		assertNull(fetch(new TestRequest(url("/untyped"), "GET")));
	}
}
