/*
 * Builds one OkHttpClient when the class loads, with redirects not followed, 30-second connect and
 * read timeouts and name lookup through ConnectionConfig. Because redirects are not followed, a
 * 3xx reply comes back as is to whoever runs the call.
 */
package app.webcache;

import okhttp3.OkHttpClient;
import okhttp3.OkHttpClient.Builder;

import java.util.concurrent.TimeUnit;

import network.ConnectionConfig;

import kotlin.jvm.internal.Intrinsics;

public abstract class SharedHttpClient {
	public static final OkHttpClient sharedClient;

	static {
		Builder builder = new Builder();
		builder.followRedirects(false);
		ConnectionConfig connectionConfig = new ConnectionConfig();
		builder.dns(connectionConfig);
		builder.followSslRedirects(false);
		TimeUnit unit = TimeUnit.SECONDS;
		Intrinsics.checkNotNullParameter(unit, "unit");
		builder.connectTimeout(30, unit);
		builder.readTimeout(30, unit);
		sharedClient = builder.build();
	}
}
