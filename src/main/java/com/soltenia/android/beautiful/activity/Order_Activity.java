/*
 * Confirms and pays an order in one of three modes, chosen by the "ping" extra. "1" shows a
 * buy-now goods order from extras, "2" loads a cart or unpaid order from the server, and any other
 * value buys course MyApplication.pid at p_price. oidString is set only in the two goods modes,
 * and it decides whether the address row is shown, whether onResume reloads the order, and which
 * endpoints PayInfo and Pay use. Paying first posts an order request and feeds the returned
 * out_trade_no, subject and total_fee to PayTask. It then posts PayTask's result to the server and
 * shows the server's info.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单：购买课程（课程为 MyApplication.pid，名称、图片、总课时和价格由课程封面传来），
 * 或支付商品的订单（ping 为 "1"：立即购买的订单 shoppingoid，商品、颜色、规格、数量和总价由商品详情传来；
 * ping 为 "2"：购物车结算或待付款的订单 soid，商品和总价向服务器查询），收货地址是订单的地址，点击可管理地址。
 * 支付时先向服务器下单，再交支付宝支付，支付结果交服务器确认是否已付款。
 */
public class Order_Activity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.titlebar_info)
	private ImageButton mLeftButton;
	@ViewInject(R.id.titlebar_textview)
	private TextView mTextView;
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mRightButton;
	@ViewInject(R.id.order_address)
	private TextView addressTextView;
	@ViewInject(R.id.order_pig)
	private ImageView mImageView;
	@ViewInject(R.id.order_name)
	private TextView nameTextView;
	@ViewInject(R.id.order_num)
	private TextView numTextView;
	@ViewInject(R.id.order_price)
	private TextView priceTextView;
	@ViewInject(R.id.order_state)
	private TextView stateTextView;
	@ViewInject(R.id.order_pay)
	private Button payButton;

	/**
	 * Set only in course mode, where it is both displayed and sent as price.
	 */
	private String p_price;
	/** 商品订单的订单号；购买课程时为 null */
	private String oidString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_layout);
		ViewUtils.inject(this);
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText("确认订单");
		mRightButton.setVisibility(View.GONE);
		mLeftButton.setImageResource(R.drawable.fanhui);
		mLeftButton.setOnClickListener(this);
		payButton.setOnClickListener(this);

		Intent intent = getIntent();
		String ping = intent.getStringExtra("ping");
		if ("1".equals(ping)) {
			oidString = intent.getStringExtra("shoppingoid");
			nameTextView.setText(intent.getStringExtra("coursename"));
			// For color 红, size M and count 2 this shows "红  M  x 2".
			numTextView.setText(intent.getStringExtra("colorss") + "  " + intent.getStringExtra("guige") + "  x "
					+ intent.getStringExtra("count"));
			priceTextView.setText("￥" + intent.getStringExtra("allprice"));
			new BitmapUtils(this).display(mImageView, HttpUtil.piaopl + intent.getStringExtra("pig"));
		} else if ("2".equals(ping)) {
			oidString = intent.getStringExtra("soid");
		} else {
			p_price = intent.getStringExtra("p_price");
			nameTextView.setText(intent.getStringExtra("coursename"));
			numTextView.setText("总课时：" + intent.getStringExtra("snum"));
			// ".00" is only added for display, so "199" reads "￥199.00" while PayInfo sends the
			// raw "199".
			priceTextView.setText("￥" + p_price + ".00");
			new BitmapUtils(this).display(mImageView, HttpUtil.piaopl + intent.getStringExtra("pig"));
		}
		// The address row is made visible and clickable only for goods orders.
		if (oidString != null) {
			addressTextView.setVisibility(View.VISIBLE);
			addressTextView.setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从地址管理回来时重新查询订单的收货地址
		if (oidString != null) {
			// onResume also runs right after onCreate, so this one call covers both the first load
			// and the return from AddressManage_Activity.
			Orderinfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_info:
			finish();
			break;
		case R.id.order_address:
			startActivity(new Intent(Order_Activity.this, AddressManage_Activity.class));
			break;
		case R.id.order_pay:
			PayInfo();
			break;
		}
	}

	/**
	 * 商品订单：收货地址，购物车结算的订单还有其商品和总价
	 */
	private void Orderinfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("uid", MyApplication.uid);
		params.addBodyParameter("oid", oidString);
		Helper.Post(HttpUtil.Orderinfo, params, new OnHandleCallback() {
			@Override
			public void onSuccess(String json) {
				try {
					JSONObject data = new JSONObject(json).getJSONObject("data");
					// An empty d_name is read as an order with no saved address.
					if (data.getString("d_name").length() == 0) {
						addressTextView.setText("请添加收货地址");
					} else {
						addressTextView.setText(data.getString("d_name") + "  " + data.getString("d_phone") + "\n"
								+ data.getString("d_province") + data.getString("d_city") + data.getString("d_town")
								+ data.getString("d_address"));
					}
					// Mode "2" has no product extras, so the name, count, price and image all come
					// from this same reply.
					if ("2".equals(getIntent().getStringExtra("ping"))) {
						JSONArray son = data.getJSONArray("son");
						StringBuilder names = new StringBuilder();
						int count = 0;
						for (int i = 0; i < son.length(); i++) {
							// Names are joined with 、 and counts are summed, so items A x2 and B
							// x1 show "A、B" and "共3件商品".
							names.append(i == 0 ? "" : "、").append(son.getJSONObject(i).getString("s_name"));
							count += son.getJSONObject(i).getInt("c_count");
						}
						nameTextView.setText(names);
						numTextView.setText("共" + count + "件商品");
						priceTextView.setText("￥" + data.getString("so_allprice"));
						// The picture shown is that of the first item in son.
						new BitmapUtils(Order_Activity.this).display(mImageView,
								HttpUtil.piaopl + son.getJSONObject(0).getString("s_spic"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String json) {

			}
		});
	}

	/**
	 * 下单：服务器给出订单号，再去支付
	 */
	private void PayInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("uid", MyApplication.uid);
		String url = HttpUtil.buyCourse;
		// Course mode sends pid and price to buyCourse, while goods mode sends only the order
		// number to alipaybuyshopping.
		if (oidString == null) {
			params.addBodyParameter("pid", MyApplication.pid);
			params.addBodyParameter("price", p_price);
		} else {
			params.addBodyParameter("oid", oidString);
			url = HttpUtil.alipaybuyshopping;
		}
		Helper.Post(url, params, new OnHandleCallback() {
			@Override
			public void onSuccess(String json) {
				try {
					JSONObject object = new JSONObject(json);
					// state "0" means an order was created. Anything else toasts the server's info
					// and stops before payment.
					if ("0".equals(object.getString("state"))) {
						JSONObject data = object.getJSONObject("data");
						Pay(data.getString("out_trade_no"), data.getString("subject"), data.getString("total_fee"));
					} else {
						Toast.makeText(Order_Activity.this, object.getString("info"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String json) {
				Toast.makeText(Order_Activity.this, "下单失败，请检查网络……", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 支付宝支付，结果交服务器确认，显示服务器的答复
	 */
	private void Pay(String out_trade_no, String subject, String total_fee) {
		// Builds the order string for PayTask as quoted key="value" pairs joined by &, with
		// subject reused as body.
		String orderInfo = "out_trade_no=\"" + out_trade_no + "\"&subject=\"" + subject + "\"&body=\"" + subject
				+ "\"&total_fee=\"" + total_fee + "\"";
		// The returned result string is passed on unread, and the server's reply decides what is
		// shown.
		String result = new PayTask(this).pay(orderInfo, true);
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("uid", MyApplication.uid);
		params.addBodyParameter("out_trade_no", out_trade_no);
		params.addBodyParameter("result", result);
		// The confirm endpoint matches the mode PayInfo used, so course orders and goods orders
		// are confirmed at separate addresses.
		Helper.Post(oidString == null ? HttpUtil.alipaySucString : HttpUtil.alipayshopsuc, params,
				new OnHandleCallback() {
			@Override
			public void onSuccess(String json) {
				try {
					String info = new JSONObject(json).getString("info");
					// The server's answer stays on screen and is also toasted.
					stateTextView.setText(info);
					Toast.makeText(Order_Activity.this, info, Toast.LENGTH_LONG).show();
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
