package com.soltenia.android.beautiful.activity;

import static com.soltenia.android.beautiful.Screens.login;
import static com.soltenia.android.beautiful.Screens.next;
import static com.soltenia.android.beautiful.Screens.open;
import static com.soltenia.android.beautiful.Screens.register;
import static com.soltenia.android.beautiful.Screens.toast;
import static com.soltenia.android.beautiful.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Screens;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.service.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Version B's questions to the teacher: the student's chat about a lesson, the teacher's interaction
 * list and chat, and the student's list, against the server replacement (stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherChart_ActivityTest {

	/** The seed's teacher and a lesson of his course. */
	private static final String TEACHER = "2", LESSON = "1";

	private final String phone = Screens.phone();

	@Before
	public void setUp() {
		Tests.server();
		register(phone, "secret1");
	}

	/** The list's row at position, as its adapter draws it. */
	private static View row(Activity a, int list, int position) {
		ListView view = (ListView) a.findViewById(list);
		return view.getAdapter().getView(position, null, view);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The row of the list whose name is name; -1 when there is none. */
	private static int find(Activity a, int list, int nameId, String name) {
		ListView view = (ListView) a.findViewById(list);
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
		assertTrue(Tests.idle(() -> messages.getAdapter() != null));
		return chat;
	}

	@Test
	public void studentAsksAndTheTeacherAnswers() {
		String student = login(phone, "secret1");
		StudentChart_Activity ask = open(StudentChart_Activity.class,
				new Intent().putExtra("chartsid", LESSON).putExtra("chartmid", TEACHER));
		ListView asked = (ListView) ask.findViewById(R.id.teacherchart_listview);
		assertTrue(Tests.idle(() -> asked.getAdapter() != null));
		type(ask, R.id.teacherchart_edittext, "眼线怎么画不晕？");
		ask.findViewById(R.id.teacherchartsendbutton).performClick();
		assertTrue(Tests.idle(() -> asked.getCount() == 1));
		assertEquals("眼线怎么画不晕？", text(row(ask, R.id.teacherchart_listview, 0), R.id.chat_content));

		MyApplication.uid = TEACHER;
		TeacherHudong_Activity talks = open(TeacherHudong_Activity.class, new Intent());
		int at = find(talks, R.id.teacher_listview, R.id.hudong_name, phone);
		View thread = row(talks, R.id.teacher_listview, at);
		assertEquals("眼线怎么画不晕？", text(thread, R.id.hudong_content));
		assertEquals("1", text(thread, R.id.hudong_messagenum));
		TeacherChart_Activity answer = talk(talks, at, TeacherChart_Activity.class);
		ListView answered = (ListView) answer.findViewById(R.id.teacherchart_listview);
		assertEquals(1, answered.getCount());
		assertEquals(0, answered.getAdapter().getItemViewType(0));
		assertEquals("眼线怎么画不晕？", text(row(answer, R.id.teacherchart_listview, 0), R.id.chat_content));
		type(answer, R.id.teacherchart_edittext, "先用眼线胶笔打底。");
		answer.findViewById(R.id.teacherchartsendbutton).performClick();
		assertTrue(Tests.idle(() -> answered.getCount() == 2));

		MyApplication.uid = student;
		StudentHudong_Activity mine = open(StudentHudong_Activity.class, new Intent());
		int withTeacher = find(mine, R.id.teacher_listview, R.id.hudong_name, "林老师");
		assertEquals("先用眼线胶笔打底。", text(row(mine, R.id.teacher_listview, withTeacher), R.id.hudong_content));
		StudentChart_Activity chat = talk(mine, withTeacher, StudentChart_Activity.class);
		ListView both = (ListView) chat.findViewById(R.id.teacherchart_listview);
		assertEquals(2, both.getCount());
		assertEquals(1, both.getAdapter().getItemViewType(0));
		assertEquals(0, both.getAdapter().getItemViewType(1));
		View reply = row(chat, R.id.teacherchart_listview, 1);
		assertEquals("先用眼线胶笔打底。", text(reply, R.id.chat_content));
		assertEquals("林老师", text(reply, R.id.chat_name));
	}

	/** An empty message is not sent; a student who has asked nothing has no list. */
	@Test
	public void emptyMessageAndNoTalks() {
		login(phone, "secret1");
		StudentHudong_Activity mine = open(StudentHudong_Activity.class, new Intent());
		ListView list = (ListView) mine.findViewById(R.id.teacher_listview);
		assertTrue(Tests.idle(() -> list.getVisibility() == View.GONE));

		StudentChart_Activity ask = open(StudentChart_Activity.class,
				new Intent().putExtra("chartsid", LESSON).putExtra("chartmid", TEACHER));
		ListView asked = (ListView) ask.findViewById(R.id.teacherchart_listview);
		assertTrue(Tests.idle(() -> asked.getAdapter() != null));
		assertEquals("消息发送不能为空……", toast(ask, R.id.teacherchartsendbutton));
		Tests.idle(300);
		assertEquals(0, asked.getCount());
	}
}
