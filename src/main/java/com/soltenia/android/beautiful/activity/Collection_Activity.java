/*
 * Lists the user's favourited videos and lets each be removed. onCreate binds CollectionAdapter to
 * the homeListbean list once. StudycourseInfo then posts uid and sign and refills that same list
 * in place from the reply's data field. Tapping a row asks for confirmation and posts the row's
 * p_id as cid to delString. On state "0" it sends a message to the handler field, which reloads
 * the list from the server and shows a toast.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.CollectionAdapter;
import com.soltenia.android.beautiful.bean.HomeListbean;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 收藏的视频
 * 
 */
public class Collection_Activity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private CollectionAdapter homeAdapter;
	@ViewInject(R.id.collection_listview)
	private ListView mListView;
	/**
	 * The adapter holds this list object, so it is cleared and refilled, never reassigned; a new
	 * list would not reach the adapter.
	 */
	private List<HomeListbean.HomeListbeans> homeListbean = new LinkedList<HomeListbean.HomeListbeans>();
	@ViewInject(R.id.deletebutton)
	private CheckBox mRadioButton;
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mImageButton2;
	@ViewInject(R.id.collention_layout)
	private LinearLayout mLinearLayout;
	@ViewInject(R.id.titlebar_textview)
	private TextView mTextView;
	@ViewInject(R.id.titlebar_info)
	private ImageButton mImageButton;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.collection_activity);
		ViewUtils.inject(this);
		// initDate must run first, since it creates the adapter that StudycourseInfo's callback
		// notifies.
		initDate();
		StudycourseInfo();
	}

	// 初始化数据
	private void initDate() {
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText("收藏的视频");
		mImageButton2.setVisibility(View.GONE);
		mImageButton.setImageResource(R.drawable.fanhui);
		mRadioButton.setVisibility(View.VISIBLE);
		homeAdapter = new CollectionAdapter(this, homeListbean);
		mListView.setAdapter(homeAdapter);
		mImageButton.setOnClickListener(this); 
		mListView.setOnItemClickListener(this);
	

	}

	// 视频收藏
	private void StudycourseInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("uid", MyApplication.uid);
		Helper.Post(HttpUtil.soucangString, params, new OnHandleCallback() {

			@Override
			public void onSuccess(String json) {
				System.out.println(json+"------");
				// The whole reply is mapped to HomeListbean, and its data items are copied into
				// the bound list.
				HomeListbean classbean = Helper.jsonToBean(json,  HomeListbean.class);
				homeListbean.clear();
				homeListbean.addAll(classbean.data);
				homeAdapter.notifyDataSetChanged();
					// An empty result hides the list and shows the empty-state layout instead.
					if (homeListbean.size()==0) {
						mListView.setVisibility(View.GONE);
						mLinearLayout.setVisibility(View.VISIBLE);
					}
			}
			

			@Override
			public void onFailure(String json) {
			}
		});
	}


	/**
	 * Only the title-bar back button is registered with this listener, so every click here closes
	 * the screen.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,long arg3) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("删除提醒");
			builder.setMessage("确定将会删除收藏课程！");
			builder.setIcon(R.drawable.del2);
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							final RequestParams params=new RequestParams();
							params.addBodyParameter("sign", HttpUtil.sign);
							params.addBodyParameter("uid", MyApplication.uid);
							params.addBodyParameter("cid", homeListbean.get(arg2).p_id);
							Helper.Post(HttpUtil.delString, params, new OnHandleCallback() {
								
								@Override
								public void onSuccess(String json) {
									try {
										JSONObject jsonObject=new JSONObject(json);
										String in = jsonObject.getString("state");
										// Only state "0" counts as removed; other states leave the
										// list as it is. The list is not edited here; the reload
										// triggered through the handler drops the row.
										if ("0".equals(in)) {
											homeAdapter.notifyDataSetChanged();
											handler.sendEmptyMessage(0x111);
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
					});
			// A null listener makes the negative button just dismiss the dialog.
			builder.setNegativeButton("取消", null);
			builder.show();

	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views. 0x111 is the code sent after a successful delete.
	 */
	private Handler handler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==0x111) {
				// Reloads the favourites from the server, then shows a long toast.
				StudycourseInfo();
				homeAdapter.notifyDataSetChanged();
				Toast.makeText(Collection_Activity.this, "删除成功", 1).show();
			}
		}
	};
}
