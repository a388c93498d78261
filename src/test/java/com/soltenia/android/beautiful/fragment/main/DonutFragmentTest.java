/*
 * Tests the community tab of MainActivity against the server's posts. openDonut builds
 * MainActivity, switches to the tab and keeps both the activity's controller and the tab's inner
 * pager of three pages (new, hot, mine); page, listed and open all rely on these fields, so
 * openDonut must run first. Posts are found in a page's posts field and opened by tapping the
 * list, and each screen started is captured from Robolectric's queue and built from its intent.
 * The posting tests place media in the media store, drive PostsActivity and the picker, deliver
 * their results through the shadow, then restart MainActivity so its lists reload and the new post
 * can be found.
 */
package com.soltenia.android.beautiful.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.soltenia.android.beautiful.MyApplication;
import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.activity.ImgFileListActivity;
import com.soltenia.android.beautiful.activity.MainActivity;
import com.soltenia.android.beautiful.activity.PostContentActivity;
import com.soltenia.android.beautiful.activity.PostVideoActivity;
import com.soltenia.android.beautiful.activity.PostsActivity;
import com.soltenia.android.beautiful.bean.Post;
import com.soltenia.android.beautiful.bean.PostReply;
import com.soltenia.android.beautiful.fragment.donut.BaseDonutFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;

/** The community tab ("Donut") of MainActivity: its lists, a post opened, and new posts with pictures or a video. */
@RunWith(RobolectricTestRunner.class)
public class DonutFragmentTest {

	/**
	 * Kept from openDonut so that newPost can stop MainActivity and send can restart it, as
	 * happens when leaving it and coming back.
	 */
	private ActivityController<MainActivity> main;
	private ViewPager pages;

	@Before
	public void setUp() {
		Tests.server();
	}

	/** Starts the app and opens the community tab; its pages are new, hot and mine. */
	private void openDonut() {
		// setup() takes the activity through create, start and resume, so its views and first tab
		// exist.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		((RadioButton) main.get().findViewById(R.id.radioDunot)).performClick();
		ViewPager tabs = (ViewPager) main.get().findViewById(R.id.vpPPL);
		// Tapping the community radio button selects pager page 2.
		assertEquals(2, tabs.getCurrentItem());
		// The tab's view must already exist here, because the inner pager is read from it straight
		// away.
		DonutFragment donut = (DonutFragment) ((FragmentPagerAdapter) tabs.getAdapter()).getItem(2);
		pages = (ViewPager) donut.getView().findViewById(R.id.vp_donut);
	}

	private BaseDonutFragment page(int index) {
		return (BaseDonutFragment) ((FragmentPagerAdapter) pages.getAdapter()).getItem(index);
	}

	/** Waits for the page's list and gives the post with that title, or null. */
	private Post listed(int index, String title) {
		BaseDonutFragment page = page(index);
		// The result is ignored; the next line returns null instead when the post hasn't appeared,
		// and callers assert on that.
		Tests.idle(() -> page.posts != null && find(page, title) != null);
		return page.posts == null ? null : find(page, title);
	}

	private static Post find(BaseDonutFragment page, String title) {
		// Titles are compared exactly and the first match wins; with no match the result is null.
		for (Post post : page.posts) {
			if (title.equals(post.getS_title())) {
				return post;
			}
		}
		return null;
	}

	/** Taps the post in the page's list and gives the screen it starts. */
	private Intent open(int index, Post post) {
		ListView list = page(index).getListView();
		// ListView positions count header views first, so with one header a post at index 0 is
		// tapped at position 1.
		int position = list.getHeaderViewsCount() + page(index).posts.indexOf(post);
		list.performItemClick(null, position, 0);
		// Null when the tap started nothing, which is how the logged-out test tells that the post
		// didn't open.
		return shadowOf(main.get()).getNextStartedActivity();
	}

