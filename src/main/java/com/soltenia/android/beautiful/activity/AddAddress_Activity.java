/*
 * Collects a new delivery address and posts it to the server. Tapping the region field copies the
 * typed name and phone into static MyApplication fields, opens AddressDialogActivity and finishes
 * this screen. When onCreate finds that saved name non-null, it restores name and phone from those
 * statics and reads sheng, shi, qu and youbian from the launching intent. SendMessage posts every
 * field, and on a parseable reply it toasts the reply's info text and returns to
 * AddressManage_Activity.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.address.AddressDialogActivity;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 添加收货地址
 * 
 */
public class AddAddress_Activity extends Activity {
	/**
	 * Unlike completeButton, which is injected, these views and the form fields below are looked
	 * up by hand in initView.
	 */
	private ImageButton mleftImageButton;
	private TextView mTextView;
	private ImageButton mRightImageButton;
	@ViewInject(R.id.completeButton)
	private Button completeButton;
	/** 收件人姓名 */
	private EditText mName;
	/** 电话 */
	private EditText mPhone;
	/** 收件人详细地址 */
	private EditText mAlladdress;
	/** 邮编 */
	private EditText mYoubian;
	/** 点击获取地址 */
	private TextView mAddress;
	/**
	 * Snapshot of the typed name and phone taken just before the region picker opens.
	 */
	private String nameString, phoneString;
	/**
	 * Region parts and postcode taken from intent extras; they stay null when onCreate takes the
	 * empty branch.
	 */
	private String sheng, shi, qu,youbian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addaddress_activity);
		ViewUtils.inject(this);
		initView();
		// A null static name is the sign that no form was saved before, so the region label is
		// blanked. Otherwise the saved name and phone are restored, and the region pieces are
		// joined with no separator; for example, sheng "A", shi "B" and qu "C" display as "ABC".
		if (MyApplication.nameString == null) {
			mAddress.setText("");
		}else {
			Intent intent=getIntent();
			sheng=intent.getStringExtra("sheng");
			shi=intent.getStringExtra("shi");
			qu=intent.getStringExtra("qu");
			youbian=intent.getStringExtra("youbian");
			mName.setText(MyApplication.nameString);
			mPhone.setText(MyApplication.phoneString);
			mAddress.setText(sheng+shi+qu);
			mYoubian.setText(youbian);
		}
		completeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SendMessage();
			}
		});
	}
	/***
	 * 添加地址网络请求
	 */
	private void SendMessage() {
		// The street address, name, phone and postcode are read from the form at send time.
		// Province, city and county come from the launching intent.
		String alladdString=mAlladdress.getText().toString().trim();
		// The body carries sign and uid to identify the caller, action "add" to pick the
		// operation, and the form values; province, city and county are the extras kept from
		// onCreate, not the text shown on screen.
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("uid", MyApplication.uid);
		params.addBodyParameter("action", "add");
		params.addBodyParameter("name", mName.getText().toString().trim());
		params.addBodyParameter("phone", mPhone.getText().toString().trim());
		params.addBodyParameter("province", sheng);
		params.addBodyParameter("city", shi);
		params.addBodyParameter("county", qu);
		params.addBodyParameter("address", alladdString);
		params.addBodyParameter("code", mYoubian.getText().toString().trim());
		Helper.Post(HttpUtil.addadr, params, new OnHandleCallback() {
			
			@Override
			public void onSuccess(String json) {
				System.out.println(json+"---json---");
				try {
					JSONObject jsonObject=new JSONObject(json);
					// getString throws JSONException if "info" is absent, and then the toast and
					// the navigation are both skipped, so the screen stays open.
					String infoString=jsonObject.getString("info");
					Toast.makeText(AddAddress_Activity.this, infoString, Toast.LENGTH_LONG).show();
					// A fresh list screen is started because AddressManage_Activity finishes
					// itself when it opens this one, so there is none to go back to.
					startActivity(new Intent(AddAddress_Activity.this, AddressManage_Activity.class));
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

	private void initView() {
		mleftImageButton = (ImageButton) findViewById(R.id.titlebar_info);
		mleftImageButton.setImageResource(R.drawable.fanhui);
		mTextView = (TextView) findViewById(R.id.titlebar_textview);
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText("添加地址");
		mRightImageButton = (ImageButton) findViewById(R.id.titlebar_seclent);
		mRightImageButton.setVisibility(View.GONE);
		mName = (EditText) findViewById(R.id.add_name);
		mPhone = (EditText) findViewById(R.id.add_phone);
		mAddress = (TextView) findViewById(R.id.add_address);
		mAlladdress=(EditText) findViewById(R.id.add_alladdress);
		mYoubian=(EditText) findViewById(R.id.add_youbian);

		mleftImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddAddress_Activity.this.finish();
			}
		});
		mAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The values go into static fields because this activity finishes right after
				// starting the picker, and its own fields are lost with it.
				nameString = mName.getText().toString().trim();
				phoneString = mPhone.getText().toString().trim();
				MyApplication.nameString = nameString;
				MyApplication.phoneString = phoneString;
				System.out.println(MyApplication.nameString+"--name--");
				startActivity(new Intent(AddAddress_Activity.this,
						AddressDialogActivity.class));
				finish();
			}
		});
	}

	/**
	 * Popup that fills its parent with the activity_main layout, which fades in, and is anchored
	 * at the bottom; building one also shows it, since the constructor calls showAtLocation.
	 */
	public class PopupWindows extends PopupWindow {

		@SuppressWarnings("deprecation")
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.activity_main, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.addressdialog_show);
			this.setWidth(LayoutParams.FILL_PARENT);
			this.setHeight(LayoutParams.FILL_PARENT);
			// A background drawable is set so that, together with setOutsideTouchable, a touch
			// outside the content can dismiss the popup.
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			this.update();
		}
	}
}
