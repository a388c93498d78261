/*
 * Walks course and pack covers under Robolectric: a category's list, a pack cover's details and
 * catalog, collecting, buying, and what happens without a login. setUp registers a fresh phone and
 * then clears the app's uid, so each test starts logged out; tests that need a user call login.
 * The static helpers cover, page, item and row are also used by the lesson tests. cover finds a
 * title in the home screen's newest grid, clicks it and waits for the cover's name to load.
 */
package com.soltenia.android.beautiful.activity;

import static com.soltenia.android.beautiful.Screens.click;
import static com.soltenia.android.beautiful.Screens.login;
import static com.soltenia.android.beautiful.Screens.next;
import static com.soltenia.android.beautiful.Screens.register;
import static com.soltenia.android.beautiful.Screens.text;
import static com.soltenia.android.beautiful.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Screens;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.bean.HomeListbean;
import com.soltenia.android.beautiful.fragment.HotFragment;
import com.soltenia.android.beautiful.service.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Version B's courses from its start: a category's list, a pack's cover with its details and catalog,
 * collecting and buying, against the server replacement (stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
public class CoursecoverActivityTest {

	/**
	 * Holds a new phone per test instance, so the user registered in setUp is never one already
	 * taken.
	 */
	private final String phone = Tests.phone();

	@Before
	public void setUp() {
		Tests.server();
		register(phone, "secret1");
		// Registering leaves a uid set; clearing it makes the tests start logged out.
		MyApplication.uid = null;
	}

	/** The position of the item of a grid whose title is name; -1 when there is none. */
	static int item(GridView grid, String name) {
		for (int i = 0; i < grid.getCount(); i++) {
			// Each row view is built to read its title, since the match is on the shown text.
			TextView title = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.beautifulitem_titlename);
			if (name.equals(title.getText().toString())) {
				return i;
			}
		}
		// Callers poll for a result of at least 0 while the grid is still loading.
		return -1;
	}

	/** The cover of the course or pack name, opened from B's home among the newest, its details loaded. */
	static CoursecoverActivity cover(String name) {
		Activity home = Screens.tab(Screens.main(), 0);
		GridView newest = (GridView) home.findViewById(R.id.homebuiu_newcgridView);
		assertTrue(Tests.idle(() -> item(newest, name) >= 0));
		// The position found is clicked; the id passed is always 0.
		newest.performItemClick(null, item(newest, name), 0);
		CoursecoverActivity cover = next(home, CoursecoverActivity.class);
		assertTrue(Tests.idle(() -> name.equals(text(cover, R.id.coursecover_name))));
		return cover;
	}

	/** The view of page index of a pager of fragments. */
	static View page(ViewPager pager, int index) {
		// Works only for pagers backed by FragmentStatePagerAdapter; returns null until the page's
		// view exists, which callers poll for.
		return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index).getView();
	}

	/** The position of the row of a course or pack list whose name is name; -1 when there is none. */
	static int row(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			// Rows are matched on the bean's p_name, not on the row's view.
			if (name.equals(((HomeListbean.HomeListbeans) list.getAdapter().getItem(i)).p_name)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void aCategoryListsItsPacksAndAPackShowsItsDetailsAndCourses() {
		Activity classes = Screens.tab(Screens.main(), 1);
		// Home tab 1 is the category screen.
		assertTrue(classes instanceof Courseclassification_Activity);
		HotFragment list = click(classes, R.id.newcourse_huazhuang, HotFragment.class);
		assertEquals("化妆", text(list, R.id.titlebar_textview));
		ListView rows = (ListView) list.findViewById(R.id.home_listview);
		assertTrue(Tests.idle(() -> row(rows, "新手化妆全套") >= 0));
		// A pack from another category is not listed.
		assertEquals(-1, row(rows, "美甲入门"));
		rows.performItemClick(null, row(rows, "新手化妆全套"), 0);

		CoursecoverActivity pack = next(list, CoursecoverActivity.class);
		assertTrue(Tests.idle(() -> "新手化妆全套".equals(text(pack, R.id.coursecover_name))));
		// A pack's price is shown with two decimals.
		assertEquals("￥139.00", text(pack, R.id.coursecover_price));
		assertEquals("套餐详情", text(pack, R.id.tab_app));
		assertTrue(Tests.idle(() -> text(pack, R.id.decourse_content).startsWith("化妆与护肤两门课")));
		assertEquals("套餐介绍", text(pack, R.id.coursejieshao));
		// A pack cover shows pack labels and hides the teacher's name.
		assertEquals(View.GONE, pack.findViewById(R.id.deteacher_name).getVisibility());

		pack.findViewById(R.id.tab_game).performClick();
		ViewPager pager = (ViewPager) pack.findViewById(R.id.viewPager);
		// The catalog tab switches the pager to page 1.
		assertEquals(1, pager.getCurrentItem());
		ListView courses = (ListView) page(pager, 1).findViewById(R.id.taocantest_listview);
		assertTrue(Tests.idle(() -> courses.getAdapter() != null && courses.getCount() == 2));
		// Position 1 is the pack's second course, which opens its own cover.
		courses.performItemClick(null, 1, 1);
		CoursecoverActivity course = next(pack, CoursecoverActivity.class);
		assertTrue(Tests.idle(() -> "基础护肤课".equals(text(course, R.id.coursecover_name))));
		// A single course's tab is labelled as a catalog, not as pack details.
		assertEquals("课程目录", text(course, R.id.tab_game));
		assertTrue(Tests.idle(() -> "林老师".equals(text(course, R.id.deteacher_name))));
	}

	@Test
	public void aCollectedPackIsFoundInTheCollectionAndDeleted() {
		login(phone, "secret1");
		CoursecoverActivity pack = cover("美甲与通勤妆");
		assertEquals("已收藏", toast(pack, R.id.coursecover_checkbutton));

		Collection_Activity mine = click(Screens.tab(Screens.main(), 4), R.id.shoucang_course, Collection_Activity.class);
		ListView list = (ListView) mine.findViewById(R.id.collection_listview);
		assertTrue(Tests.idle(() -> list.getCount() == 1));
		assertEquals("美甲与通勤妆", ((HomeListbean.HomeListbeans) list.getAdapter().getItem(0)).p_name);
		list.performItemClick(null, 0, 0);
		// Tapping a collected row asks for confirmation; the positive button deletes it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// With the collection empty, the empty layout shows and the list is hidden.
		assertTrue(Tests.idle(() -> mine.findViewById(R.id.collention_layout).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void buyingAPackLeavesItUnbought() {
		login(phone, "secret1");
		CoursecoverActivity pack = cover("新手化妆全套");
		Order_Activity order = click(pack, R.id.pay_button, Order_Activity.class);
		assertEquals("新手化妆全套", text(order, R.id.order_name));
		assertEquals("￥139.00", text(order, R.id.order_price));
		// Paying from the order screen only shows "unpaid".
		assertEquals("未支付", toast(order, R.id.order_pay));

		// Reopening the cover still offers to buy, so the order left the pack unbought.
		assertEquals("立即购买", text(cover("新手化妆全套"), R.id.pay_button));
	}

	@Test
	public void withoutALoginCollectingIsRefusedAndBuyingOrALessonAsksForIt() {
		CoursecoverActivity course = cover("日常淡妆入门");
		// With no login, collecting is refused with a toast and buying shows a toast and opens the
		// login screen.
		assertEquals("请先登入账号再收藏……", toast(course, R.id.coursecover_checkbutton));
		assertEquals("请先登录账号再进行购买!!!", toast(course, R.id.pay_button));
		assertEquals(Login_Activity.class.getName(), shadowOf(course).getNextStartedActivity().getComponent().getClassName());

		ListView lessons = (ListView) course.findViewById(R.id.CoursecatalogFragment_listview);
		assertTrue(Tests.idle(() -> lessons.getCount() == 3));
		lessons.performItemClick(null, 0, 0);
		// Tapping a lesson while logged out also opens the login screen, after a wait for the
		// start.
		assertTrue(Tests.idle(() -> shadowOf(course).peekNextStartedActivity() != null));
		assertEquals(Login_Activity.class.getName(), shadowOf(course).getNextStartedActivity().getComponent().getClassName());
	}
}