	@Test
	public void readPosts() {
		Tests.newUser();
		openDonut();
		Post eyeliner = listed(0, "第一次画眼线");
		assertNotNull(eyeliner);
		// The post's first picture is given as a path on the server.
		assertEquals("/Uploads/forum/1.png", eyeliner.getS_pic1());
		((RadioButton) pages.getRootView().findViewById(R.id.rb_hot)).performClick();
		assertEquals(1, pages.getCurrentItem());
		assertNotNull(listed(1, "我的美甲作品"));
		// a new user has no posts of their own
		((RadioButton) pages.getRootView().findViewById(R.id.rb_mine)).performClick();
		assertEquals(2, pages.getCurrentItem());
		assertTrue(Tests.idle(() -> page(2).posts != null));
		// A new user's own page loads but holds no posts.
		assertEquals(0, page(2).posts.size());

		Intent intent = open(0, eyeliner);
		assertEquals(PostContentActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric records the start without running it, so the post screen is built here from
		// the captured intent.
		PostContentActivity post = Robolectric.buildActivity(PostContentActivity.class, intent).setup().get();
		ListView pics = (ListView) post.findViewById(R.id.lvPic);
		ListView comments = (ListView) post.findViewById(R.id.lvPost);
		assertTrue(Tests.idle(() -> pics.getAdapter() != null && comments.getAdapter() != null));
		assertEquals("第一次画眼线", ((TextView) post.findViewById(R.id.tvPostTitle)).getText().toString());
		assertEquals(1, pics.getAdapter().getCount());
		assertTrue(((TextView) post.findViewById(R.id.tvPostAboutContent)).getText().toString().startsWith("练了一周"));
		// The first reply holds its own nested replies, and the first of these is checked too.
		PostReply floor = (PostReply) comments.getAdapter().getItem(0);
		assertEquals("画得很好！", floor.getSc_content());
		assertEquals("谢谢～", floor.getRereply().get(0).getC_content());
	}

	@Test
	public void postsOpenOnlyForAUserLoggedIn() {
		// With no current user, tapping a post shows a toast instead of starting a screen.
		MyApplication.getApp().deleteCurrentUser();
		openDonut();
		Post eyeliner = listed(0, "第一次画眼线");
		assertNull(open(0, eyeliner));
		assertEquals("请先登陆，再浏览帖子！", ShadowToast.getTextOfLatestToast());
	}

	/** Puts a picture (or video) file on the device, known to the media store as the camera's files are. */
	public static Uri putOnDevice(Uri table, String name, String mime, String from) throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
		values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
		// Every file goes under DCIM/Camera, which is why the picker in the picture test shows a
		// single folder.
		values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera");
		Uri uri = resolver.insert(table, values);
		// The DATA column gives the file path that the media store assigned to the new row, and
		// that path is where the bytes must go.
		Cursor cursor = resolver.query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		cursor.moveToFirst();
		File file = new File(cursor.getString(0));
		cursor.close();
		// The assigned directory may not exist yet, so it is made before writing.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Copies the named file from under stubs/server/files/Uploads, so that the picker and
			// the upload handle real picture or video bytes.
			out.write(Files.readAllBytes(new File("stubs/server/files/Uploads", from).toPath()));
		}
		// The uri is returned so a test can hand it back as a picked video.
		return uri;
	}

	/** The edit button opens the new post screen. */
	private ActivityController<PostsActivity> newPost(String title) {
		pages.getRootView().findViewById(R.id.ib_edit).performClick();
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(PostsActivity.class.getName(), intent.getComponent().getClassName());
		// MainActivity is paused and stopped as if covered by the new screen; send later restarts
		// it, which makes the tab load its lists again.
		main.pause().stop();
		ActivityController<PostsActivity> posts = Robolectric.buildActivity(PostsActivity.class, intent).setup();
		((TextView) posts.get().findViewById(R.id.et_title)).setText(title);
		((TextView) posts.get().findViewById(R.id.et_content)).setText("内容");
		return posts;
	}

	/** Sends the post and comes back to the tab, which loads its lists again. */
	private void send(ActivityController<PostsActivity> posts) {
		posts.get().findViewById(R.id.bt_post).performClick();
		// The post screen finishes once the server has accepted the post, so waiting for that
		// comes before checking the toast.
		assertTrue(Tests.idle(() -> posts.get().isFinishing()));
		assertEquals("您的帖子发表成功！", ShadowToast.getTextOfLatestToast());
		// The post screen is torn down before MainActivity comes back, as the system would do
		// after finish().
		posts.pause().stop().destroy();
		main.restart().resume();
	}

	@Test
	public void postTwoPicturesFromTheDevice() throws Exception {
		Tests.newUser();
		putOnDevice(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "a.png", "image/png", "forum/1.png");
		putOnDevice(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "b.png", "image/png", "goods/1.png");
		openDonut();
		// A random suffix makes the title unique, so listed finds this test's post and not one
		// with the same plain title.
		String title = "两张图" + new Random().nextInt(100000);
		ActivityController<PostsActivity> posts = newPost(title);
		GridView add = (GridView) posts.get().findViewById(R.id.gv_add);
		// "add_picture" opens the picker: one folder, Camera, with both pictures; pick them
		add.performItemClick(null, 0, 0);
		// The picker was started for a result, so it is read from the for-result queue and built
		// from its intent.
		ShadowActivity.IntentForResult pick = shadowOf(posts.get()).getNextStartedActivityForResult();
		assertEquals(ImgFileListActivity.class.getName(), pick.intent.getComponent().getClassName());
		ImgFileListActivity picker = Robolectric.buildActivity(ImgFileListActivity.class, pick.intent).setup().get();
		ListView folders = (ListView) picker.findViewById(R.id.listView);
		assertEquals(1, folders.getAdapter().getCount());
		folders.performItemClick(null, 0, 0);
		GridView images = (GridView) picker.findViewById(R.id.gridView);
		// Both pictures placed in setUp appear in the Camera folder.
		assertEquals(2, images.getAdapter().getCount());
		images.performItemClick(null, 0, 0);
		images.performItemClick(null, 1, 0);
		picker.findViewById(R.id.bt_ok).performClick();
		// Confirming with OK makes the picker set RESULT_OK and a result intent holding the chosen
		// pictures.
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// Pausing and stopping before the result is delivered, then restarting after, follows the
		// order the system uses around onActivityResult.
		posts.pause().stop();
		shadowOf(posts.get()).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		posts.restart().resume();
		// two pictures and the "add" tile
		assertEquals(3, add.getAdapter().getCount());
		send(posts);

		Post mine = listed(0, title);
		assertNotNull(mine);
		// Two pictures fill the first two picture fields of the post and leave the third null.
		assertNotNull(mine.getS_pic1());
		assertNotNull(mine.getS_pic2());
		assertNull(mine.getS_pic3());
		// The new post also shows on the user's own page (index 2).
		assertNotNull(listed(2, title));
		PostContentActivity post = Robolectric.buildActivity(PostContentActivity.class, open(0, mine)).setup().get();
		ListView pics = (ListView) post.findViewById(R.id.lvPic);
		assertTrue(Tests.idle(() -> pics.getAdapter() != null));
		assertEquals(2, pics.getAdapter().getCount());
	}

	@Test
	public void postAVideoAndPlayIt() throws Exception {
		Tests.newUser();
		Uri video = putOnDevice(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "v.mp4", "video/mp4", "video/1.mp4");
		openDonut();
		String title = "视频" + new Random().nextInt(100000);
		ActivityController<PostsActivity> posts = newPost(title);
		GridView add = (GridView) posts.get().findViewById(R.id.gv_add);
		// "add_video" asks the system for a video
		add.performItemClick(null, 1, 0);
		ShadowActivity.IntentForResult pick = shadowOf(posts.get()).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		posts.pause().stop();
		// The picked video comes back as the result intent's data uri, here the file placed by
		// putOnDevice.
		shadowOf(posts.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(video));
		posts.restart().resume();
		// Once a video is chosen the add grid shows a single tile.
		assertEquals(1, add.getAdapter().getCount());
		send(posts);

		Post mine = listed(0, title);
		assertNotNull(mine);
		// A video post carries s_pid "1", and opening it starts PostVideoActivity rather than the
		// picture post screen.
		assertEquals("1", mine.getS_pid());
		Intent intent = open(0, mine);
		assertEquals(PostVideoActivity.class.getName(), intent.getComponent().getClassName());
		PostVideoActivity player = Robolectric.buildActivity(PostVideoActivity.class, intent).setup().get();
		TextView name = (TextView) player.findViewById(R.id.tv_video_name);
		assertTrue(Tests.idle(() -> title.equals(name.getText().toString())));
		// The player is given a remote .mp4 address, not the local file that was picked.
		String path = shadowOf((android.widget.VideoView) player.findViewById(R.id.learnvideo)).getVideoPath();
		assertTrue(path, path.startsWith("http://") && path.endsWith(".mp4"));

		// no comments yet; the first one is listed and the hint goes
		ListView comments = (ListView) player.findViewById(R.id.lvPost);
		assertTrue(Tests.idle(() -> comments.getAdapter() != null));
		assertEquals(0, comments.getAdapter().getCount());
		View hint = player.findViewById(R.id.tvWhetherCpmment);
		// The no-comments hint shows while the list is empty.
		assertEquals(View.VISIBLE, hint.getVisibility());
		((TextView) player.findViewById(R.id.etPost)).setText("好看");
		player.findViewById(R.id.btPost).performClick();
		// The new comment is awaited in the list, after which the hint must be gone.
		assertTrue(Tests.idle(() -> comments.getAdapter().getCount() == 1));
		assertEquals(View.GONE, hint.getVisibility());
	}
}
