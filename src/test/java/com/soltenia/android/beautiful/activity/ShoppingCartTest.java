/*
 * Drives the cart through its screens against the test server, each test starting from a freshly
 * created user. add walks one good from the mall grid through its picker into the cart, and rows
 * waits for the cart list before anything reads it. One test adds two goods and checks that the
 * total follows each count change and each delete. The other seeds an address and a cart line
 * through the HTTP API, orders from the cart, and checks the order screen and the emptied cart.
 */
package com.soltenia.android.beautiful.activity;

import static com.soltenia.android.beautiful.Screens.click;
import static com.soltenia.android.beautiful.Screens.main;
import static com.soltenia.android.beautiful.Screens.next;
import static com.soltenia.android.beautiful.Screens.post;
import static com.soltenia.android.beautiful.Screens.tab;
import static com.soltenia.android.beautiful.Screens.text;
import static com.soltenia.android.beautiful.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Screens;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.fragment.Mall_Fragment;
import com.soltenia.android.beautiful.http.HttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Version B's cart, from B's start: goods added from the mall, counts changed with the total, and the checkout. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest {

	/**
	 * The new user's id, which the second test passes to the HTTP calls that seed its address and
	 * cart line.
	 */
	private String uid;

	@Before
	public void setUp() {
		Tests.server();
		uid = Screens.newUser();
	}

	/** Opens the good at position of the mall's grid, picks its first colour and spec and count, and adds it to the cart. */
	private static Commodity_Activity add(Mall_Fragment mall, int position, int count) {
		GridView grid = (GridView) mall.findViewById(R.id.shop_gridView);
		// The grid fills from a server answer, so the click waits until the adapter holds more
		// than position items. Clicking earlier would click a position that does not exist yet.
		assertTrue(Tests.idle(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > position));
		grid.performItemClick(null, position, position);
		Commodity_Activity good = next(mall, Commodity_Activity.class);
		assertTrue(Tests.idle(() -> text(good, R.id.comm_titlename).length() > 0));
		good.findViewById(R.id.commodity_addshop).performClick();
		// Tapping add to cart opens the picker as the application's latest popup window, so the
		// picker is read from the application's shadow and not from the good's screen.
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int id : new int[] { R.id.malldialog_gridView_colore, R.id.malldialog_gridView_guige }) {
			((GridView) picker.findViewById(id)).performItemClick(null, 0, 0);
		}
		// The count starts at 1, so a count of 3 means two taps on the plus button. A count of 1
		// means no tap.
		for (int i = 1; i < count; i++) {
			picker.findViewById(R.id.mall_numadd).performClick();
		}
		// The add button inside the picker is expected to answer with the 已加入购物车 toast.
		assertEquals("已加入购物车", toast(picker, R.id.commodity_addshop));
		return good;
	}

	/** The cart's list once it shows rows goods; the cart loads twice (created, then resumed), both answers in. */
	private static ListView rows(ShoppingCart cart, int rows) {
		ListView list = (ListView) cart.findViewById(R.id.ShoppingCart_listview);
		assertTrue(Tests.idle(() -> list.getChildCount() == rows));
		// The row count is already right after the first load, so this fixed pause lets the second
		// load land before callers read or tap rows.
		Tests.idle(300);
		return list;
	}

	@Test
	public void twoGoodsAddedAndACountChangedTheTotalFollows() {
		// the mall's goods by hits: 哑光口红 (89) first, 保湿粉底液 (128) second
		Mall_Fragment mall = (Mall_Fragment) tab(main(), 3);
		// Finishing the first good's screen brings the mall back, so the second add starts from
		// the same grid.
		add(mall, 0, 3).finish();
		// The cart is opened from the title bar of the second good's screen.
		ShoppingCart cart = click(add(mall, 1, 1), R.id.titlebar_seclent, ShoppingCart.class);
		ListView list = rows(cart, 2);
		assertEquals("哑光口红", text(list.getChildAt(0), R.id.shopitem_titlename));
		assertEquals("3", text(list.getChildAt(0), R.id.shopitem_nums));
		assertEquals("保湿粉底液", text(list.getChildAt(1), R.id.shopitem_titlename));
		// Tapping the rows selects them, and only selected rows count toward the total: 89 × 3 +
		// 128 × 1 = 395.00.
		shadowOf(list).performItemClick(0);
		shadowOf(list).performItemClick(1);
		assertEquals("总价：￥395.00", text(cart, R.id.allprive_textview));

		list.getChildAt(1).findViewById(R.id.shopitem_addnum).performClick();
		assertTrue(Tests.idle(() -> "2".equals(text(list.getChildAt(1), R.id.shopitem_nums))));
		// Raising the second row's count to 2 gives 89 × 3 + 128 × 2 = 523.00.
		assertEquals("总价：￥523.00", text(cart, R.id.allprive_textview));
		// two taps before the answer send the same count, so the total drops once
		list.getChildAt(0).findViewById(R.id.shopitem_numjian).performClick();
		list.getChildAt(0).findViewById(R.id.shopitem_numjian).performClick();
		assertTrue(Tests.idle(() -> "2".equals(text(list.getChildAt(0), R.id.shopitem_nums))));
		// The count goes from 3 to 2 and not to 1, so the total is 89 × 2 + 128 × 2 = 434.00.
		assertEquals("总价：￥434.00", text(cart, R.id.allprive_textview));
		// Deleting the first row leaves only the second good, which then moves to position 0.
		assertEquals("删除成功", toast(list.getChildAt(0), R.id.shopitem_del));
		assertTrue(Tests.idle(() -> list.getCount() == 1 && "保湿粉底液".equals(text(list.getChildAt(0), R.id.shopitem_titlename))));
	}

	@Test
	public void theCartsOrderGoesToTheAddressAndStaysToPay() {
		// The address goes in through the HTTP API, so the order screen has one to show.
		post(HttpUtil.addadr, "uid", uid, "action", "add", "name", "张三", "phone", "13800001111", "province", "广东省",
				"city", "广州市", "county", "天河区", "address", "体育西路1号", "code", "510000");
		// 丝巾 costs 59.90: the cents stay in the total
		post(HttpUtil.mShopChartString, "uid", uid, "sid", "4", "color", "蓝", "size", "均码", "count", "2");
		// Tab 4 is the personal page. Its shopping cart entry opens the same cart screen.
		My_Activity my = (My_Activity) tab(main(), 4);
		ShoppingCart cart = click(my, R.id.my_shoppingcar, ShoppingCart.class);
		shadowOf(rows(cart, 1)).performItemClick(0);
		// Two at 59.90 gives 119.80, and the cents must survive into the label.
		assertEquals("总价：￥119.80", text(cart, R.id.allprive_textview));
		assertEquals("下单成功", toast(cart, R.id.byShoping_button));
		Order_Activity order = next(cart, Order_Activity.class);
		assertTrue(Tests.idle(() -> text(order, R.id.order_address).startsWith("张三")));
		assertEquals("张三  13800001111\n广东省广州市天河区体育西路1号", text(order, R.id.order_address));
		assertEquals("丝巾", text(order, R.id.order_name));
		assertEquals("共2件商品", text(order, R.id.order_num));
		assertEquals("￥119.80", text(order, R.id.order_price));
		// Tapping pay answers 未支付, and the order's state still reads 未支付 afterwards.
		assertEquals("未支付", toast(order, R.id.order_pay));
		assertEquals("未支付", text(order, R.id.order_state));

		// Clearing the toasts means the wait below can only pass on a toast raised by reopening
		// the cart. After the order the cart is empty, so the empty-cart message appears.
		ShadowToast.reset();
		click(my, R.id.my_shoppingcar, ShoppingCart.class);
		assertTrue(Tests.idle(() -> "主人您还没去添加商品哦！".equals(ShadowToast.getTextOfLatestToast())));
	}
}
