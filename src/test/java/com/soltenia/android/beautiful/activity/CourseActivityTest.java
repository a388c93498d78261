/*
 * Runs a bought course's lessons end to end under Robolectric. Before each test a fresh user is
 * created and course 1 is marked bought straight in the server's "bought" set. The helpers build
 * on each other: cover opens the course page from the home grid, tap clicks a catalog row and
 * waits for a toast or a started activity, and lesson opens the first lesson on a chosen pager
 * page. questions, choose and handIn then work on the homework or exam page. Tests.idle polls each
 * condition while background requests finish, so every check waits for the server's answer.
 */
package com.soltenia.android.beautiful.activity;

import static com.soltenia.android.beautiful.Screens.click;
import static com.soltenia.android.beautiful.Screens.next;
import static com.soltenia.android.beautiful.Screens.text;
import static com.soltenia.android.beautiful.activity.CoursecoverActivityTest.cover;
import static com.soltenia.android.beautiful.activity.CoursecoverActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Screens;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.bean.HomeListbean;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;

import cn.com.video.venvy.param.JjVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

/**
 * Version B's lessons of a bought course (course 1) from its start: watching from its catalog, the homework, the exam,
 * booking the practice and the study list, against the server replacement (stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {

	/**
	 * Id of the user created in setUp; the tests send it to the server when they check per-user
	 * state such as unlocked sections.
	 */
	private String uid;

	@Before
	public void setUp() {
		// The server must be up before a user can be created, and buy needs that user's id, so
		// these three steps keep this order.
		Tests.server();
		uid = Screens.newUser();
		buy(uid, "1");
	}

	/** Marks a course as bought on the server; no call of the app can (payment stays unpaid). */
	@SuppressWarnings("unchecked")
	static void buy(String uid, String pid) {
		((Set<String>) Tests.apiB("bought")).add(uid + ":" + pid);
	}

	/** Course 1's catalog on its cover, its lessons loaded. */
	static ListView catalog(CoursecoverActivity cover) {
		// Three is how many lessons course 1 has; waiting for that count means the adapter is
		// filled before any row is clicked.
		ListView lessons = (ListView) cover.findViewById(R.id.CoursecatalogFragment_listview);
		assertTrue(Tests.idle(() -> lessons.getCount() == 3));
		return lessons;
	}

	/** Taps lesson index of course 1's catalog; the toast it shows, or null when it opens the lesson. */
	static String tap(CoursecoverActivity cover, int index) {
		// Clearing the last toast first keeps a toast from an earlier tap from ending the wait
		// below too early.
		ShadowToast.reset();
		catalog(cover).performItemClick(null, index, index);
		// The wait ends on whichever comes first: a locked lesson shows a toast, an open one
		// starts an activity; peek leaves the started intent in place for next to take.
		assertTrue(Tests.idle(() -> ShadowToast.getTextOfLatestToast() != null
				|| shadowOf(cover).peekNextStartedActivity() != null));
		// Null here means no toast appeared, which callers read as the lesson having opened.
		return ShadowToast.getTextOfLatestToast();
	}

	/** The first lesson of course 1, opened from its catalog, on the tab of page index. */
	static CourseActivity lesson(int index) {
		CoursecoverActivity cover = cover("日常淡妆入门");
		// For a newly bought course lesson 0 must open without a toast, so null is required before
		// going on.
		assertEquals(null, tap(cover, 0));
		CourseActivity lesson = next(cover, CourseActivity.class);
		((ViewPager) lesson.findViewById(R.id.coursef_viewPager)).setCurrentItem(index, false);
		// The page's fragment view is built after the switch, so page returns null until it
		// exists; the wait covers that gap.
		assertTrue(Tests.idle(() -> page(pager(lesson), index) != null));
		return lesson;
	}

	static ViewPager pager(CourseActivity lesson) {
		return (ViewPager) lesson.findViewById(R.id.coursef_viewPager);
	}

	/** The questions of the homework (page 2) or exam (page 3) tab, loaded. */
	static ListView questions(CourseActivity lesson, int index, int count) {
		// Homework and exam pages share one layout, so the same list id serves both; count is the
		// number of questions that page should show.
		ListView list = (ListView) page(pager(lesson), index).findViewById(R.id.homeworktest_listview);
		assertTrue(Tests.idle(() -> list.getCount() == count));
		return list;
	}

	/** Picks choice (R.id.radiobtn1 …) of question index. */
	static void choose(ListView questions, int index, int choice) {
		// The row is built fresh with no recycled view, so the click goes through the listener the
		// adapter binds in getView, not through a row on screen.
		questions.getAdapter().getView(index, null, questions).findViewById(choice).performClick();
	}

	/** Hands in the homework (page 2) or exam (page 3); the server's answer shown. */
	static String handIn(CourseActivity lesson, int index) {
		// Both pages use the same button id; it is looked up inside the given page only, so index
		// decides whether homework or exam is handed in.
		return Screens.toast(page(pager(lesson), index), R.id.homeworktest_button);
	}

	@Test
	public void aLessonPlayedToItsEndOpensTheNext() {
		CoursecoverActivity cover = cover("日常淡妆入门");
		// Before lesson 0 is watched, lesson 1 is locked: tapping it gives this toast and opens
		// nothing.
		assertEquals("你还没权限观看视频~~~", tap(cover, 1));
		assertEquals(null, tap(cover, 0));
		CourseActivity lesson = next(cover, CourseActivity.class);
		// The lesson screen gets its video address as an intent extra.
		assertEquals("http://app.example/Uploads/video/1.mp4", lesson.getIntent().getStringExtra("address"));

		// The player view's first child is the VideoView; calling its completion listener directly
		// acts as playback reaching the end.
		VideoView video = (VideoView) ((JjVideoView) lesson.findViewById(R.id.video)).getChildAt(0);
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals("您的视频观看完毕，可以做作业啦！",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Polling the server for section 2 until s_lock is "0" shows that finishing the video
		// unlocked the next lesson on the server, not only in the dialog.
		assertTrue(Tests.idle(() -> Screens.post(HttpUtil.courseVideoString, "pid", "1", "uid", uid, "sid", "2")
				.contains("\"s_lock\":\"0\"")));
		// On the same cover, lesson 1 now opens with no toast.
		assertEquals(null, tap(cover, 1));
		assertEquals(CourseActivity.class.getName(), shadowOf(cover).getNextStartedActivity().getComponent().getClassName());
	}

	/** A lesson tapped and the course left before the answers: nothing opens, nothing breaks. */
	@Test
	public void aLessonTappedAndLeftOpensNothing() {
		// A controller is built, not the plain activity, so its lifecycle can be driven; it reuses
		// the intent of the cover opened from home.
		ActivityController<CoursecoverActivity> cover = Robolectric.buildActivity(CoursecoverActivity.class,
				cover("日常淡妆入门").getIntent()).setup();
		catalog(cover.get()).performItemClick(null, 0, 0);
		// The cover is torn down right after the click, before the lesson's request is answered.
		cover.pause().stop().destroy();
		// A fixed wait lets pending callbacks run; its result is not checked.
		Tests.idle(1000);
		assertEquals(null, shadowOf(cover.get()).getNextStartedActivity());
	}

	@Test
	public void aQuestionToTheTeacherIsSentAndListed() {
		CourseActivity lesson = lesson(1);
		// Adding the uid makes the question unique, so the server list check below cannot match
		// text sent by another test.
		String question = "底妆怎样更持久？" + uid;
		Screens.type(lesson, R.id.inter_edittext, question);
		lesson.findViewById(R.id.sendtoask).performClick();
		ListView chat = (ListView) lesson.findViewById(R.id.interaction_listview);
		assertTrue(Tests.idle(() -> chat.getAdapter() != null && chat.getCount() == 1));
		// The input field is cleared once the question is sent.
		assertEquals("", text(lesson, R.id.inter_edittext));
		assertTrue(Screens.post(HttpUtil.allHudongString, "tid", "2").contains(question));
	}

	@Test
	public void homeworkHandedInIsMarkedAndInTheHomeworkList() {
		CourseActivity lesson = lesson(2);
		ListView questions = questions(lesson, 2, 1);
		choose(questions, 0, R.id.radiobtn1);
		// One question, answered with the first choice, is marked as one right out of one.
		assertEquals("提交成功，答对 1 题，共 1 题", handIn(lesson, 2));

		// The homework list opened from the home tab shows the single homework just handed in.
		Homework_Activity mine = click(Screens.tab(Screens.main(), 0), R.id.homebiu_imbtnzy, Homework_Activity.class);
		ListView list = (ListView) mine.findViewById(R.id.teacher_homeworkes);
		assertTrue(Tests.idle(() -> list.getCount() == 1));
	}

	@Test
	public void unansweredQuestionsAreRefusedAndTheExamIsMarked() {
		CourseActivity lesson = lesson(3);
		ListView homework = questions(lesson, 2, 1);
		// The homework's only question is unanswered, so handing it in is refused.
		assertEquals("请先完成所有题目", handIn(lesson, 2));
		ListView exam = questions(lesson, 3, 2);
		choose(exam, 0, R.id.radiobtn1);
		// With one of the exam's two questions answered, the exam is still refused; after the
		// second choice it is marked one right out of two.
		assertEquals("请先完成所有题目", handIn(lesson, 3));
		choose(exam, 1, R.id.radiobtn2);
		assertEquals("考试完成，答对 1 题，共 2 题", handIn(lesson, 3));
		// The refused hand-in leaves the homework list unchanged.
		assertEquals(1, homework.getCount());
	}

	@Test
	public void aPracticeIsBookedAtASchoolsTime() {
		CourseActivity lesson = lesson(4);
		View form = lesson.findViewById(R.id.yueyuescrollview);
		// The booking form is shown only once its data has loaded.
		assertTrue(Tests.idle(() -> form.getVisibility() == View.VISIBLE));
		pick(lesson, R.id.yuyue_textview, 2);
		pick(lesson, R.id.edittext_time, 1);
		// School row 2 with time row 1 is refused by the server.
		assertEquals("预约失败", Screens.toast(lesson, R.id.yuyue_ok));
		// Only the school changes; the time picked above stays, as the next assertion shows.
		pick(lesson, R.id.yuyue_textview, 0);
		assertEquals("上海徐汇校区", text(lesson, R.id.yuyue_textview));
		assertEquals("周日 14:00-17:00", text(lesson, R.id.edittext_time));
		assertEquals("预约成功", Screens.toast(lesson, R.id.yuyue_ok));
		// After a booking the form is hidden and the booked school and time are shown in its
		// place.
		assertTrue(Tests.idle(() -> form.getVisibility() == View.GONE));
		assertEquals("已预约：上海徐汇校区 周日 14:00-17:00", text(lesson, R.id.textviewyuyue));
	}

	/** Opens the picker of field and picks its row at. */
	static void pick(CourseActivity lesson, int field, int at) {
		lesson.findViewById(field).performClick();
		// The picker opened by the click is taken to be the newest dialog, so pick must run right
		// after the field's click.
		ListView rows = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.yuyueaddress_listview);
		rows.performItemClick(null, at, at);
	}

	@Test
	public void aStudiedCourseIsInTheStudyListAndOpens() {
		// Opening lesson 0 is enough to put course 1 in the study list.
		lesson(0);
		StudyCourse_Activity study = click(Screens.tab(Screens.main(), 4), R.id.study_course, StudyCourse_Activity.class);
		ListView list = (ListView) study.findViewById(R.id.study_courselistview);
		assertTrue(Tests.idle(() -> list.getCount() == 1));
		assertEquals("日常淡妆入门", ((HomeListbean.HomeListbeans) list.getAdapter().getItem(0)).p_name);
		list.performItemClick(null, 0, 0);
		assertEquals("1", next(study, CoursecoverActivity.class).getIntent().getStringExtra("pid"));
		// Opening a course from the study list also sets the app-wide static pid.
		assertEquals("1", MyApplication.pid);
	}
}
