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

		Tests.Answer again = new Tests.Answer();
		LoginAndRegist.regist(phone, "other", again);
		assertEquals("该手机号已经注册过了！", again.await());
	}
}
