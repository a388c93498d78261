/*
 * Checks the exam and practice tabs of a bought module's page and the exam of a bought pack. Each
 * test has a fresh user and marks the module or pack bought before building its activity. It waits
 * until the page reports state 1, then clicks a tab button and waits for that pager page's view.
 * Server replies are checked by counting log lines before and after a click and by counting rows
 * the server stored.
 */
package com.soltenia.android.beautiful.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Tests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The exam and practice tabs of a bought module's page, and a bought pack's exam. */
@RunWith(RobolectricTestRunner.class)
public class CourseTabsTest {

	/**
	 * Set up anew before each test; passed to buy and to the row counts.
	 */
	private String m_id;

	@Before
	public void setUp() throws Exception {
		Tests.server();
		m_id = Tests.newUser();
	}

	/** The page of tab index of module 1, bought. */
	private View tab(int button, int index) throws Exception {
		// Buying comes before the activity is built, so the page loads as bought.
		VideoStudyTest.buy(m_id, "1");
		ModulecourseActivity module = Robolectric.buildActivity(ModulecourseActivity.class,
				new Intent().putExtra("p_id", "1")).setup().get();
		// State 1 is the bought state the tabs need.
		assertTrue(Tests.idle(() -> module.module.getState() == 1));
		module.findViewById(button).performClick();
		ViewPager pages = (ViewPager) module.findViewById(R.id.vp_module);
		assertTrue(Tests.idle(() -> VideoStudyTest.page(pages, index) != null));
		return VideoStudyTest.page(pages, index);
	}

	@Test
	public void takeExam() throws Exception {
		View exam = tab(R.id.rb_test, 1);
		TextView current = (TextView) exam.findViewById(R.id.tv_current);
		// The counter shows question 1 of 2 once the exam has loaded.
		assertTrue(Tests.idle(() -> "1/2".equals(current.getText().toString())));
		assertEquals("上粉底前的第一步是？", ((TextView) exam.findViewById(R.id.tv_content)).getText().toString());
		exam.findViewById(R.id.rb_option1).performClick();
		exam.findViewById(R.id.bt_next).performClick();
		assertEquals("2/2", current.getText().toString());
		// The second question has only two options, so the third button is hidden.
		assertEquals(View.GONE, exam.findViewById(R.id.rb_option3).getVisibility());
		exam.findViewById(R.id.rb_option2).performClick();
		exam.findViewById(R.id.bt_next).performClick();
		// Moving past the last question only shows a toast.
		assertEquals("后边没有题目了！", VideoStudyTest.toast());

		exam.findViewById(R.id.bt_commit).performClick();
		// One of the two picked answers is right.
		assertTrue(Tests.idle(() -> VideoStudyTest.toast().contains("答对 1 题，共 2 题")));
	}

	@Test
	public void bookPractice() throws Exception {
		View practice = tab(R.id.rb_operate, 2);
		Spinner schools = (Spinner) practice.findViewById(R.id.sp_school);
		Spinner times = (Spinner) practice.findViewById(R.id.sp_time);
		assertTrue(Tests.idle(() -> schools.getAdapter() != null && times.getAdapter() != null));
		// With nothing picked, each spinner shows its first entry.
		assertEquals("上海徐汇校区", schools.getSelectedItem());
		assertEquals("周六 09:00-12:00", times.getSelectedItem());

		// The response lines logged so far; a higher count later proves a new reply came in.
		long answers = Tests.logged("OperateFragment", "response=");
		practice.findViewById(R.id.bt_commit).performClick();
		assertTrue(Tests.idle(() -> Tests.logged("OperateFragment", "response=") > answers));
		assertEquals(1, Tests.rows("bookings", "m_id", m_id));
		// the same time once more: it is booked already
		practice.findViewById(R.id.bt_commit).performClick();
		// The second booking fails with a logged error and adds no row.
		assertTrue(Tests.idle(() -> Tests.logged("OperateFragment", "error=状态错误！") > 0));
		assertEquals(1, Tests.rows("bookings", "m_id", m_id));
	}

	/** A pack's exam keeps the answers picked, as the module's does. */
	@Test
	public void packExamCountsAnswers() throws Exception {
		VideoStudyTest.buy(m_id, "101");
		CombocourseActivity combo = Robolectric.buildActivity(CombocourseActivity.class,
				new Intent().putExtra("pa_id", "101")).setup().get();
		assertTrue(Tests.idle(() -> combo.combo.getState() == 1));
		combo.findViewById(R.id.rb_test).performClick();
		ViewPager pages = (ViewPager) combo.findViewById(R.id.vp_combo);
		assertTrue(Tests.idle(() -> VideoStudyTest.page(pages, 1) != null));
		View exam = VideoStudyTest.page(pages, 1);
		TextView current = (TextView) exam.findViewById(R.id.tv_current);
		// The pack's exam has one question.
		assertTrue(Tests.idle(() -> "1/1".equals(current.getText().toString())));
		exam.findViewById(R.id.rb_option1).performClick();
		long answers = Tests.logged("combo.TestFragment", "response=");
		exam.findViewById(R.id.bt_commit).performClick();
		assertTrue(Tests.idle(() -> Tests.logged("combo.TestFragment", "response=") > answers));
		// The server stored the mark for this user and pack.
		assertEquals(1, Tests.rows("answers", "m_id", m_id, "p_id", "101", "result", "答对 1 题，共 1 题"));
	}
}
