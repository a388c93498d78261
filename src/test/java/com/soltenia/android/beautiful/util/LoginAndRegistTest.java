package com.soltenia.android.beautiful.util;

import static org.junit.Assert.assertEquals;

import com.soltenia.android.beautiful.Tests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Registering through LoginAndRegist, against the server replacement (stubs/server): a phone registers
 * once only. (Registering, logging in and a login made stale elsewhere are tested from the screens, in
 * AccountTest and MainActivityTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class LoginAndRegistTest {

	@Before
	public void setUp() {
		Tests.server();
	}

	@Test
	public void aRegisteredPhoneIsRefusedASecondTime() {
		String phone = Tests.phone();
		Tests.register(phone, "secret1");

		final String[] said = new String[1];
		LoginAndRegist.regist(phone, "other", new LoginAndRegist.NetWorkListener() {
			@Override
			public void onSuccess(String response) {
				said[0] = "ok";
			}

			@Override
			public void onFail(String msg) {
				said[0] = String.valueOf(msg);
			}
		});
		Tests.idle(() -> said[0] != null);
		assertEquals("该手机号已经注册过了！", said[0]);
	}
}
