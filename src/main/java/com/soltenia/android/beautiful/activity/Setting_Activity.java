/*
 * Settings screen that shows the user's name and avatar, taken from the "names" and "pigs" intent
 * extras, plus the app version. It stores the auto-download checkbox in this activity's private
 * preferences under "Check". Each menu button opens another activity. Logout asks for
 * confirmation, clears the stored user id, mirrors it into MyApplication.uid and goes to the login
 * screen. The download row asks the Umeng agent for a forced update check.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.soltenia.android.beautiful.utils.UserSharedPreferences;
import com.soltenia.android.beautiful.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.update.UmengUpdateAgent;

/**
 * @Description:设置界面
 */
public class Setting_Activity extends Activity implements View.OnClickListener {

	@ViewInject(R.id.titlebar_info)
	private ImageButton mfinishImageButton;
	@ViewInject(R.id.titlebar_textview)
	private TextView mTitle;
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mImageButton;
	// 账号设置
	@ViewInject(R.id.setting_zhanghao)
	private Button zhagnhaoButton;
	// 地址管理
	@ViewInject(R.id.setting_adress)
	private Button adressButton;
	// 意见反馈
	@ViewInject(R.id.setting_yijian)
	private Button mYijianButton;
	// 关于我们
	@ViewInject(R.id.setting_aboutus)
	private Button aboutusButton;
	// 消息设置
	@ViewInject(R.id.setting_message)
	private Button mMessageButton;
	// 退出
	@ViewInject(R.id.setting_exit)
	private Button exitbButton;

	// 头像
	@ViewInject(R.id.setting_pig)
	private CircleImageView mpig;

	// 名字
	@ViewInject(R.id.setting_name)
	private TextView mNameTextView;

	// 头像按钮
	@ViewInject(R.id.setting_imagebutton)
	private ImageButton Personinfo;

	// 自动下载
	@ViewInject(R.id.setting_checkbox)
	private CheckBox mCheckBox;

	// 版本号
	@ViewInject(R.id.v_banbennum)
	private TextView versionTextView;

	@ViewInject(R.id.donwloadapk_linear)
	private LinearLayout mLinearLayout;
	/**
	 * Built in onCreate before any click can reach the logout handler, which writes the user id
	 * through it.
	 */
	private UserSharedPreferences usp;
	private String appversion;

	private boolean isCheck;
	/**
	 * Filled from intent extras before initView runs, since initView displays them; both are also
	 * forwarded unchanged to PersonalInfo_Activity.
	 */
	private String name, pig;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		ViewUtils.inject(this);
		usp = new UserSharedPreferences(this);
		Intent intent = getIntent();
		pig = intent.getStringExtra("pigs");
		name = intent.getStringExtra("names");
		// Must follow the two getStringExtra calls above, or the name label and avatar URL would
		// use null values.
		initView();
		// getPreferences uses a file named after this activity, so the flag belongs to this
		// screen; false is used when nothing was saved yet.
		isCheck = this.getPreferences(MODE_PRIVATE).getBoolean("Check", false);
		// Set before the listener is attached, so restoring the saved state does not trigger a
		// write back.
		mCheckBox.setChecked(isCheck);
		mCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The field tracks the box and is then saved, so the choice survives
						// restarts.
						isCheck = isChecked;
						SharedPreferences preferences=getPreferences(MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putBoolean("Check", isCheck);
						// commit writes synchronously on the UI thread and returns once the value
						// is stored.
						editor.commit();
					}
				});
	}

	/**
	 * 初始参数
	 */
	private void initView() {
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText("设置");
		mfinishImageButton.setImageResource(R.drawable.fanhui);
		mImageButton.setVisibility(View.INVISIBLE);
		mNameTextView.setText(name);
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		// The image URL is the HttpUtil.piaopl prefix followed by the avatar path from the extra;
		// BitmapUtils loads it asynchronously into the view.
		bitmapUtils.display(mpig, HttpUtil.piaopl + pig);
		appversion = getversion();
		// Shown as "v  " plus the version name, or plus the fallback label when the lookup fails.
		versionTextView.setText("v  " + appversion);

		// 事件监听
		mfinishImageButton.setOnClickListener(this);
		adressButton.setOnClickListener(this);
		exitbButton.setOnClickListener(this);
		mMessageButton.setOnClickListener(this);
		mYijianButton.setOnClickListener(this);
		aboutusButton.setOnClickListener(this);
		Personinfo.setOnClickListener(this);
		zhagnhaoButton.setOnClickListener(this);
		mLinearLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_info:
			finish();
			break;
		case R.id.setting_adress:
			Intent intente = new Intent(this, AddressManage_Activity.class);
			startActivity(intente);
			break;
		case R.id.setting_yijian:
			Intent intent = new Intent(this, Feedback_Activity.class);
			startActivity(intent);
			break;
		case R.id.setting_message:
			Intent intents = new Intent(this, Messagesetting_Activity.class);
			startActivity(intents);
			break;
		case R.id.setting_zhanghao:
			Intent intenz = new Intent(this, Accountandsecurity_Activity.class);
			startActivity(intenz);
			break;
		case R.id.setting_aboutus:
			Intent intentn = new Intent(this, Aboutus_Activity.class);
			startActivity(intentn);
			break;
		// Passes the same name and avatar path on, so the personal info screen starts from the
		// values shown here.
		case R.id.setting_imagebutton:
			Intent intentb = new Intent();
			intentb.setClass(this, PersonalInfo_Activity.class);
			intentb.putExtra("names", name);
			intentb.putExtra("pigs", pig);
			startActivity(intentb);
			break;
		case R.id.setting_exit:
			AlertDialog.Builder builder = new AlertDialog.Builder(Setting_Activity.this);
			builder.setTitle("退出提醒");
			builder.setMessage("是否退出该账号！");
			// 设置icons
			builder.setIcon(R.drawable.del2);
			// 否则让用户选择
			builder.setPositiveButton("是",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Clears the saved id, then reads it back so the global uid matches
							// whatever UserSharedPreferences now returns.
							usp.setUsrID(null);
							MyApplication.uid = usp.getUserID();
							System.out.println(MyApplication.uid
									+ "------退出后的uid------");
							mNameTextView.setText("");
							mpig.setImageResource(R.drawable.piaopls);
							// Login opens before this screen finishes, so the user lands on the
							// login screen instead of the previous one.
							Intent intent = new Intent(Setting_Activity.this,
									Login_Activity.class);
							startActivity(intent);
							finish();
						}
					});
			// A null listener just dismisses the dialog and leaves the account signed in.
			builder.setNegativeButton("否", null);
			builder.show();
			break;
		case R.id.donwloadapk_linear:
			// Uses the application context, so the update check does not hold on to this activity.
			UmengUpdateAgent.forceUpdate(getApplicationContext());
			break;
		default:
			break;
		}
	}

	/**
	 * 获得版本号
	 * 
	 * @return
	 */
	private String getversion() {
		try {
			/**
			 * 获取packagemanager的实例
			 */
			PackageManager packageManager = getPackageManager();
			// getPackageName()是当前应用的包名
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			// versionName comes from the app manifest for the package's own entry.
			String version = packInfo.versionName;
			return version;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in the lookup, such as a missing package entry, falls back to this fixed
			// label so the version line still shows text.
			return "漂漂亮";
		}
	}
}
