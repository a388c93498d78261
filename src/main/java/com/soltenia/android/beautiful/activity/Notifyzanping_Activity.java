/*
 * Lists messages of one kind in a pull-to-refresh list, with the kind and the title given by the
 * "type" and "title" extras from the launching screen. Every request posts the sign, the uid, the
 * type and a page number to msgread and keeps the response's "p" value in pageString. A pull-down
 * reloads page 1 and replaces the list. Loading more sends the saved pageString and appends the
 * results. Tapping a row puts that item's fields into MyApplication statics and intent extras,
 * then opens TtqContent_Activity.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.NotifyZanPingAdapter;
import com.soltenia.android.beautiful.bean.TtqGuanzhubean;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.soltenia.android.beautiful.view.PullToRefreshLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Notifyzanping_Activity extends Activity implements AdapterView.OnItemClickListener {
	@ViewInject(R.id.My_tidingsListview)
	private PullToRefreshLayout pullToRefreshLayout;
	@ViewInject(R.id.titlebar_info)
	private ImageButton leftImageButton;
	@ViewInject(R.id.titlebar_textview)
	private TextView mTitleTextView;
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton rightImageButton;
	@ViewInject(R.id.tidings_listview)
	private ListView listView;
	/**
	 * Item count of the most recent load-more page, used only to choose which toast to show.
	 */
	private int num;
	private String typeString;
	private String titleName;
	/**
	 * Result codes handed to PullToRefreshLayout.refreshFinish to end the refresh or load
	 * animation.
	 */
	public int SUCCEED = 0;
	public int FAIL = 1;
	/**
	 * Page value for the next load-more; it is null until a request succeeds and is then set from
	 * the server's "p" field.
	 */
	private String pageString;
	private List<String> list = new ArrayList<String>();
	/**
	 * This list object is passed to the adapter in intiView. It is only cleared and appended to,
	 * never reassigned, and each change is followed by notifyDataSetChanged.
	 */
	private List<TtqGuanzhubean.TtqGuanzhu> mList = new LinkedList<TtqGuanzhubean.TtqGuanzhu>();
	private NotifyZanPingAdapter listadapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytidings_layout);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		// The extras are read before intiView because intiView puts titleName into the title bar.
		typeString = intent.getStringExtra("type");
		titleName = intent.getStringExtra("title");
		// intiView must run before initGuanzhuInfo, because the request's callback calls
		// notifyDataSetChanged on listadapter.
		intiView();
		initGuanzhuInfo();
		MoreInfomations();
		listView.setOnItemClickListener(this);
	}

	/**
	 *
	 * @explain 更多信息
	 *
	 */
	private void MoreInfomations() {
		pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// A pull-down does the same as the first load: page 1 replaces the whole list.
				initGuanzhuInfo();
			}

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				RequestParams params = new RequestParams();
				params.addBodyParameter("sign", HttpUtil.sign);
				params.addBodyParameter("uid", MyApplication.uid);
				params.addBodyParameter("type", typeString);
				// The page number comes from the previous response, so load-more continues from
				// wherever the server said to.
				params.addBodyParameter("p",pageString);
				Helper.Post(HttpUtil.msgread, params, new OnHandleCallback() {

					@Override
					public void onSuccess(String json) {
						System.out.println(json+"------------------------");
						// The loading indicator is stopped first, so it stops even if the parsing
						// below fails.
						pullToRefreshLayout.refreshFinish(SUCCEED);
						TtqGuanzhubean data = Helper.jsonToBean(json, TtqGuanzhubean.class);
						// The page is appended, not swapped in. For example, 10 new items grow the
						// list by 10 and show the success toast, while 0 items shows the
						// all-loaded toast.
						num = data.data.size();
						mList.addAll(data.data);
						listadapter.notifyDataSetChanged();
						if (num==0) {
							Toast.makeText(Notifyzanping_Activity.this, "已加载全部", Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(Notifyzanping_Activity.this, "加载成功……", Toast.LENGTH_SHORT).show();
						}
						JSONObject object;
						try {
							object = new JSONObject(json);
							// If "p" is absent, the JSONException is caught and pageString keeps
							// its old value, so the next load-more asks for the same page again.
							pageString = object.getString("p");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String json) {
						pullToRefreshLayout.refreshFinish(FAIL);
						Toast.makeText(Notifyzanping_Activity.this, "数据加载失败，请检查网络……", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/**
	 *
	 * @explain 初始化控件
	 *
	 */
	private void intiView() {
		listadapter = new NotifyZanPingAdapter(this, mList);
		listView.setAdapter(listadapter);
		leftImageButton.setImageResource(R.drawable.fanhui);
		mTitleTextView.setVisibility(View.VISIBLE);
		mTitleTextView.setText(titleName);
		rightImageButton.setVisibility(View.GONE);
		leftImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 *
	 * @explain 加载第一页消息
	 *
	 */
	public void initGuanzhuInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("uid", MyApplication.uid);
		params.addBodyParameter("type", typeString);
		// The first load and every refresh always ask for page "1", whatever pageString holds.
		params.addBodyParameter("p","1");
		Helper.Post(HttpUtil.msgread, params, new OnHandleCallback() {

			@Override
			public void onSuccess(String json) {
				pullToRefreshLayout.refreshFinish(SUCCEED);
				TtqGuanzhubean data = Helper.jsonToBean(json, TtqGuanzhubean.class);
				// Clearing before adding makes the first page replace whatever was shown,
				// including pages added by load-more.
				mList.clear();
				mList.addAll(data.data);
				if (mList.size()==0) {
					// An empty first page hides the whole pull layout, and nothing in this class
					// makes it visible again.
					pullToRefreshLayout.setVisibility(View.GONE);
				}
				listadapter.notifyDataSetChanged();
				try {
					JSONObject object = new JSONObject(json);
					pageString = object.getString("p");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String json) {
				pullToRefreshLayout.refreshFinish(FAIL);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// s_sid and s_pic go into MyApplication statics, while the rest of the item travels as
		// intent extras; position indexes mList directly.
		MyApplication.s_sid = mList.get(position).s_id;
		MyApplication.s_pic = mList.get(position).s_pic;
		Intent intent = new Intent();
		intent.setClass(Notifyzanping_Activity.this, TtqContent_Activity.class);
		intent.putExtra("s_content", mList.get(position).s_content);
		intent.putExtra("s_addtime", mList.get(position).s_addtime);
		intent.putExtra("m_pic", mList.get(position).m_pic);
		intent.putExtra("m_name", mList.get(position).m_name);
		intent.putExtra("son_num", mList.get(position).son_num);
		// The prr extra is added only when s_pic has at least two characters, so an item whose
		// s_pic is one character long is opened without it.
		if (mList.get(position).s_pic.length()>=2) {
			intent.putExtra("prr",mList.get(position).prr);
		}
		startActivity(intent);
	}
}
