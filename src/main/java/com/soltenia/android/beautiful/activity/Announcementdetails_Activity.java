/*
 * Shows one announcement, whose id arrives as the "id" intent extra. initData posts that id, and
 * on success sets the title and time from the reply's data object. It then converts the HTML body
 * on a background thread, where the ImageGetter downloads each embedded image. The resulting text
 * is sent back through handler with code 257, and handleMessage places it in the content view on
 * the main thread.
 */
package com.soltenia.android.beautiful.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 公告详情
 *
 */
@SuppressLint("HandlerLeak")
public class Announcementdetails_Activity extends Activity {
	@ViewInject(R.id.titlebar_info)
	private ImageButton mLeftButton;
	@ViewInject(R.id.titlebar_textview)
	private TextView mTextView;
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mRightButton;
	@ViewInject(R.id.annountitlename)
	private TextView titleTextView;
	@ViewInject(R.id.annountimes)
	private TextView timeTextView;
	@ViewInject(R.id.annountextview)
	private TextView mTextViewcontent;
	private  String idString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.announcementdetails_layout);
		ViewUtils.inject(this);
		// Read before initData so the request carries it; a missing extra leaves it null.
		idString = getIntent().getStringExtra("id");
		initView();
		initData();
		
	}
	/***
	 * 获取网络数据
	 */
	private void initData() {
		
		RequestParams params=new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("id", idString);
		Helper.Post(HttpUtil.ticereadString, params, new OnHandleCallback() {
			
			@Override
			public void onSuccess(String json) {
				System.out.println(json+"------");
				try {
					JSONObject jsonObject=new JSONObject(json);
					String dataString=jsonObject.getString("data");
					// "data" is read as a string and parsed a second time; if either step throws,
					// the title, time and content are all left unset.
					final JSONObject payObject=new JSONObject(dataString);
					titleTextView.setText(payObject.getString("n_title"));
					timeTextView.setText(payObject.getString("n_addtime"));
					// Html.fromHtml calls the ImageGetter synchronously for each image tag, and
					// the getter does blocking network reads, which must stay off the main thread.
					Thread thread = new Thread(new Runnable() {
						// One Message is obtained for this thread and sent at most once.
						Message msg=Message.obtain();
	
						@Override
						public void run() {
							Html.ImageGetter imgGetter = new Html.ImageGetter() {
								@Override
								public Drawable getDrawable(String source) {
									Drawable drawable = null;
									InputStream is = null;
									try {
										URL url = new URL(source);
										is = url.openStream();
										drawable = Drawable.createFromStream(is, "src");
									} catch (Exception e) {
										// Any failure opening or decoding the stream yields a null
										// drawable; the finally block still closes a stream that
										// was opened.
										return drawable;
									} finally {
										if (is != null) {
											try {
												is.close();
											} catch (Exception ignored) {
											}
										}
									}
									// the stream may not decode to an image
									if (drawable != null) {
										// Every image gets the same fixed 480 by 480 bounds,
										// whatever its real size; without bounds the drawable
										// would have zero size.
										drawable.setBounds(0, 0, 480, 480);
									}
									return drawable;
								}
							};
							try {
								CharSequence stringer=Html.fromHtml(payObject.getString("n_content"),imgGetter , null);
								// Must equal the code that handleMessage checks, or the content is
								// never shown.
								msg.what=257;
								msg.obj=stringer;
								// Views may only be changed on the main thread, so the text
								// travels through the handler instead of being set here.
								handler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					thread.start();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(String json) {
				
			}
		});
	}
	private void initView(){
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText("公告详情");
		mRightButton.setVisibility(View.GONE);
		mLeftButton.setImageResource(R.drawable.fanhui);
		mLeftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * A Handler built with no Looper argument binds to the thread that creates the activity, the
	 * main thread, so handleMessage runs where views can be updated.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==257) {
				mTextViewcontent.setText((CharSequence) msg.obj);
			}
			super.handleMessage(msg);
		}
	};
	
}
