/*
 * Course detail screen: plays a video whose URL comes from the "address" extra above a five-tab
 * ViewPager of fragments. onCreate injects views, starts playback through PlayVedio, then runs
 * initView, which builds the fragments, sizes the underline indicator to one fifth of the screen
 * width and wires the pager and tab listeners. A page change calls changeState, which colours and
 * scales the selected tab title, and scrolling slides the indicator line. When playback completes,
 * a play-over request is posted with the shared sign, uid and sid, and a dialog is shown. The back
 * key first returns a landscape screen to portrait before it finishes the activity.
 */
package com.soltenia.android.beautiful.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.video.venvy.param.JjVideoRelativeLayout;
import cn.com.video.venvy.param.JjVideoView;
import cn.com.video.venvy.param.OnJjBufferStartListener;
import cn.com.video.venvy.param.OnJjBufferingUpdateListener;
import cn.com.video.venvy.param.OnJjCompletionListener;
import cn.com.video.venvy.param.OnJjOpenStartListener;
import cn.com.video.venvy.param.OnJjOpenSuccessListener;
import cn.com.video.venvy.param.OnJjOutsideLinkClickListener;
import cn.com.video.venvy.widget.UsetMediaContoller;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.fragment.CoursecatalogInfoFragment;
import com.soltenia.android.beautiful.fragment.ExamFragment;
import com.soltenia.android.beautiful.fragment.HomeworkFragment;
import com.soltenia.android.beautiful.fragment.InteractionFragment;
import com.soltenia.android.beautiful.fragment.YuyueFragment;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;

