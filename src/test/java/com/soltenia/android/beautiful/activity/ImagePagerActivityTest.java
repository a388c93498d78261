/*
 * Drives the full-screen picture pager the way a user reaches it. A post screen is built with
 * three picture paths, and a tap on its grid's second cell must start ImagePagerActivity. That
 * started intent is then used to build the pager, whose page count, starting page and "n/total"
 * indicator are checked. The test waits for the pages' pictures to arrive from the stubbed server
 * and moves the pager to both ends to see the indicator follow.
 */
package com.soltenia.android.beautiful.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.service.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pictures full screen: a post's picture tapped opens the pager there, and swiping moves the "n/total" count. */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

	@Test
	public void swipesBetweenThePictures() {
		Tests.server();
		// a post of three pictures, opened as the community's list opens it
		String[] pictures = { "/Uploads/forum/1.png", "/Uploads/goods/1.png", "/Uploads/goods/2.png" };
		// The shared static picture path is set to the first picture before the post screen is
		// built, the way the community's list sets it before opening a post.
		MyApplication.s_pic = pictures[0];
		Intent post = new Intent(RuntimeEnvironment.getApplication(), TtqContent_Activity.class);
		post.putExtra("s_content", "三张图");
		post.putExtra("prr", pictures);
		TtqContent_Activity content = Robolectric.buildActivity(TtqContent_Activity.class, post).setup().get();
		((GridView) content.findViewById(R.id.ttqcontent_gridView)).performItemClick(null, 1, 0);
		// Position 1 was clicked on the grid, so the next started intent must open the pager at
		// index 1; the expected current item of 1 and the "2/3" text below both follow from that
		// position.
		Intent intent = shadowOf(content).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), intent.getComponent().getClassName());

		ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.imagepager_viewpager);
		TextView indicator = (TextView) activity.findViewById(R.id.imagepager_indicator);
		// The indicator shows the current index plus one over the adapter count, so item 1 of 3
		// reads "2/3".
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/3", indicator.getText().toString());
		// the pages beside the shown one are made too, and each loads its picture from the server
		assertTrue(Tests.idle(() -> loaded(pager) == 3));

		// Moving to item 2 and then to item 0 covers both ends: index 2 gives "3/3" and index 0
		// gives "1/3".
		pager.setCurrentItem(2);
		assertEquals("3/3", indicator.getText().toString());
		pager.setCurrentItem(0);
		assertEquals("1/3", indicator.getText().toString());
	}

	/**
	 * Counts the pager's children that already hold a drawable. Every child is cast to ImageView,
	 * so a page of any other view type would throw ClassCastException. With three pages and item 1
	 * shown, all three children exist, so a count of 3 means every picture has loaded.
	 */
	private static int loaded(ViewPager pager) {
		int n = 0;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (((ImageView) pager.getChildAt(i)).getDrawable() != null) {
				n++;
			}
		}
		return n;
	}
}
