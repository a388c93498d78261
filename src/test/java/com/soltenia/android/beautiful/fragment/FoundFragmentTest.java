/*
 * Opens the free-video screen from the home tab's button and reads the video lists held by its
 * pager's page fragments. The videos helper moves the pager to a page, waits for that page's
 * fragment and its list to fill, and returns the list. The test checks that every row of the
 * category page (index 4) carries the same title and that page 0 has more rows. It then taps page
 * 0's first row and checks the play screen's address, title, grid of the other videos and view
 * count against that row.
 */
package com.soltenia.android.beautiful.fragment;

import static com.soltenia.android.beautiful.Screens.next;
import static com.soltenia.android.beautiful.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Screens;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.activity.FreePlayVodia_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Version B's free videos from its home: a category's list and a video played with the others beside it (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class FoundFragmentTest {

	/** The list of page index (its fragment is the pager's, by the tag it gives), loaded. */
	static ListView videos(FoundFragment found, int index) {
		// Scrolling is switched off so the page is selected at once rather than over an animation.
		ViewPager pager = (ViewPager) found.findViewById(R.id.found_pager);
		pager.setCurrentItem(index, false);
		// FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
		// so this finds the page's fragment without reaching into the adapter.
		String tag = "android:switcher:" + R.id.found_pager + ":" + index;
		FragmentManager pages = found.getSupportFragmentManager();
		// The fragment and its view are created after the pager settles, so both are waited for
		// before any view inside is looked up.
		assertTrue(Tests.idle(() -> pages.findFragmentByTag(tag) != null && pages.findFragmentByTag(tag).getView() != null));
		ListView list = (ListView) pages.findFragmentByTag(tag).getView().findViewById(R.id.share_listview);
		// Rows arrive after the page loads its data, so the list is only returned once it shows at
		// least one.
		assertTrue(Tests.idle(() -> list.getCount() > 0));
		return list;
	}

	/** The text of view id in row position of list. */
	static String text(ListView list, int position, int id) {
		// A fresh row is built with no recycled view, so the text can be read whether or not that
		// row is laid out on screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void aCategorysFreeVideoPlaysWithTheOthersBesideIt() {
		Tests.server();
		FoundFragment found = click(Screens.tab(Screens.main(), 0), R.id.homebiu_imbtnst, FoundFragment.class);
		// Page 4 is a single category, which is why every one of its rows has to carry the same
		// title.
		ListView nails = videos(found, 4);
		for (int i = 0; i < nails.getCount(); i++) {
			assertEquals("美甲", text(nails, i, R.id.share_texttitle));
		}
		ListView hot = videos(found, 0);
		assertTrue(hot.getCount() > nails.getCount());
		// The click carries no view, so whatever the item listener does must work from the
		// position alone.
		hot.performItemClick(null, 0, 0);

		FreePlayVodia_Activity play = next(found, FreePlayVodia_Activity.class);
		// The play screen is started with the video's address in the "address" extra.
		assertTrue(play.getIntent().getStringExtra("address").startsWith("http://app.example/"));
		TextView title = (TextView) play.findViewById(R.id.free_mContent);
		// The play screen fills its title after it loads, so the test waits until it equals the
		// tapped row's content text.
		assertTrue(Tests.idle(() -> title.getText().toString().equals(text(hot, 0, R.id.share_textcontent))));
		GridView others = (GridView) play.findViewById(R.id.free_gridView);
		// The played video is left out of the grid, so it holds one fewer item than page 0: for
		// example, 8 rows give 7 items.
		assertEquals(hot.getCount() - 1, others.getCount());
		// The row's view text is read up to its first space and parsed; a row showing "12 ..."
		// means the play screen must show "13", since playing counts one more view.
		assertEquals(String.valueOf(Integer.parseInt(text(hot, 0, R.id.s_view).split(" ")[0]) + 1),
				((TextView) play.findViewById(R.id.free_mS_view)).getText().toString());
	}
}
