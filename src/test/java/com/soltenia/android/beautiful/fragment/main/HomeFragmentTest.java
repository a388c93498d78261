/*
 * Tests MainActivity's home tab. The first test reads the feed's course titles from its adapter,
 * waits for a picture to load, then sends raw touch events to page forward from the bottom and
 * refresh from the top. The other tests tap header images and follow each screen started, and they
 * show that custom courses open only once a user exists. The home helper takes the fragment from
 * the main pager's adapter. The titles helper skips header and footer rows, pull fakes a drag, and
 * next reads the started screen from the application's shadow and checks its class.
 */
package com.soltenia.android.beautiful.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.soltenia.android.beautiful.MyApplication;
import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.activity.ClassifyActivity;
import com.soltenia.android.beautiful.activity.ComboActivity;
import com.soltenia.android.beautiful.activity.CosmeticsActivity;
import com.soltenia.android.beautiful.activity.CustomcourseActivity;
import com.soltenia.android.beautiful.activity.DailyActivity;
import com.soltenia.android.beautiful.activity.GoodsActivity;
import com.soltenia.android.beautiful.activity.MainActivity;
import com.soltenia.android.beautiful.activity.MajorActivity;
import com.soltenia.android.beautiful.bean.InterestCourse;
import com.soltenia.android.beautiful.bean.Module;
import com.soltenia.android.beautiful.widget.PullListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home page, MainActivity's first tab: the interest-course feed and the header's entries. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	@Before
	public void setUp() {
		Tests.server();
	}

	@Test
	public void theFeedListsTheServersCoursesWithPicturesAndPagesThroughThem() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final PullListView feed = (PullListView) home(activity).getView().findViewById(R.id.listView);
		// The feed loads after setup, so the test waits for the first page of five courses.
		assertTrue(Tests.idle(() -> titles(feed).size() == 5));
		assertEquals(Arrays.asList("夏季防晒小知识", "手部护理三步走", "睫毛膏不结块的秘诀", "五分钟日常底妆", "简单法式美甲"),
				titles(feed));
		final ImageView picture = (ImageView) feed.getAdapter().getView(1, null, feed).findViewById(R.id.iv_pic);
		// The picture loads asynchronously; it counts as loaded once its bitmap, 160 pixels wide,
		// is set.
		assertTrue(Tests.idle(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 160));

		// pulled up at the end: the next page comes after the first
		feed.setSelection(feed.getCount() - 1);
		Tests.idle(100);
		// A drag of -200 moves the finger up, which at the end of the list asks for the next page;
		// two more courses then bring the count to 7.
		pull(feed, -200);
		assertTrue(Tests.idle(() -> titles(feed).size() == 7));
		assertEquals(Arrays.asList("卸妆的正确顺序", "三分钟画好眉毛"), titles(feed).subList(5, 7));

		// pulled down at the top: the first page alone again
		feed.setSelection(0);
		Tests.idle(100);
		pull(feed, 1000);
		assertTrue(Tests.idle(() -> titles(feed).size() == 5));
	}

	@Test
	public void theHeaderOpensCosmeticsWithItsCoursesAndEntriesAndTheGoods() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		home(activity).getView().findViewById(R.id.iv_goods).performClick();
		// The goods button starts GoodsActivity; only the class is checked.
		next(GoodsActivity.class);
		home(activity).getView().findViewById(R.id.iv_cosmetics).performClick();

		// The start is only recorded, so each screen along the way is built from the intent that
		// next returns.
		CosmeticsActivity cosmetics = Robolectric.buildActivity(CosmeticsActivity.class, next(CosmeticsActivity.class))
				.setup().get();
		final ListView courses = (ListView) cosmetics.findViewById(R.id.listView);
		assertTrue(Tests.idle(() -> titles(courses).size() == 5));
		cosmetics.findViewById(R.id.rl_daily).performClick();
		DailyActivity daily = Robolectric.buildActivity(DailyActivity.class, next(DailyActivity.class)).setup().get();
		final ListView news = (ListView) daily.findViewById(R.id.lvNewCourse);
		assertTrue(Tests.idle(() -> titles(news).size() == 5));

		cosmetics.findViewById(R.id.rl_major).performClick();
		MajorActivity major = Robolectric.buildActivity(MajorActivity.class, next(MajorActivity.class)).setup().get();
		major.findViewById(R.id.rl_classify).performClick();
		next(ClassifyActivity.class);
		major.findViewById(R.id.rl_combo).performClick();
		next(ComboActivity.class);
	}

	@Test
	public void theCustomCoursesOpenForALoggedInUserWithTheCustomizablePacks() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		home(activity).getView().findViewById(R.id.iv_alive).performClick();
		// With no user, the custom courses entry starts nothing and shows the login toast instead.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("请先登陆，才能察看！", ShadowToast.getTextOfLatestToast());

		// After Tests.newUser the same tap opens the custom courses screen.
		Tests.newUser();
		home(activity).getView().findViewById(R.id.iv_alive).performClick();
		CustomcourseActivity custom = Robolectric.buildActivity(CustomcourseActivity.class,
				next(CustomcourseActivity.class)).setup().get();
		final ListView packs = (ListView) custom.findViewById(R.id.lv_customcourse);
		assertTrue(Tests.idle(() -> packs.getAdapter() != null));
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < packs.getAdapter().getCount(); i++) {
			// Each row's item is a Module, read by its name.
			names.add(((Module) packs.getAdapter().getItem(i)).getP_name());
		}
		assertEquals(Arrays.asList("日常淡妆入门", "基础护肤课", "美甲入门", "通勤妆容"), names);
	}

	private static HomeFragment home(MainActivity activity) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vpPPL);
		// Page 0 of the main pager is the home fragment.
		return (HomeFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
	}

	/** The courses a list shows, its header and footer left out. */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// The adapter counts header and footer rows, so with 1 header, 5 courses and 1 footer the
		// count is 7 and the loop reads items 1 to 5. A list with no adapter yet yields an empty
		// list.
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			titles.add(((InterestCourse) adapter.getItem(i)).getContent());
		}
		return titles;
	}

	/** A finger down, moved by dy (down is positive), and up. */
	private static void pull(ListView list, int dy) {
		// All three events share one down time and are 10 ms apart. They stay at x 100 and go from
		// y 300 to 300 + dy, so a negative dy drags up.
		long now = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
	}

	private static Intent next(Class<? extends Activity> type) {
		// Reading the queue from the application's shadow picks up starts made from any of the
		// screens built in a test.
		Intent intent = shadowOf(MyApplication.getApp()).getNextStartedActivity();
		// The check fails when the next screen started is a different activity from the one
		// expected.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
