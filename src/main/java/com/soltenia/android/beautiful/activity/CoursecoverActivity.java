/*
 * Shows one course or package and lets the user order it, favourite it or share it. onCreate
 * copies the pid, pig and type extras into MyApplication statics, builds a two-page pager of
 * fragments, then posts the pid and uid to the course-info endpoint. That JSON reply fills the
 * labels, the image and the favourite icon, and stores the name, picture, price and lesson count
 * that the pay button later hands to Order_Activity. The favourite button posts again and sends
 * the new cstate through a main-thread Handler, while the share button opens a bottom popup whose
 * four targets call ShareController.
 */
package com.soltenia.android.beautiful.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.fragment.CoursecatalogFragment;
import com.soltenia.android.beautiful.fragment.DetailsFragment;
import com.soltenia.android.beautiful.fragment.TaocanTestFragment;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.soltenia.android.beautiful.utils.MainUtils;
import com.soltenia.android.beautiful.utils.ShareController;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CoursecoverActivity extends FragmentActivity implements
		OnClickListener {

	private Oauth2AccessToken mAccessToken; // 用于存放Token以及Token的有效期等信息
	private AuthInfo mAuthInfo; // 微博认证信息
	private SsoHandler mSsoHandler;
	private TextView mTokenText;
	/**
	 * Static, and replaced on every onCreate, so it holds the instance made by the most recently
	 * created activity.
	 */
	public static Tencent mTencent; // qq认证信息
	public static String tencentAppid = "YOUR_QQ_APP_ID"; // qq认证appid
	public QQShare mQqShare; // qq好友分享
	public QzoneShare mQzoneShare; // qq空间分享
	public static String customUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.soltenia.android.beautiful";
	public static String customUrlInfo = "漂漂亮";
	public static String customImg = "http://images.example/Uploads/roll/2016-01-20/569f55e05f7b1.jpg";

	@ViewInject(R.id.viewPager)
	private ViewPager viewPager;
	@ViewInject(R.id.line)
	private View line;
	@ViewInject(R.id.tab_app)
	private TextView tab_app;
	@ViewInject(R.id.tab_game)
	private TextView tab_game;
	/**
	 * Page list for the pager: index 0 is the details page and index 1 is the catalog or package
	 * page. The tab click handlers and changeState rely on exactly these two positions.
	 */
	private ArrayList<Fragment> fragments;
	/**
	 * One tab's width, which is the screen width divided by the page count. On a 1080 px screen
	 * with two pages it is 540, and the indicator line is half of that, 270.
	 */
	private int line_width;

	@ViewInject(R.id.titlebar_info)
	private ImageButton finisImageButton;
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mShareImageButton;
	@ViewInject(R.id.titlebar_textview)
	private TextView mTitleTextView;
	@ViewInject(R.id.coursecover_checkbutton)
	private Button mCheckBbtton;// 收藏按钮

	/**
	 * Holds the pid extra. CourseInfo sends it, and the MyApplication.pid copy is what the
	 * favourite request sends.
	 */
	private String pidString;
	private String pigString;
	private String coursesName;
	private String coursePig;
	private String p_price;
	private String snum;// 总课时

	@ViewInject(R.id.pay_button)
	private Button payButton;

	@ViewInject(R.id.coursever_price)
	private TextView textViewpri;

	@ViewInject(R.id.coursecover_name)
	private TextView courseName;
	@ViewInject(R.id.coursecover_price)
	private TextView coursePrice;
	@ViewInject(R.id.coursecover_pig)
	private ImageView coursepig;
	@ViewInject(R.id.coursego_num)
	private TextView goTextView;
	@ViewInject(R.id.coursecover_type)
	private TextView courseType;
	@ViewInject(R.id.course_num)
	private TextView coursenum;
	@ViewInject(R.id.coursecover_price)
	private TextView priTextView;

	/**
	 * Favourite state as returned by the server. "0" selects the sc2 icon and the "已收藏" toast, and
	 * any other value selects sc1. Both the info reply and the favourite reply overwrite it.
	 */
	private String sctate;
	private IWXAPI weixinAPI = null;
	private String weixinAppId = "YOUR_WEIXIN_APP_ID";

	private static final int FILECHOOSER_RESULTCODE = 1;
	private ValueCallback<Uri> mUploadMessage;
	private String mCameraFilePath;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coursecover_activity);
		ViewUtils.inject(this);

		// Both share objects are built from the token of the instance just created, and the WeChat
		// API is registered with its app id before any share can run.
		mTencent = Tencent.createInstance(tencentAppid,
				this.getApplicationContext());
		mQqShare = new QQShare(this, mTencent.getQQToken());
		mQzoneShare = new QzoneShare(this, mTencent.getQQToken());
		weixinAPI = WXAPIFactory.createWXAPI(this, weixinAppId, false);
		weixinAPI.registerApp(weixinAppId);
		Intent intent = getIntent();
		pidString = intent.getStringExtra("pid");
		pigString = intent.getStringExtra("pig");

		String typeString = intent.getStringExtra("type");

		// These statics must be written before initView, because initView reads MyApplication.type
		// to choose the second page. Any value other than "0", null included, selects the package
		// pages.
		MyApplication.type = typeString;
		MyApplication.pid = pidString;
		MyApplication.pig = pigString;
		initView();
		CourseInfo();
		// This listener sends pay taps to onClick. The info reply replaces it when buy is "0", and
		// from then on a tap only shows a hint toast.
		payButton.setOnClickListener(this);
		finisImageButton.setOnClickListener(this);
		mCheckBbtton.setOnClickListener(this);

	}

	// 课程详情接口
	private void CourseInfo() {
		// Sends sign, pid and uid. The reply holds the top-level keys data and buy, and data is
		// parsed a second time as its own object.
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("pid", pidString);
		params.addBodyParameter("uid", MyApplication.uid);
		com.soltenia.android.beautiful.handler.Helper.Post(
				HttpUtil.homeTaocanString, params, new OnHandleCallback() {
					@Override
					public void onSuccess(String json) {
						JSONObject obj = null;
						try {
							obj = new JSONObject(json);
							// getString returns data as text, so it is parsed again into objs
							// below.
							String dataString = obj.getString("data");
							String buy = obj.getString("buy");
							// When buy is "0", the price bar is hidden and the pay button gets a
							// new label and a listener that only shows a toast, so the order flow
							// can no longer start from it.
							if ("0".equals(buy)) {
								textViewpri.setVisibility(View.GONE);
								payButton.setText("立即学习");
								payButton.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Toast.makeText(CoursecoverActivity.this, "点击课程目录进入学习~", Toast.LENGTH_SHORT).show();
									}
								});
							}

							// A missing key throws and skips every update below it. snum, p_price
							// and the name then stay null, and buying waits until they are set.
							JSONObject objs = new JSONObject(dataString);
							// The m_id value is shared through MyApplication.tid rather than kept
							// in this activity.
							String mid = objs.getString("m_id");
							MyApplication.tid = mid;
							sctate = objs.getString("cstate");
							if ("0".equals(sctate)) {
								mCheckBbtton
										.setBackgroundResource(R.drawable.sc2);
							} else {
								mCheckBbtton
										.setBackgroundResource(R.drawable.sc1);
							}
							coursePig = objs.getString("p_pic");
							coursesName = objs.getString("p_name");
							p_price = objs.getString("p_price");

							String t_name = objs.getString("t_name");
							String sum = objs.getString("sum");
							snum = objs.getString("snum");

							courseName.setText(coursesName);
							// The price string is shown with ".00" appended, so a p_price of "199"
							// reads ￥199.00.
							coursePrice.setText("￥" + p_price + ".00");
							// The image address is HttpUtil.piaopl followed by the p_pic value
							// from the reply.
							BitmapUtils bitmapUtils = new BitmapUtils(
									CoursecoverActivity.this);
							bitmapUtils.display(coursepig, HttpUtil.piaopl
									+ coursePig);
							goTextView.setText("累计购买：" + sum);
							courseType.setText("课程分类：" + t_name);
							coursenum.setText("总课时：" + snum);
							priTextView.setText("￥" + p_price+".00");
							textViewpri.setText("￥" + p_price+".00");
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(String json) {

					}

				});

	}

	/**
	 * Sets up the title bar, the share button, the two tabs and the pager. tab_app is scaled to
	 * 1.2 with zero duration so that page 0 looks selected before any page change fires.
	 */
	private void initView() {
		mTitleTextView.setVisibility(View.VISIBLE);
		mTitleTextView.setText("课程名");
		mShareImageButton.setImageResource(R.drawable.fenxiang);
		finisImageButton.setImageResource(R.drawable.fanhui);
		mShareImageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startShareUI(v, customUrlInfo, customUrl, customImg);
			}
		});
		ViewPropertyAnimator.animate(tab_app).scaleX(1.2f).setDuration(0);
		ViewPropertyAnimator.animate(tab_app).scaleY(1.2f).setDuration(0);
		fragments = new ArrayList<Fragment>();
		fragments.add(new DetailsFragment());
		if ("0".equals(MyApplication.type)) {// 如果是课程
			fragments.add(new CoursecatalogFragment());
			tab_game.setText("课程目录");
			tab_app.setText("课程详情");
		} else {// 如果为套餐
			fragments.add(new TaocanTestFragment());
			tab_game.setText("套餐目录");
			tab_app.setText("套餐详情");
		}
		// This must run after the list is filled, because it divides by fragments.size().
		line_width = getWindowManager().getDefaultDisplay().getWidth()
				/ fragments.size();
		line.getLayoutParams().width = line_width / 2;
		line.requestLayout();

		// Both setAdapter and ChangeListener read fragments, so they run only after the list and
		// line_width are ready.
		setAdapter();
		ChangeListener();

	}

	// 收藏接口
	private void ShoucanOnclick() {
		// A null uid means no request is sent and the icon stays as it was.
		if (MyApplication.uid == null) {
			Toast.makeText(CoursecoverActivity.this, "请先登入账号再收藏……",
					Toast.LENGTH_LONG).show();
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("sign", HttpUtil.sign);
			params.addBodyParameter("pid", MyApplication.pid);
			params.addBodyParameter("uid", MyApplication.uid);
			com.soltenia.android.beautiful.handler.Helper.Post(
					HttpUtil.courseShoucanString, params,
					new OnHandleCallback() {
						@Override
						public void onSuccess(String json) {
							JSONObject obj = null;
							try {
								obj = new JSONObject(json);
								String dataString = obj.getString("data");
								JSONObject objs = new JSONObject(dataString);
								sctate = objs.getString("cstate");
								// The icon and toast change goes through the handler with code
								// 0x111, and it reads the sctate value stored on the line above.
								handler.sendEmptyMessage(0x111);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(String json) {

						}

					});

		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==0x111) {
				if ("0".equals(sctate)) {
					mCheckBbtton.setBackgroundResource(R.drawable.sc2);
					Toast.makeText(CoursecoverActivity.this, "已收藏", Toast.LENGTH_LONG).show();
				}else{
					mCheckBbtton.setBackgroundResource(R.drawable.sc1);
					Toast.makeText(CoursecoverActivity.this, "取消收藏", Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_button:
			if (MyApplication.uid == null) {
				Toast.makeText(CoursecoverActivity.this, "请先登录账号再进行购买!!!",
						Toast.LENGTH_LONG).show();
				startActivity(new Intent(CoursecoverActivity.this,
						Login_Activity.class));
			} else if (snum == null || p_price == null || coursesName == null
					|| coursePig == null) {
				Toast.makeText(CoursecoverActivity.this, "课程信息加载中，请稍候",
						Toast.LENGTH_SHORT).show();
			} else {
				
				Intent intent = new Intent();
				intent.setClass(CoursecoverActivity.this, Order_Activity.class);
				intent.putExtra("snum", snum);
				intent.putExtra("p_price", p_price);
				intent.putExtra("coursename", coursesName);
				intent.putExtra("pig", coursePig);
				// These two extras are the same fixed values for every order started from this
				// screen.
				intent.putExtra("so_adrnum", "0");
				intent.putExtra("alipaycourse", "6");
				startActivity(intent);
			}
			break;
		case R.id.titlebar_info:
			finish();
			break;
		case R.id.coursecover_checkbutton:
			ShoucanOnclick();
			break;
		}

	}

	/**
	 * getItem returns the instances held in fragments rather than new ones, so each page keeps the
	 * same fragment object.
	 */
	private void setAdapter() {
		viewPager
				.setAdapter(new FragmentStatePagerAdapter(
						getSupportFragmentManager()) {
					@Override
					public int getCount() {
						return fragments.size();
					}

					@Override
					public Fragment getItem(int arg0) {
						return fragments.get(arg0);
					}
				});
	}

	private void ChangeListener() {
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				changeState(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Puts the indicator at the page start plus a quarter tab, which centres the
				// half-width line, plus the pixel offset divided by the page count using integer
				// division. With line_width 540, page 0 and offset 200 px: 0 + 135 + 100 = 235.
				float tagerX = line_width * arg0 + line_width / 4
						+ arg2 / fragments.size();
				ViewPropertyAnimator.animate(line).translationX(tagerX)
						.setDuration(0);

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		tab_game.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The tabs map directly to pager positions: tab_game is 1 and tab_app is 0.
				viewPager.setCurrentItem(1);
			}
		});
		tab_app.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				viewPager.setCurrentItem(0);
			}
		});
	}

	/**
	 * The selected tab turns pink and grows to 1.2 over 200 ms, while the other turns gray and
	 * returns to 1. Positions other than 0 and 1 change nothing.
	 */
	private void changeState(int arg0) {
		if (arg0 == 0) {
			tab_app.setTextColor(getResources().getColor(R.color.pink));
			tab_game.setTextColor(getResources().getColor(R.color.gray_break));
			ViewPropertyAnimator.animate(tab_app).scaleX(1.2f).setDuration(200);
			ViewPropertyAnimator.animate(tab_app).scaleY(1.2f).setDuration(200);
			ViewPropertyAnimator.animate(tab_game).scaleX(1f).setDuration(200);
			ViewPropertyAnimator.animate(tab_game).scaleY(1f).setDuration(200);
		}

		if (arg0 == 1) {
			tab_game.setTextColor(getResources().getColor(R.color.pink));
			tab_app.setTextColor(getResources().getColor(R.color.gray_break));
			ViewPropertyAnimator.animate(tab_app).scaleX(1f).setDuration(200);
			ViewPropertyAnimator.animate(tab_app).scaleY(1f).setDuration(200);
			ViewPropertyAnimator.animate(tab_game).scaleX(1.2f).setDuration(200);
			ViewPropertyAnimator.animate(tab_game).scaleY(1.2f).setDuration(200);
		}
	}

	/**
	 * Anchor view that the share popup is shown against, at the bottom.
	 */
	@ViewInject(R.id.poputshare)
	private RelativeLayout tianjia;
	private LinearLayout pyq, weixin, qq, qq_space;
	private Button shareCancel;
	PopupWindow popupWindow_top_shake = null;
	private ShareController shareController;

	public void startShareUI(View v, final String shareContent,
			final String shareUrl, final String imageUrl) {
		// The popup height is the screen height minus the top of the visible display frame, so it
		// fills the area below that top edge.
		final int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		final Rect localRect = new Rect();
		this.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(localRect);
		// Any earlier popup is dismissed first, so repeated taps leave only one window open.
		if (popupWindow_top_shake != null) {
			popupWindow_top_shake.dismiss();
		}
		View popupWindow_view_top_shake = LayoutInflater.from(this).inflate(
				R.layout.popup_share, null);
		popupWindow_view_top_shake.getBackground().setAlpha(255);
		popupWindow_view_top_shake
				.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Touches above the bottom xk pixels dismiss the popup. With screenHeight
						// 1920, top 75 and xk 900, any touch with y below 945 closes it. Returning
						// true consumes every touch on the view.
						int xk = MainUtils.Dp2Px(CoursecoverActivity.this, 300);
						if (event.getY() < screenHeight - xk - localRect.top) {
							popupWindow_top_shake.dismiss();
						}
						return true;
					}
				});
		popupWindow_top_shake = new PopupWindow(popupWindow_view_top_shake,
				LayoutParams.MATCH_PARENT, screenHeight - localRect.top);
		popupWindow_top_shake.setAnimationStyle(R.style.AnimationFade_bottom); // 设置动画效果

		popupWindow_top_shake.setOutsideTouchable(true);

		// A semi-transparent black background is set so the popup dims the screen behind it, and
		// so outside touches can close it together with setOutsideTouchable.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow_top_shake.setBackgroundDrawable(dw);
		popupWindow_top_shake.showAtLocation(tianjia, Gravity.BOTTOM, 0, 0);

		pyq = (LinearLayout) popupWindow_view_top_shake.findViewById(R.id.pyq);
		weixin = (LinearLayout) popupWindow_view_top_shake
				.findViewById(R.id.weixin);
		qq = (LinearLayout) popupWindow_view_top_shake.findViewById(R.id.qq);
		qq_space = (LinearLayout) popupWindow_view_top_shake
				.findViewById(R.id.qq_space);
		shareCancel = (Button) popupWindow_view_top_shake
				.findViewById(R.id.shareCancel);
		// Created on the first share and reused by every later popup.
		if (shareController == null) {
			shareController = new ShareController(CoursecoverActivity.this);
		}

		pyq.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// All four targets send the caller's text and link with the same fixed prompt
				// line.
				shareController.sharePyq(shareContent, shareUrl, customImg,
						"赶快分享给好友吧！");
			}
		});

		weixin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				shareController.shareWeixin(shareContent, shareUrl, customImg,
						"赶快分享给好友吧！");
			}
		});

		qq.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				shareController.shareToQQ(shareContent, shareUrl, customImg,
						"赶快分享给好友吧！");
			}
		});

		qq_space.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				shareController.shareToQzone(shareContent, shareUrl, customImg,
						"赶快分享给好友吧！");
			}
		});

		shareCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popupWindow_top_shake.dismiss();
			}

		});
	}
}
