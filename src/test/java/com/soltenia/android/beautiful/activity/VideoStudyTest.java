/*
 * Follows a bought module's videos on the test server, through the catalog to the video screen and
 * on into study records, favourites and homework. openVideo marks module 1 as bought for a new
 * user, opens the module, and taps the first video of the first course in the catalog. The tests
 * then use the screen's catalog, question, favourites and homework tabs. items strips header and
 * footer adapters, and page reads a fragment page's view. Robolectric does not launch started
 * activities, so each next screen is built from the intent that was started.
 */
package com.soltenia.android.beautiful.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.soltenia.android.beautiful.MyApplication;
import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.activity.message.HomeworkDetailActivity;
import com.soltenia.android.beautiful.activity.message.MyhomeworkActivity;
import com.soltenia.android.beautiful.bean.Answerask;
import com.soltenia.android.beautiful.bean.CollectionVedio;
import com.soltenia.android.beautiful.bean.Homework;
import com.soltenia.android.beautiful.bean.PersonalStudy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

/** Studying a bought module's videos: from its catalog to the video screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class VideoStudyTest {

	@Before
	public void setUp() {
		Tests.server();
	}

	/** Marks a module or pack as bought on the server; no call of the app can (payment stays unpaid). */
	@SuppressWarnings("unchecked")
	static void buy(String m_id, String id) {
		((Set<String>) Tests.apiA("bought")).add(m_id + ":" + id);
	}

	/** The items of a list, without an AutoListView's header and footer. */
	static Adapter items(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// An AutoListView wraps its items in a HeaderViewListAdapter. Unwrapping means counts and
		// positions exclude the header and footer.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The view of page index of a pager of fragments. */
	static View page(ViewPager pager, int index) {
		// This is null until that page's fragment has a view, which is why callers wait on it.
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
	}

	static String toast() {
		// String.valueOf turns a missing toast into the text "null", so the string checks fail
		// rather than throw.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** Taps video index of the course at row in a catalog list whose rows are CourseLvAdapter's. */
	static void tapVideo(ListView catalog, int row, int index) {
		View view = items(catalog).getView(row, null, catalog);
		// Tapping the course row first makes its grid of videos respond before one of them is
		// tapped.
		view.findViewById(R.id.ll_course).performClick();
		((GridView) view.findViewById(R.id.gv_customcurse)).performItemClick(null, index, index);
	}

	/** Opens module 1's page and taps its first video in the catalog, as a user who bought it. */
	static PrimervideoActivity openVideo() throws Exception {
		buy(Tests.newUser(), "1");
		ModulecourseActivity module = Robolectric.buildActivity(ModulecourseActivity.class,
				new Intent().putExtra("p_id", "1")).setup().get();
		ViewPager pages = (ViewPager) module.findViewById(R.id.vp_module);
		assertTrue(Tests.idle(() -> page(pages, 0) != null));
		ListView catalog = (ListView) page(pages, 0).findViewById(R.id.listView);
		// Waits until the module's state reads 1 and the catalog has an adapter, before tapping.
		assertTrue(Tests.idle(() -> module.module.getState() == 1 && items(catalog) != null));
		tapVideo(catalog, 0, 0);
		Intent intent = shadowOf(module).getNextStartedActivity();
		assertEquals(PrimervideoActivity.class.getName(), intent.getComponent().getClassName());
		PrimervideoActivity video = Robolectric.buildActivity(PrimervideoActivity.class, intent).setup().get();
		TextView name = (TextView) video.findViewById(R.id.tv_video_name);
		assertTrue(Tests.idle(() -> "粉底的选择".equals(name.getText().toString())));
		return video;
	}

	@Test
	public void watchLesson() throws Exception {
		PrimervideoActivity video = openVideo();
		android.widget.VideoView player = (android.widget.VideoView) video.findViewById(R.id.learnvideo);
		// The player is pointed at the first video's file.
		assertEquals("http://www.media-server.example/Uploads/video/1.mp4", shadowOf(player).getVideoPath());

		// the catalog tab switches to the course's second lesson
		ViewPager pages = (ViewPager) video.findViewById(R.id.vpVideo);
		ListView catalog = (ListView) page(pages, 0).findViewById(R.id.lv_catalog);
		// Index 1 in the same course's grid is the second lesson, and tapping it renames the
		// screen in place.
		tapVideo(catalog, 0, 1);
		TextView name = (TextView) video.findViewById(R.id.tv_video_name);
		assertTrue(Tests.idle(() -> "遮瑕技巧".equals(name.getText().toString())));

		// 学习记录 (from Mine) shows the module begun and the pack holding it; a tap opens the module
		StudyActivity study = Robolectric.buildActivity(StudyActivity.class).setup().get();
		ListView studied = (ListView) study.findViewById(R.id.lvStudyCourse);
		// Two entries: the pack at item 0, then the module at item 1.
		assertTrue(Tests.idle(() -> items(studied).getCount() == 2));
		assertEquals("新手化妆全套", ((PersonalStudy) items(studied).getItem(0)).getPa_name());
		assertEquals("日常淡妆入门", ((PersonalStudy) items(studied).getItem(1)).getP_name());
		// The ListView counts its header at position 0, so position 2 is item 1, the module, which
		// opens with p_id 1.
		studied.performItemClick(null, 2, 2);
		Intent opened = shadowOf(study).getNextStartedActivity();
		assertEquals(ModulecourseActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("1", opened.getStringExtra("p_id"));
	}

	@Test
	public void askQuestion() throws Exception {
		PrimervideoActivity video = openVideo();
		video.findViewById(R.id.rb_answer).performClick();
		ListView answers = (ListView) video.findViewById(R.id.lv_answer);
		EditText ask = (EditText) video.findViewById(R.id.et_ask);
		assertTrue(Tests.idle(() -> items(answers) != null));

		// Text of blanks only is rejected like an empty question.
		ask.setText("   ");
		video.findViewById(R.id.bt_ask).performClick();
		assertEquals("请先输入问题，再提问！", toast());

		ask.setText("油皮怎么定妆？");
		video.findViewById(R.id.bt_ask).performClick();
		assertTrue(Tests.idle(() -> toast().startsWith("提问成功")));
		assertEquals("油皮怎么定妆？", ((Answerask) items(answers).getItem(0)).getContent());
		// After a successful ask, the question heads the list and the input is cleared.
		assertEquals("", ask.getText().toString());

		// the question is the server's: the video screen shows it when opened again
		PrimervideoActivity again = Robolectric.buildActivity(PrimervideoActivity.class, video.getIntent()).setup().get();
		ListView listed = (ListView) again.findViewById(R.id.lv_answer);
		assertTrue(Tests.idle(() -> items(listed) != null && items(listed).getCount() > 0
				&& "油皮怎么定妆？".equals(((Answerask) items(listed).getItem(0)).getContent())));
	}

	@Test
	public void collectLesson() throws Exception {
		PrimervideoActivity video = openVideo();
		video.findViewById(R.id.ib_out).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// The menu's listener is called directly with the collection item, since no popup is drawn
		// to tap.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_collection));
		assertTrue(Tests.idle(() -> toast().contains("收藏成功")));

		// 我的收藏 lists it, and a tap opens it
		CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		GridView grid = (GridView) collection.findViewById(R.id.gvCollection);
		assertTrue(Tests.idle(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1));
		assertEquals("粉底的选择", ((CollectionVedio) grid.getAdapter().getItem(0)).getV_name());
		grid.performItemClick(null, 0, 0);
		// Tapping the favourite opens the video with the id of the first video.
		assertEquals("1", shadowOf(collection).getNextStartedActivity().getStringExtra("v_id"));

		// collecting it again takes it out
		video.findViewById(R.id.ib_out).performClick();
		PopupMenu second = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(second).getOnMenuItemClickListener().onMenuItemClick(second.getMenu().findItem(R.id.item_collection));
		assertTrue(Tests.idle(() -> toast().contains("已取消收藏")));
		CollectionActivity emptied = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		GridView none = (GridView) emptied.findViewById(R.id.gvCollection);
		assertTrue(Tests.idle(() -> none.getAdapter() != null));
		assertEquals(0, none.getAdapter().getCount());
	}

	/** The homework lists, as the message page's 我的作业 opens them: the completed (0) or the current (1). */
	static ListView homeworkList(int tab) {
		MainActivity main = MessageTest.messages().get();
		main.findViewById(R.id.layoutHomework).performClick();
		MyhomeworkActivity host = AccountTest.next(main, MyhomeworkActivity.class);
		// 0 picks the completed tab and any other value picks the current tab. The wait below then
		// checks that the pager has moved to that page.
		host.findViewById(tab == 0 ? R.id.rb_complete : R.id.rb_underway).performClick();
		ViewPager pages = (ViewPager) host.findViewById(R.id.viewPager);
		assertTrue(Tests.idle(() -> pages.getCurrentItem() == tab && page(pages, tab) != null));
		ListView list = (ListView) page(pages, tab).findViewById(R.id.listView);
		assertTrue(Tests.idle(() -> items(list) != null));
		return list;
	}

	@Test
	public void handInHomework() throws Exception {
		PrimervideoActivity video = openVideo();
		ListView underway = homeworkList(1);
		// Opening the video gives the user one current homework, named after the video, still
		// unfinished.
		assertEquals(1, items(underway).getCount());
		assertEquals("粉底的选择", ((Homework) items(underway).getItem(0)).getTitle());
		View row = items(underway).getView(0, null, underway);
		assertEquals("未完成", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());

		video.findViewById(R.id.rb_operation).performClick();
		ListView questions = (ListView) video.findViewById(R.id.lv_question);
		assertTrue(Tests.idle(() -> questions.getAdapter() != null));
		View question = questions.getAdapter().getView(0, null, questions);
		question.findViewById(R.id.rb_option1).performClick();
		video.findViewById(R.id.bt_commit).performClick();
		// The hand-in's answer is awaited through the HomeworkFragment log line that carries
		// response=, as the screen shows nothing to wait on.
		assertTrue(Tests.idle(() -> Tests.logged("HomeworkFragment", "response=") > 0));

		// Each call to homeworkList opens the lists again, so the counts are reloaded after the
		// hand-in.
		assertEquals(0, items(homeworkList(1)).getCount());
		ListView complete = homeworkList(0);
		assertEquals(1, items(complete).getCount());
		View done = items(complete).getView(0, null, complete);
		assertEquals("已完成", ((TextView) done.findViewById(R.id.tv_state)).getText().toString());
		// One question was answered with option 1, and the line reads it as one right out of one.
		assertEquals("答对 1 题，共 1 题", ((TextView) done.findViewById(R.id.tv_content)).getText().toString());

		// its detail
		done.findViewById(R.id.bt_detail).performClick();
		// The detail is started through the application, so its intent is read from the
		// application's shadow and not from an activity's.
		Intent intent = shadowOf(MyApplication.getApp()).getNextStartedActivity();
		HomeworkDetailActivity detail = Robolectric.buildActivity(HomeworkDetailActivity.class, intent).setup().get();
		TextView state = (TextView) detail.findViewById(R.id.tv_state);
		assertTrue(Tests.idle(() -> "已完成".equals(state.getText().toString())));
		assertEquals("粉底的选择", ((TextView) detail.findViewById(R.id.tv_homework_title)).getText().toString());
	}
}
