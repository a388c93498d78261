/*
 * Shows one course package identified by the "pa_id" intent extra: header text, a rating, a
 * background image and a buy button, above a three-page pager of catalog, test and operate
 * fragments. onCreate binds views, wires listeners and attaches the pager adapter. onStart fetches
 * the package through LoadCourse and, on success, parses it into the shared combo object and fills
 * the header. The pager swallows touches, so the radio group is the only way to switch pages, and
 * it checks login and combo's state before it lets the user reach the test or operate page. The
 * buy button opens PayDemoActivity for the same id.
 */
package com.soltenia.android.beautiful.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.MyApplication;
import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.MyFragmentPagerAdapter;
import com.soltenia.android.beautiful.bean.Combo;
import com.soltenia.android.beautiful.fragment.combo.CatalogFragment;
import com.soltenia.android.beautiful.fragment.combo.OperateFragment;
import com.soltenia.android.beautiful.fragment.combo.TestFragment;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadCourse;
import com.soltenia.android.beautiful.util.LoadImageModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * ClassName  CombocourseActivity
 */
public class CombocourseActivity extends BaseFragmentActivity {
	
	private static final String TAG = "CombocourseActivity";
	//Views
	private TextView tvBasicLife,tvAllBuy,tvAllCourse,tvPic,tvStudent;
	private CheckBox cb_keeper;
	private RatingBar rb_rating;
	private Button bt_buy;
	private ImageView ivBg;
	private RadioGroup rgCombo;
	private ViewPager vpCombo;
	private List<Fragment> fragments; 
	/**
	 * Filled in place by JSONParser.parseCombo on each successful load. The tab listener reads its
	 * state at click time, so a tab tap made before the response arrives sees whatever state the
	 * object holds then.
	 */
	public Combo combo = new Combo();
	private View ibBack;
    private LoadImageModel loadImageModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_combocourse);
		// pa_id must be set before onStart, which sends it in the request; getStringExtra gives
		// null when the extra is absent.
		pa_id=getIntent().getStringExtra("pa_id");
		initLayout();
		setListeners();
		// Order matters: setListeners and setPagerAdapter use the views that initLayout looks up.
		setPagerAdapter();
	}

	@Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible again, for example after returning from the
        // payment screen. The header and the state used for tab access are therefore fetched from
        // the server again each time.
        LoadCourse.loadCombo(pa_id, new LoadCourse.OnLoadedListener() {
			
			@Override
			public void onSuccess(String json) {
				Log.i(TAG, "response=" + json);
				try {
					JSONParser.parseCombo(combo, json);
					tvBasicLife.setText(combo.getPa_name());
					tvAllBuy.setText("累计购买："+combo.getPanum());
					tvAllCourse.setText("总计时："+combo.getPacount());
					tvPic.setText(combo.getPa_price());
					tvStudent.setText("学生满意度：");
					// The satisfaction value arrives as a string and is parsed to an int that is
					// set as the bar's raw progress, not through setRating.
					rb_rating.setProgress(Integer.parseInt(combo.getPa_znum()));
					// State 1 hides the buy button; any other value, including 0, shows it.
					if (combo.getState() == 1) {
						bt_buy.setVisibility(View.GONE);
					}else {
						bt_buy.setVisibility(View.VISIBLE);
					}
					String m_pic = combo.getPa_pic();
					// A null or empty picture path falls back to the bundled header image.
					// Otherwise the path is appended to the fixed host before loading, and a
					// failed load also falls back to that image.
					if (m_pic != null && !"".equals(m_pic)) {
					    m_pic = "http://www.site.example" + m_pic;
	                    loadImageModel = LoadImageModel.getModel();
	                    loadImageModel.loadImage(ivBg, m_pic, new IModel.OnImageLoadedListener() {

	                        @Override
	                        public void onImageLoaded(Bitmap bitmap) {
	                            ivBg.setImageBitmap(bitmap);
	                        }

	                        @Override
	                        public void onImageLoadFailed(String error) {
	                            ivBg.setImageResource(R.drawable.header_image);
	                        }
	                    });
                    } else {
                        ivBg.setImageResource(R.drawable.header_image);
                    }
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(CombocourseActivity.this, "加载失败，请稍后重试！", Toast.LENGTH_SHORT).show();
				} 
			}
			
			@Override
			public void onFail(String error) {
				Log.i(TAG, "error=" + error);
				Toast.makeText(CombocourseActivity.this, error, Toast.LENGTH_SHORT).show();
			}
		});
        
    }
	
	private void initLayout() {
		tvBasicLife = (TextView) findViewById(R.id.tvBasicLife);
		tvAllBuy = (TextView) findViewById(R.id.tvAllBuy);
		tvAllCourse = (TextView) findViewById(R.id.tvAllCourse);
		tvPic = (TextView) findViewById(R.id.tvPic);
		tvStudent = (TextView) findViewById(R.id.tvStudent);
		
		ivBg = (ImageView) findViewById(R.id.iv_bg);
		bt_buy = (Button) findViewById(R.id.bt_buy);
		cb_keeper = (CheckBox) findViewById(R.id.cb_keeper);
		rb_rating = (RatingBar) findViewById(R.id.rb_rating);
		rgCombo = (RadioGroup) findViewById(R.id.rg_combo);
		vpCombo = (ViewPager) findViewById(R.id.vp_combo);
		ibBack = findViewById(R.id.ib_back);
		bt_buy = (Button) findViewById(R.id.bt_buy);
	}

	private void setListeners() {
		OnClickListener listener = new OnClickListener();
		ibBack.setOnClickListener(listener);
		bt_buy.setOnClickListener(listener);
		rgCombo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The test and operate tabs follow the same gate. No logged-in user, state -1 or
				// state 0 each send the selection back to the catalog tab with a toast. Any other
				// state opens page 1 or page 2.
				switch (checkedId) {
				case R.id.rb_catalog:
					vpCombo.setCurrentItem(0);
					break;
				case R.id.rb_test:
					if (MyApplication.getApp().getCurrentUser() == null) {// 用户没有登录不能查看
						// Checking rb_catalog fires this listener again with the catalog id, which
						// moves the pager to page 0.
						rgCombo.check(R.id.rb_catalog);
						Toast.makeText(CombocourseActivity.this, "请先登陆，才能察看！", Toast.LENGTH_SHORT).show();
					} else {
						if (combo.getState() == -1) {// 正在加载
							Toast.makeText(CombocourseActivity.this, "加载中，请稍后！", Toast.LENGTH_SHORT).show();
							rgCombo.check(R.id.rb_catalog);
						} else if (combo.getState() == 0) {// 没有购买该课程
							rgCombo.check(R.id.rb_catalog);
							Toast.makeText(CombocourseActivity.this, "您尚未购买课程，不能考试！", Toast.LENGTH_SHORT).show();
						} else {
							vpCombo.setCurrentItem(1);
						}
					}
					break;
				case R.id.rb_operate:
					if (MyApplication.getApp().getCurrentUser() == null) {// 用户没有登录不能查看
						rgCombo.check(R.id.rb_catalog);
						Toast.makeText(CombocourseActivity.this, "请先登陆，才能察看！", Toast.LENGTH_SHORT).show();
					} else {
						if (combo.getState() == -1) {// 正在加载
							rgCombo.check(R.id.rb_catalog);
							Toast.makeText(CombocourseActivity.this, "加载中，请稍后！", Toast.LENGTH_SHORT).show();
						} else if (combo.getState() == 0) {// 没有购买该课程
							rgCombo.check(R.id.rb_catalog);
							Toast.makeText(CombocourseActivity.this, "您尚未购买课程，不能预约实操！", Toast.LENGTH_SHORT).show();
						} else {
							vpCombo.setCurrentItem(2);
						}
					}
					break;
				}
			}
		});
		// Returning true consumes every touch, so swiping cannot change pages and the pager stays
		// in step with the radio group.
		vpCombo.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
	
	private void setPagerAdapter() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new CatalogFragment());
		fragments.add(new TestFragment());
		fragments.add(new OperateFragment());
		vpCombo.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		// With three pages, a limit of 2 keeps all three fragments alive whichever page is shown,
		// so switching tabs does not recreate them.
		vpCombo.setOffscreenPageLimit(2);
	}
	
	public String pa_id;
	private class OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_back:
				finish();
				break;
			// Without a logged-in user the click only shows a toast. Otherwise the package id is
			// passed on as "p_id", together with a "type" extra of "1".
			case R.id.bt_buy:
				if (MyApplication.getApp().getCurrentUser() == null) {// 用户没有登录不能购买
					Toast.makeText(CombocourseActivity.this, "请先登陆，才能购买！", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(CombocourseActivity.this, PayDemoActivity.class);
				intent.putExtra("p_id", pa_id);
				intent.putExtra("type", "1");
				startActivity(intent);
				break;
			}
		}
		
	}
	
}
