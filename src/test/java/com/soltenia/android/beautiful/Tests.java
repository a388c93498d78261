package com.soltenia.android.beautiful;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.soltenia.android.beautiful.util.JsonData;
import com.soltenia.android.beautiful.util.LoadCourse;
import com.soltenia.android.beautiful.util.LoadFind;
import com.soltenia.android.beautiful.util.LoadGoods;
import com.soltenia.android.beautiful.util.LoadMessage;
import com.soltenia.android.beautiful.util.LoginAndRegist;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the server replacement (stubs/server), waiting for the app's network answers, new
 * phone numbers, and version A's new accounts.
 */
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
		newQueues();
	}

	/**
	 * A device runs the app in a new process, but the tests share one JVM, so util's static Volley queues
	 * would outlive a test. An answer that a test left on the main looper never finishes its request, and
	 * Volley holds every later request to that address behind it. So each test starts with new queues.
	 */
	private static void newQueues() {
		for (Class<?> type : new Class<?>[] { JsonData.class, LoadCourse.class, LoadFind.class, LoadGoods.class,
				LoadMessage.class, LoginAndRegist.class }) {
			try {
				Field queue = type.getDeclaredField("myQueue");
				queue.setAccessible(true);
				queue.set(null, null);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * A field of version A's server API (server.ApiA) as the tests' server holds it: a static one, or one of
	 * the instance that answers.
	 */
	public static Object apiA(String name) {
		try {
			Class<?> server = ClassLoader.getSystemClassLoader().loadClass("server.AppServer");
			Field api = server.getDeclaredField("apiA");
			api.setAccessible(true);
			Field field = api.getType().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(api.get(null));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * How many rows of a list of version A's server API (such as "bookings") have the given fields, named
	 * and valued in pairs. Read it once the app has had the server's answer.
	 */
	public static int rows(String list, String... fields) {
		int n = 0;
		try {
			for (Object row : (List<?>) apiA(list)) {
				boolean all = true;
				for (int i = 0; i < fields.length; i += 2) {
					all &= fields[i + 1].equals(row.getClass().getMethod("optString", String.class).invoke(row, fields[i]));
				}
				n += all ? 1 : 0;
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return n;
	}

	/** How many lines the app has logged under tag that start with start. */
	public static long logged(String tag, String start) {
		return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(start)).count();
	}

	/**
	 * A static field of version B's server API (server.ApiB), such as its purchases, which only a test may
	 * change.
	 */
	public static Object apiB(String name) {
		try {
			Field field = ClassLoader.getSystemClassLoader().loadClass("server.ApiB").getDeclaredField(name);
			field.setAccessible(true);
			return field.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sets a static field of version A's server API, such as its newer release, as only a test may. */
	public static void apiA(String name, Object value) {
		try {
			Field field = ClassLoader.getSystemClassLoader().loadClass("server.ApiA").getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A phone number that no account has yet. */
	public static String phone() {
		return "137" + (10000000 + new Random().nextInt(90000000));
	}

	/**
	 * Registers the phone through the app's own call, LoginAndRegist.regist, as RegistActivity does: the new
	 * user is then the app's current user. Gives the user's m_id.
	 */
	public static String register(String phone, String password) {
		Answer answer = new Answer();
		LoginAndRegist.regist(phone, password, answer);
		assertEquals("ok", answer.await());
		return MyApplication.getApp().getCurrentUser().getM_id();
	}

	/** What a call of LoginAndRegist told its listener: "ok", or the failure's message. */
	public static final class Answer implements LoginAndRegist.NetWorkListener {
		private String said;

		@Override
		public void onSuccess(String response) {
			said = "ok";
		}

		@Override
		public void onFail(String msg) {
			said = String.valueOf(msg);
		}

		/** Waits for the answer, as idle does, and gives it; null when none came. */
		public String await() {
			idle(() -> said != null);
			return said;
		}
	}

	/** A new user, registered as register does and so logged in; gives the user's m_id. */
	public static String newUser() {
		return register(phone(), "secret1");
	}

	/**
	 * Runs the main looper until done holds, or for at most thirty seconds (a busy machine is slow); Volley
	 * answers arrive there.
	 */
	public static boolean idle(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 30000;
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
