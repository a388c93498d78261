/*
 * Hosts the app's five main tabs in a pager that cannot be swiped, switching pages only from a
 * bottom radio group, and checks for a newer app version when created. onCreate finds the views,
 * then adds listeners, then sets the fragment adapter, then starts two network requests. The
 * version reply may open an update dialog. Its confirm button downloads the package on a worker
 * thread and hands the saved path back through a main-thread handler that launches the installer.
 * The message tab's fragment toggles a dot indicator through sendMessage, and a logout result from
 * a started activity returns the tabs to the first page.
 */
package com.soltenia.android.beautiful.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.MyFragmentPagerAdapter;
import com.soltenia.android.beautiful.bean.Version;
import com.soltenia.android.beautiful.fragment.main.DonutFragment;
import com.soltenia.android.beautiful.fragment.main.FindFragment;
import com.soltenia.android.beautiful.fragment.main.HomeFragment;
import com.soltenia.android.beautiful.fragment.main.MessageFragment;
import com.soltenia.android.beautiful.fragment.main.MyFragment;
import com.soltenia.android.beautiful.util.CommonUtils;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoginAndRegist;
import com.soltenia.android.beautiful.util.SharePreferenceHelper;
import com.soltenia.android.beautiful.widget.MyRadioGroup;
import com.soltenia.android.beautiful.widget.ScrollableViewPager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;

