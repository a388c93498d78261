/*
 * Shopping cart screen: Shopinfo loads the user's items from HttpUtil.mLookShopinfo into shopList.
 * It builds a parallel list of "flag" maps, one per row at the same index. Tapping a row toggles
 * its selection and updates three pieces of state together: counts (summed quantities), oidStrings
 * (cart ids, each followed by a comma) and allson (total in cents). Every reload and every change
 * of the select-all box resets all three and the price label. Checkout posts this state to
 * HttpUtil.goShopping and opens Order_Activity with the returned order id.
 */
package com.soltenia.android.beautiful.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.ShoppingCartAdapter;
import com.soltenia.android.beautiful.bean.ShopingChartbean;
import com.soltenia.android.beautiful.fragment.MallFenleiFragmentActivity;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCart extends Activity implements View.OnClickListener {
	// 左边的按钮和标题
	@ViewInject(R.id.titlebar_info)
	private ImageButton leftImageButton;
	@ViewInject(R.id.titlebar_textview)
	private TextView mTitleTextView;
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton rightImageButton;

	@ViewInject(R.id.ShoppingCart_listview)
	private ListView mListView;

	// 全选
	@ViewInject(R.id.shop_checkbox)
	private CheckBox mCheckBox;

	@ViewInject(R.id.allprive_textview)
	public static TextView allPrice;// 显示所有的价格

	// 购物车的列表
	private List<ShopingChartbean.ShopingChart> shopList = new LinkedList<ShopingChartbean.ShopingChart>();
	private ShoppingCartAdapter adapter;
	public int total = 0;// 购物车数量
	/**
	 * Index-aligned with shopList; each map holds "flag" as "true" or "false" for the selection of
	 * that row.
	 */
	private ArrayList<HashMap<String, String>> list;
	/**
	 * Sum of c_count over the selected rows, sent as the order's count.
	 */
	private int counts = 0;// 选中的商品

	/**
	 * One "id," string per selected row; a string is added on select and removed on deselect.
	 */
	private List<String> oidStrings = new ArrayList<String>();
	/**
	 * Static, so it outlives an instance; onCreate and every reload reset it to 0.
	 */
	public static int allson = 0;// 选中商品的总价，单位为分

	/** A unit price in cents, rounded to the cent. */
	public static int cents(double price) {
		// Rounding before the cast keeps values that sit just below a whole cent: 19.99 * 100
		// gives 1998.9999999999998, which rounds to 1999, while a plain cast would give 1998.
		return (int) Math.round(price * 100);
	}

	/** An amount in cents with two decimals, as the labels show it and the server takes it. */
	public static String yuan(int cents) {
		// Locale.US keeps a dot as the decimal separator on any device; 1999 gives "19.99" and 0
		// gives "0.00".
		return String.format(Locale.US, "%.2f", cents / 100.0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoppingcart_layout);
		ViewUtils.inject(this);
		list = new ArrayList<HashMap<String, String>>();
		// Reset because the static total may still hold a value from an earlier instance.
		allson = 0;
		initView();
		// The request is asynchronous, and onResume issues it again, so the cart is requested
		// twice when the screen first opens.
		Shopinfo();// 初始化商品
		adapter = new ShoppingCartAdapter(this, shopList, list);
		mListView.setAdapter(adapter);
		mCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Runs for both checking and unchecking: every row flag goes back to
						// "false", so this box only clears the selection.
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).get("flag").equals("true")) {
								list.get(i).put("flag", "false");
							}
						}
						allson = 0;
						counts = 0;
						oidStrings.clear();
						allPrice.setText("总价：￥0.00");
						// Redraws the rows so their checkboxes match the cleared flags.
						adapter.notifyDataSetChanged();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to the screen, which also drops any selection made before
		// leaving.
		Shopinfo();
	}

	/**
	 * 设置商店信息
	 */
	public void Shopinfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("uid", MyApplication.uid);

		Helper.Post(HttpUtil.mLookShopinfo, params, new OnHandleCallback() {

			@Override
			public void onSuccess(String json) {
				System.out.println(json + "---shoppingchart---");

				ShopingChartbean data = Helper.jsonToBean(json,
						ShopingChartbean.class);

				shopList.clear();// 在重新加载数据时,要清空以防转起来数据错乱
				shopList.addAll(data.data);
				adapter.notifyDataSetChanged();

				// With an empty cart the checkout button is relabelled and gets a new listener
				// that opens the mall, replacing onClick for that button.
				if (shopList.size() == 0) {
					Toast.makeText(ShoppingCart.this, "主人您还没去添加商品哦！",
							Toast.LENGTH_LONG).show();
					byShopButton.setText("去购物");
					byShopButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(ShoppingCart.this,
									MallFenleiFragmentActivity.class));
						}
					});
				}
				// Rebuilds one "false" flag per loaded item and zeroes the totals, so the
				// selection state matches the fresh list.
				list.clear();
				allson = 0;
				counts = 0;
				oidStrings.clear();
				allPrice.setText("总价：￥0.00");
				for (int i = 0; i < shopList.size(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("flag", "false");
					list.add(map);
				}
			}

			@Override
			public void onFailure(String json) {

			}
		});
	}

	@Override
	@SuppressLint("UseValueOf")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_info:
			finish();
			break;
		case R.id.byShoping_button:

			// Checkout needs at least one selected row.
			if (oidStrings.size() == 0) {
				Toast.makeText(this, "请选择商品再进行结算", Toast.LENGTH_LONG).show();
			} else {
				StringBuffer sb = new StringBuffer();
				for (String s : oidStrings) {
					sb.append(s);
				}

				// Drops the trailing comma: oidStrings ["12,", "7,"] gives "12,7," and then
				// "12,7". The non-empty check above guarantees there is a character to remove.
				String allname = sb.toString().substring(0,
						sb.toString().length() - 1);
				// The total is kept in cents and formatted only here, so 5997 is sent as "59.97".
				String mAllP = yuan(allson);

				RequestParams params = new RequestParams();
				params.addBodyParameter("sign", HttpUtil.sign);
				params.addBodyParameter("uid", MyApplication.uid);
				params.addBodyParameter("type", "car");
				params.addBodyParameter("price", mAllP);
				// Cart orders send sid, color and size as empty strings; the chosen rows are
				// identified by ids.
				params.addBodyParameter("sid", "");
				params.addBodyParameter("color", "");
				params.addBodyParameter("size", "");
				params.addBodyParameter("count", String.valueOf(counts));
				params.addBodyParameter("ids", allname);

				Helper.Post(HttpUtil.goShopping, params, new OnHandleCallback() {
					@Override
					public void onSuccess(String json) {
						try {
							JSONObject object = new JSONObject(json);
							Toast.makeText(ShoppingCart.this,
									object.getString("info"), Toast.LENGTH_LONG)
									.show();
							Intent intent = new Intent();
							intent.setClass(ShoppingCart.this,
									Order_Activity.class);
							// getString("oid") throws when the key is missing; the catch then
							// skips navigation, but the info toast has already been shown.
							intent.putExtra("ping", "2");
							intent.putExtra("soid", object.getString("oid"));
							startActivity(intent);
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(String json) {

					}
				});
			}
			break;
		}
	}

	private ShoppingCartAdapter.ViewHoudles houdles;

	/**
	 * 初始化页面控件
	 */
	private void initView() {
		leftImageButton.setImageResource(R.drawable.fanhui);
		mTitleTextView.setVisibility(View.VISIBLE);
		mTitleTextView.setText("购物车");
		rightImageButton.setVisibility(View.GONE);
		leftImageButton.setOnClickListener(this);
		byShopButton.setOnClickListener(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mCheckBox.setChecked(true);
				// The adapter stores a ViewHoudles holder as each row's tag, so the row checkbox
				// is reached without searching the view tree.
				houdles = (ShoppingCartAdapter.ViewHoudles) view.getTag();// 使用getTag方法，就不用再去实例化一个View，简化代码和内存空间
				// The box is toggled first and then read, so the branch below follows the new
				// state.
				houdles.mCheckBox.toggle();// 切换选中状态

				if (houdles.mCheckBox.isChecked()) {
					list.get(position).put("flag", "true");

					// parseInt throws NumberFormatException if c_count is not a plain integer.
					counts = counts + Integer.parseInt(shopList.get(position).c_count);

					// The trailing comma is part of the stored string, so the deselect branch must
					// build the exact same text for remove to find it.
					oidStrings.add(String.valueOf(shopList.get(position).c_id)
							+ ",");

					// 单价换算为分
					double pri = shopList.get(position).s_newprice;
					int pr = cents(pri);

					int allnum = Integer.parseInt(shopList.get(position).c_count);// 选中加进价格[所有件数]
					// Example: a price of 19.99 becomes 1999 cents; a count of 3 gives 5997, shown
					// as 59.97.
					int son = pr * allnum;

					allson += son;
					allPrice.setText("总价：￥" + yuan(allson));
				} else {
					list.get(position).put("flag", "false");

					counts = counts - Integer.parseInt(shopList.get(position).c_count);

					oidStrings.remove(String.valueOf(shopList.get(position).c_id)
							+ ",");
					// 单价换算为分
					double pri = shopList.get(position).s_newprice;
					int pr = cents(pri);

					int allnum = Integer.parseInt(shopList.get(position).c_count);// 不选中除去价格[所有的]
					int son = pr * allnum;
					// Removes the same amount that was added on select, so toggling a row twice
					// leaves the total unchanged.
					allson -= son;
					allPrice.setText("总价：￥" + yuan(allson));
				}
			}
		});
	}

	/**
	 * Declared below its use, which is fine for a field; ViewUtils.inject in onCreate fills it
	 * before initView reads it.
	 */
	@ViewInject(R.id.byShoping_button)
	private Button byShopButton;

	@ViewInject(R.id.cancelshop)
	private Button mButton;

}
