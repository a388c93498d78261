/*
 * Tests a good's purchase popup. picker opens the good's screen by sid, waits for its title,
 * clicks a button and returns the content of the latest popup window. The first test checks the
 * login toast, that minus stops at 1, the colour and spec toasts, and that the server's cart stays
 * empty. The second test picks the first colour and spec, raises the count to 2 and orders. It
 * then follows the order screen while an address is added on the server, resuming until that
 * address shows.
 */
package com.soltenia.android.beautiful.activity;

import static com.soltenia.android.beautiful.Screens.next;
import static com.soltenia.android.beautiful.Screens.open;
import static com.soltenia.android.beautiful.Screens.post;
import static com.soltenia.android.beautiful.Screens.text;
import static com.soltenia.android.beautiful.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Screens;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A good's count picker: what it refuses, and buying at once, to an address added from the order. */
@RunWith(RobolectricTestRunner.class)
public class Commodity_ActivityTest {

	/**
	 * The new user's id from Screens.newUser. The first test takes it out of MyApplication.uid and
	 * puts it back.
	 */
	private String uid;

	@Before
	public void setUp() {
		Tests.server();
		uid = Screens.newUser();
	}

	/** Good sid's screen with its picker opened by the button id; the picker. */
	private static View picker(String sid, int id) {
		Commodity_Activity good = open(Commodity_Activity.class, new Intent().putExtra("sid", sid));
		// The title fills in once the good's data has come, and the button is clicked only after
		// that.
		assertTrue(Tests.idle(() -> text(good, R.id.comm_titlename).length() > 0));
		good.findViewById(id).performClick();
		// The popup is read from the application's shadow because it is not an activity window.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void thePickerAsksForALoginAColourAndASpecAndKeepsOneAtLeast() {
		// With no uid, the add is refused with the login toast.
		MyApplication.uid = null;
		assertEquals("请先登入账号再进行添加商品！", toast(picker("1", R.id.commodity_addshop), R.id.commodity_addshop));
		MyApplication.uid = uid;
		View picker = picker("1", R.id.commodity_addshop);
		// Minus on the starting count leaves it at 1.
		picker.findViewById(R.id.mall_numjian).performClick();
		assertEquals("1", text(picker, R.id.mall_nums));
		assertEquals("请选择商品颜色", toast(picker, R.id.commodity_addshop));
		((GridView) picker.findViewById(R.id.malldialog_gridView_colore)).performItemClick(null, 1, 1);
		assertEquals("请选择商品规格", toast(picker, R.id.commodity_addshop));
		// The cart lookup on the server is still empty, so none of the refused adds reached it.
		assertEquals("{\"data\":[]}", post(HttpUtil.mLookShopinfo, "uid", uid));
	}

	@Test
	public void buyingAtOnceOrdersTheGoodToTheAddressAddedAndLeavesItToPay() {
		// 丝巾 costs 59.90: the cents stay in the order's price
		View picker = picker("4", R.id.commodity_go);
		// Picks the first colour and the first spec.
		for (int id : new int[] { R.id.malldialog_gridView_colore, R.id.malldialog_gridView_guige }) {
			((GridView) picker.findViewById(id)).performItemClick(null, 0, 0);
		}
		// One plus takes the count from 1 to 2, so the price is 2 × 59.90 = 119.80.
		picker.findViewById(R.id.mall_numadd).performClick();
		assertEquals("下单成功", toast(picker, R.id.commodity_goshoping));
		// The popup's context is the good's activity, and the intent that activity started leads
		// to the order screen.
		Intent next = shadowOf((Activity) picker.getContext()).getNextStartedActivity();
		ActivityController<Order_Activity> screen = Robolectric.buildActivity(Order_Activity.class, next).setup();
		Order_Activity order = screen.get();
		assertEquals("丝巾", text(order, R.id.order_name));
		assertEquals("蓝  均码  x 2", text(order, R.id.order_num));
		assertEquals("￥119.80", text(order, R.id.order_price));
		TextView address = (TextView) order.findViewById(R.id.order_address);
		// The new user has no address yet, so the order field asks for one.
		assertTrue(Tests.idle(() -> "请添加收货地址".equals(address.getText().toString())));

		address.performClick();
		next(order, AddressManage_Activity.class);
		// The address is added directly on the server, not through the list screen that was just
		// opened.
		post(HttpUtil.addadr, "uid", uid, "action", "add", "name", "赵六", "phone", "13600004444", "province", "上海市",
				"city", "上海市", "county", "徐汇区", "address", "漕溪路4号", "code", "200000");
		// Pausing and resuming the order screen makes it load the address again.
		screen.pause().resume();
		assertTrue(Tests.idle(() -> address.getText().toString().startsWith("赵六")));
		// The pay button answers with a toast, and the order is left unpaid.
		assertEquals("未支付", toast(order, R.id.order_pay));
	}
}
