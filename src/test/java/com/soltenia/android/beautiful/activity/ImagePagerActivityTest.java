package com.soltenia.android.beautiful.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Tests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pictures full screen: the pager opens at image_index and swiping moves the "n/total" count. */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

	@Test
	public void swipesBetweenThePictures() {
		Tests.server();
		// as the community's posts open it: the post's picture paths and the one tapped
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class);
		intent.putExtra("image_urls", new String[] { "/Uploads/forum/1.png", "/Uploads/goods/1.png", "/Uploads/goods/2.png" });
		intent.putExtra("image_index", 1);
		ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.imagepager_viewpager);
		TextView indicator = (TextView) activity.findViewById(R.id.imagepager_indicator);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/3", indicator.getText().toString());
		// the pages beside the shown one are made too, and each loads its picture from the server
		assertTrue(Tests.idle(() -> loaded(pager) == 3));

		pager.setCurrentItem(2);
		assertEquals("3/3", indicator.getText().toString());
		pager.setCurrentItem(0);
		assertEquals("1/3", indicator.getText().toString());
	}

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
