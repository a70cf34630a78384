package app.webcache;

import N0.v_2;
import N0.w_2;

import java.util.concurrent.TimeUnit;

import network.ConnectionConfig;

import w0.u_2;

/**
 * One client, built at class load and shared by every caller.
 */
public abstract class SharedHttpClient {
	public static final w_2 sharedClient;

	static {
		v_2 builder = new v_2();
		builder.h = false;
		ConnectionConfig connectionConfig = new ConnectionConfig();
		// A changed setting invalidates the builder's cached route state.
		if (!u_2.d(connectionConfig, builder.k)) {
			builder.u = null;
		}
		// Assigned after the comparison, so the comparison sees the builder's previous value.
		builder.k = connectionConfig;
		builder.i = false;
		TimeUnit unit = TimeUnit.SECONDS;
		u_2.h(unit, "unit");
		builder.r = O0.c_2.b(unit);
		builder.s = O0.c_2.b(unit);
		sharedClient = new w_2(builder);
	}
}
