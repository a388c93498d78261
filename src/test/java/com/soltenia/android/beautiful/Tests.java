package com.soltenia.android.beautiful;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** What the tests share: the server replacement (stubs/server) and waiting for the app's network answers. */
public final class Tests {

	private Tests() {
	}

	/**
	 * Starts stubs/server once for the whole JVM and points the JVM's HTTP at it (http.proxyHost and
	 * http.proxyPort). It is loaded by the system class loader, outside Robolectric's sandboxes, so that
	 * every test class talks to the same server.
	 */
	public static void server() {
		try {
			ClassLoader.getSystemClassLoader().loadClass("server.AppServer").getMethod("start").invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("stubs/server did not start", e);
		}
	}

	/** Runs the main looper until done holds, or for at most ten seconds; Volley answers arrive there. */
	public static boolean idle(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}

	/** Runs the main looper for the given time, for answers that nothing can wait on. */
	public static void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		idle(() -> System.currentTimeMillis() > end);
	}
}
