/*
 * Covers the message tab of MainActivity: the unread counts, each kind of message screen reached
 * from it, and the teacher's guidance threads. Progress is tracked through the entries LoadMessage
 * logs for each answer to the notice call. messages() and back() record that count, act, and wait
 * until it grows, so badges are read only after a fresh answer. list() waits until a screen's list
 * has its rows, and rows are inflated with getView directly. Helpers click, next, text and items
 * come from AccountTest and VideoStudyTest.
 */
package com.soltenia.android.beautiful.activity;

import static com.soltenia.android.beautiful.activity.AccountTest.click;
import static com.soltenia.android.beautiful.activity.AccountTest.next;
import static com.soltenia.android.beautiful.activity.AccountTest.text;
import static com.soltenia.android.beautiful.activity.VideoStudyTest.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.activity.message.CommentmessageActivity;
import com.soltenia.android.beautiful.activity.message.ContinueAskActivity;
import com.soltenia.android.beautiful.activity.message.EventDetailActivity;
import com.soltenia.android.beautiful.activity.message.EventmessageActivity;
import com.soltenia.android.beautiful.activity.message.GuidanceDetailActivity;
import com.soltenia.android.beautiful.activity.message.NotifyActivity;
import com.soltenia.android.beautiful.activity.message.OrderassistantActivity;
import com.soltenia.android.beautiful.activity.message.TeacherGuidanceActivity;
import com.soltenia.android.beautiful.bean.Guidance;
import com.soltenia.android.beautiful.bean.MsgOfComment;
import com.soltenia.android.beautiful.util.LoginAndRegist;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Version A's message tab: the unread counts, each kind of message, and the teacher's guidance. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	@Before
	public void setUp() {
		Tests.server();
	}

	/** How many answers to the unread counts LoadMessage has had. */
	private static long counted() {
		// The count grows by one for each answer to the notice call that LoadMessage logs.
		return ShadowLog.getLogsForTag("LoadMessage").stream().filter(l -> l.msg.contains("/mobile.php/notice-->"))
				.count();
	}

	/** The app started on its message tab, once the page has the server's counts. */
	static ActivityController<MainActivity> messages() {
		// The count is taken before the activity is built, so an answer logged earlier in the same
		// test is not taken for this one.
		long before = counted();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		click(main.get(), R.id.radioGuan);
		assertTrue(Tests.idle(() -> counted() > before));
		return main;
	}

	/** Back on the message tab from another screen: the page asks for its counts again. */
	private static void back(ActivityController<MainActivity> main) {
		long before = counted();
		// pause, stop, restart and resume mimic returning from another screen, which makes the
		// page request its counts again.
		main.pause().stop().restart().resume();
		assertTrue(Tests.idle(() -> counted() > before));
	}

	/** The list of a message screen, once the server's rows are in. */
	private static ListView list(Activity screen, int id) {
		ListView list = (ListView) screen.findViewById(id);
		// Waits until items(list) gives a non-null value, meaning the server's rows are in.
		assertTrue(Tests.idle(() -> items(list) != null));
		return list;
	}

	private static int shown(Activity activity, int id) {
		// Returns a View visibility constant, compared below with VISIBLE and GONE.
		return activity.findViewById(id).getVisibility();
	}

	/** Logs seed user 1 in as the login screen does: his post has a comment, his two questions answers. */
	private static void loginSeedUser() {
		// Logs in through the app's own call, and the Answer's awaited result must be "ok".
		Tests.Answer login = new Tests.Answer();
		LoginAndRegist.startLogin("13800000001", "123456", login);
		assertEquals("ok", login.await());
	}

	@Test
	public void countsFromTheServerAndTheOrderAssistant() throws Exception {
		// A new user with one order placed just now has two notices, one event and one order
		// counted. No comment count means its badge is GONE, while the dot imagePoint is VISIBLE.
		Tests.newUser();
		String onum = ShopTest.order("1");
		ActivityController<MainActivity> main = messages();
		MainActivity m = main.get();
		assertEquals("2", text(m, R.id.tvNotifyMessage));
		assertEquals("1", text(m, R.id.tvEventmessage));
		assertEquals("1", text(m, R.id.tvOrderassistance));
		assertEquals(View.GONE, shown(m, R.id.tvCommentMessage));
		assertEquals(View.VISIBLE, shown(m, R.id.imagePoint));

		click(m, R.id.layoutOrderassistance);
		OrderassistantActivity orders = next(m, OrderassistantActivity.class);
		ListView list = list(orders, R.id.listView);
		// Row 0 is the order just placed: it is unpaid, and its number is the one ShopTest.order
		// returned.
		View row = items(list).getView(0, null, list);
		assertEquals("未支付", text(row, R.id.tvStatus));
		assertEquals("订单编号：" + onum, text(row, R.id.tvOrderNum));

		// read, the orders count no more; the notices still do
		back(main);
		// Only the orders badge hides after the visit; the notices were not opened, so their count
		// still shows.
		assertEquals(View.GONE, shown(m, R.id.tvOrderassistance));
		assertEquals(View.VISIBLE, shown(m, R.id.tvNotifyMessage));
	}

	@Test
	public void noticesAndAnEventsDetailThenNothingIsUnread() {
		Tests.newUser();
		ActivityController<MainActivity> main = messages();
		MainActivity m = main.get();
		click(m, R.id.layoutNotifyMessage);
		// The new user sees exactly two notices, and the first one's content is checked.
		ListView notices = list(next(m, NotifyActivity.class), R.id.listView);
		assertEquals(2, items(notices).getCount());
		assertEquals("本周日凌晨系统维护一小时。", text(items(notices).getView(0, null, notices), R.id.tv_content));

		click(m, R.id.layoutEventmessage);
		EventmessageActivity events = next(m, EventmessageActivity.class);
		ListView list = list(events, R.id.listView);
		View row = items(list).getView(0, null, list);
		assertEquals("三月化妆大赛", text(row, R.id.tv_title));
		// The row's detail button starts EventDetailActivity, whose WebView must have loaded the
		// event's page.
		row.findViewById(R.id.bt_detail).performClick();
		EventDetailActivity detail = next(events, EventDetailActivity.class);
		assertEquals("http://www.app.example/Uploads/event/1.html",
				shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());

		// With the notices and the event both viewed, every badge and the dot are gone.
		back(main);
		assertEquals(View.GONE, shown(m, R.id.tvNotifyMessage));
		assertEquals(View.GONE, shown(m, R.id.tvEventmessage));
		assertEquals(View.GONE, shown(m, R.id.imagePoint));
	}

	@Test
	public void commentsOnMyPostsAndTheCommentersPage() {
		loginSeedUser();
		MainActivity m = messages().get();
		click(m, R.id.layoutCommentMessage);
		CommentmessageActivity comments = next(m, CommentmessageActivity.class);
		ListView list = list(comments, R.id.listViewCommentMessage);
		int row = 0;
		// The row is found by its content and not by position, because the server decides the
		// order. The loop assumes such a comment exists.
		while (!"画得很好！".equals(((MsgOfComment) items(list).getItem(row)).getSc_content())) {
			row++;
		}
		View view = items(list).getView(row, null, list);
		assertEquals("阿雅", text(view, R.id.tv_name));
		assertEquals("来自：第一次画眼线", text(view, R.id.tv_title));
		// Tapping the commenter's photo starts OthersActivity with that commenter's id, "3", in
		// m_mid.
		view.findViewById(R.id.iv_photo).performClick();
		Intent others = shadowOf(comments).getNextStartedActivity();
		assertEquals(OthersActivity.class.getName(), others.getComponent().getClassName());
		assertEquals("3", others.getStringExtra("m_mid"));
	}

	/** The teacher's guidance screen, and the thread whose question is content, opened. */
	private static ActivityController<GuidanceDetailActivity> thread(Activity from, String content) {
		// Opens the guidance list, finds the row whose question matches, clicks its detail button,
		// and builds GuidanceDetailActivity from the started intent. It waits for that screen's
		// list before returning the controller, so callers can restart the screen later.
		click(from, R.id.layoutTeacherGuidance);
		TeacherGuidanceActivity threads = next(from, TeacherGuidanceActivity.class);
		ListView list = list(threads, R.id.listView);
		int row = 0;
		while (!content.equals(((Guidance) items(list).getItem(row)).getContent())) {
			row++;
		}
		items(list).getView(row, null, list).findViewById(R.id.bt_detail).performClick();
		Intent intent = shadowOf(threads).getNextStartedActivity();
		ActivityController<GuidanceDetailActivity> detail = Robolectric.buildActivity(GuidanceDetailActivity.class,
				intent).setup();
		list(detail.get(), R.id.listView);
		return detail;
	}

	@Test
	public void guidanceThreadAskAgainAndResolve() {
		loginSeedUser();
		MainActivity m = messages().get();
		ActivityController<GuidanceDetailActivity> first = thread(m, "油皮用什么粉底？");
		GuidanceDetailActivity detail = first.get();
		ListView list = (ListView) detail.findViewById(R.id.listView);
		// Item 0 holds the teacher's answer, and resolving is still allowed.
		assertEquals("选控油的粉底液，薄涂两层。", ((Guidance) items(list).getItem(0)).getT_content());
		assertTrue(detail.findViewById(R.id.btResolved).isEnabled());

		// asking again: the thread holds the new question and awaits the teacher
		click(detail, R.id.btContinueQ);
		// The test waits for the ask screen to finish before reading its toast. The detail
		// screen's controller is then restarted so its list reloads with two items.
		ContinueAskActivity ask = next(detail, ContinueAskActivity.class);
		AccountTest.type(ask, R.id.et_content, "那干皮呢？");
		click(ask, R.id.bt_commit);
		assertTrue(Tests.idle(ask::isFinishing));
		assertEquals("提问成功！", ShadowToast.getTextOfLatestToast());
		first.pause().stop().restart().resume();
		assertTrue(Tests.idle(() -> items(list).getCount() == 2));
		assertEquals("那干皮呢？", ((Guidance) items(list).getItem(1)).getContent());
		assertFalse(detail.findViewById(R.id.btContinueQ).isEnabled());

		// resolving the other thread: the server keeps it resolved
		GuidanceDetailActivity second = thread(m, "遮瑕膏选什么颜色？").get();
		// Resolving disables the button. Opening the same thread afresh shows a state of 3 from
		// the server, and the button stays disabled.
		click(second, R.id.btResolved);
		assertTrue(Tests.idle(() -> "解决问题成功！".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(second.findViewById(R.id.btResolved).isEnabled());
		GuidanceDetailActivity again = thread(m, "遮瑕膏选什么颜色？").get();
		assertEquals(3, ((Guidance) items((ListView) again.findViewById(R.id.listView)).getItem(0)).getState());
		assertFalse(again.findViewById(R.id.btResolved).isEnabled());
	}
}
