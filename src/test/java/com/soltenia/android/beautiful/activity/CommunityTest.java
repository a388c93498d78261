package com.soltenia.android.beautiful.activity;

import static com.soltenia.android.beautiful.Screens.login;
import static com.soltenia.android.beautiful.Screens.next;
import static com.soltenia.android.beautiful.Screens.open;
import static com.soltenia.android.beautiful.Screens.post;
import static com.soltenia.android.beautiful.Screens.register;
import static com.soltenia.android.beautiful.Screens.toast;
import static com.soltenia.android.beautiful.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Screens;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.bean.TtqGuanzhubean;
import com.soltenia.android.beautiful.http.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Version B's community: posts, a post's comments and likes, posting, follows and notifications. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

	@Before
	public void setUp() {
		Tests.server();
	}

	/** A new account, logged in; its user id. */
	private static String newUser() {
		String phone = Screens.phone();
		register(phone, "123456");
		return login(phone, "123456");
	}

	private static View row(Activity a, int list, int position) {
		ListView view = (ListView) a.findViewById(list);
		return view.getAdapter().getView(position, null, view);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int count(Activity a, int list) {
		return ((ListView) a.findViewById(list)).getCount();
	}

	/** The post in row position of the list opened, as a click on it opens it. */
	private static TtqContent_Activity openPost(Activity a, int list, int position) {
		ListView view = (ListView) a.findViewById(list);
		view.performItemClick(view, position, position);
		return next(a, TtqContent_Activity.class);
	}

	@Test
	public void aPostWithAPictureIsAmongMyPosts() throws IOException {
		newUser();
		FaBiaoDongtai_Activity fabiao = open(FaBiaoDongtai_Activity.class, new Intent());
		fabiao.findViewById(R.id.fabiao_pic).performClick();
		Intent pick = shadowOf(fabiao).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File png = File.createTempFile("pick", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(fabiao).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		type(fabiao, R.id.fabiao_content, "今天的妆");
		assertEquals("发表成功", toast(fabiao, R.id.titlebar_button));
		assertTrue(fabiao.isFinishing());

		Mytidings_Activity mine = open(Mytidings_Activity.class, new Intent());
		assertTrue(Tests.idle(() -> count(mine, R.id.tidings_listview) == 1));
		assertEquals("今天的妆", text(row(mine, R.id.tidings_listview, 0), R.id.ttq_content));
		assertEquals(View.VISIBLE, row(mine, R.id.tidings_listview, 0).findViewById(R.id.ttq_imageview).getVisibility());
		TtqContent_Activity content = openPost(mine, R.id.tidings_listview, 0);
		assertEquals("今天的妆", text(content, R.id.ttqcontent_content));
		assertEquals(View.VISIBLE, content.findViewById(R.id.ttqcontent_imageview).getVisibility());
		content.findViewById(R.id.ttqcontent_imageview).performClick();
		Intent pager = shadowOf(content).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		assertTrue(pager.getStringArrayExtra("image_urls")[0].startsWith("/Uploads/space/"));
	}

	@Test
	public void aCommentIsShownAnEmptyOneRefusedAndALikeCounts() {
		String me = newUser();
		post(HttpUtil.fabiaoString, "uid", me, "content", "求点评");
		Mytidings_Activity mine = open(Mytidings_Activity.class, new Intent());
		assertTrue(Tests.idle(() -> count(mine, R.id.tidings_listview) == 1));
		TtqContent_Activity content = openPost(mine, R.id.tidings_listview, 0);
		ListView comments = (ListView) content.findViewById(R.id.ttqcontent_listview);
		assertTrue(Tests.idle(() -> "0".equals(text(content, R.id.content_zan))));

		assertEquals("发表内容不能为空……", toast(content, R.id.button_fabiao));
		type(content, R.id.edittext_ttqcontent, "眼线很自然");
		assertEquals("评论成功", toast(content, R.id.button_fabiao));
		assertTrue(Tests.idle(() -> comments.getCount() == 1));
		View comment = comments.getAdapter().getView(0, null, comments);
		assertEquals("眼线很自然", text(comment, R.id.ttq_pingluncontent));

		content.findViewById(R.id.content_zan).performClick();
		assertTrue(Tests.idle(() -> "1".equals(text(content, R.id.content_zan))));
		GridView likers = (GridView) content.findViewById(R.id.ttqcontents_gridView);
		assertEquals(1, likers.getCount());
	}

	/** The s_id of the user's newest post, from his posts on the server. */
	private static String newest(String uid) throws JSONException {
		return new JSONObject(post(HttpUtil.MyDongtai, "uid", uid, "p", "1")).getJSONArray("data").getJSONObject(0)
				.getString("s_id");
	}

	@Test
	public void notificationsListTheCommentsAndLikesOnMyPosts() throws JSONException {
		String phone = Screens.phone();
		register(phone, "123456");
		String me = login(phone, "123456");
		post(HttpUtil.fabiaoString, "uid", me, "content", "新做的美甲");
		String did = newest(me);
		String other = newUser();
		post(HttpUtil.pinglunString, "uid", other, "did", did, "content", "好看");
		post(HttpUtil.zanString, "uid", other, "did", did);
		login(phone, "123456");

		Notify_Activity notify = open(Notify_Activity.class, new Intent());
		TextView comments = (TextView) notify.findViewById(R.id.pinglun_messagenum);
		TextView likes = (TextView) notify.findViewById(R.id.zan_messagenum);
		assertTrue(Tests.idle(() -> comments.getVisibility() == View.VISIBLE && likes.getVisibility() == View.VISIBLE));
		assertEquals("1", comments.getText().toString());
		assertEquals("1", likes.getText().toString());
		notify.findViewById(R.id.pinglun_view).performClick();
		Notifyzanping_Activity list = next(notify, Notifyzanping_Activity.class);
		assertEquals("评论", text(list, R.id.titlebar_textview));
		assertTrue(Tests.idle(() -> count(list, R.id.tidings_listview) == 1));
		assertEquals("新做的美甲", text(row(list, R.id.tidings_listview, 0), R.id.ttq_content));
		assertEquals("评论(1)", text(row(list, R.id.tidings_listview, 0), R.id.ttq_pinluntextview));

		Notify_Activity again = open(Notify_Activity.class, new Intent());
		assertTrue(Tests.idle(() -> again.findViewById(R.id.zan_messagenum).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, again.findViewById(R.id.pinglun_messagenum).getVisibility());
	}

	@Test
	public void aLikeInTheListCountsOnTheRowLiked() {
		String me = newUser();
		post(HttpUtil.fabiaoString, "uid", me, "content", "第一条");
		post(HttpUtil.fabiaoString, "uid", me, "content", "第二条");
		Mytidings_Activity mine = open(Mytidings_Activity.class, new Intent());
		ListView list = (ListView) mine.findViewById(R.id.tidings_listview);
		assertTrue(Tests.idle(() -> list.getChildCount() == 2));
		TextView newer = (TextView) list.getChildAt(0).findViewById(R.id.ttq_zanimagebutton);
		TextView older = (TextView) list.getChildAt(1).findViewById(R.id.ttq_zanimagebutton);
		newer.performClick();
		assertTrue(Tests.idle(() -> newer.getText().toString().trim().equals("1")));
		assertEquals("0", older.getText().toString().trim());
		assertEquals("第二条", ((TtqGuanzhubean.TtqGuanzhu) list.getItemAtPosition(0)).s_content);
		assertEquals("第一条", ((TtqGuanzhubean.TtqGuanzhu) list.getItemAtPosition(1)).s_content);
	}

	@Test
	public void aFanIsFollowedBackFromMyFans() {
		String phone = Screens.phone();
		register(phone, "123456");
		String me = login(phone, "123456");
		String fan = Screens.phone();
		register(fan, "123456");
		post(HttpUtil.addguanzhuString, "uid", login(fan, "123456"), "gid", me);
		login(phone, "123456");

		Intent intent = new Intent().putExtra("url", HttpUtil.MyFensi).putExtra("fals", "2");
		Myconcern_Activity fans = open(Myconcern_Activity.class, intent);
		assertEquals("我的粉丝", text(fans, R.id.titlebar_textview));
		assertTrue(Tests.idle(() -> count(fans, R.id.concern_listview) == 1));
		View row = row(fans, R.id.concern_listview, 0);
		assertEquals(fan, text(row, R.id.myconcernitem_title));
		assertEquals("关注  1", text(row, R.id.myconcernitem_guanzhu));
		assertEquals("+关注", text(row, R.id.myconcernitem_button));
		ShadowToast.reset();
		row.findViewById(R.id.myconcernitem_button).performClick();
		assertTrue(Tests.idle(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(Tests.idle(() -> "已关注".equals(text(row(fans, R.id.concern_listview, 0), R.id.myconcernitem_button))));
	}
}
