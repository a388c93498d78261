/*
 * Shows a pull-to-refresh list of posts fetched by POST from whichever endpoint urlString holds.
 * The two tab buttons switch urlString between the followed and hot endpoints and reload from page
 * 1. A refresh replaces mList with the first page, while load-more appends the page named by
 * pageString; successful loads copy the server's "p" field into pageString for the next load-more.
 * Tapping a row opens the detail screen with that post's fields. When MyApplication.uid is null, a
 * hint text replaces the list, no request is sent and no click listener is attached.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.StoreAdapter;
import com.soltenia.android.beautiful.bean.TtqGuanzhubean;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.soltenia.android.beautiful.view.PullToRefreshLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注 / 热门动态列表.
 * <p>Function list:</p>
 * <p>1. Switch between followed and hot posts</p>
 * <p>2. Pull to refresh and load more</p>
 */

public class TTQnewHot extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Wraps listView; its refresh listener drives both reloads, and every request callback ends
	 * the gesture through refreshFinish with SUCCEED or FAIL.
	 */
	@ViewInject(R.id.My_ttq_Listview)
	private PullToRefreshLayout pullToRefreshLayout;
	@ViewInject(R.id.ttqs_listview)
	private ListView listView;
	@ViewInject(R.id.ttq_guanzhu)
	private Button guanzButton;
	@ViewInject(R.id.ttq_remen)
	private Button hotButton;
	/**
	 * Publish button; onClick opens FaBiaoDongtai_Activity.
	 */
	@ViewInject(R.id.ttq_fabiao)
	private ImageButton mImageButton;

	// 刷新结果：成功或失败
	public int SUCCEED = 0, FAIL = 1;

	// 标题栏左边ImageButton
	@ViewInject(R.id.titlebar_info)
	private ImageButton mLeftImageButton;
	/**
	 * Right title-bar button, which opens Search_Activity; the left one (mLeftImageButton) opens
	 * Notify_Activity.
	 */
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mRightButton;
	// 文字提示
	@ViewInject(R.id.textview_contentgone)
	private TextView mTextView;
	// 标题栏布局
	@ViewInject(R.id.ttqtitlelinearlayout)
	private LinearLayout mlLinearLayout;

	/**
	 * Sent as "p" by load-more only. It starts at "1" and is overwritten with whatever "p" value a
	 * successful response carries, so the server decides which page comes next.
	 */
	private String pageString = "1";
	// 拉取数量
	private int num;
	// 适配器
	private StoreAdapter listadapter;
	// 模型
	private List<TtqGuanzhubean.TtqGuanzhu> mList = new LinkedList<TtqGuanzhubean.TtqGuanzhu>();
	/**
	 * Read at request time by both refresh and load-more, so changing it redirects all later
	 * loads; starts on the followed endpoint.
	 */
	private String urlString = HttpUtil.ttq_guanzhuString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ttqtest_layout);
		// Fills the @ViewInject fields, so it has to run before intiView and any other use of the
		// views.
		ViewUtils.inject(this);
		intiView();
		// In the null branch no listener is set, so the tabs, rows and title buttons do nothing
		// and no data is ever requested.
		if (MyApplication.uid == null) {
			pullToRefreshLayout.setVisibility(View.GONE);
			mTextView.setVisibility(View.VISIBLE);
		} else {
			// The first page is requested right away, before the pull listener is installed.
			initGuanzhuInfo();
			// 上拉刷新更多
			Moreinfomation();
			hotButton.setOnClickListener(this);
			guanzButton.setOnClickListener(this);
			mImageButton.setOnClickListener(this);
			listView.setOnItemClickListener(this);
			mLeftImageButton.setOnClickListener(this);
			mRightButton.setOnClickListener(this);
		}
	}

	/**
	 * 上拉刷新更多
	 */
	private void Moreinfomation() {
		// onRefresh reloads page 1 through initGuanzhuInfo; onLoadMore sends the current
		// pageString and keeps what is already in mList.
		pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				initGuanzhuInfo();
			}

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				RequestParams params = new RequestParams();
				params.addBodyParameter("sign", HttpUtil.sign);
				params.addBodyParameter("uid", MyApplication.uid);
				params.addBodyParameter("p", pageString);
				Helper.Post(urlString, params, new OnHandleCallback() {
					@Override
					public void onSuccess(String json) {
						pullToRefreshLayout.setVisibility(View.VISIBLE);
						pullToRefreshLayout.refreshFinish(SUCCEED);
						TtqGuanzhubean data = Helper.jsonToBean(json,
								TtqGuanzhubean.class);
						// num counts only this page's items; 0 means the server returned nothing
						// new, reported as "已加载全部". The duration 0 equals Toast.LENGTH_SHORT.
						num = data.data.size();
						mList.addAll(data.data);
						if (num == 0) {
							Toast.makeText(TTQnewHot.this, "已加载全部", 0).show();
						} else {
							Toast.makeText(TTQnewHot.this, "加载成功…", 0).show();
						}
						// If "p" is missing, the JSONException is only logged and pageString keeps
						// its old value, so the next load-more asks for the same page again.
						try {
							JSONObject object = new JSONObject(json);
							pageString = object.getString("p");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Called after mList has been extended in place, so the new rows appear
						// under the existing ones.
						listadapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(String json) {
						// On failure, mList and pageString stay as they were, so the next
						// load-more retries the same page.
						pullToRefreshLayout.refreshFinish(FAIL);
						Toast.makeText(TTQnewHot.this, "数据加载失败，请检查网络……",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/**
	 * 关注适配
	 */
	private void intiView() {
		// The adapter gets mList itself. The callbacks clear and refill that same list instead of
		// replacing it, then call notifyDataSetChanged.
		listadapter = new StoreAdapter(this, mList);
		listadapter.setListView(listView);
		listView.setAdapter(listadapter);
	}

	/**
	 * 点击请求
	 */
	public void initGuanzhuInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("uid", MyApplication.uid);
		// Always page 1, whatever pageString holds, so a refresh or tab switch restarts from the
		// first page.
		params.addBodyParameter("p", "1");
		Helper.Post(urlString, params, new OnHandleCallback() {
			@Override
			public void onSuccess(String json) {
				System.out.println(json + "---------j-s-o-n--------");
				pullToRefreshLayout.refreshFinish(SUCCEED);
				TtqGuanzhubean data = Helper.jsonToBean(json,
						TtqGuanzhubean.class);
				// Clear-then-add replaces the rows instead of adding to them.
				mList.clear();
				mList.addAll(data.data);
				// An empty first page hides the list and shows a prompt to post. pageString is
				// left unchanged in this branch.
				if (mList.size() == 0) {
					pullToRefreshLayout.setVisibility(View.GONE);
					mTextView.setVisibility(View.VISIBLE);
					mTextView.setText("暂无动态数据！赶紧去发表吧~~");
				} else {
					mTextView.setVisibility(View.GONE);
					pullToRefreshLayout.setVisibility(View.VISIBLE);
					try {
						JSONObject object = new JSONObject(json);
						pageString = object.getString("p");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					listadapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(String json) {
				// A failed refresh only ends the gesture: no toast, and the old rows stay.
				pullToRefreshLayout.refreshFinish(FAIL);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Ids not listed here are ignored.
		switch (v.getId()) {
		case R.id.titlebar_info:
			startActivity(new Intent(this, Notify_Activity.class));
			break;
		case R.id.titlebar_seclent:
			startActivity(new Intent(this, Search_Activity.class));
			break;
		case R.id.ttq_guanzhu:
			ttqGuanzhu();
			break;
		case R.id.ttq_remen:
			ttqRemen();
			break;
		case R.id.ttq_fabiao:
			startActivity(new Intent(this, FaBiaoDongtai_Activity.class));
			break;
		}
	}

	/**
	 * select 关注
	 */
	private void ttqGuanzhu() {
		// urlString is set before initGuanzhuInfo because the request reads it at call time; the
		// button styles then mark this tab as selected.
		urlString = HttpUtil.ttq_guanzhuString;
		initGuanzhuInfo();
		guanzButton.setTextColor(Color.WHITE);
		guanzButton.setBackgroundResource(R.drawable.ttqbacins);
		hotButton.setTextColor(Color.BLACK);
		hotButton.setBackgroundResource(R.drawable.ttqbuttonno);
	}

	/**
	 * select 热门
	 */
	private void ttqRemen() {
		// Same steps as ttqGuanzhu with the roles reversed: hot endpoint, hot button highlighted.
		urlString = HttpUtil.ttq_remenString;
		initGuanzhuInfo();
		hotButton.setTextColor(Color.WHITE);
		hotButton.setBackgroundResource(R.drawable.ttqbacins);
		guanzButton.setTextColor(Color.BLACK);
		guanzButton.setBackgroundResource(R.drawable.ttqbuttonno);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes mList directly. The post id and picture go through MyApplication
		// statics, and the other fields go as intent extras.
		MyApplication.s_sid = mList.get(position).s_id;
		MyApplication.s_pic = mList.get(position).s_pic;
		Intent intent = new Intent();
		intent.setClass(TTQnewHot.this, TtqContent_Activity.class);
		intent.putExtra("s_content", mList.get(position).s_content);
		intent.putExtra("s_addtime", mList.get(position).s_addtime);
		intent.putExtra("m_pic", mList.get(position).m_pic);
		intent.putExtra("m_name", mList.get(position).m_name);
		intent.putExtra("son_num", mList.get(position).son_num);
		intent.putExtra("guanzhu", mList.get(position).g_state);
		intent.putExtra("mid", mList.get(position).m_id);
		// The "prr" extra is added only when s_pic has two or more characters; with a shorter
		// s_pic the detail screen gets no "prr".
		if (mList.get(position).s_pic.length() >= 2) {
			intent.putExtra("prr", mList.get(position).prr);
		}
		startActivity(intent);
	}
}
