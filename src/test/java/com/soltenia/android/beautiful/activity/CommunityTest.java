/*
 * Checks the community tab of the main screen, and the screens reached from it or from the
 * personal page, against the server's data and posts the tests make through Screens.post. Helpers
 * read list rows by position as TtqGuanzhu items, find a post by its text, open a post with an
 * item click, and measure a post's heat as its likes plus its comments. Five of the seven tests
 * start with Screens.newUser. The follow-back and notification tests register two users and log in
 * as the first again last, so the screens show that user.
 */
package com.soltenia.android.beautiful.activity;

import static com.soltenia.android.beautiful.Screens.click;
import static com.soltenia.android.beautiful.Screens.login;
import static com.soltenia.android.beautiful.Screens.next;
import static com.soltenia.android.beautiful.Screens.post;
import static com.soltenia.android.beautiful.Screens.register;
import static com.soltenia.android.beautiful.Screens.text;
import static com.soltenia.android.beautiful.Screens.toast;
import static com.soltenia.android.beautiful.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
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

/**
 * Version B's community, from B's start for a user logged in, against the server replacement (stubs/server): new and hot posts, a post's
 * comments and likes, posting, follows and the notifications of comments and likes.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

	@Before
	public void setUp() {
		Tests.server();
	}

	/** The community tab of B's start, its first page of posts in. */
	private static TTQnewHot community() {
		TTQnewHot ttq = (TTQnewHot) Screens.tab(Screens.main(), 2);
		// Waits for at least one row, so callers can search the list at once.
		assertTrue(Tests.idle(() -> count(ttq, R.id.ttqs_listview) > 0));
		return ttq;
	}

	/** The screen that the entry id of the personal page opens. */
	private static <T extends Activity> T mine(int id, Class<T> type) {
		// Goes through page 4 of the main screen and clicks the given entry there.
		return click(Screens.tab(Screens.main(), 4), id, type);
	}

	private static int count(Activity a, int list) {
		return ((ListView) a.findViewById(list)).getCount();
	}

	private static TtqGuanzhubean.TtqGuanzhu item(Activity a, int list, int position) {
		return (TtqGuanzhubean.TtqGuanzhu) ((ListView) a.findViewById(list)).getItemAtPosition(position);
	}

	/** The row of the post whose text is content; -1 when the list has none. */
	private static int find(Activity a, int list, String content) {
		// A linear scan: if two posts share the text, the first one wins.
		for (int i = 0; i < count(a, list); i++) {
			if (content.equals(item(a, list, i).s_content)) {
				return i;
			}
		}
		return -1;
	}

	private static View row(Activity a, int list, int position) {
		ListView view = (ListView) a.findViewById(list);
		// A row view built fresh from the adapter, so its texts reflect the adapter's data at this
		// moment.
		return view.getAdapter().getView(position, null, view);
	}

	/** The post whose text is content, opened from the list as a tap opens it. */
	private static TtqContent_Activity openPost(Activity a, int list, String content) {
		int position = find(a, list, content);
		ListView view = (ListView) a.findViewById(list);
		// Passes the list as the clicked view and the position as the id.
		view.performItemClick(view, position, position);
		return next(a, TtqContent_Activity.class);
	}

	private static int heat(TtqGuanzhubean.TtqGuanzhu post) {
		// s_zan is trimmed before parsing and son_num is not. For example, likes " 3" and comments
		// "2" give a heat of 5.
		return Integer.parseInt(post.s_zan.trim()) + Integer.parseInt(post.son_num);
	}

	/** Whether the list runs from the most liked and commented post down. */
	private static boolean hottestFirst(Activity a, int list, int hottest) {
		for (int i = 0; i < count(a, list); i++) {
			// No row may be hotter than the one before it, and the first row may not be hotter
			// than hottest. For example, heats 5, 3, 3 with hottest 5 pass, while 3, 5 fails at
			// row 1.
			if (heat(item(a, list, i)) > (i == 0 ? hottest : heat(item(a, list, i - 1)))) {
				return false;
			}
		}
		// An empty list fails, and the first row must reach the highest heat found before the hot
		// sort.
		return count(a, list) > 0 && heat(item(a, list, 0)) == hottest;
	}

	@Test
	public void newAndHotPostsAreListedAndOneOpensWithItsPictureAndComments() {
		Screens.newUser();
		TTQnewHot ttq = community();
		int older = find(ttq, R.id.ttqs_listview, "练了一周终于画直了，大家看看怎么样。");
		// In the default order this notice must be listed above the post found just before.
		assertTrue(find(ttq, R.id.ttqs_listview, "周六晚八点讲日常妆。") < older);
		int hottest = 0;
		for (int i = 0; i < count(ttq, R.id.ttqs_listview); i++) {
			hottest = Math.max(hottest, heat(item(ttq, R.id.ttqs_listview, i)));
		}
		// The highest heat of the default list is copied into a final variable so the lambda can
		// capture it.
		int max = hottest;
		ttq.findViewById(R.id.ttq_remen).performClick();
		assertTrue(Tests.idle(() -> hottestFirst(ttq, R.id.ttqs_listview, max)));

		TtqContent_Activity post = openPost(ttq, R.id.ttqs_listview, "练了一周终于画直了，大家看看怎么样。");
		assertEquals("小美", text(post, R.id.ttqcontent_nametextview));
		// The post has a picture, so its image view must be visible.
		assertEquals(View.VISIBLE, post.findViewById(R.id.ttqcontent_imageview).getVisibility());
		ListView comments = (ListView) post.findViewById(R.id.ttqcontent_listview);
		assertTrue(Tests.idle(() -> comments.getCount() > 0));
		assertEquals("画得很好！", text(comments.getAdapter().getView(0, null, comments), R.id.ttq_pingluncontent));
	}

	@Test
	public void aCommentIsShownAnEmptyOneRefusedAndALikeCounts() {
		Screens.newUser();
		TtqContent_Activity post = openPost(community(), R.id.ttqs_listview, "周六晚八点讲日常妆。");
		// The like count text stays empty until the post's data comes.
		assertTrue(Tests.idle(() -> text(post, R.id.content_zan).length() > 0));
		int likes = Integer.parseInt(text(post, R.id.content_zan));
		ListView comments = (ListView) post.findViewById(R.id.ttqcontent_listview);
		int before = comments.getCount();

		// An empty comment is refused with a toast before anything is typed.
		assertEquals("发表内容不能为空……", toast(post, R.id.button_fabiao));
		type(post, R.id.edittext_ttqcontent, "眼线很自然");
		assertEquals("评论成功", toast(post, R.id.button_fabiao));
		// The new comment adds one row and appears at index before, the old count.
		assertTrue(Tests.idle(() -> comments.getCount() == before + 1));
		assertEquals("眼线很自然", text(comments.getAdapter().getView(before, null, comments), R.id.ttq_pingluncontent));

		post.findViewById(R.id.content_zan).performClick();
		assertTrue(Tests.idle(() -> String.valueOf(likes + 1).equals(text(post, R.id.content_zan))));
		// The grid under the post must hold one item for each like, so likes plus one.
		assertEquals(likes + 1, ((GridView) post.findViewById(R.id.ttqcontents_gridView)).getCount());
	}

	@Test
	public void aPostWithAPictureIsAmongTheNewPostsAndMine() throws IOException {
		Screens.newUser();
		TTQnewHot ttq = community();
		ttq.findViewById(R.id.ttq_fabiao).performClick();
		FaBiaoDongtai_Activity fabiao = next(ttq, FaBiaoDongtai_Activity.class);
		fabiao.findViewById(R.id.fabiao_pic).performClick();
		// The pick is started for a result, so it can be answered below.
		Intent pick = shadowOf(fabiao).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// An 8 by 8 PNG is written to a temp file, and its uri is returned as the picked image.
		File png = File.createTempFile("pick", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Delivers RESULT_OK with the file's uri to the posting screen as the result of the pick.
		shadowOf(fabiao).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		type(fabiao, R.id.fabiao_content, "今天的妆");
		assertEquals("发表成功", toast(fabiao, R.id.titlebar_button));
		// A successful post closes the screen.
		assertTrue(fabiao.isFinishing());

		ttq.findViewById(R.id.ttq_guanzhu).performClick();
		// After the tap on the follow tab, the new post must be at the top of the list, with its
		// picture view visible.
		assertTrue(Tests.idle(() -> "今天的妆".equals(item(ttq, R.id.ttqs_listview, 0).s_content)));
		assertEquals(View.VISIBLE, row(ttq, R.id.ttqs_listview, 0).findViewById(R.id.ttq_imageview).getVisibility());

		Mytidings_Activity mine = mine(R.id.my_dongtai, Mytidings_Activity.class);
		assertTrue(Tests.idle(() -> count(mine, R.id.tidings_listview) == 1));
		assertEquals("今天的妆", text(row(mine, R.id.tidings_listview, 0), R.id.ttq_content));
		TtqContent_Activity post = openPost(mine, R.id.tidings_listview, "今天的妆");
		// The saved picture path must start with the upload folder.
		assertTrue(item(mine, R.id.tidings_listview, 0).s_pic.startsWith("/Uploads/space/"));
		assertEquals(View.VISIBLE, post.findViewById(R.id.ttqcontent_imageview).getVisibility());
	}

	@Test
	public void aUserFollowedFromAPostIsInMyFollowsAndUnfollowed() {
		Screens.newUser();
		TtqContent_Activity post = openPost(community(), R.id.ttqs_listview, "自己做的渐变色。");
		Button follow = (Button) post.findViewById(R.id.ttqitem_gzbtn);
		// The follow state loads after the screen opens, so the test waits for the not-followed
		// text.
		assertTrue(Tests.idle(() -> "+关注".equals(follow.getText().toString())));
		follow.performClick();
		assertTrue(Tests.idle(() -> "已关注".equals(follow.getText().toString())));

		Myconcern_Activity follows = mine(R.id.my_guanzhu, Myconcern_Activity.class);
		assertEquals("我的关注", text(follows, R.id.titlebar_textview));
		assertTrue(Tests.idle(() -> count(follows, R.id.concern_listview) == 1));
		View row = row(follows, R.id.concern_listview, 0);
		assertEquals("阿雅", text(row, R.id.myconcernitem_title));
		assertEquals("已关注", text(row, R.id.myconcernitem_button));
		// Reset so that the wait below sees only the toast from this click.
		ShadowToast.reset();
		row.findViewById(R.id.myconcernitem_button).performClick();
		assertTrue(Tests.idle(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(Tests.idle(() -> count(follows, R.id.concern_listview) == 0));
	}

	@Test
	public void aFanIsFollowedBackFromMyFans() {
		String phone = Tests.phone();
		register(phone, "123456");
		String me = login(phone, "123456");
		String fan = Tests.phone();
		register(fan, "123456");
		// The second user follows the first through the server. Logging in as the first again
		// makes the screens show that user's fans.
		post(HttpUtil.addguanzhuString, "uid", login(fan, "123456"), "gid", me);
		login(phone, "123456");

		Myconcern_Activity fans = mine(R.id.my_fensi, Myconcern_Activity.class);
		assertEquals("我的粉丝", text(fans, R.id.titlebar_textview));
		assertTrue(Tests.idle(() -> count(fans, R.id.concern_listview) == 1));
		View row = row(fans, R.id.concern_listview, 0);
		assertEquals(fan, text(row, R.id.myconcernitem_title));
		// The fan follows one user, so the row's follow count reads 1.
		assertEquals("关注  1", text(row, R.id.myconcernitem_guanzhu));
		assertEquals("+关注", text(row, R.id.myconcernitem_button));
		ShadowToast.reset();
		row.findViewById(R.id.myconcernitem_button).performClick();
		assertTrue(Tests.idle(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast())));
		// The row is built again from the adapter, so the follow has to update the adapter's data.
		assertTrue(Tests.idle(() -> "已关注".equals(text(row(fans, R.id.concern_listview, 0), R.id.myconcernitem_button))));
	}

	/** The s_id of the user's newest post, from his posts on the server. */
	private static String newest(String uid) throws JSONException {
		// Takes the first entry of page 1 of the user's posts, which the test relies on being the
		// newest.
		return new JSONObject(post(HttpUtil.MyDongtai, "uid", uid, "p", "1")).getJSONArray("data").getJSONObject(0)
				.getString("s_id");
	}

	@Test
	public void notificationsListTheCommentsAndLikesOnMyPosts() throws JSONException {
		String phone = Tests.phone();
		register(phone, "123456");
		String me = login(phone, "123456");
		post(HttpUtil.fabiaoString, "uid", me, "content", "新做的美甲");
		String did = newest(me);
		String other = Screens.newUser();
		// Another user comments on the post and likes it, and then the first user logs in again.
		post(HttpUtil.pinglunString, "uid", other, "did", did, "content", "好看");
		post(HttpUtil.zanString, "uid", other, "did", did);
		login(phone, "123456");

		TTQnewHot ttq = community();
		ttq.findViewById(R.id.titlebar_info).performClick();
		Notify_Activity notify = next(ttq, Notify_Activity.class);
		TextView comments = (TextView) notify.findViewById(R.id.pinglun_messagenum);
		TextView likes = (TextView) notify.findViewById(R.id.zan_messagenum);
		// Both counters become visible once the unread counts arrive.
		assertTrue(Tests.idle(() -> comments.getVisibility() == View.VISIBLE && likes.getVisibility() == View.VISIBLE));
		assertEquals("1", comments.getText().toString());
		assertEquals("1", likes.getText().toString());
		notify.findViewById(R.id.pinglun_view).performClick();
		Notifyzanping_Activity list = next(notify, Notifyzanping_Activity.class);
		assertEquals("评论", text(list, R.id.titlebar_textview));
		assertTrue(Tests.idle(() -> count(list, R.id.tidings_listview) == 1));
		assertEquals("新做的美甲", text(row(list, R.id.tidings_listview, 0), R.id.ttq_content));
		assertEquals("评论(1)", text(row(list, R.id.tidings_listview, 0), R.id.ttq_pinluntextview));

		ttq.findViewById(R.id.titlebar_info).performClick();
		Notify_Activity again = next(ttq, Notify_Activity.class);
		assertTrue(Tests.idle(() -> again.findViewById(R.id.zan_messagenum).getVisibility() == View.VISIBLE));
		// After the comment list has been opened, only the likes counter shows on a second visit.
		assertEquals(View.GONE, again.findViewById(R.id.pinglun_messagenum).getVisibility());
	}

	@Test
	public void aLikeInTheListCountsOnTheRowLiked() {
		String me = Screens.newUser();
		post(HttpUtil.fabiaoString, "uid", me, "content", "第一条");
		post(HttpUtil.fabiaoString, "uid", me, "content", "第二条");
		Mytidings_Activity mine = mine(R.id.my_dongtai, Mytidings_Activity.class);
		ListView list = (ListView) mine.findViewById(R.id.tidings_listview);
		// getChildCount counts only laid-out rows, so the wait lasts until both rows are on screen
		// and their like views can be held.
		assertTrue(Tests.idle(() -> list.getChildCount() == 2));
		TextView newer = (TextView) list.getChildAt(0).findViewById(R.id.ttq_zanimagebutton);
		TextView older = (TextView) list.getChildAt(1).findViewById(R.id.ttq_zanimagebutton);
		newer.performClick();
		assertTrue(Tests.idle(() -> newer.getText().toString().trim().equals("1")));
		// Only the tapped row counts the like, and the other row stays at 0.
		assertEquals("0", older.getText().toString().trim());
		// The post made second is on row 0.
		assertEquals("第二条", item(mine, R.id.tidings_listview, 0).s_content);
		assertEquals("第一条", item(mine, R.id.tidings_listview, 1).s_content);
	}
}
