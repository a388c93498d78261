/*
 * Chat screen between a student and a teacher, loaded from and posted to the server with the sid,
 * uid and tid held in MyApplication. Once the activity exists, initDate fetches all messages and
 * rebuilds mDataArrays for a ChatMsgViewAdapter. The send button runs StudentSendInfo, which posts
 * the typed text and, on success, appends a row to the same list. The load step also records the
 * name and photo of the last non-received message, and sent rows reuse them.
 */
package com.soltenia.android.beautiful.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.Liaotianbean;
import com.soltenia.android.beautiful.chatmessage.ChatMsgEntity;
import com.soltenia.android.beautiful.chatmessage.ChatMsgViewAdapter;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 聊天界面
 */
public class InteractionFragment extends Fragment {
	@ViewInject(R.id.interaction_listview)
	private ListView mListView;
	@ViewInject(R.id.sendtoask)
	private Button sendMessage;
	@ViewInject(R.id.inter_edittext)
	private EditText mEditText;
	/**
	 * These five lists each hold one field of the loaded messages, kept in the same index order as
	 * mlList.
	 */
	private List<String> photoList = new ArrayList<String>();
	private List<String> name = new ArrayList<String>();
	private List<String> timeList = new ArrayList<String>();
	private List<String> content = new ArrayList<String>();
	private List<String> state = new ArrayList<String>();
	private List<Liaotianbean.Liaotian> mlList = new LinkedList<Liaotianbean.Liaotian>();
	private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();
	private ChatMsgViewAdapter mAdapter;
	/**
	 * Taken from the last loaded message whose state is not "receive"; null until such a message
	 * has loaded.
	 */
	private String nameString;
	private String phurl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.interaction_layout, container, false);
		ViewUtils.inject(this, contentView);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here rather than in onCreateView because the adapter needs getActivity() and the
		// injected views.
		initDate();
		sendMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StudentSendInfo();
			}
		});
	}

	/**
	 * 显示所有提问
	 */
	private void initDate() {

		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		// sid, uid and tid are read from static fields on MyApplication, so they must be set
		// before this screen loads.
		params.addBodyParameter("sid", MyApplication.sid);
		params.addBodyParameter("uid", MyApplication.uid);
		params.addBodyParameter("tid", MyApplication.tid);
		Helper.Post(HttpUtil.allToask, params, new OnHandleCallback() {

			@Override
			public void onSuccess(String json) {
				System.out.println(json + "---jsons----");
				Liaotianbean courseSon = Helper.jsonToBean(json, Liaotianbean.class);
				mlList.clear();
				mlList.addAll(courseSon.data);
				// All the parallel lists are cleared first so that a reload does not append to the
				// previous load.
				timeList.clear(); content.clear(); state.clear(); name.clear(); photoList.clear();
				for (int i = 0; i < mlList.size(); i++) {
					timeList.add(mlList.get(i).date);
					content.add(mlList.get(i).sc_content);
					state.add(mlList.get(i).sc_state);
					name.add(mlList.get(i).m_name);
					photoList.add(mlList.get(i).m_pic);
				}
				mDataArrays.clear();
				for (int i = 0; i < mlList.size(); i++) {
					ChatMsgEntity entity = new ChatMsgEntity();
					entity.setDate(timeList.get(i));
					// A "receive" state marks a received row (msg type true); every other state is
					// treated as the student's own.
					if (state.get(i).equals("receive")) {
						entity.setName(name.get(i));

						entity.setPhoto(photoList.get(i));
						entity.setMsgType(true);
					} else {
						entity.setName(name.get(i));
						entity.setPhoto(photoList.get(i));
						nameString = name.get(i);
						phurl = photoList.get(i);
						entity.setMsgType(false);
					}
					entity.setMessage(content.get(i));
					mDataArrays.add(entity);
				}
				// A new adapter is built on each load, which also replaces one made by an earlier
				// send.
				mAdapter = new ChatMsgViewAdapter(getActivity(), mDataArrays);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String json) {

			}
		});
	}

	/**
	 * 学生向老师发送消息
	 */
	private void StudentSendInfo() {
		// The check uses the trimmed text, so input of only spaces is rejected. The server gets it
		// untrimmed, while the chat row shows it trimmed.
		final String text = mEditText.getText().toString();
		if (text.trim().length() == 0) {
			Toast.makeText(getActivity(), "消息发送不能为空……", Toast.LENGTH_LONG).show();
		} else {
			// Hides the keyboard before the request goes out.
			hintKbOne();
			RequestParams params = new RequestParams();
			params.addBodyParameter("sign", HttpUtil.sign);
			params.addBodyParameter("sid", MyApplication.sid);
			params.addBodyParameter("uid", MyApplication.uid);
			params.addBodyParameter("tid", MyApplication.tid);
			params.addBodyParameter("content", mEditText.getText().toString());
			// "ask" marks this post as a student question.
			params.addBodyParameter("type", "ask");
			Helper.Post(HttpUtil.studentToask, params, new OnHandleCallback() {
				@Override
				public void onSuccess(String json) {
					ChatMsgEntity entity = new ChatMsgEntity();
					entity.setDate(getDate());
					entity.setName(nameString);
					entity.setPhoto(phurl);
					entity.setMsgType(false);
					mDataArrays.add(entity);
					// A send can succeed before any load has set up the adapter, so one is made
					// here on demand.
					if (mAdapter == null) {
						mAdapter = new ChatMsgViewAdapter(getActivity(), mDataArrays);
						mListView.setAdapter(mAdapter);
					}
					mAdapter.notifyDataSetChanged();
					// The text is the one read when the message was sent.
					entity.setMessage(text.trim());
					mEditText.setText("");
					// Scrolls to the newest row, the one just added.
					mListView.setSelection(mListView.getCount() - 1);
				}

				@Override
				public void onFailure(String json) {

				}
			});
		}
	}

	/**
	 * 获取时间
	 */
	private String getDate() {
		// "HH" is a 24-hour clock, so 14:05 shows as 14:05.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(new Date());
	}

	/**
	 * 隐藏softInputMode
	 */
	private void hintKbOne() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Skips the hide call when no view is currently active in the input method.
		if (imm.isActive()) {
			// hideSoftInputFromWindow only hides the keyboard, never shows it.
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}
	}
}
