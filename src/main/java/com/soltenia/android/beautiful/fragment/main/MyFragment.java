/*
 * Shows the signed-in user's profile tab. onCreateView inflates the layout, caches its views and
 * routes every tappable view to one shared click listener, and onStart refills the views each time
 * the fragment starts. The avatar is either the bundled default image or one fetched through
 * LoadImageModel from the current user's picture path, and whichever bitmap is shown is also
 * blurred into the background view. When a user is present, a signed request to
 * LoginAndRegist.personalCenter fetches the fan, follow and post counts that fill three labels.
 * initLayout must run before setListeners and onStart, since both use the fields it sets.
 */
package com.soltenia.android.beautiful.fragment.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.MyApplication;
import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.CartActivity;
import com.soltenia.android.beautiful.activity.CollectionActivity;
import com.soltenia.android.beautiful.activity.FansActivity;
import com.soltenia.android.beautiful.activity.MyOrderActivity;
import com.soltenia.android.beautiful.activity.PersonalActivity;
import com.soltenia.android.beautiful.activity.SeeActivity;
import com.soltenia.android.beautiful.activity.SetActivity;
import com.soltenia.android.beautiful.activity.StudyActivity;
import com.soltenia.android.beautiful.bean.Personal;
import com.soltenia.android.beautiful.bean.User;
import com.soltenia.android.beautiful.util.CommonUtils;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadImageModel;
import com.soltenia.android.beautiful.util.LoginAndRegist;
import com.soltenia.android.beautiful.util.MD5;

import org.json.JSONException;

public class MyFragment extends Fragment {

	private static final String TAG = "MyFragment";
	/**
	 * 拿到中间图片的控件
	 */
	private ImageView imagePic;
	/**
	 * 拿到背景
	 */
	private ImageView ivBg;
	/**
	 * 拿到设置按钮
	 */
	private ImageButton imageSheZhi;
	/**
	 * 拿到图片的按钮
	 */
	private ImageButton imagebt;
	/**
	 * 拿到订单按钮控件
	 */
	private Button btDingDan;
	/**
	 * 粉丝
	 */
	private TextView tvFans;
	/**
	 * 关注
	 */
	private TextView tvSee;
	/**
	 * 拿到学习记录控件
	 */
	private Button btStudy;

	/**
	 * 拿到购物车控件
	 */
	private Button btCar;

	/**
	 * Opens CollectionActivity through MyListener.
	 */
	private Button btCollection;
	/**
	 * 用于显示用户名
	 */
	private TextView tvName;
	/**
	 * Tapping it only shows a toast saying the feature is not yet available.
	 */
	private TextView btFabu;
	// 拿到界面上的内容数据
	private TextView tvContent;
	/**
	 * Shows the post count from the personal-center response as 动态 N.
	 */
	private TextView tvBeLike;
	private ImageView imageOrder;

	/**
	 * Current user's id, read again in each onStart and mixed into the signed token.
	 */
	private String m_id;
	/**
	 * MD5 digest sent to personalCenter, rebuilt from scratch on each onStart.
	 */
	private String newToken;

	@Override
	public View onCreateView(LayoutInflater infalter, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so layout params from container are not applied; the fragment
		// manager attaches the returned view.
		View view = infalter.inflate(R.layout.fragment_mine, null);
		// Views must be looked up first, or setListeners would call methods on null fields.
		initLayout(view);
		setListeners();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The user is read on every onStart, so changes made to the current user while another
		// screen was open are shown on return.
		MyApplication app = MyApplication.getApp();
		User user = app.getCurrentUser();
		LoadImageModel model = LoadImageModel.getModel();
		String url = null;
		if (user != null) {
			url = user.getM_pic();
		}

		// A null path, an empty path and the value "1" are all handled alike: the bundled header
		// image is shown and a blurred copy of it fills the background.
		if (url == null || "".equals(url) || "1".equals(url)) {
			/* 图片文件不存在，读取默认图片 */
			imagePic.setImageResource(R.drawable.header_image);
			Bitmap bm = BitmapFactory.decodeResource(getResources(),
					R.drawable.header_image);
			// Blur radius 10; the blurred bitmap arrives through the listener rather than as a
			// return value, so the background is set inside the callback.
			CommonUtils.getBluredBitmap(bm, 10,
					new CommonUtils.OnBitmapLoadedListener() {

						@Override
						public void onBitmapLoaded(Bitmap bm) {
							ivBg.setImageBitmap(bm);
						}
					});
		} else {

			Log.i(TAG, "model=" + model);
			Log.i(TAG, "imagePic=" + imagePic);
			Log.i(TAG, "url=" + url);
			// The stored path is relative and is appended to the fixed host, so a path /a.jpg
			// becomes the host followed by /a.jpg.
			url = "http://www.app-host.example" + url;
			model.loadImage(imagePic, url, new IModel.OnImageLoadedListener() {

				@Override
				public void onImageLoadFailed(String error) {
					/* 图片读取失败，读取默认图片 */
					imagePic.setImageResource(R.drawable.header_image);
					Bitmap bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.header_image);
					CommonUtils.getBluredBitmap(bm, 10,
							new CommonUtils.OnBitmapLoadedListener() {

								@Override
								public void onBitmapLoaded(Bitmap bm) {
									ivBg.setImageBitmap(bm);
								}
							});
				}

				// The downloaded bitmap is shown as it is and also blurred for the background.
				@Override
				public void onImageLoaded(Bitmap response) {
					imagePic.setImageBitmap(response);
					CommonUtils.getBluredBitmap(response, 10,
							new CommonUtils.OnBitmapLoadedListener() {

								@Override
								public void onBitmapLoaded(Bitmap bm) {
									ivBg.setImageBitmap(bm);
								}
							});
				}
			});
		}

