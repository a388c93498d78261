/*
 * Splash screen: it shows the start layout, waits two seconds on a worker thread so the UI thread
 * stays free, then opens PiaoPLmain. It finishes itself so Back does not return to it.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.piaoplmain.PiaoPLmain;

public class Startpage_Activity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startpage_layout);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(2000L);
					Intent tent = new Intent();
					tent.setClass(Startpage_Activity.this, PiaoPLmain.class);
					startActivity(tent);
					finish();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
