/*
 * Tests the question threads between a student and a teacher on the test server. setUp registers a
 * fresh phone number as the student. talks logs one account in and reaches its list of threads: a
 * teacher goes straight from the personal page, a student goes through the notices. find locates a
 * thread by name, talk opens it, and row draws rows through the adapter. The main test passes one
 * question and one answer between the two sides and checks both lists and chats. The other test
 * checks the empty list and an empty send.
 */
package com.soltenia.android.beautiful.activity;

import static com.soltenia.android.beautiful.Screens.click;
import static com.soltenia.android.beautiful.Screens.login;
import static com.soltenia.android.beautiful.Screens.main;
import static com.soltenia.android.beautiful.Screens.next;
import static com.soltenia.android.beautiful.Screens.open;
import static com.soltenia.android.beautiful.Screens.post;
import static com.soltenia.android.beautiful.Screens.register;
import static com.soltenia.android.beautiful.Screens.tab;
import static com.soltenia.android.beautiful.Screens.text;
import static com.soltenia.android.beautiful.Screens.toast;
import static com.soltenia.android.beautiful.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.http.HttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Version B's questions to the teacher, from the personal tab: the student's interaction list and chat
 * about a lesson, the teacher's list and chat, against the server replacement (stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherChart_ActivityTest {

	/** The seed's teacher and a lesson of his course. */
	private static final String TEACHER = "2", TEACHER_PHONE = "13800000002", LESSON = "1";

	/**
	 * JUnit builds a new instance for each test, so each test registers its own new phone number.
	 */
	private final String phone = Tests.phone();

	@Before
	public void setUp() {
		Tests.server();
		register(phone, "secret1");
	}

	/** The list's row at position, as its adapter draws it. */
	private static View row(Activity a, int list, int position) {
		ListView view = (ListView) a.findViewById(list);
		// Passing a null convertView makes the adapter draw a new view, so rows off screen can be
		// read too.
		return view.getAdapter().getView(position, null, view);
	}

	/** The row of the list whose name is name; -1 when there is none. */
	private static int find(Activity a, int list, int nameId, String name) {
		ListView view = (ListView) a.findViewById(list);
		// The wait's result is not asserted, so a list that stays empty returns -1 rather than
		// failing here.
		Tests.idle(() -> view.getCount() > 0);
		for (int i = 0; i < view.getCount(); i++) {
			if (name.equals(text(row(a, list, i), nameId))) {
				return i;
			}
		}
		return -1;
	}

	/** Opens the chat of the list's row. */
	private static <T extends Activity> T talk(Activity a, int position, Class<T> type) {
		ListView view = (ListView) a.findViewById(R.id.teacher_listview);
		view.performItemClick(null, position, position);
		T chat = next(a, type);
		ListView messages = (ListView) chat.findViewById(R.id.teacherchart_listview);
		// An adapter on the message list means the chat's messages have loaded.
		assertTrue(Tests.idle(() -> messages.getAdapter() != null));
		return chat;
	}

	/** The user's interaction list, from the notices that the personal tab's title bar opens. */
	private static <T extends Activity> T talks(String account, Class<T> type) {
		// The seed teacher's password is 123456, and every other account used here was registered
		// with secret1.
		login(account, account.equals(TEACHER_PHONE) ? "123456" : "secret1");
		Activity page = tab(main(), 4);
		// A teacher's personal page holds the interaction entry itself. A student's page reaches
		// it only through the notices in the title bar.
		if (page instanceof Teacher_Activity) {
			return click(page, R.id.teacherHudong, type);
		}
		Notify_Activity notices = click(page, R.id.titlebar_info, Notify_Activity.class);
		return click(notices, R.id.studenthudong_view, type);
	}

	@Test
	public void studentAsksAndTheTeacherAnswers() {
		String student = login(phone, "secret1");
		// the first question, asked on the lesson's screen
		post(HttpUtil.studentToask, "sid", LESSON, "uid", student, "tid", TEACHER, "content", "第一课用什么粉底？", "type", "ask");

		StudentHudong_Activity mine = talks(phone, StudentHudong_Activity.class);
		StudentChart_Activity ask = talk(mine, find(mine, R.id.teacher_listview, R.id.hudong_name, "林老师"),
				StudentChart_Activity.class);
		ListView asked = (ListView) ask.findViewById(R.id.teacherchart_listview);
		// The question posted through the API is the thread's only message so far.
		assertEquals(1, asked.getCount());
		type(ask, R.id.teacherchart_edittext, "眼线怎么画不晕？");
		ask.findViewById(R.id.teacherchartsendbutton).performClick();
		// Sending adds the second message once the server answers.
		assertTrue(Tests.idle(() -> asked.getCount() == 2));
		assertEquals("眼线怎么画不晕？", text(row(ask, R.id.teacherchart_listview, 1), R.id.chat_content));

		TeacherHudong_Activity talks = talks(TEACHER_PHONE, TeacherHudong_Activity.class);
		int at = find(talks, R.id.teacher_listview, R.id.hudong_name, phone);
		View thread = row(talks, R.id.teacher_listview, at);
		assertEquals("眼线怎么画不晕？", text(thread, R.id.hudong_content));
		// The thread's last content is the student's latest message, and its count covers both
		// messages.
		assertEquals("2", text(thread, R.id.hudong_messagenum));
		TeacherChart_Activity answer = talk(talks, at, TeacherChart_Activity.class);
		ListView answered = (ListView) answer.findViewById(R.id.teacherchart_listview);
		assertEquals(2, answered.getCount());
		// In the teacher's chat the student's message has view type 0, so type 0 draws the other
		// party's messages.
		assertEquals(0, answered.getAdapter().getItemViewType(1));
		assertEquals("眼线怎么画不晕？", text(row(answer, R.id.teacherchart_listview, 1), R.id.chat_content));
		type(answer, R.id.teacherchart_edittext, "先用眼线胶笔打底。");
		answer.findViewById(R.id.teacherchartsendbutton).performClick();
		// The teacher's answer makes three messages in the thread.
		assertTrue(Tests.idle(() -> answered.getCount() == 3));

		// Logging back in as the student and reopening the list shows the teacher's answer as the
		// thread's latest content.
		mine = talks(phone, StudentHudong_Activity.class);
		int withTeacher = find(mine, R.id.teacher_listview, R.id.hudong_name, "林老师");
		assertEquals("先用眼线胶笔打底。", text(row(mine, R.id.teacher_listview, withTeacher), R.id.hudong_content));
		StudentChart_Activity chat = talk(mine, withTeacher, StudentChart_Activity.class);
		ListView all = (ListView) chat.findViewById(R.id.teacherchart_listview);
		assertEquals(3, all.getCount());
		// In the student's chat, the student's own message is type 1 and the teacher's reply is
		// type 0.
		assertEquals(1, all.getAdapter().getItemViewType(1));
		assertEquals(0, all.getAdapter().getItemViewType(2));
		View reply = row(chat, R.id.teacherchart_listview, 2);
		assertEquals("先用眼线胶笔打底。", text(reply, R.id.chat_content));
		assertEquals("林老师", text(reply, R.id.chat_name));
	}

	/** A student who has asked nothing has no list; an empty message is not sent. */
	@Test
	public void noTalksAndAnEmptyMessage() {
		StudentHudong_Activity mine = talks(phone, StudentHudong_Activity.class);
		ListView list = (ListView) mine.findViewById(R.id.teacher_listview);
		// A student with no threads gets the list hidden as GONE rather than shown empty.
		assertTrue(Tests.idle(() -> list.getVisibility() == View.GONE));

		// The chat is opened directly with the lesson and teacher extras, since there is no thread
		// to tap.
		StudentChart_Activity ask = open(StudentChart_Activity.class,
				new Intent().putExtra("chartsid", LESSON).putExtra("chartmid", TEACHER));
		ListView asked = (ListView) ask.findViewById(R.id.teacherchart_listview);
		assertTrue(Tests.idle(() -> asked.getAdapter() != null));
		assertEquals("消息发送不能为空……", toast(ask, R.id.teacherchartsendbutton));
		Tests.idle(300);
		// The pause leaves time for any send to land, and the list must still be empty after it.
		assertEquals(0, asked.getCount());
	}
}
