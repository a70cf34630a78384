package app.webcache;

import w0.u_2;

/**
 * Shared failure handler. It only prints the throwable's stack trace.
 */
public final class StackTraceLogger extends J0.b_2 implements I0.b_2 {
	public static final StackTraceLogger INSTANCE = new StackTraceLogger();

	@Override
	public final Object b(Object obj) {
		Throwable th = (Throwable)obj;
		u_2.h(th, "it");

		th.printStackTrace();

		return C0.e_2.a;
	}
}
