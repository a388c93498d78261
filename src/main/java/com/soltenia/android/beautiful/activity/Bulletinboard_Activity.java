/*
 * Shows a paged list of announcements, loaded by POST requests to HttpUtil.noticeString. The first
 * load in onCreate and every pull-to-refresh go through initData, which replaces the list and
 * stores the "p" value from the response in pageString. Load-more sends pageString back as "p" and
 * appends the returned items. Both paths then end the pull gesture with SUCCEED or FAIL. Tapping a
 * row opens Announcementdetails_Activity with that row's n_id.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.BulletinboardAdapter;
import com.soltenia.android.beautiful.bean.Broadsbean;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.view.PullToRefreshLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告栏
 */
public class Bulletinboard_Activity extends Activity implements AdapterView.OnItemClickListener{
	/**
	 * 返回
	 */
	@ViewInject(R.id.titlebar_info)
	private ImageButton mLeftButton;
	/**
	 * 分类按钮
	 */
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mRightButton;
	/**
	 * 标题view
	 */
	@ViewInject(R.id.titlebar_textview)
	private TextView mTextView;
	/**
	 * Rows come from adapter over list; onItemClick indexes list by position.
	 */
	@ViewInject(R.id.bulletinboard_listview)
	private ListView mListView;
	/**
	 * Created in onCreate after the first request is sent; it wraps list, so callbacks change list
	 * in place and notify it.
	 */
	private BulletinboardAdapter adapter;
	private List<Broadsbean.Broads> list = new LinkedList<Broadsbean.Broads>();
	
	 /**
	  * Next page token, taken from the "p" field of each successful response; still null before
	  * the first success.
	  */
	 private String pageString;//页码
	 /**
	  * Item count of the last load-more page; 0 means the server returned nothing more.
	  */
	 private int num; // 刷新和加载发回的消息总数

	 /**
	  * Codes passed to refreshFinish to end the pull gesture as success or failure.
	  */
	 public static int SUCCEED = 0; //刷新成功
	 public static int FAIL = 1; //刷新失败
	 
	 @ViewInject(R.id.board_refresh_view)
		private PullToRefreshLayout pullToRefreshLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bulletinboard_layout);
		ViewUtils.inject(this);
		initView();
		initData();
		Moreinfo();
		// list must keep this same instance, since the adapter reads it and both callbacks mutate
		// it.
		adapter = new BulletinboardAdapter(this, list);
		mListView.setAdapter(adapter);

	}
	/**
	 * 添加刷新加载操作
	 */
	private void Moreinfo() {
		
		// Pull-down reruns initData, which replaces the list and resets pageString from the new
		// response.
		pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				
				initData();
			}
			
			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				
				// Unlike initData, load-more also sends the stored page token as "p".
				RequestParams params = new RequestParams();
				params.addBodyParameter("sign", HttpUtil.sign);
				params.addBodyParameter("p", pageString);
				
				Helper.Post(HttpUtil.noticeString, params,
						new OnHandleCallback() {

							@Override
							public void onSuccess(String json) {
								// The gesture ends before parsing, so it ends whatever the payload
								// holds.
								pullToRefreshLayout.refreshFinish(SUCCEED);
								Broadsbean mBroadsbean = Helper.jsonToBean(json, Broadsbean.class);
								// Appends after the existing rows instead of replacing them.
								list.addAll(mBroadsbean.data);
								adapter.notifyDataSetChanged();
								
								num = mBroadsbean.data.size();
								if(num==0){
								// Toast duration 0 is Toast.LENGTH_SHORT; an empty page reports
								// that everything is loaded.
								Toast.makeText(Bulletinboard_Activity.this, "已加载全部", 0).show();
								}else{
									Toast.makeText(Bulletinboard_Activity.this, "加载成功……", 0).show();
								}
								
								
								//获取下次的页码
								try {
									JSONObject jsonObject = new JSONObject(json);
									// getString throws if "p" is absent; the exception is only
									// printed and pageString keeps its old value, so the next
									// load-more asks for the same page.
									pageString = jsonObject.getString("p");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
								
							};

							@Override
							public void onFailure(final String json) {
								// Failure leaves list and pageString unchanged.
								pullToRefreshLayout.refreshFinish(FAIL);
								Toast.makeText(Bulletinboard_Activity.this, "数据加载失败，请检查网络……", 0).show();
							}

						});
				
			}
		});
	}

	

	/**
	 * Turns the left title button into a back button that finishes the activity, hides the right
	 * button and makes row selection transparent.
	 */
	private void initView() {
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText("公告栏");
		mRightButton.setVisibility(View.GONE);
		mLeftButton.setImageResource(R.drawable.fanhui);
		mLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView.setOnItemClickListener(this);
		mListView.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	}

	/**
	 * Sends only the sign parameter, without "p", and replaces the whole list.
	 */
	private void initData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		Helper.Post(HttpUtil.noticeString, params,
				new OnHandleCallback() {

					@Override
					public void onSuccess(String json) {
					
						pullToRefreshLayout.refreshFinish(SUCCEED);
						Broadsbean mBroadsbean = Helper.jsonToBean(json,
								Broadsbean.class);
						list.clear();
						list.addAll(mBroadsbean.data);
						// An empty first response hides the pull layout and the list inside it.
						if(list.size()==0){
							pullToRefreshLayout.setVisibility(View.GONE);
						}
						
						
						//获取下次的页码
						try {
							JSONObject jsonObject = new JSONObject(json);
							pageString = jsonObject.getString("p");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(String json) {
						// Ends the pull gesture as failed; the current rows stay.
						pullToRefreshLayout.refreshFinish(FAIL);
						
					}
				});

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(Bulletinboard_Activity.this, Announcementdetails_Activity.class);
		// The row's n_id goes to the details screen as the "id" extra.
		intent.putExtra("id", list.get(position).n_id);//公告id
		startActivity(intent);
	}

}
