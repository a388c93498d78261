/*
 * Walks the shop screens against the server that setUp prepares: browsing goods, the cart,
 * addresses, orders, payment and the order list. Private helpers repeat the user's taps. newUser
 * registers and logs in, detail opens a goods page, addToCart goes through the colour dialog,
 * addAddress walks from settings to the editor, and cart, buy and orders open screens from "Mine".
 * Screens are read as text by laying out a view and collecting the text of every visible TextView,
 * because pagers and lists make their rows only after layout. To check every tab of my orders,
 * order statuses are changed directly on the server's objects through reflection.
 */
package com.soltenia.android.beautiful.activity;

import static com.soltenia.android.beautiful.activity.AccountTest.next;
import static com.soltenia.android.beautiful.activity.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.soltenia.android.beautiful.MyApplication;
import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.Tests;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadCourse;
import com.soltenia.android.beautiful.util.LoadGoods;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The shop of version A: goods, cart, order, address and payment, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@Before
	public void setUp() {
		Tests.server();
	}

	/** Lays the screen out, as the device draws it, so that pagers and lists make their rows. */
	private static void show(View root) {
		// A fixed 480 by 2400 size, exact on both axes, so that lists and pagers lay out their
		// rows as they would on a device.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 2400);
	}

	/** The texts shown under root, after laying it out. */
	private static List<String> texts(View root) {
		show(root);
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	/**
	 * Walks depth first. A view that is not VISIBLE is skipped together with all its children, so
	 * hidden pages add no text. Each TextView, which includes buttons and edit fields, adds its
	 * text before its children do.
	 */
	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private static View decor(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/**
	 * Lays out the whole window, so the text counts wherever it appears in the activity.
	 */
	private static boolean shows(Activity activity, String text) {
		return texts(decor(activity)).contains(text);
	}

	/**
	 * A new user: registered through the app's own LoginAndRegist, then logged in on the login screen
	 * that "Mine" opens; the app stays on "Mine".
	 */
	private static MainActivity newUser() {
		String phone = Tests.phone();
		AccountTest.registered(phone, "secret1");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		AccountTest.login(AccountTest.mine(main.get()), phone, "secret1");
		// The lifecycle cycle makes "Mine" take up the new login, after which AccountTest.mine is
		// expected to return null.
		main.pause().stop().restart().resume();
		assertEquals(null, AccountTest.mine(main.get()));
		return main.get();
	}

	/** Opens the detail of the goods s_id, as the goods grids do, once it has loaded. */
	private static GoodsdetailActivity detail(String s_id, String name) {
		// Uses the same "goods.s_id" extra that the Find grid sends, as
		// browseRecommendedGoodsOnTheFindTab checks.
		GoodsdetailActivity detail = Robolectric.buildActivity(GoodsdetailActivity.class,
				new Intent().putExtra("goods.s_id", s_id)).setup().get();
		// The caller gets the detail only once the goods' name is on screen, meaning the goods
		// have loaded.
		assertTrue(Tests.idle(() -> shows(detail, name)));
		return detail;
	}

	/** Adds count pieces of the detail's goods, in its first colour, to the cart through the dialog. */
	private static void addToCart(GoodsdetailActivity detail, int count) {
		detail.findViewById(R.id.bt_add).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((RadioGroup) dialog.findViewById(R.id.rg_color)).getChildAt(0).performClick();
		// Runs count - 1 times because the dialog starts at one piece; for example, count 2 gives
		// one tap, which orderFromTheCart confirms with 256.00 for a 128.00 item.
		for (int i = 1; i < count; i++) {
			dialog.findViewById(R.id.bt_increase).performClick();
		}
		dialog.findViewById(R.id.bt_ok).performClick();
		assertTrue(Tests.idle(() -> "添加成功！".equals(ShadowToast.getTextOfLatestToast())));
		// Clearing the toast keeps the next call's wait from matching this one.
		ShadowToast.reset();
	}

	/** Adds an address as the user does: Mine's settings, their address screen, its add button, the editor. */
	private static void addAddress(MainActivity main) {
		main.findViewById(R.id.imageSheZhi).performClick();
		SetActivity set = next(main, SetActivity.class);
		set.findViewById(R.id.buttonAdress).performClick();
		AddressActivity address = next(set, AddressActivity.class);
		address.findViewById(R.id.ib_add).performClick();
		EditorActivity editor = next(address, EditorActivity.class);
		// fields and values pair up by index, so both arrays must keep the same order.
		int[] fields = { R.id.etPersonName, R.id.etPersonCall, R.id.etPro, R.id.etCity, R.id.etArea,
				R.id.etMinuteAdress, R.id.etCode };
		String[] values = { "王小美", "13912345678", "浙江", "杭州", "西湖区", "文三路1号", "310000" };
		for (int i = 0; i < fields.length; i++) {
			((EditText) editor.findViewById(fields[i])).setText(values[i]);
		}
		editor.findViewById(R.id.btFinish).performClick();
		// A fixed wait, because nothing on screen confirms that the save reached the server.
		Tests.idle(500);
	}

	/** The cart screen, opened from "Mine", with its rows loaded from the server. */
	private static ActivityController<CartActivity> cart(MainActivity main, int rows) {
		main.findViewById(R.id.btCar).performClick();
		// Robolectric does not start the next activity itself, so the cart is built from the
		// captured intent.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(CartActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<CartActivity> cart = Robolectric.buildActivity(CartActivity.class, intent).setup();
		// The exact row count must be reached before the layout, so that lvCar has its children
		// when the test reads them.
		assertTrue(Tests.idle(() -> cart.get().adapter != null && cart.get().adapter.getCount() == rows));
		show(decor(cart.get()));
		return cart;
	}

	/** My orders, opened from "Mine". */
	private static MyOrderActivity orders(MainActivity main) {
		main.findViewById(R.id.btDingDan).performClick();
		return next(main, MyOrderActivity.class);
	}

	/** The cart's buy: the pay screen that it opens, with the order it creates. */
	private static PayDemoActivity buy(CartActivity cart) {
		cart.findViewById(R.id.bt_buy).performClick();
		PayDemoActivity pay = next(cart, PayDemoActivity.class);
		// The pay button becomes enabled once the order behind the pay screen exists.
		assertTrue(Tests.idle(() -> pay.findViewById(R.id.pay).isEnabled()));
		return pay;
	}

	/** The texts of the order rows on the tab of my orders at page. */
	private static List<String> ordersOn(MyOrderActivity orders, int page, String expect) {
		((android.support.v4.view.ViewPager) orders.findViewById(R.id.vpOrder)).setCurrentItem(page);
		// This wait's result is not asserted; if expect never shows, the texts are still returned
		// and the caller's own assertions fail.
		Tests.idle(() -> texts(pageView(orders, page)).contains(expect));
		return texts(pageView(orders, page));
	}

	private static View pageView(MyOrderActivity orders, int page) {
		// Assumes the fragment list is indexed like the pager's pages.
		return orders.getSupportFragmentManager().getFragments().get(page).getView();
	}

	@Test
	public void browseRecommendedGoodsOnTheFindTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.radioFind).performClick();
		GridView grid = (GridView) main.findViewById(R.id.gridView);
		assertTrue(Tests.idle(() -> grid.getAdapter().getCount() == 5));
		List<String> shown = texts(grid);
		assertTrue(shown.contains("哑光口红"));
		assertTrue(shown.contains("化妆刷套装"));
		// Each grid cell contributes two texts in a row, so halving the index gives the cell; for
		// example, a name at index 2 is cell 1.
		int lipstick = shown.indexOf("哑光口红") / 2;
		grid.performItemClick(grid.getChildAt(lipstick), lipstick, lipstick);
		// peek leaves the intent in place for next() to take.
		assertEquals("2", shadowOf(main).peekNextStartedActivity().getStringExtra("goods.s_id"));
		GoodsdetailActivity detail = next(main, GoodsdetailActivity.class);
		assertTrue(Tests.idle(() -> shows(detail, "哑光口红")));
	}

	@Test
	public void browseByCategoryToDetailAndComments() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.iv_goods).performClick();
		GoodsActivity goods = next(main, GoodsActivity.class);
		goods.findViewById(R.id.rb_cosmetic).performClick();
		// The cosmetic category is page 2; the wait ensures its goods have loaded before the page
		// is inspected.
		assertTrue(Tests.idle(() -> texts(pageView(goods, 2)).contains("温和卸妆油")));
		List<String> cosmetics = texts(pageView(goods, 2));
		assertTrue(cosmetics.contains("保湿粉底液"));
		assertFalse(cosmetics.contains("哑光口红"));

		pageView(goods, 2).findViewById(R.id.iv_1_small_1).performClick();
		GoodsdetailActivity detail = next(goods, GoodsdetailActivity.class);
		assertTrue(Tests.idle(() -> shows(detail, "保湿粉底液")));
		assertEquals("￥128.00", text(detail, R.id.tv_price));
		detail.findViewById(R.id.rb_comment).performClick();
		assertTrue(Tests.idle(() -> texts(detail.findViewById(R.id.ll_comment)).size() > 3));
	}

	private static View pageView(GoodsActivity goods, int page) {
		return goods.getSupportFragmentManager().getFragments().get(page).getView();
	}

	@Test
	public void cartCountChangeAndDeleteReachTheServer() {
		MainActivity main = newUser();
		addToCart(detail("1", "保湿粉底液"), 1);
		addToCart(detail("2", "哑光口红"), 1);

		ActivityController<CartActivity> cart = cart(main, 2);
		CartActivity screen = cart.get();
		// Child 1 holds the first goods and child 2 the second.
		View first = screen.lvCar.getChildAt(1);
		assertEquals("保湿粉底液", text(first, R.id.tvGoodsName));
		// The add raises the first goods to 2 pieces; the second row is checked and then deleted,
		// leaving one row.
		first.findViewById(R.id.btGoodsAdd).performClick();
		screen.lvCar.getChildAt(2).findViewById(R.id.ckEveryCart).performClick();
		screen.imageDelete.performClick();
		assertEquals(1, screen.adapter.getCount());
		// Pausing and stopping the cart, then waiting, is what lets the reopened cart find count
		// "2" on the server.
		cart.pause().stop();
		Tests.idle(500);

		CartActivity again = cart(main, 1).get();
		assertEquals("保湿粉底液", again.adapter.getItem(0).getName());
		assertEquals("2", again.adapter.getItem(0).getCount());
	}

	/** With an address the cart's goods become an unpaid order of their total; without one the pay screen asks for it. */
	@Test
	public void orderFromTheCart() {
		MainActivity main = newUser();
		addAddress(main);
		// Two pieces at 128.00 give the 256.00 shown on the pay screen and on the unpaid tab.
		addToCart(detail("1", "保湿粉底液"), 2);
		PayDemoActivity pay = buy(cart(main, 1).get());
		assertEquals("￥256.00", text(pay, R.id.product_price));
		assertTrue(text(pay, R.id.tvMessage).contains("西湖区文三路1号"));

		MyOrderActivity orders = orders(main);
		List<String> unpaid = ordersOn(orders, 1, "未付款");
		// The subject without its first three characters must appear among the rows of tab 1.
		assertTrue(unpaid.contains(text(pay, R.id.product_subject).substring(3)));
		assertTrue(unpaid.contains("256.00"));

		// A second new user has no address, so the pay screen shows its request for one instead of
		// an order.
		main = newUser();
		addToCart(detail("3", "温和卸妆油"), 1);
		assertEquals("请先添加收货地址", text(buy(cart(main, 1).get()), R.id.tvMessage));
	}

	/** An address the server refuses, here after a login elsewhere, says so instead of passing for saved. */
	@Test
	public void aRefusedAddressSaysSo() throws Exception {
		MainActivity main = newUser();
		// Logging the same account in elsewhere makes the server refuse the next address save.
		MainActivityTest.loginElsewhere(MyApplication.getApp().getCurrentUser().getM_phone(), "secret1");
		ShadowToast.reset();
		addAddress(main);
		// String.valueOf turns a missing toast into "null" instead of failing inside the wait.
		assertTrue(Tests.idle(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("其他设备")));
	}

	@Test
	public void payAnswersUnpaidAndTheOrderStaysUnpaid() {
		MainActivity main = newUser();
		addAddress(main);
		addToCart(detail("4", "丝巾"), 1);
		PayDemoActivity pay = buy(cart(main, 1).get());
		// Paying gets an answer that leaves the order unpaid, as the unpaid tab then confirms.
		pay.findViewById(R.id.pay).performClick();
		assertTrue(Tests.idle(() -> "支付未完成，订单未支付".equals(text(pay, R.id.tvMessage))));

		MyOrderActivity orders = orders(main);
		List<String> unpaid = ordersOn(orders, 1, "未付款");
		assertTrue(unpaid.contains(text(pay, R.id.product_subject).substring(3)));
	}

	/** A course pack, as CombocourseActivity's buy sends it: the server's trade, paid in vain; the pack stays unbought. */
	@Test
	public void payForACoursePackLeavesItUnbought() throws Exception {
		newUser();
		// The extras p_id and type "1" are the ones the pack's buy sends.
		PayDemoActivity pay = Robolectric.buildActivity(PayDemoActivity.class,
				new Intent().putExtra("p_id", "101").putExtra("type", "1")).setup().get();
		assertTrue(Tests.idle(() -> pay.findViewById(R.id.pay).isEnabled()));
		assertEquals("新手化妆全套", text(pay, R.id.product_subject));
		assertEquals("￥139", text(pay, R.id.product_price));
		pay.findViewById(R.id.pay).performClick();
		assertTrue(Tests.idle(() -> "支付未完成，订单未支付".equals(text(pay, R.id.tvMessage))));

		final String[] pack = new String[1];
		LoadCourse.loadCombo("101", new LoadCourse.OnLoadedListener() {
			@Override
			public void onSuccess(String result) {
				pack[0] = result;
			}

			@Override
			public void onFail(String msg) {
			}
		});
		Tests.idle(() -> pack[0] != null);
		// State 0 in the pack's data is read as the pack still being unbought.
		assertEquals(0, new JSONObject(pack[0]).getJSONObject("data").getInt("state"));
	}

	/** Sets the status of the server's order onum, as the shop would when it is paid, sent or commented. */
	private static void setStatus(String onum, int status) throws Exception {
		// The server's orders are reached without a compile-time type, so optString and put are
		// called by reflection; every order whose onum matches gets the new status.
		for (Object order : (List<?>) Tests.apiA("orders")) {
			if (onum.equals(order.getClass().getMethod("optString", String.class).invoke(order, "onum"))) {
				order.getClass().getMethod("put", String.class, int.class).invoke(order, "status", status);
			}
		}
	}

	/** An order of one piece of the goods s_id, bought now; its number. */
	static String order(String s_id) throws Exception {
		final String[] answer = new String[1];
		// The callbacks write the result or the error into a one-element array, and either one
		// ends the wait; parseOrder then reads whatever arrived.
		LoadGoods.loadCreateOrder("0", s_id, "", "1", new LoadGoods.OnLoadedListener() {
			@Override
			public void onSuccess(String result) {
				answer[0] = result;
			}

			@Override
			public void onFail(String error) {
				answer[0] = error;
			}
		});
		Tests.idle(() -> answer[0] != null);
		return JSONParser.parseOrder(answer[0]).getOnum();
	}

	@Test
	public void myOrdersListEachStatusOnItsTab() throws Exception {
		MainActivity main = newUser();
		// The first order keeps its creation status, and statuses 2 to 4 go to the orders at
		// indices 1 to 3; for example, status 3 goes to onums[2].
		String[] onums = { order("1"), order("2"), order("3"), order("4") };
		for (int status = 2; status <= 4; status++) {
			setStatus(onums[status - 1], status);
		}
		MyOrderActivity orders = orders(main);
		// Tab 0 must list all four orders.
		List<String> all = ordersOn(orders, 0, "已完成");
		for (String onum : onums) {
			assertTrue(all.contains(onum));
		}
		String[] shown = { "未付款", "待收货", "待评价", "已完成" };
		// Page p must show only onums[p - 1]; the assertion message names the tab and the order
		// that failed.
		for (int page = 1; page <= 4; page++) {
			List<String> tab = ordersOn(orders, page, shown[page - 1]);
			for (int i = 0; i < onums.length; i++) {
				assertEquals(shown[page - 1] + " " + onums[i], i == page - 1, tab.contains(onums[i]));
			}
		}
	}
}
