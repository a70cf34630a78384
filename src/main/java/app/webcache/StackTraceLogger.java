/*
 * One shared function object that prints a Throwable's stack trace and returns Unit;
 * ResponseCallback uses it to report failed fetches.
 */
package app.webcache;

import kotlin.jvm.internal.Intrinsics;

public final class StackTraceLogger extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
	public static final StackTraceLogger INSTANCE = new StackTraceLogger();

	public StackTraceLogger() {
		super(1);
	}

	@Override
	public final Object invoke(Object obj) {
		Throwable throwable = (Throwable)obj;
		Intrinsics.checkNotNullParameter(throwable, "it");

		throwable.printStackTrace();

		return kotlin.Unit.INSTANCE;
	}
}
