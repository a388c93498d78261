/*
 * Collects a consignee's name, phone, province, city, district, detailed address and postal code
 * from text fields and submits them through LoadGoods.submitPersonMsg. onCreate binds the views,
 * then attaches one shared click listener: the back button closes the screen and the finish button
 * runs the check and the submit. A request is sent only when all seven trimmed fields are
 * non-empty. Success only logs the returned JSON, and a failure shows the message as a toast.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.util.LoadGoods;

public class EditorActivity extends Activity {
	private ImageButton ib_back;
	private Button btFinish;
	private EditText etPersonName;// 收货人姓名
	private EditText etPersonCall;// 收货人电话
	private EditText etPro;// 所在省
	private EditText etCity;// 所在市
	private EditText etArea;// 所在区县
	private EditText etMinuteAdress;// 详细地址
	private EditText etCode;// 邮政编码
	private String personName;
	private String personCall;
	private String pro;
	private String city;
	private String area;
	private String minuteAdress;
	private String code;
	private String personArea;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor);

		// initLayout must run before setListeners, because setListeners calls methods on the view
		// fields found there and would otherwise hit null.
		initLayout();
		setListeners();
	}

	/**
	 * 初始化控件
	 */
	private void initLayout() {
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		btFinish = (Button) findViewById(R.id.btFinish);
		etPersonName = (EditText) findViewById(R.id.etPersonName);
		etPersonCall = (EditText) findViewById(R.id.etPersonCall);
		etMinuteAdress = (EditText) findViewById(R.id.etMinuteAdress);
		etCode = (EditText) findViewById(R.id.etCode);
		etPro = (EditText) findViewById(R.id.etPro);
		etCity = (EditText) findViewById(R.id.etCity);
		etArea = (EditText) findViewById(R.id.etArea);
	}

	/**
	 * 监听
	 */
	private void setListeners() {
		AllClickListener listener = new AllClickListener();
		ib_back.setOnClickListener(listener);
		btFinish.setOnClickListener(listener);
	}

	/**
	 * One instance serves both buttons and dispatches on the view id. Any other id matches no case
	 * and does nothing.
	 */
	class AllClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_back:
				EditorActivity.this.finish();
				break;
			case R.id.btFinish:
				submitMessage();
				break;
			}
		}

	}

	/**
	 * 提交个人信息
	 */
	public void submitMessage() {
		// Trimming makes a field holding only spaces count as empty in the check below.
		personName = etPersonName.getText().toString().trim();// 收货人姓名
		personCall = etPersonCall.getText().toString().trim();// 收货人电话
		minuteAdress = etMinuteAdress.getText().toString().trim();// 详细地址
		code = etCode.getText().toString().trim();// 邮政编码
		pro = etPro.getText().toString().trim();
		city = etCity.getText().toString().trim();
		area = etArea.getText().toString().trim();
		// Any field that trims to "" blocks the request. For example, etCity holding "  " gives
		// city "", so the toast is shown instead of a request.
		if (personName == null || personName.equals("") || personCall == null
				|| personCall.equals("") || pro == null || pro.equals("")
				|| minuteAdress == null || minuteAdress.equals("")
				|| code == null || code.equals("") || city == null
				|| city.equals("") || area == null || area.equals("")) {
			Toast.makeText(EditorActivity.this, "请填写完整信息", Toast.LENGTH_SHORT)
					.show();
		} else {
			// submitPersonMsg takes its arguments by position. Province, city and district go
			// before the detailed address and postal code, which is a different order from the one
			// the fields are read in.
			LoadGoods.submitPersonMsg(personName, personCall, pro, city, area,
					minuteAdress, code, new LoadGoods.OnLoadedListener() {

						@Override
						public void onSuccess(String json) {
							// On success the screen stays open and the fields keep their text.
							Log.i("EditorActivity", json);
						}

						@Override
						public void onFail(String msg) {
							Toast.makeText(EditorActivity.this, msg,
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}
}
