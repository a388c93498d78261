/*
 * Pays either a course or a cart order, choosing the path in onCreate by whether a "state" extra
 * is present. loadCourse gets a ready GoodsPay through JsonData, while loadOrder creates the order
 * through LoadGoods and builds a GoodsPay from it. Both then call showData, which fills the
 * subject and price and enables the pay button once goodsPay is set. pay sends the payment result
 * with the trade number to the server and shows whether the server confirmed it.
 */
package com.soltenia.android.beautiful.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.Address;
import com.soltenia.android.beautiful.bean.GoodsPay;
import com.soltenia.android.beautiful.bean.Order;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.JsonData;
import com.soltenia.android.beautiful.util.LoadGoods;
import com.soltenia.android.beautiful.util.ParseStart;

import org.json.JSONException;

/**
 * 支付页面: pays for a course (p_id and type, from CombocourseActivity) or for the goods of the cart
 * (state, c_id and count, from CartActivity), whose order is created first. The payment's answer goes
 * to the server, which tells whether the order is paid.
 */
public class PayDemoActivity extends BaseActivity {

	/**
	 * tvMessage first shows the delivery address of a cart order, then the payment outcome.
	 */
	private TextView tvSubject, tvPrice, tvMessage;
	private View btPay;
	private GoodsPay goodsPay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_main);
		tvSubject = (TextView) findViewById(R.id.product_subject);
		tvPrice = (TextView) findViewById(R.id.product_price);
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		btPay = findViewById(R.id.pay);
		btPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pay();
			}
		});
		Intent intent = getIntent();
		// A missing state means the caller passed course fields rather than cart fields.
		if (intent.getStringExtra("state") == null) {
			loadCourse(intent.getStringExtra("p_id"), intent.getStringExtra("type"));
		} else {
			loadOrder(intent.getStringExtra("state"), intent.getStringExtra("c_id"),
					intent.getStringExtra("count"));
		}
	}

	// 课程：服务器生成待支付的订单
	private void loadCourse(String p_id, String type) {
		JsonData.loadData(p_id, type, new JsonData.NetWorkListener() {

			@Override
			public void onSuccess(String string) {
				goodsPay = ParseStart.parseGoods(string);
				// A null result from parseGoods leaves goodsPay unset and the button untouched.
				if (goodsPay == null) {
					Toast.makeText(PayDemoActivity.this, "订单数据加载失败", Toast.LENGTH_SHORT).show();
					return;
				}
				showData();
			}

			@Override
			public void onFail(String string) {
				Toast.makeText(PayDemoActivity.this, string, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 购物车：先创建订单，再显示收货地址
	private void loadOrder(String state, String c_id, String count) {
		LoadGoods.loadCreateOrder(state, c_id, "", count, new LoadGoods.OnLoadedListener() {

			@Override
			public void onSuccess(String result) {
				try {
					Order order = JSONParser.parseOrder(result);
					goodsPay = new GoodsPay();
					// The order number becomes the trade number and, for example, onum 123 gives
					// the subject "订单 123", which is reused as body.
					goodsPay.setOut_trade_no(order.getOnum());
					goodsPay.setSubject("订单 " + order.getOnum());
					goodsPay.setBody(goodsPay.getSubject());
					goodsPay.setPrice(order.getAllprice());
					showData();
					Address address = order.getAddress();
					// A null d_name marks an order without a delivery address, though payment
					// stays enabled.
					if (address.getD_name() == null) {// 没有收货地址
						tvMessage.setText("请先添加收货地址");
					} else {
						tvMessage.setText(address.getD_name() + "  " + address.getD_phone() + "\n"
								+ address.getD_province() + address.getD_city() + address.getD_town()
								+ address.getD_address());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				Toast.makeText(PayDemoActivity.this, error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void showData() {
		tvSubject.setText(goodsPay.getSubject());
		tvPrice.setText("￥" + goodsPay.getPrice());
		btPay.setEnabled(true);
	}

	// 支付结果提交服务器，由服务器确认是否已支付
	private void pay() {
		// Fields are quoted and joined by &, as in out_trade_no="123"&subject="订单 123"&….
		String orderInfo = "out_trade_no=\"" + goodsPay.getOut_trade_no() + "\"&subject=\""
				+ goodsPay.getSubject() + "\"&body=\"" + goodsPay.getBody() + "\"&total_fee=\""
				+ goodsPay.getPrice() + "\"";
		String result = new PayTask(this).pay(orderInfo, true);
		// Success and failure here reflect the server's check of result, not the payment screen's
		// own outcome.
		JsonData.loadReturnData(goodsPay.getOut_trade_no(), result, new JsonData.NetWorkListener() {

			@Override
			public void onSuccess(String string) {
				tvMessage.setText("支付成功");
			}

			@Override
			public void onFail(String string) {
				tvMessage.setText("支付未完成，订单未支付");
			}
		});
	}
}
