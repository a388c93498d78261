/*
 * Checks the new post screen's own behaviour: the post button refuses a post with no title and no
 * text, and the gv_add grid's tiles change as pictures and a video are picked and tapped away.
 * Pictures come from ImgFileListActivity, which is started for a result. A video comes back as a
 * result whose data is the URI of a video placed in the media store. The test delivers each result
 * itself through receiveResult, playing both sides of every pick. Only the refusal test calls
 * Tests.server().
 */
package com.soltenia.android.beautiful.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.fragment.main.DonutFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The new post screen's own rules: what it refuses, and how its tiles add and remove pictures and a video. */
@RunWith(RobolectricTestRunner.class)
public class PostsActivityTest {

	@Test
	public void aPostWithNoTitleAndNoTextIsRefused() {
		Tests.server();
		// setup() runs create, start and resume, so the post button is wired before the click.
		PostsActivity posts = Robolectric.buildActivity(PostsActivity.class).setup().get();
		posts.findViewById(R.id.bt_post).performClick();
		assertEquals("您帖子的标题或内容没写，请填写完整！", ShadowToast.getTextOfLatestToast());
		// The refusal leaves the screen open.
		assertFalse(posts.isFinishing());
	}

	/**
	 * Reads every adapter item as a String, in grid order; after one picture is picked this gives
	 * [second, "add_picture"].
	 */
	private static List<String> tiles(GridView add) {
		List<String> tiles = new ArrayList<String>();
		for (int i = 0; i < add.getAdapter().getCount(); i++) {
			tiles.add((String) add.getAdapter().getItem(i));
		}
		return tiles;
	}

	@Test
	public void tilesAddAndRemovePicturesAndAVideo() throws Exception {
		// Two images and one video go into the media store with files from the given paths; only
		// the video's URI is kept, because it is later returned as a pick result.
		DonutFragmentTest.putOnDevice(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "a.png", "image/png", "forum/1.png");
		DonutFragmentTest.putOnDevice(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "b.png", "image/png", "goods/1.png");
		Uri video = DonutFragmentTest.putOnDevice(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "v.mp4", "video/mp4", "video/1.mp4");
		ActivityController<PostsActivity> posts = Robolectric.buildActivity(PostsActivity.class).setup();
		GridView add = (GridView) posts.get().findViewById(R.id.gv_add);
		// With nothing picked, tile 0 adds pictures and tile 1 adds a video.
		assertEquals(Arrays.asList("add_picture", "add_video"), tiles(add));

		// in the picker a second tap unselects, and back leaves the pictures for the folders
		add.performItemClick(null, 0, 0);
		// The picker is built from the very intent the post screen started, so it gets the same
		// extras.
		ShadowActivity.IntentForResult pick = shadowOf(posts.get()).getNextStartedActivityForResult();
		ImgFileListActivity picker = Robolectric.buildActivity(ImgFileListActivity.class, pick.intent).setup().get();
		ListView folders = (ListView) picker.findViewById(R.id.listView);
		GridView images = (GridView) picker.findViewById(R.id.gridView);
		// Folder 0 opens its images. The taps 0, 1, 0 select the first image, select the second,
		// then unselect the first, leaving only the second image selected.
		folders.performItemClick(null, 0, 0);
		String second = (String) images.getAdapter().getItem(1);
		images.performItemClick(null, 0, 0);
		images.performItemClick(null, 1, 0);
		images.performItemClick(null, 0, 0);
		// Back while the images show returns to the folder list instead of finishing, and the
		// selection survives for bt_ok to return.
		picker.onBackPressed();
		assertEquals(View.VISIBLE, folders.getVisibility());
		assertEquals(View.GONE, images.getVisibility());
		assertFalse(picker.isFinishing());
		picker.findViewById(R.id.bt_ok).performClick();
		Intent picked = shadowOf(picker).getResultIntent();
		assertEquals(Arrays.asList(second), picked.getStringArrayListExtra("selected_picture"));
		// The picker's result intent reaches the post screen as if the picker had finished with
		// RESULT_OK.
		shadowOf(posts.get()).receiveResult(pick.intent, Activity.RESULT_OK, picked);
		// With a picture present, the add-picture tile follows it and the video tile is hidden.
		assertEquals(Arrays.asList(second, "add_picture"), tiles(add));

		// a tap on a picture removes it; with none left the video tile is back
		add.performItemClick(null, 0, 0);
		// Position 0 is now the picture; tapping it removes it and restores both initial tiles.
		assertEquals(Arrays.asList("add_picture", "add_video"), tiles(add));

		// a cancelled pick changes nothing
		add.performItemClick(null, 1, 0);
		// Position 1 is the video tile; a cancelled pick with null data must leave the tiles
		// untouched.
		pick = shadowOf(posts.get()).getNextStartedActivityForResult();
		shadowOf(posts.get()).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("add_picture", "add_video"), tiles(add));

		// a video takes the whole grid, and a tap on it removes it
		add.performItemClick(null, 1, 0);
		pick = shadowOf(posts.get()).getNextStartedActivityForResult();
		// The result carries the inserted video's URI as its data, and the grid then holds a
		// single tile.
		shadowOf(posts.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(video));
		assertEquals(1, tiles(add).size());
		// Tapping that single tile removes the video and brings back both add tiles.
		add.performItemClick(null, 0, 0);
		assertEquals(Arrays.asList("add_picture", "add_video"), tiles(add));
	}
}
