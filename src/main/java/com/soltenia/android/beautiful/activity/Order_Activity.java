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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单：购买课程（课程为 MyApplication.pid，名称、图片、总课时和价格由课程封面传来）。
 * 支付时先向服务器下单，再交支付宝支付，支付结果交服务器确认是否已付款。
 */
public class Order_Activity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.titlebar_info)
	private ImageButton mLeftButton;
	@ViewInject(R.id.titlebar_textview)
	private TextView mTextView;
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mRightButton;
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

	private String p_price;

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
		p_price = intent.getStringExtra("p_price");
		nameTextView.setText(intent.getStringExtra("coursename"));
		numTextView.setText("总课时：" + intent.getStringExtra("snum"));
		priceTextView.setText("￥" + p_price + ".00");
		new BitmapUtils(this).display(mImageView, HttpUtil.piaopl + intent.getStringExtra("pig"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_info:
			finish();
			break;
		case R.id.order_pay:
			PayInfo();
			break;
		}
	}

	/**
	 * 下单：服务器给出订单号，再去支付
	 */
	private void PayInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("uid", MyApplication.uid);
		params.addBodyParameter("pid", MyApplication.pid);
		params.addBodyParameter("price", p_price);
		Helper.Post(HttpUtil.buyCourse, params, new OnHandleCallback() {
			@Override
			public void onSuccess(String json) {
				try {
					JSONObject object = new JSONObject(json);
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
		String orderInfo = "out_trade_no=\"" + out_trade_no + "\"&subject=\"" + subject + "\"&body=\"" + subject
				+ "\"&total_fee=\"" + total_fee + "\"";
		String result = new PayTask(this).pay(orderInfo, true);
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("uid", MyApplication.uid);
		params.addBodyParameter("out_trade_no", out_trade_no);
		params.addBodyParameter("result", result);
		Helper.Post(HttpUtil.alipaySucString, params, new OnHandleCallback() {
			@Override
			public void onSuccess(String json) {
				try {
					String info = new JSONObject(json).getString("info");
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
