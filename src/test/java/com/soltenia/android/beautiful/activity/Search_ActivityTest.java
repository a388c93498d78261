package com.soltenia.android.beautiful.activity;

import static com.soltenia.android.beautiful.Screens.click;
import static com.soltenia.android.beautiful.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Screens;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.bean.SearchShoppingbean;
import com.soltenia.android.beautiful.fragment.SearchCourseFragment;
import com.soltenia.android.beautiful.fragment.SearchUsernameFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Version B's search of courses, users and goods by a word, against the server replacement (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class Search_ActivityTest {

	/** The search screen, opened from B's home, with its three result pages made. */
	static Search_Activity search() {
		Tests.server();
		Search_Activity.adapter = null;
		Search_Activity.userAdapter = null;
		// The screen asks for the goods of the empty word as it opens; a hit left here goes when that answer
		// is in, so that it cannot come after (and clear) the answer of the word searched.
		Search_Activity.malllist.add(new SearchShoppingbean().new SearchShopping());
		Search_Activity search = click(Screens.tab(Screens.main(), 0), R.id.titlebar_seclent, Search_Activity.class);
		assertTrue(Tests.idle(() -> Search_Activity.adapter != null && Search_Activity.userAdapter != null
				&& Search_Activity.malllist.isEmpty()));
		search.findViewById(R.id.search_edittext).performClick();
		assertEquals(View.GONE, search.findViewById(R.id.search_linearlayout).getVisibility());
		return search;
	}

	@Test
	public void aWordFindsCoursesUsersAndGoods() {
		Search_Activity search = search();
		type(search, R.id.search_edittext, "妆");
		search.findViewById(R.id.search_imagebutton).performClick();
		assertTrue(Tests.idle(() -> Search_Activity.list.size() > 0 && Search_Activity.malllist.size() > 0));
		assertEquals(Search_Activity.list.size(), SearchCourseFragment.listView.getCount());
		assertTrue(Search_Activity.list.get(0).p_name.contains("妆"));
		assertTrue(Search_Activity.malllist.get(0).s_name.contains("妆"));

		type(search, R.id.search_edittext, "林");
		search.findViewById(R.id.search_imagebutton).performClick();
		assertTrue(Tests.idle(() -> Search_Activity.userlist.size() > 0 && Search_Activity.list.isEmpty()));
		assertTrue(Search_Activity.userlist.get(0).m_name.contains("林"));
		assertEquals(View.VISIBLE, SearchUsernameFragment.listView.getVisibility());
		assertEquals(View.GONE, SearchCourseFragment.listView.getVisibility());
	}

	@Test
	public void anEmptySearchFindsNothing() {
		Search_Activity search = search();
		type(search, R.id.search_edittext, "  ");
		search.findViewById(R.id.search_imagebutton).performClick();
		assertTrue(Tests.idle(() -> SearchCourseFragment.listView.getVisibility() == View.GONE
				&& SearchUsernameFragment.listView.getVisibility() == View.GONE));
		assertTrue(Search_Activity.list.isEmpty() && Search_Activity.userlist.isEmpty() && Search_Activity.malllist.isEmpty());
	}
}
