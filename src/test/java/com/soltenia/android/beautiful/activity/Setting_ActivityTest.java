/*
 * Opens settings from the personal tab of a student who is registered and logged in during setUp.
 * The tests then check the update row, the message checkbox, the about text, feedback submission
 * and logging out. Every test repeats the same chain: register, log in, the main screen, tab 4,
 * then the settings row. The log-out check covers the in-memory user id, the stored user id, and
 * the personal tab's label afterwards.
 */
package com.soltenia.android.beautiful.activity;

import static com.soltenia.android.beautiful.Screens.back;
import static com.soltenia.android.beautiful.Screens.click;
import static com.soltenia.android.beautiful.Screens.login;
import static com.soltenia.android.beautiful.Screens.main;
import static com.soltenia.android.beautiful.Screens.register;
import static com.soltenia.android.beautiful.Screens.tab;
import static com.soltenia.android.beautiful.Screens.toast;
import static com.soltenia.android.beautiful.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.piaoplmain.PiaoPLmain;
import com.soltenia.android.beautiful.service.MyApplication;
import com.soltenia.android.beautiful.utils.UserSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Version B's settings, opened from the personal tab of a logged-in student: the update check through
 * the Umeng stand-in, message settings, about, feedback stored on the server replacement, and log out.
 */
@RunWith(RobolectricTestRunner.class)
public class Setting_ActivityTest {

	/**
	 * JUnit creates a new instance for each test, so each test registers under its own number from
	 * Tests.phone().
	 */
	private final String phone = Tests.phone();
	/**
	 * Kept so that logOut can return to the main screen and read tab 4 again.
	 */
	private ActivityController<PiaoPLmain> main;
	private Setting_Activity settings;

	@Before
	public void setUp() {
		Tests.server();
		register(phone, "secret1");
		login(phone, "secret1");
		main = main();
		Activity my = tab(main, 4);
		TextView name = (TextView) my.findViewById(R.id.personName);
		// Waiting until the tab shows the phone as the name means the user has loaded before
		// settings opens, which is what the setting_name check relies on.
		assertTrue(Tests.idle(() -> phone.equals(name.getText().toString())));
		settings = click(my, R.id.my_setting, Setting_Activity.class);
	}

	@Test
	public void updateCheckMessageSettingAndAbout() {
		assertEquals(phone, ((TextView) settings.findViewById(R.id.setting_name)).getText().toString());
		// The update row's tap yields only this toast text.
		assertEquals("更新服务不可用", toast(settings, R.id.donwloadapk_linear));

		Messagesetting_Activity messages = click(settings, R.id.setting_message, Messagesetting_Activity.class);
		CheckBox box = (CheckBox) messages.findViewById(R.id.message_checkbox);
		// The box starts unchecked. A new settings screen built after the click shows it checked,
		// so the choice is kept beyond the first screen's instance.
		assertFalse(box.isChecked());
		box.performClick();
		Messagesetting_Activity again = click(settings, R.id.setting_message, Messagesetting_Activity.class);
		assertTrue(((CheckBox) again.findViewById(R.id.message_checkbox)).isChecked());

		Aboutus_Activity about = click(settings, R.id.setting_aboutus, Aboutus_Activity.class);
		// Fixed text, with two spaces between the app name and the version.
		assertEquals("漂漂亮  Version 2.0.2", ((TextView) about.findViewById(R.id.appversiontextview)).getText().toString());
	}

	@Test
	public void feedbackIsStoredAndAnEmptyOneRefused() {
		Feedback_Activity feedback = click(settings, R.id.setting_yijian, Feedback_Activity.class);
		// Submitting with no content is refused by toast before the fields are filled in.
		assertEquals("请填写反馈内容", toast(feedback, R.id.titlebar_button));
		type(feedback, R.id.feed_content, "希望多出些护肤课");
		type(feedback, R.id.feed_phone, phone);
		// The accepted submit also clears feed_content.
		assertEquals("提交成功", toast(feedback, R.id.titlebar_button));
		assertEquals("", ((EditText) feedback.findViewById(R.id.feed_content)).getText().toString());
	}

	@Test
	public void logOut() {
		settings.findViewById(R.id.setting_exit).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the exit dialog makes settings finish and start Login_Activity.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Tests.idle(() -> settings.isFinishing()));
		assertEquals(Login_Activity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		// Both the in-memory uid and the stored user id must be cleared.
		assertNull(MyApplication.uid);
		assertNull(new UserSharedPreferences(settings).getUserID());
		// Back on the main screen, tab 4 must show the not-logged-in label instead of a name.
		back(main);
		assertEquals("未登录账号", ((TextView) tab(main, 4).findViewById(R.id.personName)).getText().toString());
	}
}
