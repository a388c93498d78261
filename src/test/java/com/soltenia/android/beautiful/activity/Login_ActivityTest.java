/*
 * Exercises the account screens end to end against a stubbed server. Each test starts from the
 * main screen or opens a screen directly, types into fields, clicks, and asserts the toast text,
 * whether the screen finishes, and what MyApplication.uid holds. The Screens helpers open tabs and
 * return the screen a click starts. code() reads the SMS code a screen keeps in a private field,
 * so registration, password and phone flows can be completed without a real phone. Each test
 * begins logged out and uses its own fresh phone number.
 */
package com.soltenia.android.beautiful.activity;

import static com.soltenia.android.beautiful.Screens.back;
import static com.soltenia.android.beautiful.Screens.click;
import static com.soltenia.android.beautiful.Screens.login;
import static com.soltenia.android.beautiful.Screens.main;
import static com.soltenia.android.beautiful.Screens.next;
import static com.soltenia.android.beautiful.Screens.open;
import static com.soltenia.android.beautiful.Screens.register;
import static com.soltenia.android.beautiful.Screens.tab;
import static com.soltenia.android.beautiful.Screens.toast;
import static com.soltenia.android.beautiful.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.piaoplmain.PiaoPLmain;
import com.soltenia.android.beautiful.service.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Version B's account: register, log in, the forgotten password and, logged in, the password and the
 * phone, from B's main screen's personal tab, against the server replacement (stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
public class Login_ActivityTest {

	/**
	 * JUnit creates a new instance for each test method, so every test registers its own number
	 * and no two tests share a server account.
	 */
	private final String phone = Tests.phone();

	@Before
	public void setUp() {
		Tests.server();
		// uid and m_status are static, so they are cleared before each test; otherwise a login
		// left by an earlier test would make the personal tab show a logged-in user.
		MyApplication.uid = null;
		MyApplication.m_status = null;
	}

	/** The SMS code that the server sent to the phone, as the screen keeps it. */
	private static String code(Activity a, String field) {
		try {
			// getDeclaredField looks only at the screen's own class, so the field must be declared
			// there and not inherited; a wrong name ends in IllegalStateException wrapping
			// NoSuchFieldException.
			java.lang.reflect.Field f = a.getClass().getDeclaredField(field);
			f.setAccessible(true);
			// The field stays empty until the server has answered, so Tests.idle is given a
			// non-null check. The lambda cannot throw the checked IllegalAccessException, so it is
			// rethrown unchecked.
			Tests.idle(() -> {
				try {
					return f.get(a) != null;
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			});
			// The field is read again after the wait, and the cast assumes it holds a String.
			return (String) f.get(a);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The personal tab of B's main screen, logged out: its entry opens the login screen. */
	private static Login_Activity loginScreen(ActivityController<PiaoPLmain> main) {
		// Tab 4 is the personal tab. While logged out, its gr_info entry must start
		// Login_Activity, which click returns.
		return click(tab(main, 4), R.id.gr_info, Login_Activity.class);
	}

	/** On the forgotten-password screen: the phone's code, then the new password twice. */
	private void newPassword(ZhaohuiPass_Activity find, String pass) {
		// The steps run in order: phone, then code request, then code() waits for the stored code,
		// then the next screen. The same password is typed twice, so the settings screen must
		// accept it and finish.
		type(find, R.id.zhaohui_phone, phone);
		find.findViewById(R.id.obtainbutton).performClick();
		type(find, R.id.yanzhengmaedittext, code(find, "codeString"));
		SettingPassword_Activity set = click(find, R.id.zhaohui_button, SettingPassword_Activity.class);
		type(set, R.id.new_password, pass);
		type(set, R.id.second_password, pass);
		assertEquals("密码修改成功", toast(set, R.id.settingpass_button));
		assertTrue(set.isFinishing());
	}

	@Test
	public void registerFromThePersonalTab() {
		Register_Activity reg = click(loginScreen(main()), R.id.login_zhuce, Register_Activity.class);
		// An empty form is refused first. Then phone, code request, the copied code and a password
		// complete the registration.
		assertEquals("请填完整信息后点击注册   -^_^-", toast(reg, R.id.register_button));
		type(reg, R.id.register_phones, phone);
		reg.findViewById(R.id.register_huoqu).performClick();
		type(reg, R.id.register_message, code(reg, "code"));
		type(reg, R.id.register_pass, "secret1");
		assertEquals("注册成功", toast(reg, R.id.register_button));

		// A fresh screen with the same phone is refused at the code request already, and the login
		// helper must still return a uid for the first password.
		Register_Activity again = open(Register_Activity.class, new Intent());
		type(again, R.id.register_phones, phone);
		assertEquals("该手机号已经绑定", toast(again, R.id.register_huoqu));
		assertTrue(login(phone, "secret1") != null);
	}

	@Test
	public void loginShowsTheUserOnThePersonalTab() {
		ActivityController<PiaoPLmain> main = main();
		Login_Activity login = loginScreen(main);
		// Refusal order: an empty form, then seed account 13800000001 with a wrong password, which
		// keeps the screen open and uid null. The right password 123456 finishes the screen and
		// sets uid to "1".
		assertEquals("未填写完整", toast(login, R.id.login_button));
		type(login, R.id.login_name, "13800000001");
		type(login, R.id.login_pass, "654321");
		assertEquals("账号或密码错误", toast(login, R.id.login_button));
		assertFalse(login.isFinishing());
		assertNull(MyApplication.uid);

		type(login, R.id.login_pass, "123456");
		assertEquals("登录成功", toast(login, R.id.login_button));
		assertTrue(login.isFinishing());
		assertEquals("1", MyApplication.uid);
		// Returning to the main screen makes the personal tab refresh. The name is awaited because
		// it arrives from the server after the tab shows.
		back(main);
		TextView name = (TextView) tab(main, 4).findViewById(R.id.personName);
		assertTrue(Tests.idle(() -> "小美".equals(name.getText().toString())));
	}

	@Test
	public void aTeacherLoggedInGetsTheTeachersPage() {
		ActivityController<PiaoPLmain> main = main();
		Login_Activity login = loginScreen(main);
		type(login, R.id.login_name, "13800000002");
		type(login, R.id.login_pass, "123456");
		assertEquals("登录成功", toast(login, R.id.login_button));
		back(main);
		// For seed account 13800000002, tab 4 becomes Teacher_Activity after login instead of the
		// ordinary personal page.
		assertTrue(tab(main, 4) instanceof Teacher_Activity);
	}

	@Test
	public void forgottenPasswordGivesANewOne() {
		Login_Activity login = loginScreen(main());
		ZhaohuiPass_Activity unknown = click(login, R.id.login_lookpass, ZhaohuiPass_Activity.class);
		type(unknown, R.id.zhaohui_phone, phone);
		// Before the phone is registered, requesting a code for it is refused.
		assertEquals("该手机号还没有注册", toast(unknown, R.id.obtainbutton));

		register(phone, "secret1");
		// The same login screen is reused: clicking its lookpass entry again starts a second
		// forgotten-password screen.
		newPassword(click(login, R.id.login_lookpass, ZhaohuiPass_Activity.class), "secret2");
		assertNull(login(phone, "secret1"));
		assertTrue(login(phone, "secret2") != null);
	}

	@Test
	public void passwordAndPhoneChangeWhileLoggedIn() {
		register(phone, "secret1");
		String uid = login(phone, "secret1");
		Setting_Activity settings = click(tab(main(), 4), R.id.my_setting, Setting_Activity.class);
		Accountandsecurity_Activity account = click(settings, R.id.setting_zhanghao, Accountandsecurity_Activity.class);
		newPassword(click(account, R.id.accchangepassword, ZhaohuiPass_Activity.class), "secret2");

		// The current phone is checked first, and the binding screen is then reached through
		// next().
		ChangesPhone check = click(account, R.id.zhanghaojiebang, ChangesPhone.class);
		type(check, R.id.change_phonrnumber, phone);
		assertEquals("验证通过", toast(check, R.id.next));
		Phoneunlashing_Activity bind = next(check, Phoneunlashing_Activity.class);
		// The new number keeps all but the first three digits and takes the prefix 138, so
		// 13912345678 would become 13812345678.
		String newPhone = "138" + phone.substring(3);
		type(bind, R.id.phone_newphone, newPhone);
		bind.findViewById(R.id.phone_obtainbutton).performClick();
		type(bind, R.id.phone_yanzhengma, code(bind, "codeString"));
		bind.findViewById(R.id.phone_okbutton).performClick();
		assertTrue(bind.isFinishing());

		// Afterwards only the new phone with the new password logs in, and it returns the same
		// uid, so the account itself was kept and not recreated.
		assertNull(login(phone, "secret2"));
		assertNull(login(newPhone, "secret1"));
		assertEquals(uid, login(newPhone, "secret2"));
	}

	/** The rules the account screens keep: a wrong code or phone, unequal passwords, an unchecked phone. */
	@Test
	public void wrongInputIsRefused() {
		register(phone, "secret1");
		Register_Activity reg = open(Register_Activity.class, new Intent());
		// Seven digits are refused as a phone number.
		type(reg, R.id.register_phones, "1234567");
		assertEquals("请输入正确的手机号码", toast(reg, R.id.register_huoqu));
		// A number not yet registered is used so that the code request goes through. code() only
		// waits for the code to arrive; a wrong code is then typed.
		type(reg, R.id.register_phones, "135" + phone.substring(3));
		reg.findViewById(R.id.register_huoqu).performClick();
		code(reg, "code");
		type(reg, R.id.register_message, "000000x");
		type(reg, R.id.register_pass, "secret1");
		assertEquals("您的验证码错误！请重试    -^_^-", toast(reg, R.id.register_button));

		ZhaohuiPass_Activity find = open(ZhaohuiPass_Activity.class, new Intent());
		type(find, R.id.zhaohui_phone, phone);
		find.findViewById(R.id.obtainbutton).performClick();
		code(find, "codeString");
		type(find, R.id.yanzhengmaedittext, "000000x");
		assertEquals("验证码错误，请重试！", toast(find, R.id.zhaohui_button));

		SettingPassword_Activity set = open(SettingPassword_Activity.class, new Intent().putExtra("phone", phone));
		type(set, R.id.new_password, "secret2");
		type(set, R.id.second_password, "secret3");
		assertEquals("两次密码不一致", toast(set, R.id.settingpass_button));
		assertFalse(set.isFinishing());

		// the phone change: the account's phone is checked first, and the code must match
		MyApplication.uid = login(phone, "secret1");
		ChangesPhone check = open(ChangesPhone.class, new Intent());
		// A number that is not the account's phone is refused at the check step.
		type(check, R.id.change_phonrnumber, "13900000000");
		assertEquals("手机号与账号不符", toast(check, R.id.next));
		// Opened directly, the binding screen has seen no check of the old phone. Its code request
		// is refused, and any typed code counts as wrong.
		Phoneunlashing_Activity bind = open(Phoneunlashing_Activity.class, new Intent());
		type(bind, R.id.phone_newphone, "136" + phone.substring(3));
		assertEquals("请先验证原手机号", toast(bind, R.id.phone_obtainbutton));
		type(bind, R.id.phone_yanzhengma, "000000");
		assertEquals("验证码错误，请重试！", toast(bind, R.id.phone_okbutton));
		assertFalse(bind.isFinishing());
		// The account still logs in with its old phone and password and returns the same uid, so
		// none of the refusals changed it.
		assertEquals(MyApplication.uid, login(phone, "secret1"));
	}
}
