/*
 * Shows one order's details. onCreate reads the order id and the "falg" extra from the launching
 * Intent, sets up the title bar and which bottom section is visible, then initInfo posts the id
 * with the user's uid and sign. The screen is filled from the response through the callback. The
 * response's "data" object is used twice: once converted into OrderXiangqbean, whose son items
 * feed the item list, and once read key by key for the recipient, prices, order number, time and
 * shipping info. The back button only finishes the activity.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.OrderXiangqAdapter;
import com.soltenia.android.beautiful.bean.OrderXiangqbean;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.soltenia.android.beautiful.view.ScrollviewListview;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *   订单详情页面
 *
 */
public class Cashwithorder_Avtivity extends Activity {

	/**
	 * Rebuilt on each successful response and bound to list, which holds the order's item rows.
	 */
	private OrderXiangqAdapter adapter;
	private String oidString;
	@ViewInject(R.id.cash_addresstring)
	private TextView mAddress;
	@ViewInject(R.id.cash_phonestring)
	private TextView mPhone;
	@ViewInject(R.id.cash_namestring)
	private TextView mName;
	@ViewInject(R.id.cash_listview)
	private ScrollviewListview mScrollviewListview;
	@ViewInject(R.id.cash_yunfei)
	private TextView mYunfei;
	@ViewInject(R.id.cash_allprice)
	private TextView mAllPrice;
	@ViewInject(R.id.cash_ordernums)
	private TextView mOrdernum;
	@ViewInject(R.id.cash_orderbianhao)
	private TextView mOrdernums;
	@ViewInject(R.id.cash_ordertimes)
	private TextView mOrdertime;
	@ViewInject(R.id.cash_kefudianh)
	private TextView mOrderkefu;
	@ViewInject(R.id.cash_youbianstring)
	private TextView mYoubian;
	@ViewInject(R.id.titlebar_textview)
	private TextView mTextView;
	@ViewInject(R.id.titlebar_info)
	private ImageButton mImageButton;
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mImageButton2;
	@ViewInject(R.id.Logisticsstatus)
	private LinearLayout mLinearLayout;
	@ViewInject(R.id.linearlayout_button)
	private LinearLayout mLayout;
	@ViewInject(R.id.cash_textviewinfo)
	private TextView mzhuangtai;
	@ViewInject(R.id.cashorderleft_button)
	private Button mLeftButton;
	@ViewInject(R.id.cashorderright_button)
	private Button mRightButton;
	/**
	 * Value of the "falg" extra; only "1" changes the layout.
	 */
	private String falg;
	@ViewInject(R.id.wuliu_name)
	private TextView mWuliuname;
	@ViewInject(R.id.wuliu_number)
	private TextView mWuliunumber;
	@ViewInject(R.id.wuliu_zhuangtai)
	private TextView mWuliuzhuangtai;

	
	private List<OrderXiangqbean.OrderXiangq> list=new LinkedList<OrderXiangqbean.OrderXiangq>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cashwithorder_layout);
		// ViewUtils.inject must run after setContentView so the @ViewInject fields resolve to
		// views in this layout; every view access below depends on it.
		ViewUtils.inject(this);
		Intent intent=getIntent();
		oidString= intent.getStringExtra("oid");
		 falg = intent.getStringExtra("falg");
		// With "1", the logistics section is shown, the button row is hidden and the status text
		// is set. Comparing from the literal side means a missing (null) extra simply keeps the
		// layout's defaults.
		if ("1".equals(falg)) {
			mLinearLayout.setVisibility(View.VISIBLE);
			mLayout.setVisibility(View.GONE);
			mzhuangtai.setText("配送中");
		}
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText("订单详情");
		mImageButton2.setVisibility(View.GONE);
		mImageButton.setImageResource(R.drawable.fanhui);
		// Called after the title setup; the content fields are filled only later, when the
		// callback delivers the response.
		initInfo();
		mImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initInfo() {
		RequestParams params=new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("uid", MyApplication.uid);
		params.addBodyParameter("oid", oidString);
		Helper.Post(HttpUtil.Orderinfo, params, new OnHandleCallback() {
			
			@Override
			public void onSuccess(String json) {
				System.out.println(json+"------------");
				try {
					JSONObject jsonObject=new JSONObject(json);
					// The payload is a nested object under "data"; getString yields its JSON text,
					// which both the bean conversion and the JSONObject below parse.
					String jsonstring=jsonObject.getString("data");
					OrderXiangqbean orderbean=Helper.jsonToBean(jsonstring, OrderXiangqbean.class);
					// Cleared before adding, so a repeated response replaces the items rather than
					// appending them.
					list.clear();
					list.addAll(orderbean.son);
					adapter=new OrderXiangqAdapter(Cashwithorder_Avtivity.this,list);
					mScrollviewListview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					 // Any missing key from here on throws JSONException. Fields already set keep
					 // their text, later ones keep the layout's text, and the item list above is
					 // already shown.
					 JSONObject object=new JSONObject(jsonstring);
					 mName.setText(object.getString("d_name"));
					 mPhone.setText(object.getString("d_phone"));
					 // Parts are joined with no separator, e.g. province A, city B, town C and
					 // address D give "ABCD".
					 mAddress.setText(object.getString("d_province")+object.getString("d_city")+object.getString("d_town")+object.getString("d_address"));
					 mYoubian.setText(object.getString("d_code"));
					 mOrdernum.setText(object.getString("ordernum"));
					 mOrdernums.setText("订单编号：    "+object.getString("ordernum"));
					 mOrdertime.setText("下单时间："+"   "+object.getString("so_addtime"));
					 mOrderkefu.setText("客服电话：    "+"000-0000-0000");
					 mYunfei.setText("￥"+object.getString("so_fare"));
					 mAllPrice.setText("￥"+object.getString("so_allprice"));
					 mWuliuname.setText("物流： "+object.getString("so_fname"));
					 mWuliunumber.setText("单号： "+object.getString("so_fordernum"));
					 mWuliuzhuangtai.setText("状态： "+object.getString("so_fstate"));
					 String so_fordernum = object.getString("so_fordernum");
					 System.out.println(so_fordernum+"----so_fordernum----");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			// A failed request leaves every field at its layout default.
			@Override
			public void onFailure(String json) {
				
			}
		});
	}
}
