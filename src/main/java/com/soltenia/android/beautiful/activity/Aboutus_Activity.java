/*
 * Shows an about screen. After the layout is set and the annotated views are injected, initView
 * fills the shared title bar and prints a version line, whose version name getversion reads from
 * the package manager. The title bar's back button only closes the activity.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/***
 * 关于我们
 *
 */
public class Aboutus_Activity extends Activity {
	@ViewInject(R.id.titlebar_info)
	private ImageButton mImageButton;
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mImageButton2;
	@ViewInject(R.id.titlebar_textview)
	private TextView mTextView;
	@ViewInject(R.id.appversiontextview)
	private TextView version;
	private String versionnumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus_layout);
		// Injection must follow setContentView, because the annotated fields are looked up in the
		// inflated layout; initView would otherwise meet null views.
		ViewUtils.inject(this);
		initView();
	}
	private void initView(){
		versionnumber=getversion();
		version.setText("漂漂亮"+"  Version "+versionnumber);
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText("关于我们");
		mImageButton2.setVisibility(View.GONE);
		mImageButton.setImageResource(R.drawable.fanhui);
		mImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * 获取当前程序的版本号
	 * @return
	 */
	private String getversion(){
		String versionCode;
		try {
			PackageManager manager=this.getPackageManager();
			PackageInfo info=manager.getPackageInfo(this.getPackageName(), 0);
			versionCode=info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			// If the package lookup throws, this fixed label stands in for the version name, so
			// the line then reads the label, then "Version", then the label again.
			versionCode="漂漂亮";
		}
		return versionCode;
	}
}
