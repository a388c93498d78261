/*
 * Drives the account screens under Robolectric, moving between screens by reading the intent each
 * one started and building that activity from it. Static helpers type into fields, click views and
 * read texts by id. The login and code helpers wait on Tests.idle until the screen closes or a
 * toast beyond the count taken before the click appears. The SMS code is read back from the
 * current user that the app stores, so code has to run before anything that deletes that user.
 */
package com.soltenia.android.beautiful.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.soltenia.android.beautiful.MyApplication;
import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.bean.User;
import com.soltenia.android.beautiful.util.SharePreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Version A's account screens from the "Mine" tab: register, log in, reset the password, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * JUnit builds a new instance for each test method, so each test asks Tests.phone again.
	 */
	private final String phone = Tests.phone();

	@Before
	public void setUp() {
		Tests.server();
	}

	/** The activity that from started, shown. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so a second call for the same
		// start sees the following one. The assertion fails at once when a screen opened something
		// else.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup() runs create, start and resume, so the returned screen has its views inflated and
		// can be clicked at once.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String text(Activity activity, int id) {
		// Searches from the decor view, so an id anywhere in the window is found.
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View view, int id) {
		// Throws ClassCastException if the id names a view that is not a TextView, and
		// NullPointerException if no view has that id.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		// performClick calls the view's click listener directly, without any touch events.
		activity.findViewById(id).performClick();
	}

	/** Taps "Mine": the login screen when logged out, else the page of the tab. */
	static LoginActivity mine(Activity main) {
		click(main, R.id.radioMine);
		// peek leaves the intent in place for next to take. When nothing was started the user is
		// logged in, and null comes back.
		Intent intent = shadowOf(main).peekNextStartedActivity();
		return intent == null ? null : next(main, LoginActivity.class);
	}

	/** Logs in on the login screen and waits for it to close. */
	static void login(LoginActivity login, String phone, String password) {
		type(login, R.id.etEmail, phone);
		type(login, R.id.etPassword, password);
		// With the toast count taken first, a new failure toast also ends the wait, so a refused
		// login does not wait only for the screen to close.
		int toasts = ShadowToast.shownToastCount();
		click(login, R.id.btLogin);
		Tests.idle(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
	}

	/** A phone registered through the app's own call, logged out again. */
	static void registered(String phone, String password) {
		Tests.register(phone, password);
		// Registering leaves the app with a current user. Deleting it makes Mine open the login
		// screen again.
		MyApplication.getApp().deleteCurrentUser();
	}

	/** Asks for the SMS code on a screen and gives it as the user reads it. */
	private static String code(Activity screen, int phoneField, int send, String phone) {
		type(screen, phoneField, phone);
		int toasts = ShadowToast.shownToastCount();
		click(screen, send);
		// A code request either sets a current user that holds the code or shows a toast, and
		// either one ends the wait.
		Tests.idle(() -> MyApplication.getApp().getCurrentUser() != null
				|| ShadowToast.shownToastCount() > toasts);
		// Null when only a toast came, which the check for an already registered phone relies on.
		return MyApplication.getApp().getCurrentUser() == null ? null
				: MyApplication.getApp().getCurrentUser().getRand();
	}

	@Test
	public void registerLogsTheNewUserIn() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		LoginActivity login = mine(main.get());
		click(login, R.id.btRegist);
		RegistActivity regist = next(login, RegistActivity.class);

		click(regist, R.id.btRegist);
		// Before any code is requested, the register button refuses with a toast.
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		String code = code(regist, R.id.editCall, R.id.btSend, phone);
		assertEquals(4, code.length());
		// Types four digits that differ from the real code: when the code is 0000, 1111 is typed
		// instead, so the wrong-code toast is certain.
		type(regist, R.id.editMessage, code.equals("0000") ? "1111" : "0000");
		click(regist, R.id.btRegist);
		assertEquals("请输入正确验证码", ShadowToast.getTextOfLatestToast());
		type(regist, R.id.editMessage, code);
		click(regist, R.id.btRegist);
		assertEquals("密码不能为空 ", ShadowToast.getTextOfLatestToast());

		type(regist, R.id.editPassword, "pass123");
		click(regist, R.id.btRegist);
		assertTrue(Tests.idle(regist::isFinishing));
		assertEquals(phone, MyApplication.getApp().getCurrentUser().getM_phone());
		// Null from mine shows that the tap started no login screen because the user is logged in.
		// The pager then sits on page 4, the page of the Mine tab.
		assertNull(mine(main.get()));
		assertEquals(4, ((ViewPager) main.get().findViewById(R.id.vpPPL)).getCurrentItem());

		// the phone now registered gets no second code
		RegistActivity again = Robolectric.buildActivity(RegistActivity.class).setup().get();
		// The user is deleted after the screen is built and before the request, so code can tell a
		// new code, which sets a user, from a refusal, which only toasts.
		MyApplication.getApp().deleteCurrentUser();
		assertNull(code(again, R.id.editCall, R.id.btSend, phone));
		assertEquals("该手机号已经注册过了！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginShowsTheUserOnMine() {
		registered(phone, "pass123");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		LoginActivity login = mine(main.get());

		type(login, R.id.etEmail, phone);
		click(login, R.id.btLogin);
		// Lets queued work run. A toast count of exactly one shows the empty password was refused
		// only once.
		Tests.idle(500);
		assertEquals("不能为空，请输入", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());

		login(login, phone, "wrong1");
		assertEquals("账号或密码错误，请重新输入！", ShadowToast.getTextOfLatestToast());
		// A failed login empties both fields and keeps the screen open.
		assertEquals("", text(login, R.id.etEmail));
		assertEquals("", text(login, R.id.etPassword));
		assertFalse(login.isFinishing());

		login(login, phone, "pass123");
		assertTrue(login.isFinishing());
		// The lifecycle round trip resumes the main screen, after which its name field must show
		// the phone.
		main.pause().stop().restart().resume();
		assertNull(mine(main.get()));
		assertEquals(phone, text(main.get(), R.id.tvName));
	}

	@Test
	public void resetPasswordLogsInWithTheNewOneOnly() {
		registered(phone, "old123");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LoginActivity login = mine(main);
		click(login, R.id.btnoPass);
		ResetPasswordActivity reset = next(login, ResetPasswordActivity.class);

		// The first code only starts the resend wait, and its value is not used.
		code(reset, R.id.editResetCall, R.id.btResetSend, phone);
		// a minute later the code can be sent again
		User first = MyApplication.getApp().getCurrentUser();
		// 62 seconds runs the main looper past the one-minute wait, with a margin of two seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
		click(reset, R.id.btResetagain);
		// A resent code replaces the current user object, which is how the wait knows the second
		// request came back.
		assertTrue(Tests.idle(() -> MyApplication.getApp().getCurrentUser() != first));
		// Only the second code is typed, so the reset has to accept the newest code.
		type(reset, R.id.editResetMsg, MyApplication.getApp().getCurrentUser().getRand());
		type(reset, R.id.editResetPsw, "new123");
		click(reset, R.id.btResetRegist);
		assertTrue(Tests.idle(reset::isFinishing));

		// The reset leaves no user logged in, so Mine opens the login screen again.
		LoginActivity again = mine(main);
		login(again, phone, "old123");
		assertEquals("账号或密码错误，请重新输入！", ShadowToast.getTextOfLatestToast());
		login(again, phone, "new123");
		assertTrue(again.isFinishing());
	}

	@Test
	public void logoutForgetsTheUser() {
		registered(phone, "pass123");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		login(mine(main.get()), phone, "pass123");
		// The resume shows the logged-in Mine page. mine returns null here and is called only for
		// its tap on the tab.
		main.pause().stop().restart().resume();
		mine(main.get());
		click(main.get(), R.id.imageSheZhi);
		// The intent is read with peek before next removes it, because receiveResult needs that
		// same intent to route the result back.
		Intent toSet = shadowOf(main.get()).peekNextStartedActivityForResult().intent;
		SetActivity set = next(main.get(), SetActivity.class);

		click(set, R.id.btExit);
		// The logout asks for confirmation in an alert dialog, and its positive button confirms.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Tests.idle(set::isFinishing));
		// The two activities were built apart, so the result the settings screen set is handed to
		// main by hand.
		shadowOf(main.get()).receiveResult(toSet, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());

		assertNull(MyApplication.getApp().getCurrentUser());
		// Logout must remove the cached user file, set the stored tag back to 0 and return the
		// pager to its first page.
		assertFalse(new File(MyApplication.getApp().getCacheDir(), "user").exists());
		assertEquals(0, new SharePreferenceHelper(main.get()).getInt("tag"));
		assertEquals(0, ((ViewPager) main.get().findViewById(R.id.vpPPL)).getCurrentItem());
		assertTrue(mine(main.get()) != null);
	}
}
