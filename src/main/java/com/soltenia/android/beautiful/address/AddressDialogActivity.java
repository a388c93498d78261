/*
 * On OK, starts the chosen address screen with the entered region and finishes itself, so going
 * back skips this dialog. The "number" extra picks the target screen. The EditTexts and button are
 * filled in by xUtils ViewUtils from their @ViewInject ids.
 */
package com.soltenia.android.beautiful.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.AddAddress_Activity;
import com.soltenia.android.beautiful.activity.ChangesAddress_Activity;
import com.soltenia.android.beautiful.service.MyApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 选择所在地区：填写省、市、区和邮编，确定后重新打开添加地址的界面（number 为 "1" 时为修改地址的界面），
 * 地区放在 sheng、shi、qu、youbian 中；收货人和电话是那个界面离开前存在 MyApplication 里的。
 */
public class AddressDialogActivity extends Activity {

	@ViewInject(R.id.addressdialog_sheng)
	private EditText mSheng;
	@ViewInject(R.id.addressdialog_shi)
	private EditText mShi;
	@ViewInject(R.id.addressdialog_qu)
	private EditText mQu;
	@ViewInject(R.id.addressdialog_youbian)
	private EditText mYoubian;
	@ViewInject(R.id.addressdialog_ok)
	private Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_dialog);
		// inject finds the annotated views in the layout just set, so it must come after
		// setContentView.
		ViewUtils.inject(this);
		// final so the click listener can read it; a missing extra gives null, which "1".equals
		// rejects, so the add-address screen opens.
		final String number = getIntent().getStringExtra("number");
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String sheng = mSheng.getText().toString().trim();
				String shi = mShi.getText().toString().trim();
				String qu = mQu.getText().toString().trim();
				Intent intent = new Intent();
				if ("1".equals(number)) {
					intent.setClass(AddressDialogActivity.this, ChangesAddress_Activity.class);
					intent.putExtra("name", MyApplication.nameString);
					intent.putExtra("phone", MyApplication.phoneString);
					// Plain joining with no separator: "A", "B" and "C" give "ABC".
					intent.putExtra("address", sheng + shi + qu);
				} else {
					intent.setClass(AddressDialogActivity.this, AddAddress_Activity.class);
				}
				// Both targets get the four region extras; the postcode is trimmed like the other
				// fields.
				intent.putExtra("sheng", sheng);
				intent.putExtra("shi", shi);
				intent.putExtra("qu", qu);
				intent.putExtra("youbian", mYoubian.getText().toString().trim());
				startActivity(intent);
				finish();
			}
		});
	}
}
