package com.soltenia.android.beautiful.activity;

import static com.soltenia.android.beautiful.Screens.login;
import static com.soltenia.android.beautiful.Screens.open;
import static com.soltenia.android.beautiful.Screens.post;
import static com.soltenia.android.beautiful.Screens.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Screens;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Version B's homework correction: the teacher's uncorrected and corrected lists, a correction with its
 * comment, and the student's list, against the server replacement (stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomework_ActivityTest {

	private final String phone = Screens.phone();

	@Before
	public void setUp() {
		Tests.server();
		register(phone, "secret1");
	}

	/** The position of the row whose name is name in the list under root; -1 when there is none. */
	private static int find(View root, int list, int nameId, String name) {
		ListView view = (ListView) root.findViewById(list);
		for (int i = 0; i < view.getCount(); i++) {
			if (name.equals(text(row(root, list, i), nameId))) {
				return i;
			}
		}
		return -1;
	}

	private static View row(View root, int list, int position) {
		ListView view = (ListView) root.findViewById(list);
		return view.getAdapter().getView(position, null, view);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The teacher's tab: 0 uncorrected, 1 corrected, on a new homework screen. */
	private static View tab(int index) {
		TeacherHomework_Activity teacher = open(TeacherHomework_Activity.class, new Intent());
		ViewPager pager = (ViewPager) teacher.findViewById(R.id.homeworker_viewPager);
		assertTrue(Tests.idle(() -> pager.getChildCount() == 2));
		return pager.getChildAt(index);
	}

	@Test
	public void teacherCorrectsAndTheStudentSeesIt() {
		String student = login(phone, "secret1");
		post(HttpUtil.homeworkString, "uid", student, "sid", "1", "content", "第一课的妆面");

		MyApplication.uid = "2";
		MyApplication.m_status = "1";
		View uncorrected = tab(0);
		ListView list = (ListView) uncorrected.findViewById(R.id.nocorrection_listviews);
		assertTrue(Tests.idle(() -> find(uncorrected, R.id.nocorrection_listviews, R.id.nocorrs_nametextview, phone) >= 0));
		int at = find(uncorrected, R.id.nocorrection_listviews, R.id.nocorrs_nametextview, phone);
		row(uncorrected, R.id.nocorrection_listviews, at).findViewById(R.id.nocorrs_pass).performClick();
		AlertDialog comment = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) comment.findViewById(R.id.teacherhomework_dialog)).setText("底妆很干净");
		int before = list.getCount();
		comment.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Tests.idle(() -> list.getCount() == before - 1));
		assertEquals(-1, find(uncorrected, R.id.nocorrection_listviews, R.id.nocorrs_nametextview, phone));

		View corrected = tab(1);
		assertTrue(Tests.idle(() -> find(corrected, R.id.nocorrection_listviews, R.id.correct_nametextview, phone) >= 0));

		MyApplication.uid = student;
		MyApplication.m_status = "0";
		Homework_Activity mine = open(Homework_Activity.class, new Intent());
		View root = mine.getWindow().getDecorView();
		assertTrue(Tests.idle(() -> ((ListView) root.findViewById(R.id.teacher_homeworkes)).getCount() == 1));
		assertEquals("底妆很干净", text(row(root, R.id.teacher_homeworkes, 0), R.id.correc_pingyu));
	}
}
