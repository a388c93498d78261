/*
 * Edits or deletes one saved delivery address. onCreate fills the fields from Intent extras,
 * including the address id "did" and the separate province, city and district values sheng, shi
 * and qu. One onClick handles every registered view by its id. Tapping the region text hands off
 * to AddressDialogActivity and closes this screen. The delete button posts did to delAddress, and
 * the finish button posts all fields with action "save" to addadr. Both requests also send the
 * sign and MyApplication.uid.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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

/**
 * 
 *   修改地址
 *
 */
public class ChangesAddress_Activity extends Activity implements View.OnClickListener{

	
	@ViewInject(R.id.changesadd_address)
	private TextView mAddress;
	@ViewInject(R.id.changesadd_alladdress)
	private EditText mAlladdress;
	@ViewInject(R.id.changesadd_name)
	private EditText mName;
	@ViewInject(R.id.changesadd_phone)
	private EditText mPhone;
	@ViewInject(R.id.changesadd_youbian)
	private EditText mYoubian;
	@ViewInject(R.id.changes_deladdress)
	private Button delButton;
	@ViewInject(R.id.titlebar_info)
	private ImageButton mleftImageButton;
	@ViewInject(R.id.titlebar_textview)
	private TextView mTextView;
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mRightImageButton;
	@ViewInject(R.id.titlebar_button)
	private Button mButton;
	private String nameString;
	private String phoneString;
	/**
	 * Identifies the address in both the delete and save requests; it is only set from the "did"
	 * extra.
	 */
	private String didString;
	/**
	 * Region parts are kept apart from the combined text shown in mAddress because the save
	 * request sends them as separate province, city and county values.
	 */
	private String sheng;
	private String shi;
	private String qu;
	private String youbian;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changesaddress_layout);
		ViewUtils.inject(this);
		// initView only touches injected views, so it must follow ViewUtils.inject. The extras are
		// read afterwards and do not depend on it.
		initView();
		Intent intent=getIntent();
		didString= intent.getStringExtra("did");
		mName.setText(intent.getStringExtra("name"));
		mPhone.setText(intent.getStringExtra("phone"));
		mAddress.setText(intent.getStringExtra("address"));
		mAlladdress.setText(intent.getStringExtra("addressinfo"));
		mYoubian.setText(intent.getStringExtra("youbian"));
		sheng = intent.getStringExtra("sheng");
		shi = intent.getStringExtra("shi");
		qu = intent.getStringExtra("qu");
		youbian = intent.getStringExtra("youbian");
		
	}
	private void initView() {
		mleftImageButton.setImageResource(R.drawable.fanhui);
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText("修改地址");
		mRightImageButton.setVisibility(View.GONE);
		mButton.setVisibility(View.VISIBLE);
		mButton.setText("完成");
		mButton.setOnClickListener(this);
		mleftImageButton.setOnClickListener(this);
		mAddress.setOnClickListener(this);
		delButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the typed name and phone are copied to MyApplication's static fields before this
		// screen closes; edits to the detail address and postcode are not carried over.
		case R.id.changesadd_address:
			nameString = mName.getText().toString().trim();
			phoneString = mPhone.getText().toString().trim();
			MyApplication.nameString=nameString;
			MyApplication.phoneString=phoneString;
			System.out.println(MyApplication.nameString+"--name--");
			Intent intent=new Intent();
			intent.setClass(this, AddressDialogActivity.class);
			// The extra "number" is passed as the string "1". This screen finishes right after
			// starting the dialog activity, so going back from it does not land here.
			intent.putExtra("number", "1");
			startActivity(intent);
			finish();
			break;
		case R.id.changes_deladdress:
			RequestParams param=new RequestParams();
			param.addBodyParameter("sign", HttpUtil.sign);
			param.addBodyParameter("uid", MyApplication.uid);
			param.addBodyParameter("did", didString);
			Helper.Post(HttpUtil.delAddress, param, new OnHandleCallback() {
				
				// Runs on any delivered response without reading it. It shows a long toast
				// (duration 1 is Toast.LENGTH_LONG), then closes this screen and opens
				// AddressManage_Activity.
				@Override
				public void onSuccess(String json) {
					Toast.makeText(ChangesAddress_Activity.this, "地址删除成功", 1).show();
					finish();
					startActivity(new Intent(ChangesAddress_Activity.this,AddressManage_Activity.class));
				}
				
				@Override
				public void onFailure(String json) {
					
				}
			});
			break;
		case R.id.titlebar_info:
			 finish();
			 break;
		case R.id.titlebar_button:
			RequestParams params=new RequestParams();
			params.addBodyParameter("sign", HttpUtil.sign);
			params.addBodyParameter("uid", MyApplication.uid);
			params.addBodyParameter("action", "save");
			params.addBodyParameter("did", didString);
			params.addBodyParameter("name", mName.getText().toString().trim());
			params.addBodyParameter("phone", mPhone.getText().toString().trim());
			// Province, city and county are sent exactly as received in the extras, not taken from
			// the mAddress text.
			params.addBodyParameter("province", sheng);
			params.addBodyParameter("city", shi);
			params.addBodyParameter("county", qu);
			params.addBodyParameter("address", mAlladdress.getText().toString().trim());
			params.addBodyParameter("code", mYoubian.getText().toString().trim());
			System.out.println(mAlladdress.getText().toString().trim());
			System.out.println(mPhone.getText().toString().trim());
			Helper.Post(HttpUtil.addadr,params,new OnHandleCallback() {
				
				@Override
				public void onSuccess(String json) {
					// The toast shows the server's "info" text and the screen closes. If "info" is
					// absent, the JSONException is printed and the screen stays open.
					try {
						System.out.println(json+"---jjson--");
						JSONObject jsonObject=new JSONObject(json);
						Toast.makeText(ChangesAddress_Activity.this, jsonObject.getString("info"), 1).show();
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				// A failed request leaves the screen open with the edits in place.
				@Override
				public void onFailure(String json) {
					
				}
			});
			break;
		default:
			break;
		}
	}
	

}
