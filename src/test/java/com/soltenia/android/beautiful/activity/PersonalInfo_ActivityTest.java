package com.soltenia.android.beautiful.activity;

import static com.soltenia.android.beautiful.Screens.login;
import static com.soltenia.android.beautiful.Screens.open;
import static com.soltenia.android.beautiful.Screens.register;
import static com.soltenia.android.beautiful.Screens.toast;
import static com.soltenia.android.beautiful.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Screens;
import com.soltenia.android.beautiful.Tests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Version B's profile: edited, saved on the server replacement (stubs/server) and shown again. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfo_ActivityTest {

	private final String phone = Screens.phone();

	@Before
	public void setUp() {
		Tests.server();
		register(phone, "secret1");
		login(phone, "secret1");
	}

	private static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	@Test
	public void editedProfileShowsAfterReopening() {
		PersonalInfo_Activity edit = open(PersonalInfo_Activity.class, new Intent());
		assertTrue(Tests.idle(() -> phone.equals(text(edit, R.id.personx_name))));
		type(edit, R.id.personx_name, "小雅");
		type(edit, R.id.personx_age, "23");
		type(edit, R.id.personx_adress, "杭州");
		type(edit, R.id.personx_jieshao, "喜欢日系妆");
		edit.findViewById(R.id.personx_man).performClick();
		assertEquals("保存成功", toast(edit, R.id.titlebar_button));

		PersonalInfo_Activity again = open(PersonalInfo_Activity.class, new Intent());
		assertTrue(Tests.idle(() -> "小雅".equals(text(again, R.id.personx_name))));
		assertEquals("23", text(again, R.id.personx_age));
		assertEquals("杭州", text(again, R.id.personx_adress));
		assertEquals("喜欢日系妆", text(again, R.id.personx_jieshao));
		assertTrue(((RadioButton) again.findViewById(R.id.personx_man)).isChecked());
	}
}
