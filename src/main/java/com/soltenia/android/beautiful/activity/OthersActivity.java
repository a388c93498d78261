/*
 * Shows another user's profile: the user id arrives as the "m_mid" Intent extra,
 * LoginAndRegist.getOthersInfo fetches the data, and JSONParser.parseOthersInfo turns it into the
 * Personal held in other. The name, text and three counts are written to the views, then the
 * avatar is loaded and a blurred copy of the same bitmap becomes the background. A null parse
 * result or a malformed response closes the screen, while a network failure only shows a toast.
 * Tapping the follow or fans count opens the matching list for the same m_mid.
 */
package com.soltenia.android.beautiful.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.Personal;
import com.soltenia.android.beautiful.util.CommonUtils;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadImageModel;
import com.soltenia.android.beautiful.util.LoginAndRegist;
import com.soltenia.android.beautiful.widget.CircleImageView;

import org.json.JSONException;

/**
 * 其他人界面
 * 
 */
public class OthersActivity extends BaseActivity {
	private static final String TAG = "OthersActivity";
	private ImageButton ibBack;
	private TextView tvName,tvContent,tvFans,tvSee,tvTrends;
	private CircleImageView ivHeader;
	private ImageView ivBg;
	private String m_mid;
	private Personal other;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_others);
		initLayout();
		// Listeners are attached before the request starts, so back works while the data is
		// loading.
		setListeners();
		//从上一个Activity接收数据
		Intent intent = getIntent();
		// A missing extra yields null, which is logged and passed to the request unchanged.
		m_mid = intent.getStringExtra("m_mid");
		Log.i(TAG, "m_mid="+m_mid);
		//请求该用户的数据
		LoginAndRegist.getOthersInfo(m_mid, new LoginAndRegist.NetWorkListener() {
			
			@Override
			public void onSuccess(String response) {
				try {
					other = JSONParser.parseOthersInfo(response);
					if(other==null){
						finish();
						return;
					}
					//显示数据
					tvName.setText(other.getF_name());
					tvContent.setText(other.getF_content());
					// tvFans shows getFcount, tvSee shows getGcount and tvTrends shows getMcount,
					// each after a fixed label.
					tvFans.setText("粉丝 "+other.getFcount());
					tvSee.setText("关注 "+other.getGcount());
					tvTrends.setText("动态 "+other.getMcount());
					String url = other.getF_pic();
					// Three paths reach the same end state. A null or empty path and a failed
					// download both fall back to R.drawable.header_image, and a successful
					// download uses the fetched bitmap. In each case that bitmap is blurred with
					// the same value 10 and set on ivBg.
					if(url==null||"".equals(url)){
						//为空，显示默认图片
						ivHeader.setImageResource(R.drawable.header_image);
						//绘制模糊效果图片
						Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.header_image);
						CommonUtils.getBluredBitmap(bm, 10, new CommonUtils.OnBitmapLoadedListener() {
							
							@Override
							public void onBitmapLoaded(Bitmap bm) {
								//加载模糊背景图
								ivBg.setImageBitmap(bm);
							}
						});
					}else{
						// The profile's picture value is treated as a relative path, so a fixed
						// host is put in front of it before downloading.
						url="http://www.beauty-app.example"+url;
						LoadImageModel.getModel().loadImage(ivHeader, url, new IModel.OnImageLoadedListener() {
							
							@Override
							public void onImageLoaded(Bitmap response) {
								//成功加载图片
								ivHeader.setImageBitmap(response);
								//设置模糊背景图
								CommonUtils.getBluredBitmap(response, 10, new CommonUtils.OnBitmapLoadedListener() {
									
									@Override
									public void onBitmapLoaded(Bitmap bm) {
										//加载模糊背景图
										ivBg.setImageBitmap(bm);
									}
								});
							}
							
							@Override
							public void onImageLoadFailed(String error) {
								//加载失败，显示默认图片
								ivHeader.setImageResource(R.drawable.header_image);
								//绘制模糊效果图片
								Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.header_image);
								CommonUtils.getBluredBitmap(bm, 10, new CommonUtils.OnBitmapLoadedListener() {
									
									@Override
									public void onBitmapLoaded(Bitmap bm) {
										//加载模糊背景图
										ivBg.setImageBitmap(bm);
									}
								});
							}
						});
					}
				} catch (JSONException e) {
					// A malformed response is printed, the user is told, and the screen closes
					// like a null parse result.
					e.printStackTrace();
					Toast.makeText(OthersActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
			
			@Override
			public void onFail(String error) {
				// Unlike a parse failure, a network error leaves the screen open with no data
				// shown.
				Toast.makeText(OthersActivity.this, error, Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	/**
	 * 初始化布局
	 */
	private void initLayout() {
		ibBack = (ImageButton) findViewById(R.id.ib_back);
		ivHeader = (CircleImageView) findViewById(R.id.iv_header);
		ivBg = (ImageView) findViewById(R.id.iv_bg);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvSee = (TextView) findViewById(R.id.tvSee);
		tvFans = (TextView) findViewById(R.id.tvFans);
		tvTrends = (TextView) findViewById(R.id.tvBeLike);
	}
	/**
	 * 设置监听
	 */
	private void setListeners() {
		OnClickListener listener = new OnClickListener();
		ibBack.setOnClickListener(listener);
		tvSee.setOnClickListener(listener);
		tvFans.setOnClickListener(listener);
	}
	private class OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.ib_back:
				finish();
				break;
			case R.id.tvSee:
				//跳转到关注页面
				intent = new Intent(OthersActivity.this,SeeActivity.class);
				// Both list screens receive the m_mid this screen was opened with.
				intent.putExtra("m_mid", m_mid);
				startActivity(intent);
				break;
			case R.id.tvFans:
				//跳转到粉丝界面
				intent = new Intent(OthersActivity.this,FansActivity.class);
				intent.putExtra("m_mid", m_mid);
				startActivity(intent);
				break;
			}
			
		}
		
	}
}
