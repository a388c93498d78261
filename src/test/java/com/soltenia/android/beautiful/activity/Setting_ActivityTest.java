package com.soltenia.android.beautiful.activity;

import static com.soltenia.android.beautiful.Screens.open;
import static com.soltenia.android.beautiful.Screens.toast;
import static com.soltenia.android.beautiful.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Tests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Version B's settings: message settings, about, and feedback stored on the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class Setting_ActivityTest {

	@Before
	public void setUp() {
		Tests.server();
	}

	@Test
	public void messageSettingIsKeptAndAboutShowsTheVersion() {
		Messagesetting_Activity messages = open(Messagesetting_Activity.class, new Intent());
		CheckBox box = (CheckBox) messages.findViewById(R.id.message_checkbox);
		assertFalse(box.isChecked());
		box.performClick();
		Messagesetting_Activity again = open(Messagesetting_Activity.class, new Intent());
		assertTrue(((CheckBox) again.findViewById(R.id.message_checkbox)).isChecked());

		Aboutus_Activity about = open(Aboutus_Activity.class, new Intent());
		assertEquals("漂漂亮  Version 2.0.2", ((TextView) about.findViewById(R.id.appversiontextview)).getText().toString());
	}

	@Test
	public void feedbackIsStoredAndAnEmptyOneRefused() {
		Feedback_Activity feedback = open(Feedback_Activity.class, new Intent());
		assertEquals("请填写反馈内容", toast(feedback, R.id.titlebar_button));
		type(feedback, R.id.feed_content, "希望多出些护肤课");
		type(feedback, R.id.feed_phone, "13800000009");
		assertEquals("提交成功", toast(feedback, R.id.titlebar_button));
		assertEquals("", ((EditText) feedback.findViewById(R.id.feed_content)).getText().toString());
	}
}
