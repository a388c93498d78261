package com.soltenia.android.beautiful;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.soltenia.android.beautiful.activity.Login_Activity;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.piaoplmain.PiaoPLmain;
import com.soltenia.android.beautiful.service.MyApplication;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** What version B's screen tests share: opening, clicking, typing and reading on screens, and B's accounts. */
public final class Screens {

	private Screens() {
	}

	/**
	 * B's main screen, PiaoPLmain, as the splash opens it: with the login that the last login screen
	 * saved, or none.
	 */
	public static ActivityController<PiaoPLmain> main() {
		return Robolectric.buildActivity(PiaoPLmain.class).setup();
	}

	/** The main screen's tab index (0 home … 4 the personal page), shown; its activity. */
	public static Activity tab(ActivityController<PiaoPLmain> main, int index) {
		PiaoPLmain.tab.setCurrentTab(index);
		return main.get().getLocalActivityManager().getCurrentActivity();
	}

	/** The main screen comes back to the front, as when the screen opened over it is closed. */
	public static void back(ActivityController<PiaoPLmain> main) {
		main.pause().resume();
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen that the click on id of from opens, opened. */
	public static <T extends Activity> T click(Activity from, int id, Class<T> type) {
		from.findViewById(id).performClick();
		return next(from, type);
	}

	/** The screen that from started last, opened. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return open(type, next);
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The text of the TextView id under root (a row, a popup's view). */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Clicks id and waits for the toast that the screen then shows. */
	public static String toast(Activity a, int id) {
		return toast(a.getWindow().getDecorView(), id);
	}

	/** Clicks id under root (a row, a popup's view) and waits for the toast that then shows. */
	public static String toast(View root, int id) {
		ShadowToast.reset();
		root.findViewById(id).performClick();
		Tests.idle(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Posts the fields (name, value, …) to B's server through Helper, as the screens do; its answer. */
	public static String post(String url, String... fields) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		for (int i = 0; i < fields.length; i += 2) {
			params.addBodyParameter(fields[i], fields[i + 1]);
		}
		String[] said = new String[1];
		Helper.Post(url, params, new OnHandleCallback() {
			@Override
			public void onSuccess(String json) {
				said[0] = json;
			}

			@Override
			public void onFailure(String json) {
				said[0] = json;
			}
		});
		assertTrue(Tests.idle(() -> said[0] != null));
		return said[0];
	}

	/** Registers phone on the server, as the register screen does. */
	public static void register(String phone, String pass) {
		post(HttpUtil.RegisterURLString, "phone", phone, "pass", pass);
	}

	/** A new account, registered and logged in as login does; its user id. */
	public static String newUser() {
		String phone = Tests.phone();
		register(phone, "secret1");
		return login(phone, "secret1");
	}

	/** Logs in on a new login screen; the user id when the screen closed, else null. */
	public static String login(String account, String pass) {
		MyApplication.uid = null;
		Login_Activity login = open(Login_Activity.class, new Intent());
		type(login, R.id.login_name, account);
		type(login, R.id.login_pass, pass);
		toast(login, R.id.login_button);
		return login.isFinishing() ? MyApplication.uid : null;
	}
}
