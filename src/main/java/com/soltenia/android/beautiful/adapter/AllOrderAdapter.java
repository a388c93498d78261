/*
 * Shows a user's orders, one row per ShopMenu, each with a nested list of line items filled by
 * OrderItemAdapter from the order's son list. Row widgets are cached in a ViewHoudle tag, and on
 * every bind the order's so_state string chooses the status text, the two buttons and the nested
 * list's item click. For an unpaid order, the left button posts a cancel request through
 * Helper.Post with the sign, MyApplication.uid and the order id. On success it removes that order
 * from the shared menus list and redraws. Other taps start Cashwithorder_Avtivity or
 * Order_Activity with the order's id.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.Cashwithorder_Avtivity;
import com.soltenia.android.beautiful.activity.Order_Activity;
import com.soltenia.android.beautiful.bean.ShopMenubean;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.soltenia.android.beautiful.view.ScrollviewListview;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllOrderAdapter extends BaseAdapter {
	private Context context;
	private List<ShopMenubean.ShopMenu> menus;

	public AllOrderAdapter(Context context, List<ShopMenubean.ShopMenu> listbean) {
		super();
		this.context = context;
		this.menus = listbean;
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so the view shows no rows instead of throwing.
		return menus == null ? 0 : menus.size();
	}

	@Override
	public ShopMenubean.ShopMenu getItem(int position) {
		// This has no null guard, but the adapter view does not reach it when the list is null
		// because getCount then reports zero rows.
		return menus.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The row's order is captured as a final local so that the cancel callback removes exactly
		// this object later, even if positions have shifted by the time the reply arrives.
		final ShopMenubean.ShopMenu bean = getItem(position);
		ViewHoudle houdle;
		if (convertView == null) {
			houdle = new ViewHoudle();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.myall_orderlayout, parent, false);
			houdle.ordernumber = (TextView) convertView
					.findViewById(R.id.myorder_ordernums);
			houdle.mZhuantai = (TextView) convertView
					.findViewById(R.id.myorder_textviewinfo);
			houdle.mAllprice = (TextView) convertView
					.findViewById(R.id.myorder_allprice);
			houdle.mNumber = (TextView) convertView
					.findViewById(R.id.myorder_allnumber);
			houdle.mYunfei = (TextView) convertView
					.findViewById(R.id.myorder_yunfei);
			houdle.listview = (ScrollviewListview) convertView
					.findViewById(R.id.shopitem_listview);

			houdle.leftButton = (Button) convertView
					.findViewById(R.id.orderleft_button);
			houdle.rightButton = (Button) convertView
					.findViewById(R.id.orderright_button);

			convertView.setTag(houdle);
			// The nested list and both buttons are made unfocusable so that the outer list row can
			// still receive clicks.
			houdle.listview.setFocusable(false);
			houdle.leftButton.setFocusable(false);
			houdle.rightButton.setFocusable(false);

		} else {
			houdle = (ViewHoudle) convertView.getTag();
		}

		houdle.ordernumber.setText("订单号：" + menus.get(position).ordernum);

		// State "0" sets the status text and clears the button labels and listeners; states "1"
		// and "2" also set the button labels, styles and listeners.
		if ("0".equals(menus.get(position).so_state)) {// 0.已完成
			houdle.mZhuantai.setText("已完成订单");
			houdle.leftButton.setText("");
			houdle.rightButton.setText("");
			houdle.leftButton.setOnClickListener(null);
			houdle.rightButton.setOnClickListener(null);
			houdle.listview.setOnItemClickListener(null);
		} else if ("1".equals(menus.get(position).so_state)) {
			houdle.mZhuantai.setText("等待买家付款");
			houdle.leftButton.setText("取消");
			houdle.leftButton.setBackgroundResource(R.drawable.hudong_edittext);
			houdle.rightButton.setText("付款");
			houdle.rightButton.setTextColor(Color.WHITE);
			houdle.rightButton.setBackgroundResource(R.drawable.hudong_button);
			// Tapping any line item of an unpaid order opens that order's detail page. newposition
			// is ignored, so every item leads to the same order id.
			houdle.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, int newposition,
						long id) {					
					Intent intent = new Intent();
					intent.setClass(context, Cashwithorder_Avtivity.class);
					intent.putExtra("oid",	menus.get(position).so_id);
					context.startActivity(intent);
				}
			});
			houdle.rightButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, Order_Activity.class);
					// Payment goes through Order_Activity with "ping" set to "2" and the order id
					// under "soid", not under "oid" as the detail page uses.
					intent.putExtra("ping", "2");
					intent.putExtra("soid", menus.get(position).so_id);
					context.startActivity(intent);
					
				}
			});
			houdle.leftButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RequestParams params = new RequestParams();
					params.addBodyParameter("sign", HttpUtil.sign);
					params.addBodyParameter("uid", MyApplication.uid);
					params.addBodyParameter("oid", menus.get(position).so_id);
					// The request body holds the signing value, the logged-in user id and this
					// order's id. onFailure is empty, so on failure the row stays and no message
					// is shown.
					Helper.Post(HttpUtil.delOrderString, params, new OnHandleCallback() {
						
						@Override
						public void onSuccess(String json) {
							System.out.println(json+"-------------");
							try {
								JSONObject obj = new JSONObject(json);
								// The server's "info" text is shown as it comes. If the reply is
								// not JSON or lacks "info", the JSONException skips both the toast
								// and the removal below.
								Toast.makeText(context, obj.getString("info"), Toast.LENGTH_LONG).show();
								// Removes the entry this row was bound to, then redraws the
								// list.
								menus.remove(bean);
								notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onFailure(String json) {
							
						}
					});
				}
			});

		} else if ("2".equals(menus.get(position).so_state)) {
			houdle.mZhuantai.setText("等待买家收货");
			houdle.leftButton.setText("申请退货");
			houdle.leftButton.setBackgroundResource(R.drawable.hudong_edittext);
			houdle.rightButton.setText("查看详情");
			houdle.rightButton.setTextColor(0xFFFF1978);
			houdle.rightButton.setBackgroundResource(R.drawable.ttqtitlebac);
			houdle.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position2, long id) {
					// 点击跳到子订单详情页
					Intent intent = new Intent();
					intent.setClass(context, Cashwithorder_Avtivity.class);
					intent.putExtra("oid", menus.get(position).so_id);
					// The shipped-order item tap adds "falg" = "1", which the unpaid-order item
					// tap leaves out. That extra is how the two states reach
					// Cashwithorder_Avtivity differently.
					intent.putExtra("falg", "1");
					context.startActivity(intent);
				}
			});
			// The right button starts the same screen with the same extras as tapping a line item.
			houdle.rightButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent();
					intent.setClass(context, Cashwithorder_Avtivity.class);
					intent.putExtra("oid", menus.get(position).so_id);
					intent.putExtra("falg", "1");
					context.startActivity(intent);
				}
			});
			houdle.leftButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A return is not requested over the network; this button only shows a
					// message.
					Toast.makeText(context, "退货请联系客服~", Toast.LENGTH_LONG).show();
				}
			});
		}

		// 给子listiview设置适配器
		houdle.listview.setAdapter(new OrderItemAdapter(context, bean.son));
		houdle.listview.setSelector(new ColorDrawable(00000000));

		houdle.mAllprice.setText(menus.get(position).so_allprice);
		// For example, so_count "3" shows "共3件商品".
		houdle.mNumber.setText("共" + menus.get(position).so_count + "件商品");
		// For example, so_fare "10" shows "  （运费：￥10）   " with the padding spaces kept.
		houdle.mYunfei.setText("  （运费：￥" + menus.get(position).so_fare + "）   ");
		return convertView;
	}

	/**
	 * Widget cache for one row, stored as the row view's tag and reused when the list recycles
	 * that view.
	 */
	class ViewHoudle {
		private TextView ordernumber;
		private TextView mZhuantai;
		private TextView mAllprice;
		private TextView mNumber;
		private TextView mYunfei;
		private ScrollviewListview listview;
		private Button leftButton;
		private Button rightButton;
	}
}
