/*
 * Builds the order confirmation screen: onCreate reads state, id, color and count from the
 * launching Intent, binds views and listeners, then passes those four values to
 * LoadGoods.loadCreateOrder. A successful response is parsed into the order field by JSONParser
 * and shown as the delivery address and prices, while a parse error or a network failure is
 * reported with a toast. The shared listener class keeps the two payment check boxes mutually
 * exclusive and handles the back button.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.Address;
import com.soltenia.android.beautiful.bean.Order;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadGoods;

import org.json.JSONException;

/**
 * 确认订单
 * 
 */
public class OrderEnsureActivity extends Activity {
	private String id;
	private String color;//颜色编号
	private String count;//商品数量
	private String state;
	private View ibBack;
	private View ivAddress;
	private TextView tvName;//显示名字
	private TextView tvPhone;//显示电话号码
	private TextView tvAddress;//显示地址
	private ListView lvCartGoods;//购物车商品列表
	private CheckBox cbWinXin;//选择支持微信支付
	private CheckBox cbZhiFuBao;//选择支持支付宝支付
	private TextView tvRealPrice;//显示实际的金额
	private TextView tvTotalPrice;//代表总的花销
	private View btEnsure;
	private Order order;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_ensure);
		Intent intent = getIntent();
		state = intent.getStringExtra("state");
		id=intent.getStringExtra("id");
		// The color extra is used only when state equals "0". For any other state, or a missing
		// one (getStringExtra then returns null and the equals test is false), an empty string is
		// sent instead.
		color = ("0".equals(state)?intent.getStringExtra("color"):"");
		count = intent.getStringExtra("count");
		initLayout();
		setListener();
		loadData();
	}
	/**
	 * 初始化布局
	 */
	private void initLayout() {
		ibBack = findViewById(R.id.ib_back);
		ivAddress = findViewById(R.id.iv_address);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		lvCartGoods = (ListView) findViewById(R.id.lv_cartgoods);
		tvRealPrice = (TextView) findViewById(R.id.tvRealityPrice);
		cbWinXin = (CheckBox) findViewById(R.id.cbWeiXin);
		cbZhiFuBao = (CheckBox) findViewById(R.id.cbZhiFuBao);
		tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
		btEnsure = findViewById(R.id.btEnsure);
		
	}
	/**
	 * 设置点击监听
	 */
	private void setListener() {
		OnClickListener listener = new OnClickListener();
		ibBack.setOnClickListener(listener);
		ivAddress.setOnClickListener(listener);
		btEnsure.setOnClickListener(listener);
		cbWinXin.setOnCheckedChangeListener(listener);
		cbZhiFuBao.setOnCheckedChangeListener(listener);
		
	}
	/**
	 * 加载用来创建订单的数据
	 */
	private void loadData() {
		LoadGoods.loadCreateOrder(state, id, color, count, new LoadGoods.OnLoadedListener() {
			
			@Override
			public void onSuccess(String response) {
				try {
					order = JSONParser.parseOrder(response);
					// showData reads order, so it must run only after this successful parse has
					// set it.
					showData();
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(OrderEnsureActivity.this, "订单数据加载失败", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFail(String error) {
				Toast.makeText(OrderEnsureActivity.this, error, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * 显示获取的数据
	 */
	private void showData() {
		Address address = order.getAddress();
		// A null receiver name is taken to mean no address exists; only the address line then gets
		// the prompt, and the name and phone views keep whatever the layout holds.
		if (address.getD_name() == null) {// 没有收货地址
			tvAddress.setText("请先添加收货地址");
		} else {
			tvName.setText(address.getD_name());
			tvPhone.setText(address.getD_phone());
			// Province, city, town and getD_address() are joined in that order with no separator.
			tvAddress.setText(address.getD_province() + address.getD_city()
					+ address.getD_town() + address.getD_address());
		}
		// Both price views show the same getAllprice value behind a currency sign.
		tvRealPrice.setText("￥" + order.getAllprice());
		tvTotalPrice.setText("￥" + order.getAllprice());
	}
	/**
	 * 点击事件监听器
	 */
	private class OnClickListener implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			// Only a check acts. Checking one box unchecks the other, and that uncheck calls back
			// here with false and is ignored, so the two calls do not loop. Both boxes can still
			// end up unchecked if the user clears the checked one.
			if(isChecked){
				switch (buttonView.getId()) {
				case R.id.cbWeiXin:
					cbZhiFuBao.setChecked(false);
					break;
				case R.id.cbZhiFuBao:
					cbWinXin.setChecked(false);
					break;
				}
			}			
		}

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.ib_back:
				OrderEnsureActivity.this.finish();
				break;
			}
			
		}
		
	}

}
