/*
 * Opens the notice board from the home tab of the main screen, waits until the server's two
 * notices are listed, and taps the first notice. The detail screen that opens must then get its
 * body text and show the same title as the row.
 */
package com.soltenia.android.beautiful.activity;

import static com.soltenia.android.beautiful.Screens.click;
import static com.soltenia.android.beautiful.Screens.next;
import static com.soltenia.android.beautiful.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Screens;
import com.soltenia.android.beautiful.Tests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Version B's notice board, from its home: the notices, newest first, and one opened with its text (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class Bulletinboard_ActivityTest {

	@Test
	public void aNoticeOpensWithItsText() {
		Tests.server();
		Bulletinboard_Activity board = click(Screens.tab(Screens.main(), 0), R.id.homebiu_imbtnhd, Bulletinboard_Activity.class);
		ListView notices = (ListView) board.findViewById(R.id.bulletinboard_listview);
		// The wait succeeds only when exactly two notices are listed.
		assertTrue(Tests.idle(() -> notices.getCount() == 2));
		String title = ((TextView) notices.getAdapter().getView(0, null, notices)
				.findViewById(R.id.Bulletinboard_titlename)).getText().toString();
		// A null view still reaches the item listener with position 0.
		notices.performItemClick(null, 0, 0);

		Announcementdetails_Activity notice = next(board, Announcementdetails_Activity.class);
		// The body text comes after the detail screen opens, so the test waits for it before
		// comparing titles.
		assertTrue(Tests.idle(() -> text(notice, R.id.annountextview).length() > 0));
		assertEquals(title, text(notice, R.id.annountitlename));
	}
}