public class MainActivity extends BaseFragmentActivity implements
		MessageFragment.SetCallListener {
	private final static String TAG = "MainActivity";
	private ScrollableViewPager mViewPager;
	private RadioButton mrbHome;
	private RadioButton mrbFind;
	private RadioButton mrbMy;
	private MyRadioGroup mRadioGroup;
	private ArrayList<Fragment> fragments;
	private MyFragmentPagerAdapter myadapter;
	private RadioButton radioGuan;
	private View imagePoint;
	private RelativeLayout rlMessage;
	private Version version;
	private String stateData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		initLayout();

		setListeners();

		setAdapter();

		loadVersion();
	}

	private void initLayout() {
		mViewPager = (ScrollableViewPager) findViewById(R.id.vpPPL);

		mViewPager.setScrollable(false);

		mRadioGroup = (MyRadioGroup) findViewById(R.id.radioGroup1);
		mrbHome = (RadioButton) findViewById(R.id.radioFirst);
		mrbFind = (RadioButton) findViewById(R.id.radioFind);
		mrbMy = (RadioButton) findViewById(R.id.radioMine);

		imagePoint = findViewById(R.id.imagePoint);
		radioGuan = (RadioButton) findViewById(R.id.radioGuan);

	}

	private void setListeners() {

		// x设置viewpager禁止左右滑动的另一种方法
		mViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true claims every event before the pager handles it, so drags never
				// move it; pages change only through the setCurrentItem calls in the radio
				// listener.
				return true;
			}
		});

		mRadioGroup
				.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(MyRadioGroup group,
							int checkedId) {
						// Each button maps to a fixed page index matching the order in which
						// setAdapter adds fragments: home 0, find 1, donut 2, the message fragment
						// 3 under radioGuan, and mine 4.
						switch (checkedId) {
						case R.id.radioFirst:

							mViewPager.setCurrentItem(0);
							Log.i("tag", "当前为0");
							break;
						case R.id.radioFind:

							mViewPager.setCurrentItem(1);
							Log.i("tag", "当前为1");
							break;
						case R.id.radioDunot:

							mViewPager.setCurrentItem(2);
							Log.i("tag", "当前为2");
							break;
						case R.id.radioGuan:
							mViewPager.setCurrentItem(3);
							Log.i("tag", "当前为3");
							break;
						case R.id.radioMine:
							RadioButton rbMine = (RadioButton) findViewById(R.id.radioMine);

							Log.i(TAG, "rbMine.isChecked=" + rbMine.isChecked());

							SharePreferenceHelper sph = new SharePreferenceHelper(
									MainActivity.this);
							// The stored int under "tag" gates the last tab: only a value of 1
							// opens page 4, and any other value sends the user to the login screen
							// instead.
							int s = sph.getInt("tag");

							if (s == 1) {

								mViewPager.setCurrentItem(4);
								Log.i("tag", "当前为4");
							} else {
								Intent intent = new Intent(MainActivity.this,
										LoginActivity.class);
								startActivity(intent);
								overridePendingTransition(R.anim.push_in,
										R.anim.push_out);
								// Rechecking the first button keeps the mine tab from staying
								// selected while the login screen is shown on top.
								mRadioGroup.check(R.id.radioFirst);

							}
							break;

						default:
							break;
						}
					}

				});

	}

	private void setAdapter() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new HomeFragment());
		fragments.add(new FindFragment());
		fragments.add(new DonutFragment());
		fragments.add(new MessageFragment());
		fragments.add(new MyFragment());

		myadapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragments);
		mViewPager.setAdapter(myadapter);
		// With five pages and a limit of 3, the pager keeps up to three pages on each side of the
		// current one alive, so from page 0 pages 1 to 3 stay created and only page 4 may be
		// rebuilt.
		mViewPager.setOffscreenPageLimit(3);
	}

	private void loadVersion() {

		// The login-state reply is ignored on success; only a failure reaches the user, as a
		// toast.
		LoginAndRegist.loadLoginState(new LoginAndRegist.NetWorkListener() {

			@Override
			public void onSuccess(String response) {

			}

			@Override
			public void onFail(String error) {
				Toast.makeText(MainActivity.this, error, Toast.LENGTH_SHORT)
						.show();
			}
		});

		LoginAndRegist.loadVersion(new LoginAndRegist.NetWorkListener() {

			@Override
			public void onSuccess(String response) {
				try {
					// A parse failure only prints the stack trace and shows no dialog.
					version = JSONParser.parseVersion(response);
					if (checkVersion())
						update();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {

			}
		});
	}

	/**
	 * The check is plain string equality against the hard-coded local version, so any different
	 * server value, older or newer, returns true and triggers the dialog.
	 */
	private boolean checkVersion() {
		String localVersion = "2.0.2";
		if (localVersion.equals(version.getV_num())) {
			return false;
		}
		return true;
	}

	private void update() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.mine_already_checked);
		builder.setTitle("更新提示");
		builder.setMessage("最新版本漂漂亮：\n" + version.toString() + "\n是否更新？");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				loadAPK();
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog b = builder.create();
		b.show();
	}

	private void loadAPK() {
		// The download blocks, so it runs on a new thread and reports back only through handler
		// messages: what 0 when the saved path is null, what 1 with the path in obj.
		new Thread() {

			public void run() {
				String savePath = CommonUtils
						.loadAPK(version.getV_url());
				if (savePath == null)
					handler.sendEmptyMessage(0);
				else {
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.obj = savePath;
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Pairing the file URI with the package-archive MIME type lets the system
				// installer open the downloaded file.
				intent.setDataAndType(Uri.fromFile(new File((String) msg.obj)),
						"application/vnd.android.package-archive");
				startActivity(intent);
			} else if (msg.what == 0) {
				Toast.makeText(MainActivity.this, "下载更新失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result whose "is_logout" extra equals "logout" resets the tabs to the first
		// page; every other result is ignored.
		if (resultCode == RESULT_OK) {
			String is_logout = data.getStringExtra("is_logout");
			if ("logout".equals(is_logout)) {
				mRadioGroup.check(R.id.radioFirst);
			}
		}
	};

	@Override
	public void sendMessage(String message) {
		// Any message other than "0", including null, shows the dot.
		if ("0".equals(message)) {
			imagePoint.setVisibility(View.GONE);
		} else
			imagePoint.setVisibility(View.VISIBLE);
	}

}
