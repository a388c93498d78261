/*
 * Shows one post's detail screen. The post text, time, author name, avatar and pictures come from
 * the launching Intent and from MyApplication fields, while the comments, like list, like count
 * and follow state are fetched from the server. pinglunInfo is the shared refresh step: posting a
 * comment and liking both call it again on success, so the screen reloads from the server. mList
 * and pList belong to the two adapters and are refilled in place. Follow taps go through addZan,
 * and the state it returns is kept in s_guangzhu for the next tap.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.MyGridAdapter;
import com.soltenia.android.beautiful.adapter.TtQContentAdapter;
import com.soltenia.android.beautiful.adapter.TtqContentPinlunAdapter;
import com.soltenia.android.beautiful.bean.TtqPinlunbean;
import com.soltenia.android.beautiful.bean.Ttqzanphobean;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.soltenia.android.beautiful.view.CircleImageView;
import com.soltenia.android.beautiful.view.ScrollGridView;
import com.soltenia.android.beautiful.view.ScrollviewListview;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态详情页面
 *
 */
public class TtqContent_Activity extends Activity implements View.OnClickListener{
	@ViewInject(R.id.titlebar_textview)
	private TextView mTitleTextView;		//标题
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mShareImageButton;	//分享
	@ViewInject(R.id.titlebar_info)			
	private ImageButton finisImageButton;	//返回
	@ViewInject(R.id.button_fabiao)
	private Button fabiaoButton;			//发表
	
	
	@ViewInject(R.id.ttqcontent_circleImageview)
	private CircleImageView mCircleImageView;	 //头像
	@ViewInject(R.id.ttqitem_gzbtn)
	private Button guanzhuButton;				//关注
	@ViewInject(R.id.ttqcontent_nametextview)
	private TextView mNameTextView;				//姓名 
	@ViewInject(R.id.ttqcontent_content)
	private TextView mContent;				//内容
	@ViewInject(R.id.ttqcontent_imageview)
	private ImageView mImageView;
	@ViewInject(R.id.ttqcontent_timetextview)
	private TextView mTime;						//时间
	@ViewInject(R.id.content_zan)
	private Button zanButton;                   // zan个数
	@ViewInject(R.id.ttqcontents_gridView)
	private GridView mGridViewpig;				//图片 
	@ViewInject(R.id.ttqcontent_pinglunnum)
	private TextView son_num;					//评论个数
	@ViewInject(R.id.ttqcontent_listview)
	private ScrollviewListview mListview;		//listview  
	@ViewInject(R.id.edittext_ttqcontent)
	private EditText mEditText;					//评论输入框 
	@ViewInject(R.id.ttqcontent_gridView)
	private ScrollGridView gridView;
	

