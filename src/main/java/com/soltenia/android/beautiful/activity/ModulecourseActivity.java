/*
 * Shows one course's details, loaded by the id passed in the intent, above a three-page pager of
 * catalog, test and practice fragments. onCreate builds the views, listeners and pager. onStart
 * fetches the course each time the screen becomes visible, fills the shared module object and
 * renders it in showModule. Pages change only through the radio group, whose test and practice
 * buttons check login and the module's state and bounce back to the catalog when access is
 * refused. The buy button opens a full-size prompt dialog that its back image closes.
 */
package com.soltenia.android.beautiful.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.MyApplication;
import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.MyFragmentPagerAdapter;
import com.soltenia.android.beautiful.bean.Module;
import com.soltenia.android.beautiful.fragment.module.CatalogFragment;
import com.soltenia.android.beautiful.fragment.module.OperateFragment;
import com.soltenia.android.beautiful.fragment.module.TestFragment;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadCourse;
import com.soltenia.android.beautiful.util.LoadImageModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ModulecourseActivity extends BaseFragmentActivity{
	private static final String TAG = "ModulecourseActivity";
	private RadioGroup rgModule;
	private ViewPager vpModule;
	private List<Fragment> fragments;
	/**
	 * Public, like module below: p_id is null until onStart reads the intent extra, and module
	 * stays a fresh Module until a successful load fills it.
	 */
	public String p_id;
	private TextView tvName;
	private TextView tvBuyNum;
	private TextView tvClassify;
	private TextView tvCount;
	private RatingBar rbZnum;
	private TextView tvPrice;
	private View ibBack;
	private View ibOut;
	private ImageView ivBg;
	public Module module=new Module();
	private Button bt_buy;
	private AlertDialog dialog;
	private View view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modulecourse);
		initLayout();
		setListeners();
		setPagerAdapter();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Loading here rather than in onCreate repeats the request every time the activity returns
		// to the foreground.
		p_id = getIntent().getStringExtra("p_id");
		LoadCourse.loadModule(p_id, new LoadCourse.OnLoadedListener() {
			
			@Override
			public void onSuccess(String response) {
				Log.i(TAG, "module reponse="+response);
				try {
					// The parser is given the existing module object, which the tab checks below
					// also read; a JSON error shows a retry toast and skips showModule.
					JSONParser.parseModule(module,response);
					showModule();
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(ModulecourseActivity.this, "加载失败，请稍后重试！", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFail(String error) {
				Toast.makeText(ModulecourseActivity.this, error, Toast.LENGTH_SHORT).show();
			}
		});
		
	}

	private void initLayout() {
		ibBack = findViewById(R.id.ib_back);
		ibOut = findViewById(R.id.ib_out);
		ivBg = (ImageView) findViewById(R.id.iv_bg);
		tvName = (TextView) findViewById(R.id.tv_module_name);
		tvBuyNum = (TextView) findViewById(R.id.tv_buy_num);
		tvClassify = (TextView) findViewById(R.id.tv_classify);
		tvCount = (TextView) findViewById(R.id.tv_total_time);
		rbZnum = (RatingBar) findViewById(R.id.rb_rating);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		rgModule = (RadioGroup) findViewById(R.id.rg_module);
		vpModule = (ViewPager) findViewById(R.id.vp_module);
		bt_buy = (Button) findViewById(R.id.bt_buy);
	}

	private void setListeners() {
		OnClickListener l = new OnClickListener();
		ibBack.setOnClickListener(l);
		ibOut.setOnClickListener(l);
		bt_buy.setOnClickListener(l);
		rgModule.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Test and practice apply the same gate in order: no current user, then state -1,
				// then state 0 each recheck the catalog button and show a toast, and only other
				// states move the pager. Rechecking fires this listener again with rb_catalog,
				// which sets page 0.
				switch (checkedId) {
				case R.id.rb_catalog:
					vpModule.setCurrentItem(0);
					break;
				case R.id.rb_test:
					if (MyApplication.getApp().getCurrentUser() == null) {
						rgModule.check(R.id.rb_catalog);
						Toast.makeText(ModulecourseActivity.this, "请先登陆，才能察看！",
								Toast.LENGTH_SHORT).show();
					} else if (module.getState()==-1) {
						rgModule.check(R.id.rb_catalog);
						Toast.makeText(ModulecourseActivity.this, "加载中，请稍后！",
								Toast.LENGTH_SHORT).show();
					} else if (module.getState()==0){
						rgModule.check(R.id.rb_catalog);
						Toast.makeText(ModulecourseActivity.this, "您尚未购买课程，不能考试！",
								Toast.LENGTH_SHORT).show();
					}
					else {
						vpModule.setCurrentItem(1);
					}
					break;
				case R.id.rb_operate:
					if (MyApplication.getApp().getCurrentUser() == null) {
						rgModule.check(R.id.rb_catalog);
						Toast.makeText(ModulecourseActivity.this, "请先登陆，才能察看！",
								Toast.LENGTH_SHORT).show();
					} else if (module.getState()==-1) {
						rgModule.check(R.id.rb_catalog);
						Toast.makeText(ModulecourseActivity.this, "加载中，请稍后！",
								Toast.LENGTH_SHORT).show();
					} else if (module.getState()==0){
						rgModule.check(R.id.rb_catalog);
						Toast.makeText(ModulecourseActivity.this, "您尚未购买课程，不能预约实操！",
								Toast.LENGTH_SHORT).show();
					} else {
						vpModule.setCurrentItem(2);
					}
					break;
				default:
					break;
				}
			}
		});
		
		// Pages are switched only through the radio group
		vpModule.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming each touch keeps swipes from moving the pager past the access checks
				// in the radio listener.
				return true;
			}
		});
	}
	
	private void setPagerAdapter() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new CatalogFragment());
		fragments.add(new TestFragment());
		fragments.add(new OperateFragment());
		vpModule.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),fragments));
		// A limit of 2 with three pages keeps all three fragments created whichever page is shown.
		vpModule.setOffscreenPageLimit(2);
	}
	
	private void showModule() {
		tvName.setText(module.getP_name());
		tvBuyNum.setText("累计购买:"+module.getPnum());
		tvClassify.setText("课程分类:"+module.getType());
		tvCount.setText("总课时:"+module.getPcount());
		String num = module.getP_znum();
		// An empty rating string becomes "0", so "" sets progress 0 and "4" sets progress 4.
		rbZnum.setProgress(Integer.parseInt(num.equals("")?"0":num));
		tvPrice.setText("￥"+module.getP_price());
		// Only state 1 hides the buy button; -1, 0 or any other value leaves it visible.
		if (module.getState()==1) {
			bt_buy.setVisibility(View.GONE);
		} else {
			bt_buy.setVisibility(View.VISIBLE);
		}
		String m_pic = module.getP_pic();
		// A null or empty picture path falls back to the bundled header image; otherwise the path
		// is treated as relative and prefixed with the site host before loading.
		if (m_pic == null || "".equals(m_pic)) {
			ivBg.setImageResource(R.drawable.header_image);
		} else {
			m_pic = "http://www.course-site.example" + m_pic;
			// The image arrives asynchronously; on failure the default header is set again and the
			// error is logged.
			LoadImageModel.getModel().loadImage(ivBg, m_pic, new IModel.OnImageLoadedListener() {
				
				@Override
				public void onImageLoaded(Bitmap response) {
					ivBg.setImageBitmap(response);
				}
				
				@Override
				public void onImageLoadFailed(String error) {
					ivBg.setImageResource(R.drawable.header_image);
					Log.i(TAG, "error --> "+error);
				}
			});
		}
	}

	private class OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_back:
				finish();
				break;

			case R.id.bt_buy:
				showDialogs();
				break;
				
			}
		}
		
	}
	
	public void showDialogs(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		// The dialog is shown before its window gets the custom view, so the inflated prompt is
		// added on top of the already created dialog content, stretched to fill the window.
		dialog=builder.create();
		dialog.show();
		Window window=dialog.getWindow();
		view=View.inflate(this, R.layout.dialog_buy_prompt, null);
		ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		window.addContentView(view,params);
		
		imageBack=(ImageView) view.findViewById(R.id.imageBack);
		// This anonymous class extends the activity's own OnClickListener, and its onClick
		// replaces that class's id switch with a plain dismiss.
		imageBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
	}
	private ImageView imageBack;
	
	
}
