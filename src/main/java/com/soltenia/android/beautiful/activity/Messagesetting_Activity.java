/*
 * Shows one checkbox whose state persists in this activity's private preferences under the key
 * Check, defaulting to false. Toggling it writes the new value at once, and the title-bar back
 * button closes the screen.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class Messagesetting_Activity extends Activity {
	@ViewInject(R.id.titlebar_textview)
	private TextView mTextView;

	@ViewInject(R.id.message_checkbox)
	private CheckBox checkBox;

	@ViewInject(R.id.titlebar_info)
	private ImageButton mImageButton;

	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mImageButton2;

	private boolean isCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagesetting_layout);
		ViewUtils.inject(this);

		initView();

	}

	private void initView() {
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText("消息设置");

		mImageButton2.setVisibility(View.GONE);
		mImageButton.setImageResource(R.drawable.fanhui);
		// getPreferences gives a file private to this activity, so other screens reading Check
		// need that same file.
		isCheck = getPreferences(MODE_PRIVATE).getBoolean("Check", false);
		// Set before the listener is attached, so restoring the saved state does not trigger a
		// write.
		checkBox.setChecked(isCheck);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton button,
					boolean isChecked) {
				isCheck = isChecked;
				SharedPreferences prf = getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor editor = prf.edit();
				editor.putBoolean("Check", isCheck);
				// commit writes synchronously before returning.
				editor.commit();
			}
		});
		mImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