	/**
	 * Member ID of the post's author, read from the "mid" extra and sent as gid when following.
	 */
	private String mid;							//会员ID
	/**
	 * Follow state as last reported by the server: "0" shows the followed label and any other
	 * value shows the follow label. It stays null until the first load succeeds, so follow taps
	 * before then send nothing.
	 */
	private String s_guangzhu;                   // 是否关注
	/**
	 * These same list instances are handed to the adapters in onCreate, so a refresh must clear
	 * and refill them rather than assign new lists.
	 */
	private List<TtqPinlunbean.TtqPinlun> mList = new LinkedList<TtqPinlunbean.TtqPinlun>();
	private List<Ttqzanphobean.Ttqzanpho> pList = new LinkedList<Ttqzanphobean.Ttqzanpho>();
	private TtQContentAdapter pigadapter;
	private TtqContentPinlunAdapter pinlunadapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ttqcontent_layout);
		// Injection fills the @ViewInject fields; initView and the listener setup below would
		// touch null views if they ran before it.
		ViewUtils.inject(this);
		initView();
		// The success callback of this request uses pinlunadapter and pigadapter, which are only
		// assigned on the lines just below, after the request is sent.
		pinglunInfo();
		pigadapter= new TtQContentAdapter(this, pList);
		pinlunadapter=new TtqContentPinlunAdapter(this, mList);
		mListview.setAdapter(pinlunadapter);
		mGridViewpig.setAdapter(pigadapter);
		FabiaoInfo();
	}

	// 评论详情
	private void pinglunInfo() {
		// The post is identified by MyApplication.s_sid and the viewer by MyApplication.uid, so
		// both must be set before this screen opens.
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign",HttpUtil.sign);
		params.addBodyParameter("did",MyApplication.s_sid);
		params.addBodyParameter("uid",MyApplication.uid);
		Helper.Post(HttpUtil.pinglunInfo, params, new OnHandleCallback() {
			
			@Override
			public void onSuccess(String json) {
				try {
					// The same "data" object is read three ways: as the comment list (son), as the
					// like list (zan_arr), and as raw fields for the like count and follow state.
					JSONObject object=new JSONObject(json);
					String data=object.getString("data");
					TtqPinlunbean mpPinlunbean=Helper.jsonToBean(data, TtqPinlunbean.class);
					mList.clear();
					mList.addAll(mpPinlunbean.son);
					pinlunadapter.notifyDataSetChanged();
					
					Ttqzanphobean mpbean = Helper.jsonToBean(data, Ttqzanphobean.class);
					pList.clear();
					pList.addAll(mpbean.zan_arr);
					pigadapter.notifyDataSetChanged();

					// A missing key throws JSONException and skips the remaining steps; for
					// example, without "s_zan" both lists are already refreshed but the like count
					// and follow label stay unchanged.
					JSONObject object1=new JSONObject(data);
					zanButton.setText(object1.getString("s_zan"));
					s_guangzhu=object1.getString("g_state");
					if("0".equals(object1.getString("g_state"))){
						guanzhuButton.setText("已关注");
					}else{
						guanzhuButton.setText("+关注");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(String json) {
				
			}
		});
	}
	
	// 发表评论
	private void FabiaoInfo(){
		fabiaoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Whitespace-only input counts as empty: "   " trims to length 0, so only the
				// toast appears and no request is sent.
				if(mEditText.getText().toString().trim().length()==0){
					Toast.makeText(TtqContent_Activity.this, "发表内容不能为空……", Toast.LENGTH_LONG).show();
				}else{
				hintKbOne();
				RequestParams params=new RequestParams();
				params.addBodyParameter("sign",HttpUtil.sign);
		        params.addBodyParameter("uid",MyApplication.uid);
		        params.addBodyParameter("did",MyApplication.s_sid);
		        params.addBodyParameter("content",mEditText.getText().toString().trim());
		        Helper.Post(HttpUtil.pinglunString, params, new OnHandleCallback() {
					
					@Override
					public void onSuccess(String json) {
						try {
							JSONObject js=new JSONObject(json);
							Toast.makeText(TtqContent_Activity.this, js.getString("info"), Toast.LENGTH_LONG).show();
							// Clearing the field and calling pinglunInfo reloads the comments, so
							// the new comment appears as the server stored it.
							mEditText.setText("");
							pinglunInfo();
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
		});
	}
	
	// 初始化
	private void initView() {
		mTitleTextView.setVisibility(View.VISIBLE);
		mTitleTextView.setText("动态详情");
		mShareImageButton.setImageResource(R.drawable.fenxiang);
		mShareImageButton.setVisibility(View.GONE);
		finisImageButton.setImageResource(R.drawable.fanhui);
		Intent intent=getIntent();
		
		
		mContent.setText(intent.getStringExtra("s_content"));
		mTime.setText(intent.getStringExtra("s_addtime"));
		mNameTextView.setText(intent.getStringExtra("m_name"));
		son_num.setText("最新评论("+intent.getStringExtra("son_num")+")");
		
		mid=intent.getStringExtra("mid");
		BitmapUtils bitmapUtil=new BitmapUtils(TtqContent_Activity.this);;
		// The avatar URL is HttpUtil.piaopl followed by the "m_pic" extra.
		bitmapUtil.display(mCircleImageView, HttpUtil.piaopl+intent.getStringExtra("m_pic"));
		
		// Picture paths passed to the full-screen viewer; the same array feeds the grid below.
		final String[]prr=intent.getStringArrayExtra("prr");
		
		// An s_pic of "0" means no picture and hides the single image. Otherwise the image shows
		// s_pic and a tap opens the viewer at index 0.
		if("0".equals(MyApplication.s_pic)){
			mImageView.setVisibility(View.GONE);
		}else{
			bitmapUtil.display(mImageView, HttpUtil.piaopl+MyApplication.s_pic);
				mImageView.setOnClickListener(new View.OnClickListener() {//点击事件，进入图片查看的界面
					
					@Override
					public void onClick(View v) {
						imageBrower(0, prr);
					}
				});
			
		}
		if("0".equals(MyApplication.s_pic)){
			mImageView.setVisibility(View.GONE);
			}else{
		
				// Two or more paths switch from the single image to the grid. For example, three
				// paths give three cells, and tapping the third cell opens the viewer at position
				// 2.
				if(prr.length>=2){
					mImageView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
					gridView.setAdapter(new MyGridAdapter(prr, this));
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击事件，进入图片查看
		            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		            	imageBrower(position, prr);
		            }
		        });
			}else{
				gridView.setVisibility(View.GONE);
			}
		}
		
		finisImageButton.setOnClickListener(this);
		zanButton.setOnClickListener(this);
		guanzhuButton.setOnClickListener(this);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_info:
			finish();
			break;
		case R.id.ttqitem_gzbtn:
			// The label is set before the request, and addZan then overwrites it from the server's
			// state. Any value other than "0" or "1" sends no request.
			if ("0".equals(s_guangzhu)) {
				guanzhuButton.setText("+关注");
				addZan();
			} else if ("1".equals(s_guangzhu)) {
				guanzhuButton.setText("已关注");
				addZan();
			}
			break;
		case R.id.content_zan:
			//点赞
			RequestParams params1 = new RequestParams();
			// The like count is not changed locally; on success pinglunInfo reloads s_zan and the
			// like list from the server.
			params1.addBodyParameter("sign",HttpUtil.sign);
		    params1.addBodyParameter("uid", MyApplication.uid);
		    params1.addBodyParameter("did", MyApplication.s_sid);
		    Helper.Post(HttpUtil.zanString, params1, new OnHandleCallback() {
				
				@Override
				public void onSuccess(String json) {
					pinglunInfo();
				}
				
				@Override
				public void onFailure(String json) {
					
				}
			});
			break;

		default:
			break;
		}
	}
	
	/**
	 * Opens ImagePagerActivity with every URL and the index to show first.
	 */
	private void imageBrower(int position, String[] urls) {//浏览大图
		Intent intent = new Intent(TtqContent_Activity.this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	// 关注
	private void addZan() {
		// Sends a follow request for the author (gid is mid). A response state of "0" shows the
		// followed label, and the state is stored in s_guangzhu so the next tap branches on the
		// server's latest value.
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("uid", MyApplication.uid);
		params.addBodyParameter("gid", mid);
		Helper.Post(HttpUtil.addguanzhuString, params, new OnHandleCallback() {

			@Override
			public void onSuccess(String json) {
				System.out.println(json+"----guanzhu-----");
				try {
					JSONObject jsonobj = new JSONObject(json);
					if ("0".equals(jsonobj.getString("state"))) {
						guanzhuButton.setText("已关注");
						s_guangzhu = jsonobj.getString("state");
					} else {
						guanzhuButton.setText("+关注");
						s_guangzhu = jsonobj.getString("state");
					}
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
	 * Hides the soft keyboard from the comment field's window, but only when the input method
	 * manager reports that it is active.
	 */
	private void hintKbOne() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}
	}
}
