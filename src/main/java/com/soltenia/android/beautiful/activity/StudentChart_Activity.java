/*
 * Shows one chat thread, chosen by the "chartsid" and "chartmid" extras, and lets the user post
 * new questions into it. onCreate reads the extras, starts the history request in initDatess and
 * wires the send and back buttons. History entries and sent messages both become ChatMsgEntity
 * rows in mDataArrays, which ChatMsgViewAdapter renders. The name and photo used on sent rows come
 * from history entries whose state is "send", so they stay null until such an entry has been
 * processed.
 */
package com.soltenia.android.beautiful.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class StudentChart_Activity extends Activity {

	@ViewInject(R.id.teacherchartimagebutton)
	private ImageButton mImageButton;

	@ViewInject(R.id.teacherchartsendbutton)
	private Button mButton;

	@ViewInject(R.id.teacherchart_edittext)
	private EditText mEditText;

	@ViewInject(R.id.teacherchart_listview)
	private ListView mListView;
	/**
	 * These lists run in parallel, appended in the same order from mlLists, so index i in each
	 * refers to the same history entry.
	 */
	private List<String> timeLists = new ArrayList<String>();
	private List<String> contents = new ArrayList<String>();
	private List<String> states = new ArrayList<String>();
	private List<String> photoLists = new ArrayList<String>();
	private List<String> names = new ArrayList<String>();
	private List<Liaotianbean.Liaotian> mlLists = new LinkedList<Liaotianbean.Liaotian>();
	private ChatMsgViewAdapter mAdapter;
	private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();
	/**
	 * chartsidString goes out as "sid" and chartuidString, read from the "chartmid" extra, goes
	 * out as "tid" on both requests.
	 */
	private String chartsidString;
	private String chartuidString;
	/**
	 * These hold the sender name and photo for rows added by initDateinfo, taken from the last
	 * history entry with state "send".
	 */
	private String nameString;
	private String phurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_chart_activity);
		// This must follow setContentView, because the @ViewInject fields are looked up in the
		// inflated layout and are used right after.
		ViewUtils.inject(this);
		Intent intent = getIntent();
		chartsidString = intent.getStringExtra("chartsid");
		chartuidString = intent.getStringExtra("chartmid");
		// Rows reach the list only through the callbacks, which set the adapter once the request
		// ends either way.
		initDatess();
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initDateinfo();
			}
		});

		mImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Loads the message history and builds the adapter. If the request fails, an empty adapter is
	 * set so that later messages can still be shown.
	 */
	private void initDatess() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("sid", chartsidString);
		params.addBodyParameter("tid", chartuidString);
		params.addBodyParameter("uid", MyApplication.uid);
		Helper.Post(HttpUtil.EveryStudent, params, new OnHandleCallback() {

			@Override
			public void onSuccess(String json) {
				System.out.println(json + "---jsons----");
				Liaotianbean courseSon = Helper.jsonToBean(json,
						Liaotianbean.class);
				mlLists.clear();
				mlLists.addAll(courseSon.data);
				// The first loop splits each entry into the parallel lists, and the second
				// rebuilds entities by reading those lists at the same index.
				for (int i = 0; i < mlLists.size(); i++) {
					timeLists.add(mlLists.get(i).date);
					contents.add(mlLists.get(i).sc_content);
					states.add(mlLists.get(i).sc_state);
					names.add(mlLists.get(i).m_name);
					photoLists.add(mlLists.get(i).m_pic);
				}

				for (int i = 0; i < mlLists.size(); i++) {
					ChatMsgEntity entity = new ChatMsgEntity();
					entity.setDate(timeLists.get(i));
					// A "send" state gives message type false, the same type initDateinfo uses for
					// the user's own rows, and any other state gives true. With states ["send",
					// other], the rows get false, then true.
					if (states.get(i).equals("send")) {
						entity.setName(names.get(i));
						entity.setPhoto(photoLists.get(i));
						// Each "send" entry overwrites these, so the last one in the history wins.
						nameString = names.get(i);
						phurl = photoLists.get(i);
						entity.setMsgType(false);
					} else {
						entity.setName(names.get(i));
						entity.setPhoto(photoLists.get(i));
						entity.setMsgType(true);
					}
					entity.setMessage(contents.get(i));
					mDataArrays.add(entity);
				}

				mAdapter = new ChatMsgViewAdapter(StudentChart_Activity.this,
						mDataArrays);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String json) {
				Toast.makeText(StudentChart_Activity.this, "聊天记录加载失败", Toast.LENGTH_LONG).show();
				// mAdapter is still null here only if no success callback built it, and binding an
				// empty adapter lets a later send just notify it.
				if (mAdapter == null) {
					mAdapter = new ChatMsgViewAdapter(StudentChart_Activity.this,
							mDataArrays);
					mListView.setAdapter(mAdapter);
				}
			}
		});

	}

	// 发送学生的提问消息
	private void initDateinfo() {
		// Empty and whitespace-only input is rejected because the length is checked after trim.
		if (mEditText.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "消息发送不能为空……", Toast.LENGTH_LONG).show();
		} else {
			hintKbOne();
			// The text is captured before the request so the callback can show it even though the
			// field may change meanwhile.
			final String text = mEditText.getText().toString();
			RequestParams params = new RequestParams();
			params.addBodyParameter("sign", HttpUtil.sign);
			params.addBodyParameter("sid", chartsidString);
			params.addBodyParameter("tid", chartuidString);
			params.addBodyParameter("uid", MyApplication.uid);
			// The server receives the untrimmed text, while the row added on success shows the
			// trimmed text.
			params.addBodyParameter("content", mEditText.getText().toString());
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
					// If history never loaded, the adapter is built here over the same mDataArrays
					// list.
					if (mAdapter == null) {
						mAdapter = new ChatMsgViewAdapter(StudentChart_Activity.this,
								mDataArrays);
						mListView.setAdapter(mAdapter);
					}
					mAdapter.notifyDataSetChanged();
					// The text is the one read when the message was sent.
					entity.setMessage(text.trim());
					mEditText.setText("");
					// getCount() - 1 is the newest row, which is the message just added.
					mListView.setSelection(mListView.getCount() - 1);
				}

				@Override
				public void onFailure(String json) {
				}
			});

		}
	}
	
	/**
	 * Formats the current time in the device's default time zone for rows added locally, the same
	 * shape as the dates shown from history.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getDate() {
		// "HH" is the 24-hour clock, so 14:05 prints as "14:05".
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		Date curDate = new Date();
		String str = simpleDateFormat.format(curDate);
		return str;
	}

	private void hintKbOne() {
		// The input method manager is fetched on each call, and hiding uses the edit text's window
		// token.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only hides the keyboard when the input method reports itself active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}
	}

}
