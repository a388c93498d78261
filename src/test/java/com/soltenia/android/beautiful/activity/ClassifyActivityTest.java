/*
 * Opens the category screen from MajorActivity's classify entry and takes the list of each of the
 * five pager pages straight from the pager adapter. Once every list has an adapter, the course
 * names of each list, without header and footer rows, are compared with the server's data. The
 * first page holds all four courses, the next three hold a subset each and the fifth holds none.
 * Then a category button moves the pager and changes the title, and a tap on a course row has to
 * start the course screen with that course's id.
 */
package com.soltenia.android.beautiful.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.bean.Module;
import com.soltenia.android.beautiful.fragment.BaseListFragment;
import com.soltenia.android.beautiful.widget.AutoListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Browsing the courses by category: ClassifyActivity, opened from MajorActivity, with a page a category. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyActivityTest {

	@Before
	public void setUp() {
		Tests.server();
	}

	@Test
	public void eachCategoryListsItsCoursesAndItsLastCourseOpens() {
		MajorActivity major = Robolectric.buildActivity(MajorActivity.class).setup().get();
		major.findViewById(R.id.rl_classify).performClick();
		Intent intent = shadowOf(major).getNextStartedActivity();
		assertEquals(ClassifyActivity.class.getName(), intent.getComponent().getClassName());
		ClassifyActivity activity = Robolectric.buildActivity(ClassifyActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_major);
		final List<AutoListView> lists = new ArrayList<AutoListView>();
		// One page for each of the five lists checked below.
		for (int i = 0; i < 5; i++) {
			lists.add(((BaseListFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
					.getItem(i)).getListView());
		}
		// Each list gets its adapter when its data arrives, so the test waits until all five have
		// one.
		assertTrue(Tests.idle(() -> lists.stream().allMatch(l -> l.getAdapter() != null)));

		assertEquals(Arrays.asList("日常淡妆入门", "基础护肤课", "美甲入门", "通勤妆容"), names(lists.get(0)));
		assertEquals(Arrays.asList("日常淡妆入门", "通勤妆容"), names(lists.get(1)));
		assertEquals(Arrays.asList("基础护肤课"), names(lists.get(2)));
		assertEquals(Arrays.asList("美甲入门"), names(lists.get(3)));
		// The fashion category has no course: its footer says so.
		assertEquals(Arrays.asList(), names(lists.get(4)));
		// With no rows, the footer's text view holds the no-data string.
		assertEquals(activity.getString(R.string.no_data),
				((TextView) lists.get(4).findViewById(R.id.text)).getText().toString());

		activity.findViewById(R.id.rb_makeup).performClick();
		// The makeup button moves the pager to page 1 and sets the title.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("化妆课程", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

		AutoListView makeup = lists.get(1);
		// The position counts any header rows, as the adapter's positions do. The started intent
		// must carry p_id 4.
		makeup.performItemClick(null, 2, 2);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ModulecourseActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("4", opened.getStringExtra("p_id"));
	}

	/** The names that a list shows, its header and footer left out. */
	private static List<String> names(AutoListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> names = new ArrayList<String>();
		// Adapter positions include headers and footers, so the loop starts after the headers and
		// stops before the footers. For example, one header, one footer and four courses give a
		// count of 6 and read indexes 1 to 4.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			names.add(((Module) adapter.getItem(i)).getP_name());
		}
		return names;
	}
}
