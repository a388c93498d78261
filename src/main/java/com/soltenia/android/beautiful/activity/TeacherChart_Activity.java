/*
 * Shows a chat thread between the current user, sent as "tid" from MyApplication.uid, and a party
 * identified by the "chartsid" and "chartmid" intent extras. On start it loads the history once
 * and turns each record into a ChatMsgEntity for ChatMsgViewAdapter. While doing so it remembers
 * the name and photo of the last record whose state is not "send". The send button posts the typed
 * text with type "reply". On success it appends a local entry that reuses the remembered name and
 * photo and stamps the device's current time.
 */
package com.soltenia.android.beautiful.activity;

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

public class TeacherChart_Activity extends Activity {

	/**
	 * chartsidString and chartuidString come from the intent and are sent as "sid" and "uid" in
	 * both requests. nameString and phurl are set only while loading history and stay null if no
	 * record has a state other than "send".
	 */
	private String chartsidString, chartuidString, nameString, phurl;
	@ViewInject(R.id.teacherchartimagebutton)
	private ImageButton mImageButton;// 标题栏
	@ViewInject(R.id.teacherchart_edittext)
	private EditText mEditText;
	@ViewInject(R.id.teacherchartsendbutton)
	private Button mButton;
	@ViewInject(R.id.teacherchart_listview)
	private ListView mListView;
	// 模型
	private List<String> timeLists = new ArrayList<String>();
	/**
	 * The parallel lists hold one field each, so index i in every list belongs to record i of
	 * mlLists. The entity loop relies on that alignment.
	 */
	private List<String> contents = new ArrayList<String>();
	private List<String> states = new ArrayList<String>();
	private List<String> photoLists = new ArrayList<String>();
	private List<String> names = new ArrayList<String>();
	/**
	 * mlLists holds the parsed records; mDataArrays holds what the adapter shows, and sent replies
	 * are appended to it.
	 */
	private List<Liaotianbean.Liaotian> mlLists = new LinkedList<Liaotianbean.Liaotian>();
	private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();
	private ChatMsgViewAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_chart_activity);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		// The "chartmid" extra is stored as chartuidString and sent under the key "uid".
		chartsidString = intent.getStringExtra("chartsid");
		chartuidString = intent.getStringExtra("chartmid");
		System.out.println(chartsidString + "--sid--");
		System.out.println(chartuidString + "--mid--");
		// The history request starts before the button listeners are attached.
		initDatess();
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				initDateinfo();
			}
		});
		mImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * 和学生聊天
	 */
	private void initDatess() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("sid", chartsidString);
		params.addBodyParameter("uid", chartuidString);
		params.addBodyParameter("tid", MyApplication.uid);
		Helper.Post(HttpUtil.EveryStudent, params, new OnHandleCallback() {
			@Override
			public void onSuccess(String json) {
				System.out.println(json + "---jsons----");
				Liaotianbean courseSon = Helper.jsonToBean(json,
						Liaotianbean.class);
				mlLists.clear();
				mlLists.addAll(courseSon.data);
				// The first pass copies the record fields into the parallel lists; the second
				// builds entities from them at the same indices.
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
					// "send" records get msgType true. Any other state gets false and overwrites
					// nameString and phurl, so the last such record wins. With states [send, recv,
					// recv], the name and photo come from index 2.
					if (states.get(i).equals("send")) {
						entity.setName(names.get(i));
						entity.setPhoto(photoLists.get(i));
						entity.setMsgType(true);
					} else {
						entity.setName(names.get(i));
						entity.setPhoto(photoLists.get(i));
						nameString = names.get(i);
						System.out.println(nameString + "---namestring---");
						phurl = photoLists.get(i);
						System.out.println(phurl + "----phurl----");
						entity.setMsgType(false);
					}
					entity.setMessage(contents.get(i));
					mDataArrays.add(entity);
				}
				// mAdapter is created when this request finishes, success or failure, and the reply
				// callback relies on it.
				mAdapter = new ChatMsgViewAdapter(TeacherChart_Activity.this,
						mDataArrays);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String json) {
				// Even on failure an adapter is bound over mDataArrays, which is empty at this
				// point on the first load.
				Toast.makeText(TeacherChart_Activity.this, "聊天记录加载失败",
						Toast.LENGTH_LONG).show();
				mAdapter = new ChatMsgViewAdapter(TeacherChart_Activity.this,
						mDataArrays);
				mListView.setAdapter(mAdapter);
			}
		});
	}

	/**
	 * 和学生说
	 */
	private void initDateinfo() {
		// Empty and whitespace-only input is rejected because the length is checked after trim.
		final String text = mEditText.getText().toString();
		if (text.trim().length() == 0) {
			Toast.makeText(TeacherChart_Activity.this, "消息发送不能为空……",
					Toast.LENGTH_LONG).show();
		} else {
			// The keyboard is hidden before the request is sent.
			hintKbOne();
			RequestParams params = new RequestParams();
			params.addBodyParameter("sign", HttpUtil.sign);
			params.addBodyParameter("sid", chartsidString);
			params.addBodyParameter("uid", chartuidString);
			params.addBodyParameter("tid", MyApplication.uid);
			// The posted content is read again from the box untrimmed, while the local entry shows
			// the trimmed text captured above.
			params.addBodyParameter("content", mEditText.getText().toString());
			params.addBodyParameter("type", "reply");
			Helper.Post(HttpUtil.studentToask, params, new OnHandleCallback() {
				@Override
				public void onSuccess(String json) {
					// The reply is shown with msgType false and the remembered nameString and
					// phurl, the same side as non-"send" history. Its time comes from the device
					// clock.
					ChatMsgEntity entity = new ChatMsgEntity();
					entity.setDate(getDate());
					entity.setName(nameString);
					entity.setPhoto(phurl);
					entity.setMsgType(false);
					mDataArrays.add(entity);
					mAdapter.notifyDataSetChanged();
					// The text is the one read when the message was sent.
					entity.setMessage(text.trim());
					mEditText.setText("");
					// Scrolls to the last row so the new message is visible.
					mListView.setSelection(mListView.getCount() - 1);
				}

				// A failed send gives no feedback and leaves the typed text in the box.
				@Override
				public void onFailure(String json) {
				}
			});
		}
	}

	// 时间
	private String getDate() {
		// Uses a 24-hour pattern; SimpleDateFormat formats in the device's default time zone.
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return format.format(new Date());
	}

	// 收起键盘
	private void hintKbOne() {
		// The window token of mEditText identifies which window's keyboard to hide.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only hides the keyboard when the input method reports itself active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}
	}
}