		// Without a signed-in user, the name, content and count labels keep what the layout or an
		// earlier onStart put there.
		if (user != null) {
			tvName.setText(user.getM_name());
			tvContent.setText(user.getM_content());

			String token = user.getToken();
			m_id = user.getM_id();
			// For example, m_id 7 with token abc gives m_id=7&&pid=1&&abc&&ppl, which is then
			// hashed with MD5 before sending.
			newToken = "m_id=" + m_id + "&&pid=1&&" + token + "&&ppl";

			newToken = MD5.md5(newToken);
			LoginAndRegist.personalCenter(newToken, m_id,
					new LoginAndRegist.NetWorkListener() {

						@Override
						public void onSuccess(String response) {
							// A malformed response leaves the three count labels unchanged and
							// only prints the stack trace.
							try {
								Personal person = JSONParser
										.parsePersonal(response);
								int fcounts = person.getFcount();
								int gcounts = person.getGcount();
								int mcounts = person.getMcount();
								tvFans.setText("粉丝 " + fcounts);
								tvSee.setText("关注 " + gcounts);
								tvBeLike.setText("动态 " + mcounts);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFail(String error) {

						}
					});

		}

	}

	/**
	 * 初始化布局的方法
	 */
	private void initLayout(View view) {
		// Each cast must match the widget type declared for that id in fragment_mine, or a
		// ClassCastException is thrown.
		imagePic = (ImageView) view.findViewById(R.id.imageSmall);
		imagebt = (ImageButton) view.findViewById(R.id.imagebt);
		imageSheZhi = (ImageButton) view.findViewById(R.id.imageSheZhi);
		ivBg = (ImageView) view.findViewById(R.id.ivBg);
		btDingDan = (Button) view.findViewById(R.id.btDingDan);
		tvFans = (TextView) view.findViewById(R.id.tvFans);
		tvSee = (TextView) view.findViewById(R.id.tvSee);
		btStudy = (Button) view.findViewById(R.id.btStudy);
		btCar = (Button) view.findViewById(R.id.btCar);
		btCollection = (Button) view.findViewById(R.id.btCollection);
		tvName = (TextView) view.findViewById(R.id.tvName);
		tvContent = (TextView) view.findViewById(R.id.tv_content);
		tvBeLike = (TextView) view.findViewById(R.id.tvBeLike);
		btFabu = (TextView) view.findViewById(R.id.btFabu);
	}

	/**
	 * 设置点击监听的方法
	 */
	private void setListeners() {
		// One listener instance serves all eleven views and tells them apart by view id.
		MyListener listener = new MyListener();
		imagePic.setOnClickListener(listener);
		imagebt.setOnClickListener(listener);
		imageSheZhi.setOnClickListener(listener);
		btDingDan.setOnClickListener(listener);
		btCar.setOnClickListener(listener);
		tvFans.setOnClickListener(listener);
		btStudy.setOnClickListener(listener);
		tvSee.setOnClickListener(listener);
		btCollection.setOnClickListener(listener);
		tvBeLike.setOnClickListener(listener);
		btFabu.setOnClickListener(listener);
	}

	/**
	 * 点击事件
	 * 
	 */
	class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Each id opens one screen, except btFabu, which only shows a toast.
			switch (v.getId()) {
			case R.id.tvFans://粉丝
				Intent intent = new Intent(getActivity(), FansActivity.class);
				startActivity(intent);
				break;
			case R.id.tvSee:
				Intent i = new Intent(getActivity(), SeeActivity.class);
				startActivity(i);
				break;
			case R.id.btFabu:
				// A duration of 0 is the value of Toast.LENGTH_SHORT.
				Toast.makeText(getActivity(), "抱歉！所点功能尚未开通", 0).show();
				break;
			case R.id.btStudy://学习记录
				Intent intentStudy = new Intent(getActivity(),
						StudyActivity.class);
				startActivity(intentStudy);
				break;
			case R.id.btCollection://我的收藏
				Intent intentCollection = new Intent(getActivity(),
						CollectionActivity.class);
				startActivity(intentCollection);
				break;
			// The avatar image and the image button share one case, so both open PersonalActivity.
			case R.id.imageSmall://点击头像
			case R.id.imagebt:
				Intent intentImage = new Intent(getActivity(),
						PersonalActivity.class);
				startActivity(intentImage);
				break;
			case R.id.btCar://点击购物车
				Intent intentCar = new Intent(getActivity(), CartActivity.class);
				startActivity(intentCar);
				break;
			case R.id.btDingDan:// 跳转到订单页面
				Intent intentZone = new Intent(getActivity(),
						MyOrderActivity.class);
				startActivity(intentZone);
				break;
			case R.id.imageSheZhi://点击设置
				Intent intentSet = new Intent(getActivity(),
						SetActivity.class);
				// Started for a result with request code 1, unlike the other screens.
				startActivityForResult(intentSet, 1);
				break;
			// Ids without a case, such as tvBeLike, do nothing when tapped.
			default:
				break;
			}
		}
	}

}
