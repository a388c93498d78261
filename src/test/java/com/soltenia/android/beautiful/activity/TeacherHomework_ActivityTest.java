/*
 * Checks homework correction between the teacher and a student on the test server. A freshly
 * registered student hands in work through the API. The teacher logs in, finds it on the
 * uncorrected page and passes it with a comment, then sees it on the corrected page. The student
 * then logs back in and reads the comment from the home page's homework list. tab logs the teacher
 * in and returns one of the pager's two pages. find and row read rows through the adapter.
 */
package com.soltenia.android.beautiful.activity;

import static com.soltenia.android.beautiful.Screens.click;
import static com.soltenia.android.beautiful.Screens.login;
import static com.soltenia.android.beautiful.Screens.main;
import static com.soltenia.android.beautiful.Screens.post;
import static com.soltenia.android.beautiful.Screens.register;
import static com.soltenia.android.beautiful.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Screens;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.http.HttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Version B's homework correction: the teacher's uncorrected and corrected lists from his personal page,
 * a correction with its comment, and the student's list from the home page, against the server
 * replacement (stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomework_ActivityTest {

	private final String phone = Tests.phone();

	@Before
	public void setUp() {
		Tests.server();
		register(phone, "secret1");
	}

	/** The position of the row whose name is name in the list under root; -1 when there is none. */
	private static int find(View root, int list, int nameId, String name) {
		// Unlike a waiting search, this reads the list as it is now, so callers wait inside
		// Tests.idle where the rows may still be loading.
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
		// A null convertView makes the adapter draw a new view for the row.
		return view.getAdapter().getView(position, null, view);
	}

	/** The teacher's tab: 0 uncorrected, 1 corrected, on the homework screen his personal page opens. */
	private static View tab(int index) {
		// Each call logs the teacher in again and opens a new tab host.
		login("13800000002", "123456");
		Activity teacher = Screens.tab(main(), 4);
		TeacherHomework_Activity homework = click(teacher, R.id.teacherhomeworker, TeacherHomework_Activity.class);
		ViewPager pager = (ViewPager) homework.findViewById(R.id.homeworker_viewPager);
		// Both pages must exist before one is picked by child index.
		assertTrue(Tests.idle(() -> pager.getChildCount() == 2));
		if (index == 1) {
			// Tapping the corrected tab loads that page. The view returned is still the pager's
			// child at the given index.
			homework.findViewById(R.id.homeworker_oks).performClick();
		}
		return pager.getChildAt(index);
	}

	@Test
	public void teacherCorrectsAndTheStudentSeesIt() {
		// login returns the student's id, which is used as uid in the hand-in.
		String student = login(phone, "secret1");
		// handed in on the lesson's screen
		post(HttpUtil.homeworkString, "uid", student, "sid", "1", "content", "第一课的妆面");

		View uncorrected = tab(0);
		ListView list = (ListView) uncorrected.findViewById(R.id.nocorrection_listviews);
		assertTrue(Tests.idle(() -> find(uncorrected, R.id.nocorrection_listviews, R.id.nocorrs_nametextview, phone) >= 0));
		int at = find(uncorrected, R.id.nocorrection_listviews, R.id.nocorrs_nametextview, phone);
		row(uncorrected, R.id.nocorrection_listviews, at).findViewById(R.id.nocorrs_pass).performClick();
		AlertDialog comment = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) comment.findViewById(R.id.teacherhomework_dialog)).setText("底妆很干净");
		// Count taken before the pass, so the wait can see the list shrink by exactly one.
		int before = list.getCount();
		comment.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Tests.idle(() -> list.getCount() == before - 1));
		assertEquals(-1, find(uncorrected, R.id.nocorrection_listviews, R.id.nocorrs_nametextview, phone));

		View corrected = tab(1);
		// The corrected page reuses the list id nocorrection_listviews but names its rows with
		// correct_nametextview.
		assertTrue(Tests.idle(() -> find(corrected, R.id.nocorrection_listviews, R.id.correct_nametextview, phone) >= 0));

		login(phone, "secret1");
		// The homework button sits on home tab 0 of a tab host opened after the student logs back
		// in.
		Homework_Activity mine = click(Screens.tab(main(), 0), R.id.homebiu_imbtnzy, Homework_Activity.class);
		// row and find take a View, so the screen's decor view is passed as their root.
		View root = mine.getWindow().getDecorView();
		assertTrue(Tests.idle(() -> ((ListView) root.findViewById(R.id.teacher_homeworkes)).getCount() == 1));
		// The only row carries the teacher's comment as its remark.
		assertEquals("底妆很干净", text(row(root, R.id.teacher_homeworkes, 0), R.id.correc_pingyu));
	}
}
