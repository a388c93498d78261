/*
 * Walks the shop from the main screen's tab 3: it waits for the banner, opens the first hot good
 * and checks its name and price, then opens the beauty category and opens that page's first good.
 * The good helper waits for a grid to hold the wanted position, taps it through Robolectric's
 * shadow and returns the started goods screen once its name is filled. The category screen opens
 * on the pager page that matches the tapped button, and the test reads that page's grid through
 * the pager's fragment tag.
 */
package com.soltenia.android.beautiful.fragment;

import static com.soltenia.android.beautiful.Screens.click;
import static com.soltenia.android.beautiful.Screens.main;
import static com.soltenia.android.beautiful.Screens.next;
import static com.soltenia.android.beautiful.Screens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.activity.Commodity_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Version B's shop, from B's start: the mall's hot goods and a category's goods, each opening the good's screen. */
@RunWith(RobolectricTestRunner.class)
public class Mall_FragmentTest {

	@Before
	public void setUp() {
		// Runs before each test, ahead of any screen that would request data.
		Tests.server();
	}

	/** Taps the grid's item at position once it is filled, and opens the good it starts. */
	private static Commodity_Activity good(Activity a, GridView grid, int position) {
		// Both the adapter and its rows come later than the grid itself, so the count must exceed
		// position before the tap; otherwise the click would land on a row that doesn't exist.
		assertTrue(Tests.idle(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > position));
		// The shadow's click goes through the grid's own item listener, just as a real tap would.
		shadowOf(grid).performItemClick(position);
		Commodity_Activity good = next(a, Commodity_Activity.class);
		TextView name = (TextView) good.findViewById(R.id.comm_titlename);
		// The goods screen loads its data after it starts, so a non-empty name shows that the load
		// has finished.
		assertTrue(Tests.idle(() -> name.getText().length() > 0));
		return good;
	}

	@Test
	public void theMallsHotGoodsAndACategoryOpenTheirGoods() {
		Mall_Fragment mall = (Mall_Fragment) tab(main(), 3);
		ViewPager banner = (ViewPager) mall.findViewById(R.id.vip);
		// The banner is expected to hold exactly one page.
		assertTrue(Tests.idle(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 1));
		// the seed's goods by hits: 哑光口红 (300) first
		Commodity_Activity lipstick = good(mall, (GridView) mall.findViewById(R.id.shop_gridView), 0);
		assertEquals("哑光口红", ((TextView) lipstick.findViewById(R.id.comm_titlename)).getText().toString());
		assertEquals("￥89", ((TextView) lipstick.findViewById(R.id.comm_price)).getText().toString());

		// 美容 opens its tab, type "2" of the server's goods
		MallFenleiFragmentActivity category = click(mall, R.id.mall_meirong, MallFenleiFragmentActivity.class);
		ViewPager pager = (ViewPager) category.findViewById(R.id.mall_pager);
		// Tapping the beauty button lands the category screen on pager page 3, not page 0.
		assertEquals(3, pager.getCurrentItem());
		// Page 3's fragment is looked up by the tag that FragmentPagerAdapter gives it.
		GridView goods = (GridView) category.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.mall_pager + ":3").getView().findViewById(R.id.mall_gridView);
		Commodity_Activity same = good(category, goods, 0);
		// The category's first good is the same lipstick that led the hot list.
		assertEquals("哑光口红", ((TextView) same.findViewById(R.id.comm_titlename)).getText().toString());
	}
}
