/*
 * Checks the orders screen against orders made straight on the server. setUp registers a fresh
 * user and gives them an address. The test buys three goods, then sets two of those orders' states
 * through the map that Tests.apiB exposes. It opens the orders screen from the main screen's tab 4
 * and checks each state's tab, its row count, the goods, and two detail screens, all through the
 * helpers listed, row, good and detail. Finally it reopens the screen and cancels the unpaid
 * order, then confirms on the server that no unpaid orders remain.
 */
package com.soltenia.android.beautiful.fragment;

import static com.soltenia.android.beautiful.Screens.click;
import static com.soltenia.android.beautiful.Screens.main;
import static com.soltenia.android.beautiful.Screens.next;
import static com.soltenia.android.beautiful.Screens.post;
import static com.soltenia.android.beautiful.Screens.tab;
import static com.soltenia.android.beautiful.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Screens;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.activity.Cashwithorder_Avtivity;
import com.soltenia.android.beautiful.activity.Completeorder_Activity;
import com.soltenia.android.beautiful.http.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Version B's orders, from B's start: each state's tab lists the server's orders, an order's detail opens, an unpaid
 * one is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class MyorderFragmentActivityTest {

	/**
	 * Set fresh in setUp, and used by every post so that only this test's orders are listed.
	 */
	private String uid;

	@Before
	public void setUp() {
		Tests.server();
		// A new user per test keeps the order counts of 3 and 1 per tab free of other tests'
		// orders.
		uid = Screens.newUser();
		// The address is the one the detail screen later shows as province + city + county +
		// street, giving "北京市北京市朝阳区建国路3号".
		post(HttpUtil.addadr, "uid", uid, "action", "add", "name", "王五", "phone", "13700003333", "province", "北京市",
				"city", "北京市", "county", "朝阳区", "address", "建国路3号", "code", "100000");
	}

	/** Buys one of good sid at once; the order's id. */
	private String buy(String sid, String color, String size) throws JSONException {
		// The order is made as a direct "buy" of one item and answered with JSON; its "oid" is
		// what ship keys on. The totals shown later (128.00, ￥89.00) come from the server's goods,
		// not from the "0" price posted here.
		return new JSONObject(post(HttpUtil.goShopping, "uid", uid, "type", "buy", "sid", sid, "color", color, "size",
				size, "count", "1", "price", "0", "ids", "0")).getString("oid");
	}

	/** Sets the state of order oid on the server: no call of the app can, as payment stays unpaid. */
	@SuppressWarnings("unchecked")
	private static void ship(String oid, String state) {
		((Map<String, String>) Tests.apiB("shipped")).put(oid, state);
	}

	/** The orders of tab index, shown with rows rows. */
	private static ListView listed(MyorderFragmentActivity a, int index, int rows) {
		((ViewPager) a.findViewById(R.id.myorder_pager)).setCurrentItem(index);
		// The result of this wait isn't checked; if the fragment is still missing, the lookup
		// below fails instead.
		Tests.idle(() -> a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.myorder_pager + ":" + index) != null);
		ListView list = (ListView) a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.myorder_pager + ":" + index).getView()
				.findViewById(R.id.allorder_listview);
		// The exact row count is awaited, so a tab that shows too many orders fails here rather
		// than later.
		assertTrue(Tests.idle(() -> list.getCount() == rows));
		return list;
	}

	/** The list's row at position, as its adapter draws it. */
	private static View row(ListView list, int position) {
		// A freshly built row, so its views can be read even when they are off screen.
		return list.getAdapter().getView(position, null, list);
	}

	/** The name of the first good of the order in the list's row at position. */
	private static String good(ListView list, int position) {
		// Each order row holds its own ListView of goods; the first good's row in that inner list
		// gives the name.
		return text(row((ListView) row(list, position).findViewById(R.id.shopitem_listview), 0), R.id.pendingpay_titlename);
	}

	/** Taps the list's row at position, and opens the detail it starts. */
	private static <T extends Activity> T detail(Activity a, ListView list, int position, Class<T> type) {
		// The position doubles as the id, so a listener that reads either one gets the same row.
		list.performItemClick(null, position, position);
		T detail = next(a, type);
		TextView name = (TextView) detail.findViewById(R.id.cash_namestring);
		// The detail screen fills the buyer's name once its data arrives, so that marks the moment
		// when its other fields can be read.
		assertTrue(Tests.idle(() -> name.getText().length() > 0));
		return detail;
	}

	@Test
	public void eachStateListsItsOrdersWhichOpenAndAnUnpaidOneIsCancelled() throws Exception {
		// This order is left as it was bought, so it is the one awaiting payment.
		buy("1", "自然色", "30ml");
		// State "2" puts the lipstick order in tab 2, awaiting receipt.
		ship(buy("2", "豆沙", ""), "2");
		// State "0" puts the scarf order in tab 3, completed.
		ship(buy("4", "蓝", "均码"), "0");
		Activity my = tab(main(), 4);
		MyorderFragmentActivity orders = click(my, R.id.my_Ordering, MyorderFragmentActivity.class);
		// Tab 0 lists all three orders with the newest first: the scarf (completed), the lipstick
		// (awaiting receipt), then the first order bought (awaiting payment).
		ListView all = listed(orders, 0, 3);
		assertEquals("已完成订单", text(row(all, 0), R.id.myorder_textviewinfo));
		assertEquals("等待买家收货", text(row(all, 1), R.id.myorder_textviewinfo));
		assertEquals("等待买家付款", text(row(all, 2), R.id.myorder_textviewinfo));

		ListView toPay = listed(orders, 1, 1);
		assertEquals("保湿粉底液", good(toPay, 0));
		assertEquals("128.00", text(row(toPay, 0), R.id.myorder_allprice));

		ListView toReceive = listed(orders, 2, 1);
		assertEquals("哑光口红", good(toReceive, 0));
		Cashwithorder_Avtivity sending = detail(orders, toReceive, 0, Cashwithorder_Avtivity.class);
		// The detail screen for an order awaiting receipt shows the delivery state.
		assertEquals("配送中", text(sending, R.id.cash_textviewinfo));
		assertEquals("北京市北京市朝阳区建国路3号", text(sending, R.id.cash_addresstring));
		assertEquals("￥89.00", text(sending, R.id.cash_allprice));

		ListView finished = listed(orders, 3, 1);
		assertEquals("丝巾", good(finished, 0));
		Completeorder_Activity done = detail(orders, finished, 0, Completeorder_Activity.class);
		assertEquals("王五", text(done, R.id.cash_namestring));
		// The completed order's detail lists the single good bought.
		assertEquals(1, ((ListView) done.findViewById(R.id.cash_listview)).getCount());

		// The screen is opened afresh from tab 4 so that it holds a new list of all three orders.
		ListView again = listed(click(my, R.id.my_Ordering, MyorderFragmentActivity.class), 0, 3);
		// Clears earlier toasts, so the one checked next can only come from the cancel.
		ShadowToast.reset();
		// Row 2 is the unpaid order; its left button cancels it.
		row(again, 2).findViewById(R.id.orderleft_button).performClick();
		assertTrue(Tests.idle(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast())));
		// The cancelled order drops out of the list on screen.
		assertTrue(Tests.idle(() -> again.getCount() == 2));
		// Page 1 of the server's unpaid orders is now empty, so the cancel reached the server and
		// not just the screen.
		assertEquals(0, new JSONObject(post(HttpUtil.pendingpayString, "uid", uid, "p", "1")).getJSONArray("data").length());
	}
}
