/*
 * Address screen with two buttons: back finishes the activity, and add opens EditorActivity on top
 * of it, so leaving the editor returns here.
 */
package com.soltenia.android.beautiful.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.soltenia.android.beautiful.R;

public class AddressActivity extends BaseActivity {

	private ImageButton ibAdd, ibBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);

		initLayout();
		setListeners();
	}

	private void initLayout() {
		ibAdd = (ImageButton) findViewById(R.id.ib_add);
		ibBack = (ImageButton) findViewById(R.id.ib_back);
	}

	private void setListeners() {
		MyClickLitener listener = new MyClickLitener();
		ibAdd.setOnClickListener(listener);
		ibBack.setOnClickListener(listener);

	}

	/**
	 * Shared click handler for both buttons, switching on the clicked view's id.
	 */
	class MyClickLitener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_back:
				finish();
				break;
			case R.id.ib_add:
				// Started with no extras and no result requested, so nothing from the editor comes
				// back to this screen.
				Intent intent = new Intent(AddressActivity.this, EditorActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
}
