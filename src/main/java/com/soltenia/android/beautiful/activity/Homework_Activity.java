/*
 * Lists the teacher's corrected homework with pull-to-refresh and load-more paging. onCreate
 * injects the views and sets up the title bar. It then requests page 1, installs the pull
 * listener, and binds an adapter to the shared list. Every reply changes that list in place and
 * calls notifyDataSetChanged. Refresh requests page 1 again and replaces the rows; load-more
 * requests the page number the server last returned in p and appends. Both paths end the pull
 * gesture through refreshFinish with SUCCEED or FAIL.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.CorrectinghomeworkAdapter;
import com.soltenia.android.beautiful.bean.CorrectTeaHomeworkbean;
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

public class Homework_Activity extends Activity {
	@ViewInject(R.id.titlebar_info)
	private ImageButton mLeftButton;

	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mRightButton;

	@ViewInject(R.id.titlebar_textview)
	private TextView mTextView;

	// 批改信息
	@ViewInject(R.id.My_corr_Listview)
	private PullToRefreshLayout pullToRefreshLayout;

	// 批改信息

	@ViewInject(R.id.teacher_homeworkes)
	private ListView mListView;

	/**
	 * Shared by the adapter and all request callbacks; it is never replaced, only cleared or
	 * appended to.
	 */
	List<CorrectTeaHomeworkbean.CorrectTeaHomework> list = new LinkedList<CorrectTeaHomeworkbean.CorrectTeaHomework>();

	private CorrectinghomeworkAdapter adapter;

	// 下一页页码
	private String pageString;
	/**
	 * Row count of the last load-more reply; 0 means the server had nothing more. It is static, so
	 * all instances share it.
	 */
	private static int num;
	/**
	 * Result codes handed to PullToRefreshLayout.refreshFinish.
	 */
	public static int SUCCEED = 0;
	public static int FAIL = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homework_layouts);
		ViewUtils.inject(this);
		initView();
		initDate();
		Moreinfomation();
		// The adapter wraps the same list object, so callback changes show up after
		// notifyDataSetChanged.
		adapter = new CorrectinghomeworkAdapter(this, list);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	// 获取服务器数据
	private void initDate() {
		// Always asks for page 1; used for both the first load and every pull-to-refresh.
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("uid", MyApplication.uid);
		params.addBodyParameter("p", "1");
		Helper.Post(HttpUtil.teacherhomeworker, params, new OnHandleCallback() {

			@Override
			public void onSuccess(String json) {
				// Ends the pull indicator before the reply is parsed.
				pullToRefreshLayout.refreshFinish(SUCCEED);
				CorrectTeaHomeworkbean data = Helper.jsonToBean(json,
						CorrectTeaHomeworkbean.class);
				list.clear();
				list.addAll(data.data);
				// An empty first page hides the whole pull layout, and nothing in this class makes
				// it visible again.
				if (list.size() == 0) {
					pullToRefreshLayout.setVisibility(View.GONE);
				}
				try {
					JSONObject object = new JSONObject(json);
					// p is the next page to request. If it is missing, pageString keeps its
					// previous value, which is null before any successful reply.
					pageString = object.getString("p");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String json) {
				pullToRefreshLayout.refreshFinish(FAIL);
				// 0 is the Toast.LENGTH_SHORT duration.
				Toast.makeText(Homework_Activity.this, "数据加载失败，请检查网络……", 0)
						.show();
			}
		});
	}

	private void initView() {
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText("批改的作业");
		mRightButton.setVisibility(View.GONE);
		mLeftButton.setImageResource(R.drawable.fanhui);
		mLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void Moreinfomation() {
		// 设置监听器
		pullToRefreshLayout
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
					// 刷新监听
					@Override
					public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

						// Refresh reloads page 1, which replaces the list contents.
						initDate();

					}

					// 加载监听
					@Override
					public void onLoadMore(
							final PullToRefreshLayout pullToRefreshLayout) {

						RequestParams params = new RequestParams();
						params.addBodyParameter("sign", HttpUtil.sign);
						params.addBodyParameter("uid", MyApplication.uid);
						// Chains pages through the server's p. If the first reply returned p=2,
						// this asks for page 2, and that reply's p sets the next request.
						params.addBodyParameter("p", pageString);
						Helper.Post(HttpUtil.teacherhomeworker,
								params, new OnHandleCallback() {

									@Override
									public void onSuccess(String json) {
										pullToRefreshLayout.refreshFinish(SUCCEED);
										CorrectTeaHomeworkbean data = Helper
												.jsonToBean(
														json,
														CorrectTeaHomeworkbean.class);
										// Appends without checking for rows already in the list.
										list.addAll(data.data);
										num = data.data.size();
										// An empty page means everything has been loaded; any rows
										// mean the load worked.
										if (num == 0) {
											Toast.makeText(Homework_Activity.this, "已加载全部", 0).show();
										} else {
											Toast.makeText(Homework_Activity.this, "加载成功…", 0).show();
										}
										try {
											JSONObject object = new JSONObject(
													json);
											pageString = object.getString(("p"));
										} catch (JSONException e) {
											e.printStackTrace();
										}
										adapter.notifyDataSetChanged();
									}

									@Override
									public void onFailure(String json) {
										pullToRefreshLayout.refreshFinish(FAIL);
										Toast.makeText(Homework_Activity.this,
												"数据加载失败，请检查网络……", 0).show();
									}
								});

					}
				});
	}
}
