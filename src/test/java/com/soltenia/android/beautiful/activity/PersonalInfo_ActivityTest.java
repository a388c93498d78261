/*
 * Drives the personal tab of the main screen against the server that setUp prepares. A newly
 * registered student edits the profile and reopens it, and a seeded teacher account gets a teacher
 * page and a course list. Any check that depends on a server answer is handed to Tests.idle and
 * its result asserted, instead of being read from the screen once.
 */
package com.soltenia.android.beautiful.activity;

import static com.soltenia.android.beautiful.Screens.back;
import static com.soltenia.android.beautiful.Screens.click;
import static com.soltenia.android.beautiful.Screens.login;
import static com.soltenia.android.beautiful.Screens.main;
import static com.soltenia.android.beautiful.Screens.register;
import static com.soltenia.android.beautiful.Screens.tab;
import static com.soltenia.android.beautiful.Screens.text;
import static com.soltenia.android.beautiful.Screens.toast;
import static com.soltenia.android.beautiful.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.piaoplmain.PiaoPLmain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Version B's personal page, the student's and the teacher's, with the server's data, and the profile
 * edited there, saved on the server replacement (stubs/server) and shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfo_ActivityTest {

	@Before
	public void setUp() {
		// Each test calls Tests.server() first, so the registration, login and seed lookups below
		// go to the server it sets up.
		Tests.server();
	}

	@Test
	public void editedProfileShowsAfterReopening() {
		// Until the profile is edited, the phone number is the shown name, as the first checks on
		// personName and personx_name expect.
		String phone = Tests.phone();
		register(phone, "secret1");
		login(phone, "secret1");
		ActivityController<PiaoPLmain> main = main();
		// Tab 4 is the personal tab; for a newly registered student it shows a follow count of
		// "0".
		Activity my = tab(main, 4);
		assertTrue(Tests.idle(() -> phone.equals(text(my, R.id.personName))));
		assertEquals("0", text(my, R.id.my_guanzhunums));

		// click taps gr_info and returns the started activity as a PersonalInfo_Activity.
		PersonalInfo_Activity edit = click(my, R.id.gr_info, PersonalInfo_Activity.class);
		assertTrue(Tests.idle(() -> phone.equals(text(edit, R.id.personx_name))));
		type(edit, R.id.personx_name, "小雅");
		type(edit, R.id.personx_age, "23");
		type(edit, R.id.personx_adress, "杭州");
		type(edit, R.id.personx_jieshao, "喜欢日系妆");
		// Selecting personx_man lets the reopened screen prove that the gender round-trips too.
		edit.findViewById(R.id.personx_man).performClick();
		// The save must succeed before the screen closes, or the reopened tab would still show the
		// phone as the name.
		assertEquals("保存成功", toast(edit, R.id.titlebar_button));
		edit.finish();
		// Returning to main makes the personal tab show the saved name.
		back(main);
		assertTrue(Tests.idle(() -> "小雅".equals(text(my, R.id.personName))));

		// A second edit screen loads from the server, so each field it shows proves the save
		// stored it.
		PersonalInfo_Activity again = click(my, R.id.gr_info, PersonalInfo_Activity.class);
		assertTrue(Tests.idle(() -> "小雅".equals(text(again, R.id.personx_name))));
		assertEquals("23", text(again, R.id.personx_age));
		assertEquals("杭州", text(again, R.id.personx_adress));
		assertEquals("喜欢日系妆", text(again, R.id.personx_jieshao));
		assertTrue(((RadioButton) again.findViewById(R.id.personx_man)).isChecked());
	}

	/** The seed's teacher: his page with his counts, and his courses. */
	@Test
	public void teachersPageAndCourses() {
		// The seeded teacher logs in with a fixed number, and the same tab 4 then yields a
		// Teacher_Activity instead of the student page.
		login("13800000002", "123456");
		Activity teacher = tab(main(), 4);
		assertTrue(teacher instanceof Teacher_Activity);
		assertTrue(Tests.idle(() -> "林老师".equals(text(teacher, R.id.teacherName))));
		// The ">=" accepts any follower count from two up.
		assertTrue(Integer.parseInt(text(teacher, R.id.teacher_fs)) >= 2);
		TeacherCourse_Activity courses = click(teacher, R.id.teacherCourse, TeacherCourse_Activity.class);
		ListView list = (ListView) courses.findViewById(R.id.teacher_courselistview);
		assertTrue(Tests.idle(() -> list.getCount() == 4));
		// Row 0 is built straight through the adapter, so the course name can be read without
		// laying the list out.
		TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.home_coursename);
		assertEquals("日常淡妆入门", first.getText().toString());
	}
}
