/*
 * Holds the URL prefixes that are never fetched and copies cookie strings into the WebView cookie
 * store.
 */
package app.webcache;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.Iterator;
import java.util.List;

public abstract class CookieBridge {
	public final List excludedPrefixes;

	public CookieBridge(List excludedPrefixes) {
		this.excludedPrefixes = (List)excludedPrefixes;
	}

	/**
	 * A null list does nothing; otherwise cookies are accepted and each string is set against the
	 * given URL, in list order.
	 */
	public static void setCookies(Context context, String url, List cookies) {
		if (cookies != null) {
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);

			Iterator cookieIterator = cookies.iterator();
			while (cookieIterator.hasNext()) {
				String cookie = (String)cookieIterator.next();
				cookieManager.setCookie(url, cookie);
			}
		}
	}
}
