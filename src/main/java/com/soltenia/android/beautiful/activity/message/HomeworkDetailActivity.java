/*
 * Shows the details of one homework item whose id comes from the "homework_id" extra. onStart
 * reads the id and fetches the item through LoadMessage.loadHomework. The response is parsed with
 * JSONParser and handed to showData, which fills the text views and loads the picture. Parse and
 * network failures are only logged, so the views keep their layout defaults. The back button
 * closes the screen.
 */
package com.soltenia.android.beautiful.activity.message;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.BaseActivity;
import com.soltenia.android.beautiful.bean.Homework;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadImageModel;
import com.soltenia.android.beautiful.util.LoadMessage;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * 作业详情
 *
 */
public class HomeworkDetailActivity extends BaseActivity {

	private static final String TAG = "HomeworkDetailActivity";
	private View ibBack;
	private TextView tvTitle;
	private TextView tvState;
	private TextView tvType;
	private TextView tvCourseName;
	private TextView tvTname;
	private TextView tvContent;
	private TextView tvAddtime;
	private ImageView ivPic;
	private Homework homework;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_detail);
		initLayout();
		setListeners();
	}

	private void initLayout() {
		ibBack = findViewById(R.id.ib_back);
		tvTitle = (TextView) findViewById(R.id.tv_homework_title);
		tvState = (TextView) findViewById(R.id.tv_state);
		tvType = (TextView) findViewById(R.id.tv_type);
		tvCourseName = (TextView) findViewById(R.id.tv_course_name);
		tvTname = (TextView) findViewById(R.id.tvTeacherName);
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvAddtime = (TextView) findViewById(R.id.tv_addtime);
		ivPic = (ImageView) findViewById(R.id.iv_picture);
	}
	
	private void setListeners() {
		OnClickListener l = new OnClickListener();
		ibBack.setOnClickListener(l);
	}

	@Override
	protected void onStart() {
		super.onStart();
		//获取传递过来的作业编号id
		 id = getIntent().getStringExtra("homework_id");
		
		LoadMessage.loadHomework(id, new LoadMessage.OnLoadedListener() {
			
			@Override
			public void onSuccess(String response) {
				Log.i(TAG, "response="+response);
				try {
					homework = JSONParser.parseHomework(response);
					showData();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFail(String error) {
				Log.i(TAG, "error="+error);
			}
		});
	}
	
	/**
	 * Expects homework to be set; it is called from the load callback right after parsing.
	 */
	protected void showData() {
		tvTitle.setText(homework.getTitle());
		// State codes map to text: 0 shows finished, 1 shows unfinished, and any other value, such
		// as 2, shows under review.
		tvState.setText(homework.getState()==0?"已完成":homework.getState()==1?"未完成":"批阅中");
		// The teacher's name is shown with a "teacher:" label appended after it.
		tvTname.setText(homework.getTname()+"老师：");
		tvContent.setText(homework.getContent());
		tvAddtime.setText(homework.getAddtime());
		String url = homework.getPic();
		// A null or empty picture path falls back to the default image without any request.
		if( url!=null && !"".equals(url)){
			// The stored path is appended to a fixed host prefix to form the full image address.
			url = "http://www.app.example"+url;
			LoadImageModel.getModel().loadImage(
					ivPic, url, new IModel.OnImageLoadedListener() {
				@Override
				public void onImageLoaded(Bitmap response) {
					ivPic.setImageBitmap(response);
				}
				@Override
				public void onImageLoadFailed(String error) {
					// A failed download shows the same default image that is used when no path is
					// given.
					ivPic.setImageResource(R.drawable.header_image);
				}
			});
		}else{
			ivPic.setImageResource(R.drawable.header_image);
		}
		
	}

	private class OnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_back:
				finish();
				break;
			default:
				break;
			}
		}
	}
}
