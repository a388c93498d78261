/*
 * Shows a paged list of comment messages in an AutoListView, where pull-to-refresh and load-more
 * both lead to loadData, with the page number held in t_id. onStart and onRefresh reset t_id to 1,
 * so the success callback empties msgs before appending. onLoad increments t_id, so its results
 * are appended to the existing list. The adapter is built once around msgs, so later pages only
 * need notifyDataSetChanged. Tapping an avatar in a row opens OthersActivity for that message's
 * m_id.
 */
package com.soltenia.android.beautiful.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.BaseActivity;
import com.soltenia.android.beautiful.activity.OthersActivity;
import com.soltenia.android.beautiful.adapter.MsgOfCommentAdapter;
import com.soltenia.android.beautiful.bean.MsgOfComment;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadMessage;
import com.soltenia.android.beautiful.widget.AutoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论信息主页面
 *
 */
public class CommentmessageActivity extends BaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener{

	private AutoListView listViewCommentMessage;
	
	protected MsgOfCommentAdapter adapter;
	private View ib_back;
	private List<MsgOfComment> msgs;
	/**
	 * Page number passed to LoadMessage.loadComment; 1 means a fresh first page.
	 */
	private int t_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commentmessage);
		initLayout();
		setListeners();
	}
	
	private void setListeners() {
		this.ib_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.listViewCommentMessage.setOnRefreshListener(this);
		this.listViewCommentMessage.setOnLoadListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reset on every start, so returning to this screen reloads from page 1 rather than
		// keeping pages already scrolled through.
		t_id=1;
		loadData();
	}
	
	private void loadData() {
		LoadMessage.loadComment(t_id, new LoadMessage.OnLoadedListener() {
			@Override
			public void onSuccess(String response) {
				Log.i("tag", "tag="+response);
				//解析数据
				List<MsgOfComment> data = JSONParser.parseMsgOfComment(response);
				
				// Page 1 replaces the list: after pages 1 and 2 have loaded, a refresh clears both
				// and keeps just the new page 1 rows.
				if (t_id==1) {
					listViewCommentMessage.onRefreshComplete();
					if (msgs==null) {
						msgs=new ArrayList<MsgOfComment>();
					}else {
						msgs.clear();
					}
				}else {
					listViewCommentMessage.onLoadComplete();
					listViewCommentMessage.onRefreshComplete();
				}
				msgs.addAll(data);
				
				// The row count of this page is handed to the list widget along with the loaded
				// rows.
				listViewCommentMessage.setResultSize(data.size());
				
				if (adapter==null) {
					adapter=new MsgOfCommentAdapter(CommentmessageActivity.this,msgs);
					adapter.imageClick(new MsgOfCommentAdapter.OnItemListeners() {
						
						@Override
						public void setOnClicks(Adapter parent, int position) {
							// position indexes msgs, the same list the adapter was built on, so
							// the row and the message match.
							MsgOfComment msg=msgs.get(position);
							//点击头像跳到看其他用户页面
							Intent intent=new Intent(CommentmessageActivity.this,OthersActivity.class);
				            intent.putExtra("m_mid", msg.getM_id());
				            startActivity(intent);
						}
					});
					listViewCommentMessage.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onFail(String error) {
				Log.i("error", "error="+error);
			}
		});
	}
	

	private void initLayout() {
		listViewCommentMessage = (AutoListView) findViewById(R.id.listViewCommentMessage);
		ib_back = findViewById(R.id.ib_back);
	}

	@Override
	public void onLoad() {
		t_id++;
		loadData();
	}

	@Override
	public void onRefresh() {
		t_id=1;
		loadData();
	}
}
