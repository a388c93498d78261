/*
 * Opens pack and module detail pages under Robolectric and checks their header, the bought state
 * and the section catalog. Each flow runs twice. Unbought, a video tap only shows a toast. After
 * buy, a new activity built from the same intent hides the buy button and a tap starts the video
 * screen. Activities are built directly and given the intents the app started, which next reads
 * from the application's shadow. catalog waits for the first pager page's list, and sections and
 * openFirstVideo read it around its header and footer rows.
 */
package com.soltenia.android.beautiful.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.soltenia.android.beautiful.MyApplication;
import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.bean.Course;
import com.soltenia.android.beautiful.widget.AutoListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Opening a pack (CombocourseActivity, from ComboActivity's list) and a module (ModulecourseActivity, from a
 * category's list): the header, bought or not, and the catalog of sections, whose videos open the video
 * screen only once the course is bought.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

	@Before
	public void setUp() {
		Tests.server();
	}

	@Test
	public void aPackShowsItsHeaderAndCatalogAndItsVideosOpenOnceBought() throws Exception {
		// The new user's id is what buy later marks as owning the pack or module.
		String m_id = Tests.newUser();
		MajorActivity major = Robolectric.buildActivity(MajorActivity.class).setup().get();
		major.findViewById(R.id.rl_combo).performClick();
		// The combo list is built from the intent the click started, not from a fresh intent.
		ComboActivity combos = Robolectric.buildActivity(ComboActivity.class, next(ComboActivity.class)).setup().get();
		final AutoListView packs = (AutoListView) combos.findViewById(R.id.lvCombo);
		assertTrue(Tests.idle(() -> packs.getAdapter() != null));
		// The adapter wraps a header and a footer row, so count minus two is the number of packs:
		// two.
		assertEquals(2, packs.getAdapter().getCount() - 2);
		// Position 1 is the first pack, since position 0 is the header.
		packs.performItemClick(null, 1, 1);
		Intent intent = next(CombocourseActivity.class);
		assertEquals("101", intent.getStringExtra("pa_id"));

		final CombocourseActivity pack = Robolectric.buildActivity(CombocourseActivity.class, intent).setup().get();
		// The header text arrives from the server, so it is polled before the other fields are
		// read.
		assertTrue(Tests.idle(() -> "新手化妆全套".equals(text(pack, R.id.tvBasicLife))));
		assertEquals("139", text(pack, R.id.tvPic));
		assertEquals(View.VISIBLE, pack.findViewById(R.id.bt_buy).getVisibility());
		AutoListView catalog = catalog(pack, R.id.vp_combo);
		assertEquals(Arrays.asList("底妆打造", "眼妆基础", "认识肤质"), sections(catalog));
		openFirstVideo(catalog);
		// Unbought, tapping a video starts nothing and shows this toast instead.
		assertNull(shadowOf(pack).getNextStartedActivity());
		assertEquals("未开通", ShadowToast.getTextOfLatestToast());

		VideoStudyTest.buy(m_id, "101");
		// A new activity is built from the same intent so the header and catalog load again after
		// the purchase.
		final CombocourseActivity bought = Robolectric.buildActivity(CombocourseActivity.class, intent).setup().get();
		assertTrue(Tests.idle(() -> bought.findViewById(R.id.bt_buy).getVisibility() == View.GONE));
		openFirstVideo(catalog(bought, R.id.vp_combo));
		assertEquals("1", next(PrimervideoActivity.class).getStringExtra("v_id"));
	}

	@Test
	public void aModuleShowsItsHeaderAndCatalogAndItsVideosOpenOnceBought() throws Exception {
		String m_id = Tests.newUser();
		ClassifyActivity classify = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
		// The same catalog helper reads the category's list; position 1 is its first row after the
		// header.
		final AutoListView all = catalog(classify, R.id.vp_major);
		all.performItemClick(null, 1, 1);
		Intent intent = next(ModulecourseActivity.class);
		assertEquals("1", intent.getStringExtra("p_id"));

		final ModulecourseActivity module = Robolectric.buildActivity(ModulecourseActivity.class, intent).setup().get();
		assertTrue(Tests.idle(() -> "日常淡妆入门".equals(text(module, R.id.tv_module_name))));
		assertEquals("课程分类:美妆", text(module, R.id.tv_classify));
		assertEquals("￥99", text(module, R.id.tv_price));
		assertEquals(View.VISIBLE, module.findViewById(R.id.bt_buy).getVisibility());
		AutoListView catalog = catalog(module, R.id.vp_module);
		assertEquals(Arrays.asList("底妆打造", "眼妆基础"), sections(catalog));
		openFirstVideo(catalog);
		assertNull(shadowOf(module).getNextStartedActivity());
		assertEquals("未开通", ShadowToast.getTextOfLatestToast());

		VideoStudyTest.buy(m_id, "1");
		final ModulecourseActivity bought = Robolectric.buildActivity(ModulecourseActivity.class, intent).setup().get();
		assertTrue(Tests.idle(() -> bought.findViewById(R.id.bt_buy).getVisibility() == View.GONE));
		openFirstVideo(catalog(bought, R.id.vp_module));
		assertEquals("1", next(PrimervideoActivity.class).getStringExtra("v_id"));
	}

	/** The list of the pager's first page, once its first answer is in. */
	private static AutoListView catalog(Activity activity, int pager) {
		// Takes the first fragment through the pager's FragmentPagerAdapter and finds its list by
		// a shared id, so the helper serves both activities.
		final AutoListView list = (AutoListView) ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(pager))
				.getAdapter()).getItem(0).getView().findViewById(R.id.listView);
		assertTrue(Tests.idle(() -> list.getAdapter() != null));
		return list;
	}

	private static List<String> sections(AutoListView catalog) {
		ListAdapter adapter = catalog.getAdapter();
		List<String> titles = new ArrayList<String>();
		// Skips the header at position 0 and the footer at the last position; with a count of 5
		// this reads positions 1 to 3.
		for (int i = 1; i < adapter.getCount() - 1; i++) {
			titles.add(((Course) adapter.getItem(i)).getS_title());
		}
		return titles;
	}

	/** Opens the first section's row and taps its first video. */
	private static void openFirstVideo(AutoListView catalog) {
		// The wrapped adapter is indexed without the header, so position 0 is the first section; a
		// fresh row view is built for it.
		View row = ((HeaderViewListAdapter) catalog.getAdapter()).getWrappedAdapter().getView(0, null, catalog);
		row.findViewById(R.id.ll_course).performClick();
		GridView videos = (GridView) row.findViewById(R.id.gv_customcurse);
		// Clicking the section row must open its grid of videos before any of them can be tapped.
		assertEquals(View.VISIBLE, videos.getVisibility());
		videos.performItemClick(null, 0, 0);
	}

	private static Intent next(Class<? extends Activity> type) {
		// Starts are read from the application's shadow, as here they are recorded there and not
		// only on one activity.
		Intent intent = shadowOf(MyApplication.getApp()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
