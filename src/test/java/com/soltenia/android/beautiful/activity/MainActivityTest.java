/*
 * Builds MainActivity against the stubbed server and checks its start-up behaviour. The home list
 * must fill, the four ordinary tabs must move the pager with one radio checked at a time, and the
 * "mine" tab's behaviour depends on the "tag" preference. Start-up calls are observed through the
 * log entries LoginAndRegist writes and through Robolectric's shadow dialogs and toasts.
 * register() prepares a user marked as logged in. loginElsewhere() logs the same account in by
 * plain HTTP, so the app's stored login goes stale.
 */
package com.soltenia.android.beautiful.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioButton;

import com.soltenia.android.beautiful.MyApplication;
import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.util.SharePreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Opening the app: MainActivity's tabs, and the version and login-state check it starts with. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		Tests.server();
	}

	@Test
	public void opensOnTheHomePageWithTheServersCoursesAndTheTabsSwitchPages() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView home = (ListView) activity.findViewById(R.id.listView);
		// The list counts as filled once its adapter holds more rows than its headers and footers,
		// that is, at least one course row.
		assertTrue(Tests.idle(() -> home.getAdapter().getCount() > home.getHeaderViewsCount()
				+ home.getFooterViewsCount()));

		ViewPager pager = (ViewPager) activity.findViewById(R.id.vpPPL);
		int[] tabs = { R.id.radioFind, R.id.radioDunot, R.id.radioGuan, R.id.radioFirst };
		// pages[i] is the pager index that tabs[i] must show. radioFirst comes last, so the loop
		// ends back on page 0. Each click also checks that only the clicked radio is checked.
		int[] pages = { 1, 2, 3, 0 };
		for (int i = 0; i < tabs.length; i++) {
			activity.findViewById(tabs[i]).performClick();
			assertEquals(pages[i], pager.getCurrentItem());
			for (int other : tabs) {
				assertEquals(other == tabs[i], ((RadioButton) activity.findViewById(other)).isChecked());
			}
		}
	}

	@Test
	public void mineOpensLoginUntilSomeoneIsLoggedIn() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vpPPL);

		// With no "tag" stored, mine starts LoginActivity and leaves the pager on 0 with
		// radioFirst checked again.
		activity.findViewById(R.id.radioMine).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(0, pager.getCurrentItem());
		assertTrue(((RadioButton) activity.findViewById(R.id.radioFirst)).isChecked());
		assertFalse(((RadioButton) activity.findViewById(R.id.radioMine)).isChecked());

		// A "tag" of 1 marks someone as logged in, so mine starts nothing and shows page 4.
		new SharePreferenceHelper(activity).putInt("tag", 1);
		activity.findViewById(R.id.radioMine).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(4, pager.getCurrentItem());
	}

	@Test
	public void theSameVersionAsksNothingAndACurrentLoginStays() throws Exception {
		String phone = register();

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Both start-up answers must be logged first, so the check that no dialog appeared runs
		// only after the version answer has arrived.
		assertTrue(Tests.idle(() -> answered("index/news") && answered("index/now")));

		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(phone, MyApplication.getApp().getCurrentUser().getM_phone());
		assertEquals(1, new SharePreferenceHelper(activity).getInt("tag"));
	}

	@Test
	public void aNewerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
		// The server's release is set to 2.1.0 for this test only. The finally block resets it
		// with null even if the wait fails, so later tests see the default release.
		Tests.apiA("release", "2.1.0");
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
			assertTrue(Tests.idle(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		} finally {
			Tests.apiA("release", null);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog's message must carry the server's version string.
		assertTrue(shadowOf(dialog).getMessage().toString().contains("2.1.0"));
		assertNotNull(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	@Test
	public void aLoginMadeStaleByALoginElsewhereIsLoggedOut() throws Exception {
		String phone = register();
		// The login elsewhere gives the account a new token on the server, so the login the app
		// stored no longer matches at start-up.
		loginElsewhere(phone, "secret");

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(Tests.idle(() -> MyApplication.getApp().getCurrentUser() == null));

		// Being logged out resets "tag" to 0, and a toast names the other device.
		assertEquals(0, new SharePreferenceHelper(activity).getInt("tag"));
		assertTrue(Tests.idle(() -> ShadowToast.getTextOfLatestToast() != null));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("其他设备"));
	}

	/** Registers a new phone through the app, which logs its user in, as LoginActivity then marks. */
	private static String register() {
		String phone = Tests.phone();
		Tests.register(phone, "secret");
		// "tag" is written through the application's preferences, the same store MainActivity
		// reads at start-up.
		new SharePreferenceHelper(MyApplication.getApp()).putInt("tag", 1);
		return phone;
	}

	/** The same account logs in on another device, outside the app: the server gives it a new token. */
	static void loginElsewhere(String phone, String password) throws Exception {
		// The form body is built by plain concatenation without URL-encoding, so phone and
		// password must not contain & or =. Only a 200 status passes, and the input stream is
		// closed to finish the exchange.
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.app-server.example/mobile.php/login")
				.openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("tel=" + phone + "&pwd=" + password + "&pid=1&action=login").getBytes("UTF-8"));
		}
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}

	/** Whether LoginAndRegist has logged the server's answer to that call. */
	private static boolean answered(String call) {
		// Scans every entry under tag LoginAndRegist; for call "index/news", a match is any
		// message containing "/mobile.php/index/news-->".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LoginAndRegist")) {
			if (item.msg.contains("/mobile.php/" + call + "-->")) {
				return true;
			}
		}
		return false;
	}
}
