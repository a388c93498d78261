/*
 * Shows the details of one order, named by the "oid" extra on the launching intent. onCreate sets
 * up the title bar and then calls initInfo, which posts the order id with the app-wide sign and
 * uid to the order-info endpoint. On success the response's "data" object is read twice: once as a
 * bean whose item list feeds the nested list view, and once as raw JSON for the recipient, address
 * and price fields.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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

public class Completeorder_Activity extends Activity{
	
	/**
	 * Backing list for the adapter; it is cleared and refilled on each successful response, so it
	 * holds only the latest order's items.
	 */
	private List<OrderXiangqbean.OrderXiangq> list = new LinkedList<>();
	private OrderXiangqAdapter adapter ;
	/**
	 * Null if the intent had no "oid" extra; it is sent as-is in the request.
	 */
	private String oidString;
	
	@ViewInject(R.id.cashorderleft_button)
	private Button mLeftButton;
	@ViewInject(R.id.cashorderright_button)
	private Button mRightButton;
	
	@ViewInject(R.id.cash_listview)
	private ScrollviewListview mScrollviewListview;
	
	@ViewInject(R.id.cash_namestring)
	private TextView mName;
	@ViewInject(R.id.cash_phonestring)
	private TextView mPhone;
	@ViewInject(R.id.cash_addresstring)
	private TextView mAddress;
	@ViewInject(R.id.cash_youbianstring)
	private TextView mYoubian;
	
	@ViewInject(R.id.cash_ordernums)
	private TextView mOrdernum;
	@ViewInject(R.id.cash_orderbianhao)
	private TextView mOrdernums;
	@ViewInject(R.id.cash_ordertimes)
	private TextView mOrdertime;
	@ViewInject(R.id.cash_kefudianh)
	private TextView mOrderkefu;
	@ViewInject(R.id.cash_yunfei)
	private TextView mYunfei;
	
	@ViewInject(R.id.cash_allprice)
	private TextView mAllPrice;
	
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mImageButton2;
	
	@ViewInject(R.id.titlebar_info)
	private ImageButton mImageButton;
	
	@ViewInject(R.id.titlebar_textview) 
	private TextView mTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.completeorder_layout);
		
		// Fills the @ViewInject fields from the layout just set, so it must follow setContentView
		// and come before any field below is used.
		ViewUtils.inject(this);
		oidString = this.getIntent().getStringExtra("oid");
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText("订单详情");
		mImageButton2.setVisibility(View.GONE);
		mImageButton.setImageResource(R.drawable.fanhui);
		initInfo();
		
		mImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Completeorder_Activity.this.finish();
				
			}
		});
		
	}
	/**
	 * Builds the POST body from the shared sign, the logged-in uid and this order's oid, and fills
	 * the views only inside onSuccess.
	 */
	private void initInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("uid", MyApplication.uid);
		params.addBodyParameter("oid", oidString);
		
		Helper.Post(HttpUtil.Orderinfo, params, new OnHandleCallback() {
			
			@Override
			public void onSuccess(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					String newData = jsonObject.getString("data");
					// The "data" string is parsed into a bean here and parsed again below as a
					// JSONObject, because the header fields are read straight from the JSON rather
					// than from the bean.
					OrderXiangqbean bean = Helper.jsonToBean(newData, OrderXiangqbean.class);
					
					list.clear();
					list.addAll(bean.son);
					// A new adapter is made on every success and bound to the list, so the list
					// view always shows the just-filled list.
					adapter = new OrderXiangqAdapter(Completeorder_Activity.this,list);
					mScrollviewListview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					
					// getString throws JSONException for a missing key, which jumps to the catch,
					// so fields after the first missing one keep their layout text.
					JSONObject jsonObject2 = new JSONObject(newData);
					mName.setText(jsonObject2.getString("d_name"));
					mPhone.setText(jsonObject2.getString("d_phone"));
					// The address is the province, city, town and street strings joined with no
					// separator.
					mAddress.setText(jsonObject2.getString("d_province")+
							jsonObject2.getString("d_city")+
							jsonObject2.getString("d_town")+
							jsonObject2.getString("d_address"));
					mYoubian.setText(jsonObject2.getString("d_code"));
					
					mOrdernum.setText(jsonObject2.getString("ordernum"));
					mOrdernums.setText("订单编号：    "+jsonObject2.getString("ordernum"));
					mOrdertime.setText("下单时间："+"   "+jsonObject2.getString("so_addtime"));
					mOrderkefu.setText("客服电话：    "+"123-4567-8901");
					mYunfei.setText("￥"+jsonObject2.getString("so_fare"));
					mAllPrice.setText("￥"+jsonObject2.getString("so_allprice"));
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(String json) {	
			}
		});
		
	}
}