//课程详情页
public class CourseActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Pixel width of one tab and of the indicator line; it stays 0 until initView runs and is read
	 * by onPageScrolled to place the line.
	 */
	private int line_width = 0;
	//课程信息
	@ViewInject(R.id.title_layout) 
	private LinearLayout linearLayout;
	@ViewInject(R.id.coursef_hudong) 
	private TextView mHudong;
	@ViewInject(R.id.coursef_nulu) 
	private TextView mMulu;
	@ViewInject(R.id.coursef_homeworker) 
	private TextView mHomeworker;
	@ViewInject(R.id.coursef_exam) 
	private TextView mExam;
	@ViewInject(R.id.coursef_shicao) 
	private TextView mShicao;
	
	@ViewInject(R.id.coursef_line) 
	private View line;
	
	@ViewInject(R.id.coursef_viewPager)
	private ViewPager viewPager;
	
	/**
	 * Tab pages in pager order; positions 0 to 4 match the setCurrentItem indices in
	 * ChangeListener and the cases in changeState.
	 */
	private ArrayList<Fragment> fragments;
	
	private String addressUrl;
	
	
	@ViewInject(R.id.video)
    private JjVideoView mVideoView;
	
	@ViewInject(R.id.sdk_sdk_ijk_load_buffer_text)
    private TextView mLoadBufferTextView;
	
	@ViewInject(R.id.sdk_load_layout)
    private View mLoadBufferView;
	
	@ViewInject(R.id.sdk_ijk_progress_bar_text)
    private TextView mLoadText;
 
	@ViewInject(R.id.sdk_ijk_progress_bar_layout)
    private View mLoadView;
	
    @ViewInject(R.id.sdk_ijk_progress_bar_logo)
    private ImageView startImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_activity);
		
		// Injection must happen before PlayVedio and initView, as both use the injected views.
		ViewUtils.inject(this);
		// getExtras() returns null when the intent carries no extras, so the launching intent must
		// supply a bundle with "address".
		addressUrl = getIntent().getExtras().getString("address");
        // Playback is set up before initView, so the media controller and the red buffer text are
        // applied after the resource is already set.
        PlayVedio(addressUrl);
        initView();
	}
	//初始化一些控件的数据
	@SuppressWarnings("deprecation")
	private void initView(){
		mVideoView.setMediaController(new UsetMediaContoller(this));
		mLoadBufferTextView.setTextColor(Color.RED);
		// Zero duration scales the first tab title at once, so the screen opens with tab 0 shown
		// as selected before any page event fires.
		ViewPropertyAnimator.animate(mHudong).scaleX(1.2f).setDuration(0);
		ViewPropertyAnimator.animate(mHudong).scaleY(1.2f).setDuration(0);
		
		fragments = new ArrayList<>();
		fragments.add(new CoursecatalogInfoFragment());
		fragments.add(new InteractionFragment());
		fragments.add(new  HomeworkFragment());
		fragments.add(new ExamFragment());
		fragments.add(new YuyueFragment());
		
		//大小  宽度对齐
		@SuppressWarnings("deprecation")
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// Integer division by the five fragments; for a 1080-pixel screen each tab and the line
		// get 216 pixels, and any remainder is dropped.
		line_width = width / fragments.size();
		line.getLayoutParams().width = line_width;
		line.requestLayout();
		
		setAdapter();
		ChangeListener();
		startImageView.setOnClickListener(this);
	}
	
	/**
	 * Switches the existing player to another URL: it resets the view state, sets type 3 as
	 * PlayVedio does, and loads the new resource.
	 */
	public void OnclickPlayVedio(String url){
		mVideoView.setVideoJjResetState();
		mVideoView.setVideoJjType(3);
		mVideoView.setResourceVideo(url);
	}

	//根据url地址播放视频资源
	public void PlayVedio(String url) {
		
        mVideoView.setOnJjOutsideLinkClick(new OnJjOutsideLinkClickListener() {
            @Override
            public void onJjOutsideLinkClick(String s) {
            	
            }
        });

        //加载层
        mVideoView.setMediaBufferingView(mLoadBufferView);
        //加载层 文字提示
        mVideoView.setOnJjOpenStart(new OnJjOpenStartListener() {

			@Override
			public void onJjOpenStart(String message) {
                // The message passed at open start is shown as the loading text until the open
                // succeeds and the loading view is hidden.
                mLoadText.setText(message);
			}
		});
        //可以播发回掉
        mVideoView.setOnJjOpenSuccess(new OnJjOpenSuccessListener() {
			
			@Override
			public void onJjOpenSuccess() {
                mLoadView.setVisibility(View.GONE);
			}
		});
        //流媒体进度显示
         //buff开始监听
        mVideoView.setOnJjBufferStart(new OnJjBufferStartListener(){

			@Override
			public void onJjBufferStartListener(int newState){
				Log.e("Video++", "=====缓冲值====="+newState);
			}});
         //buff更新监听，可获得总进度
        mVideoView.setOnJjBufferingUpdateListener(new OnJjBufferingUpdateListener() {
			
			@Override
			public void onJjBufferingUpdate(int percent) {
			        // The percent argument is ignored; the shown value is read from
			        // getBufferPercentage, and only while the buffering overlay is visible.
			        if (mLoadBufferView.getVisibility() == View.VISIBLE) {
			        	mLoadBufferTextView.setText(mVideoView.getBufferPercentage() + "%");
			        }
			}
		});
        mVideoView.setVideoJjAppKey("YOUR_VIDEO_APP_KEY");
        mVideoView.setVideoJjPageName("com.soltenia.android.beautiful");
        mVideoView.setVideoJjType(3);//设置清晰度
        mVideoView.setVideoJjSaveExitTime(true);
        // The resource is set last, after all listeners and options, so every callback and setting
        // is already in place when loading starts.
        mVideoView.setResourceVideo(url);
        

        // Both layouts are looked up by id here instead of through injection; the player layout is
        // handed the root layout.
        RelativeLayout mLayout = (RelativeLayout)findViewById(R.id.root);
        JjVideoRelativeLayout mJjVideoRelativeLayout = (JjVideoRelativeLayout)findViewById(R.id.jjlayout);
        mJjVideoRelativeLayout.setJjToFront(mLayout);
        
        // Runs once per finished playback: it fires the play-over request and opens the dialog at
        // once, without waiting for the request's result.
        mVideoView.setOnJjCompletionListener(new OnJjCompletionListener() {
			
			@Override
			public void onJjCompletion() {
				   //请求网络
				   RequestParams params = new RequestParams();
				   params.addBodyParameter("sign", HttpUtil.sign);
				   params.addBodyParameter("uid", MyApplication.uid);
				   // sid is read from the application at completion time, so it reflects whatever
				   // value is current when the video ends.
				   params.addBodyParameter("sid", MyApplication.sid);
				   Helper.Post(HttpUtil.Playover, params, new OnHandleCallback() {
				    
				    @Override 
				    public void onSuccess(String json) {
				     System.out.println(json + "<<<<<<<<playover>>>>>>>>>");
				     
				    }
				    
				    @Override
				    public void onFailure(String json) {
				     
				    }
				   });
				
				// The dialog's positive button does nothing beyond closing the dialog.
				new AlertDialog.Builder(CourseActivity.this).setTitle("温馨提醒").setMessage("您的视频观看完毕，可以做作业啦！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).show();
			}
		});
        
        
    }

	@Override
	public void onClick(View v) {
		// Only titlebar_info is handled; a click from any other view that uses this listener falls
		// through the switch with no effect.
		switch(v.getId()){
		case R.id.titlebar_info:
			finish();
			break;
		}
	}
	
	/**
	 * FragmentStatePagerAdapter always returns the same instances from the fragments list, so each
	 * page object is created once in initView and reused.
	 */
	private void setAdapter(){
		viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			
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
	
	
	private void ChangeListener(){
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				changeState(arg0);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1,int arg2) {
				// arg0 is the left page index and arg2 its pixel offset; since a page spans the
				// screen and the line is one fifth of it, dividing the offset by five moves the
				// line in step. For position 1 with a 540-pixel offset and line_width 216, tagerX
				// is 216 + 108 = 324.
				float tagerX = arg0 * line_width + arg2
						/ fragments.size();
				ViewPropertyAnimator.animate(line).translationX(tagerX).setDuration(0);
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		// Each title jumps the pager to a fixed index; the page change then triggers changeState,
		// so the titles are restyled through the listener and not here.
		mHudong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		
		mMulu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		
		mHomeworker.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(2);
			}
		});
		
		mExam.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(3);
			}
		});
		
		mShicao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(4);
			}
		});
		
	}
	/**
	 * Marks the tab at the given pager position: it turns that title pink and grows it to 1.2
	 * times over 200 ms, and returns the other four to gray and normal scale. Positions outside 0
	 * to 4 change nothing.
	 */
	@SuppressWarnings("deprecation")
	private void changeState(int state){
		// The five blocks differ only in which title is selected; adding a tab means adding a
		// block here and resetting the new title in every other block.
		if(state == 0){
			mHudong.setTextColor(getResources().getColor(R.color.pink));
			mMulu.setTextColor(getResources().getColor(R.color.gray_break));
			mHomeworker.setTextColor(getResources().getColor(R.color.gray_break));
			mExam.setTextColor(getResources().getColor(R.color.gray_break));
			mShicao.setTextColor(getResources().getColor(R.color.gray_break));
			
			ViewPropertyAnimator.animate(mHudong).scaleX(1.2f).setDuration(200);
			ViewPropertyAnimator.animate(mHudong).scaleY(1.2f).setDuration(200);
			  
			ViewPropertyAnimator.animate(mMulu).scaleX(1f).setDuration(200);
			ViewPropertyAnimator.animate(mMulu).scaleY(1f).setDuration(200);
			
			ViewPropertyAnimator.animate(mHomeworker).scaleX(1f).setDuration(200);
			ViewPropertyAnimator.animate(mHomeworker).scaleY(1f).setDuration(200);
			
			ViewPropertyAnimator.animate(mExam).scaleX(1f).setDuration(200);
			ViewPropertyAnimator.animate(mExam).scaleY(1f).setDuration(200);
			
			ViewPropertyAnimator.animate(mShicao).scaleX(1f).setDuration(200);
			ViewPropertyAnimator.animate(mShicao).scaleY(1f).setDuration(200);
			
		}
		if(state == 1){
			mMulu.setTextColor(getResources().getColor(R.color.pink));
			mHudong.setTextColor(getResources().getColor(R.color.gray_break));
			mHomeworker.setTextColor(getResources().getColor(R.color.gray_break));
			mExam.setTextColor(getResources().getColor(R.color.gray_break));
			mShicao.setTextColor(getResources().getColor(R.color.gray_break));
			
			ViewPropertyAnimator.animate(mMulu).scaleX(1.2f).setDuration(200);
			ViewPropertyAnimator.animate(mMulu).scaleY(1.2f).setDuration(200);
			
			ViewPropertyAnimator.animate(mHudong).scaleX(1f).setDuration(200);
			  
			ViewPropertyAnimator.animate(mHudong).scaleY(1f).setDuration(200);
			
			ViewPropertyAnimator.animate(mHomeworker).scaleX(1f).setDuration(200);
			ViewPropertyAnimator.animate(mHomeworker).scaleY(1f).setDuration(200);
			
			ViewPropertyAnimator.animate(mExam).scaleX(1f).setDuration(200);
			ViewPropertyAnimator.animate(mExam).scaleY(1f).setDuration(200);
			
			ViewPropertyAnimator.animate(mShicao).scaleX(1f).setDuration(200);
			ViewPropertyAnimator.animate(mShicao).scaleY(1f).setDuration(200);
		}
		if(state == 2){
			mHomeworker.setTextColor(getResources().getColor(R.color.pink));
			mMulu.setTextColor(getResources().getColor(R.color.gray_break));
			mHudong.setTextColor(getResources().getColor(R.color.gray_break));
			mExam.setTextColor(getResources().getColor(R.color.gray_break));
			mShicao.setTextColor(getResources().getColor(R.color.gray_break));
			
			ViewPropertyAnimator.animate(mHomeworker).scaleX(1.2f).setDuration(200);
			ViewPropertyAnimator.animate(mHomeworker).scaleY(1.2f).setDuration(200);
			
			ViewPropertyAnimator.animate(mHudong).scaleX(1f).setDuration(200);
			ViewPropertyAnimator.animate(mHudong).scaleY(1f).setDuration(200);
			
			ViewPropertyAnimator.animate(mMulu).scaleX(1f).setDuration(200);
			ViewPropertyAnimator.animate(mMulu).scaleY(1f).setDuration(200);
			
			ViewPropertyAnimator.animate(mExam).scaleX(1f).setDuration(200);
			ViewPropertyAnimator.animate(mExam).scaleY(1f).setDuration(200);
			
			ViewPropertyAnimator.animate(mShicao).scaleX(1f).setDuration(200);
			ViewPropertyAnimator.animate(mShicao).scaleY(1f).setDuration(200);
		}
		if(state == 3){
			mExam.setTextColor(getResources().getColor(R.color.pink));
			mMulu.setTextColor(getResources().getColor(R.color.gray_break));
			mHudong.setTextColor(getResources().getColor(R.color.gray_break));
			mHomeworker.setTextColor(getResources().getColor(R.color.gray_break));
			mShicao.setTextColor(getResources().getColor(R.color.gray_break));
			
			ViewPropertyAnimator.animate(mExam).scaleX(1.2f).setDuration(200);
			ViewPropertyAnimator.animate(mExam).scaleY(1.2f).setDuration(200);
			
			ViewPropertyAnimator.animate(mHudong).scaleX(1f).setDuration(200);
			ViewPropertyAnimator.animate(mHudong).scaleY(1f).setDuration(200);
			
			ViewPropertyAnimator.animate(mMulu).scaleX(1f).setDuration(200);
			ViewPropertyAnimator.animate(mMulu).scaleY(1f).setDuration(200);
			
			ViewPropertyAnimator.animate(mHomeworker).scaleX(1f).setDuration(200);
			ViewPropertyAnimator.animate(mHomeworker).scaleY(1f).setDuration(200);
			
			ViewPropertyAnimator.animate(mShicao).scaleX(1f).setDuration(200);
			ViewPropertyAnimator.animate(mShicao).scaleY(1f).setDuration(200);
		}
		if(state == 4){
			mShicao.setTextColor(getResources().getColor(R.color.pink));
			mMulu.setTextColor(getResources().getColor(R.color.gray_break));
			mHudong.setTextColor(getResources().getColor(R.color.gray_break));
			mExam.setTextColor(getResources().getColor(R.color.gray_break));
			mHomeworker.setTextColor(getResources().getColor(R.color.gray_break));
			
			ViewPropertyAnimator.animate(mShicao).scaleX(1.2f).setDuration(200);
			ViewPropertyAnimator.animate(mShicao).scaleY(1.2f).setDuration(200);
			
			ViewPropertyAnimator.animate(mHudong).scaleX(1f).setDuration(200);
			ViewPropertyAnimator.animate(mHudong).scaleY(1f).setDuration(200);
			
			ViewPropertyAnimator.animate(mMulu).scaleX(1f).setDuration(200);
			ViewPropertyAnimator.animate(mMulu).scaleY(1f).setDuration(200);
			
			ViewPropertyAnimator.animate(mHomeworker).scaleX(1f).setDuration(200);
			ViewPropertyAnimator.animate(mHomeworker).scaleY(1f).setDuration(200);
			
			ViewPropertyAnimator.animate(mExam).scaleX(1f).setDuration(200);
			ViewPropertyAnimator.animate(mExam).scaleY(1f).setDuration(200);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in landscape requests portrait and stays on this screen; in any other requested
		// orientation it finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int ot = getRequestedOrientation();
			if (ot !=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				finish();
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			return false;
		}
		// Keys other than back go to the default handling.
		return super.onKeyDown(keyCode, event);

	}
	
}
