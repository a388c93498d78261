/*
 * Shows a menu screen whose three entries and back button share one click listener that dispatches
 * on view id. One entry only shows a toast, two open the classify and combo screens, and back
 * finishes the activity.
 */
package com.soltenia.android.beautiful.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;

public class MajorActivity extends BaseActivity {
	private static final String TAG = "MajorActivity";
	private View rlCustom;
	private View rlClassify;
	private View rlCombo;
	private View ibBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_major);
		initLayout();
		setListeners();
	}
	
	private void initLayout() {
		rlCustom = findViewById(R.id.rl_custom);
		rlClassify = findViewById(R.id.rl_classify);
		rlCombo = findViewById(R.id.rl_combo);
		ibBack = findViewById(R.id.ib_back);
	}
	
	private void setListeners() {
		OnClickListener listener = new OnClickListener();
		rlCustom.setOnClickListener(listener);
		rlClassify.setOnClickListener(listener);
		rlCombo.setOnClickListener(listener);
		ibBack.setOnClickListener(listener);
	}
	
	private class OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Ids without a case are ignored, so a new clickable view needs both a
			// setOnClickListener call in setListeners and a case here.
			switch (v.getId()) {
			case R.id.rl_custom:
				Toast.makeText(MajorActivity.this, "抱歉！您所点功能尚未开通", Toast.LENGTH_SHORT).show();
				break;
			case R.id.rl_classify:
				startActivity(new Intent(MajorActivity.this, ClassifyActivity.class));
				break;
			case R.id.rl_combo:
				startActivity(new Intent(MajorActivity.this, ComboActivity.class));
				break;
			case R.id.ib_back:
				finish();
				break;
			}
		}
		
	}
	
}
