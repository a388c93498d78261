package com.soltenia.android.beautiful.activity;

import static com.soltenia.android.beautiful.Screens.click;
import static com.soltenia.android.beautiful.Screens.login;
import static com.soltenia.android.beautiful.Screens.open;
import static com.soltenia.android.beautiful.Screens.register;
import static com.soltenia.android.beautiful.Screens.toast;
import static com.soltenia.android.beautiful.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Screens;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.service.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Version B's account: register, log in, the forgotten password and, logged in, the password and the
 * phone, through the screens against the server replacement (stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
public class Login_ActivityTest {

	private final String phone = Screens.phone();

	@Before
	public void setUp() {
		Tests.server();
		MyApplication.uid = null;
		MyApplication.m_status = null;
	}

	/** The SMS code that the server sent to the phone, as the screen keeps it. */
	private static String code(Activity a, String field) {
		try {
			java.lang.reflect.Field f = a.getClass().getDeclaredField(field);
			f.setAccessible(true);
			Tests.idle(() -> {
				try {
					return f.get(a) != null;
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			});
			return (String) f.get(a);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void registerFromTheLoginScreen() {
		Register_Activity reg = click(open(Login_Activity.class, new Intent()), R.id.login_zhuce, Register_Activity.class);
		assertEquals("请填完整信息后点击注册   -^_^-", toast(reg, R.id.register_button));
		type(reg, R.id.register_phones, phone);
		reg.findViewById(R.id.register_huoqu).performClick();
		type(reg, R.id.register_message, code(reg, "code"));
		type(reg, R.id.register_pass, "secret1");
		assertEquals("注册成功", toast(reg, R.id.register_button));

		Register_Activity again = open(Register_Activity.class, new Intent());
		type(again, R.id.register_phones, phone);
		assertEquals("该手机号已经绑定", toast(again, R.id.register_huoqu));
		assertTrue(login(phone, "secret1") != null);
	}

	@Test
	public void loginRefusesAWrongPasswordWithTheServersMessage() {
		Login_Activity login = open(Login_Activity.class, new Intent());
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
		assertEquals("0", MyApplication.m_status);
	}

	@Test
	public void forgottenPasswordGivesANewOne() {
		register(phone, "secret1");
		ZhaohuiPass_Activity find = click(open(Login_Activity.class, new Intent()), R.id.login_lookpass,
				ZhaohuiPass_Activity.class);
		type(find, R.id.zhaohui_phone, phone);
		find.findViewById(R.id.obtainbutton).performClick();
		type(find, R.id.yanzhengmaedittext, code(find, "codeString"));
		SettingPassword_Activity set = click(find, R.id.zhaohui_button, SettingPassword_Activity.class);
		type(set, R.id.new_password, "secret2");
		type(set, R.id.second_password, "secret2");
		assertEquals("密码修改成功", toast(set, R.id.settingpass_button));
		assertTrue(set.isFinishing());

		assertNull(login(phone, "secret1"));
		assertTrue(login(phone, "secret2") != null);
	}

	@Test
	public void passwordAndPhoneChangeWhileLoggedIn() {
		register(phone, "secret1");
		String uid = login(phone, "secret1");
		Accountandsecurity_Activity account = open(Accountandsecurity_Activity.class, new Intent());
		click(account, R.id.accchangepassword, ZhaohuiPass_Activity.class);

		ChangesPhone check = click(account, R.id.zhanghaojiebang, ChangesPhone.class);
		type(check, R.id.change_phonrnumber, phone);
		assertEquals("验证通过", toast(check, R.id.next));
		Intent next = shadowOf(check).getNextStartedActivity();
		Phoneunlashing_Activity bind = open(Phoneunlashing_Activity.class, next);
		String newPhone = "138" + phone.substring(3);
		type(bind, R.id.phone_newphone, newPhone);
		bind.findViewById(R.id.phone_obtainbutton).performClick();
		type(bind, R.id.phone_yanzhengma, code(bind, "codeString"));
		bind.findViewById(R.id.phone_okbutton).performClick();
		assertTrue(bind.isFinishing());

		assertNull(login(phone, "secret1"));
		assertEquals(uid, login(newPhone, "secret1"));
	}

	/** The rules the account screens keep: a wrong code or phone, unequal passwords, an unchecked phone. */
	@Test
	public void wrongInputIsRefused() {
		register(phone, "secret1");
		Register_Activity reg = open(Register_Activity.class, new Intent());
		type(reg, R.id.register_phones, "1234567");
		assertEquals("请输入正确的手机号码", toast(reg, R.id.register_huoqu));
		type(reg, R.id.register_phones, "137" + phone.substring(3));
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
		type(check, R.id.change_phonrnumber, "13900000000");
		assertEquals("手机号与账号不符", toast(check, R.id.next));
		Phoneunlashing_Activity bind = open(Phoneunlashing_Activity.class, new Intent());
		type(bind, R.id.phone_newphone, "136" + phone.substring(3));
		assertEquals("请先验证原手机号", toast(bind, R.id.phone_obtainbutton));
		type(bind, R.id.phone_yanzhengma, "000000");
		assertEquals("验证码错误，请重试！", toast(bind, R.id.phone_okbutton));
		assertFalse(bind.isFinishing());
		assertEquals(MyApplication.uid, login(phone, "secret1"));
	}
}
