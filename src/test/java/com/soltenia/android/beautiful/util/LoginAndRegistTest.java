package com.soltenia.android.beautiful.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.soltenia.android.beautiful.MyApplication;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

/** Registering and logging in through LoginAndRegist, against the server replacement (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class LoginAndRegistTest {

	/** What a listener was told: "ok", or the failure's message. */
	private static final class Answer implements LoginAndRegist.NetWorkListener {
		String said;

		@Override
		public void onSuccess(String response) {
			said = "ok";
		}

		@Override
		public void onFail(String msg) {
			said = String.valueOf(msg);
		}
	}

	private final String phone = "139" + (10000000 + new Random().nextInt(90000000));

	@Before
	public void setUp() {
		Tests.server();
	}

	private static String wait(Answer answer) {
		Tests.idle(() -> answer.said != null);
		return answer.said;
	}

	@Test
	public void registerThenLogin() {
		Answer reg = new Answer();
		LoginAndRegist.regist(phone, "secret1", reg);
		assertEquals("ok", wait(reg));
		User registered = MyApplication.getApp().getCurrentUser();
		assertEquals(phone, registered.getM_account());

		Answer again = new Answer();
		LoginAndRegist.regist(phone, "other", again);
		assertEquals("该手机号已经注册过了！", wait(again));

		Answer wrong = new Answer();
		LoginAndRegist.startLogin(phone, "secret2", wrong);
		assertEquals("null", wait(wrong));

		Answer login = new Answer();
		LoginAndRegist.startLogin(phone, "secret1", login);
		assertEquals("ok", wait(login));
		User user = MyApplication.getApp().getCurrentUser();
		assertEquals(registered.getM_id(), user.getM_id());
		assertTrue(user.getToken().length() > 0);
		assertNotEquals(registered.getToken(), user.getToken());
	}

	/** A later login elsewhere makes the earlier token stale: the next signed call logs the user out. */
	@Test
	public void staleTokenLogsOut() {
		Answer reg = new Answer();
		LoginAndRegist.regist(phone, "secret1", reg);
		assertEquals("ok", wait(reg));
		User here = MyApplication.getApp().getCurrentUser();

		Answer now = new Answer();
		LoginAndRegist.loadLoginState(now);
		assertEquals("ok", wait(now));

		Answer elsewhere = new Answer();
		LoginAndRegist.startLogin(phone, "secret1", elsewhere);
		assertEquals("ok", wait(elsewhere));
		MyApplication.getApp().saveCurrentUser(here);

		Answer stale = new Answer();
		LoginAndRegist.loadLoginState(stale);
		assertEquals("该账号在其他设备登陆过，\n请重新登陆！", wait(stale));
		assertNull(MyApplication.getApp().getCurrentUser());
	}
}
