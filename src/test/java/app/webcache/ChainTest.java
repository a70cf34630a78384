/*
 * Checks the two dispatch chains a WebView client relies on. The interceptor chain asks its
 * interceptors in order and gives back the first non-null response. The override chain claims URLs
 * that match a registered prefix and logs each claim under the "WebUrlLoadingOverrider" tag. Both
 * tests run under Robolectric with the application context and a real WebView.
 */
package app.webcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChainTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final WebView view = new WebView(context);

	@Test
	public void interceptorChainTakesFirstResponseAndStopsThere() {
		WebResourceResponse response = new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0]));
		TestRequest request = new TestRequest("https://example.test/a.js", "GET");
		ResourceInterceptorChain chain = new ResourceInterceptorChain();
		chain.interceptors.add((ResourceInterceptor) (c, v, r) -> null);
		// With only an interceptor that answers null, the chain has no response to give and must
		// yield null.
		assertNull(chain.interceptRequest(context, view, request));

		chain.interceptors.add((ResourceInterceptor) (c, v, r) -> response);
		// This third interceptor fails the test if it is ever asked, so the assertion below also
		// proves that the chain stops at the first response.
		chain.interceptors.add((ResourceInterceptor) (c, v, r) -> {
			fail("asked after a response");
			return null;
		});
		// assertSame rather than assertEquals: the chain must hand back the very object the
		// interceptor returned.
		assertSame(response, chain.interceptRequest(context, view, request));
	}

	@Test
	public void overrideChainTakesUrlsUnderThePrefixAndLogsThem() {
		UrlOverrideChain chain = new UrlOverrideChain();
		// An empty override chain claims nothing, so the WebView loads the URL itself.
		assertFalse(chain.shouldOverrideUrlLoading(view, new TestRequest("app://open/1", "GET")));

		chain.overriders.add(new UrlPatternOverrider("app://open/"));
		assertTrue(chain.shouldOverrideUrlLoading(view, new TestRequest("app://open/1", "GET")));
		// The prefix appears inside this URL but not at its start, and the test expects false
		// here.
		assertFalse(chain.shouldOverrideUrlLoading(view, new TestRequest("https://example.test/app://open/", "GET")));
		// Exactly one log line: the false result above wrote nothing under this tag.
		assertEquals(1, ShadowLog.getLogsForTag("WebUrlLoadingOverrider").size());
		assertTrue(ShadowLog.getLogsForTag("WebUrlLoadingOverrider").get(0).msg.endsWith("app://open/1"));
	}
}
