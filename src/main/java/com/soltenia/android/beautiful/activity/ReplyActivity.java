/*
 * Shows one reply with its nested replies and lets a logged-in user answer it or any nested reply.
 * onCreate reads the ids from the intent. onStart fetches the reply through LoadFind.loadReply,
 * parses it and fills the header and list, and setData makes the reply's author the default
 * target. Tapping a list item calls prepareComment, which retargets the next comment to that
 * item's author by putting a reply prefix in the input. comment() sends through LoadFind.comment,
 * appends the new entry locally on success and resets the target to the reply's author, while
 * isCommentUploading blocks overlapping sends.
 */
package com.soltenia.android.beautiful.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.MyApplication;
import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.PostContentRereplyAdapter;
import com.soltenia.android.beautiful.bean.PostReply;
import com.soltenia.android.beautiful.bean.Rereply;
import com.soltenia.android.beautiful.bean.User;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadFind;
import com.soltenia.android.beautiful.util.LoadImageModel;

public class ReplyActivity extends BaseActivity {

	private static final String TAG = "ReplyActivity";
	private ListView lvRereply;
	/**
	 * Null until the load in onStart succeeds; comment() returns early while it is null.
	 */
	protected PostReply reply;
	private EditText etComment;
	private View btComment;
	private ImageView ivHeader;
	private TextView tvName;
	private TextView tvTime;
	private TextView tvContent;

	protected PostContentRereplyAdapter adapter;
	/**
	 * Index of the tapped nested reply, or -1 when the comment targets the main reply.
	 */
	protected int position = -1;

	/**
	 * The prefix last placed in the input. comment() uses it to tell whether the text still
	 * addresses the chosen target.
	 */
	private String commentStart = "";
	/**
	 * Member id of the person the next comment answers.
	 */
	private String mid = "";
	private String s_id; 
	private String sc_id;
	private String k_id;

	/**
	 * Set when a send begins and cleared in both callbacks, so only one comment is in flight at a
	 * time.
	 */
	private boolean isCommentUploading = false;

	private LoadImageModel loadImageModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply);

		
		// When is_post_id equals "s_id", the s_id extra is used and k_id is null. Any other value,
		// including a missing extra, uses the k_id extra and leaves s_id null.
		if ("s_id".equals(getIntent().getStringExtra("is_post_id"))) {
			s_id = getIntent().getStringExtra("s_id");
			k_id = null;
		} else {
			s_id = null;
			k_id = getIntent().getStringExtra("k_id");
		}
		sc_id = getIntent().getStringExtra("sc_id");

		initLayout();
		setListeners();
	}

	private void initLayout() {
		lvRereply = (ListView) findViewById(R.id.lv_rereply);
		etComment = (EditText) findViewById(R.id.et_comment);
		btComment = findViewById(R.id.bt_comment);
		ivHeader = (ImageView) findViewById(R.id.iv_header);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvContent = (TextView) findViewById(R.id.tv_content);
	}

	private void setListeners() {
		btComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Commenting requires a logged-in user, because the success handlers read the
				// current user's id and name.
				if (MyApplication.getApp().getCurrentUser() == null) {
					Toast.makeText(ReplyActivity.this, "请先登陆，再评论！", Toast.LENGTH_SHORT).show();
				} else {
					comment();
				}
			}
		});
		lvRereply.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ReplyActivity.this.position = position;
				prepareComment();
			}

		});
	}

	private void prepareComment() {
		// A new target cannot be chosen while a comment is still being sent.
		if (isCommentUploading) {
			Toast.makeText(this, "正在发布评论，请稍等！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The list's adapter is built on reply.getRereply(), so the tapped row's position indexes
		// the same entry.
		Rereply rereply = reply.getRereply().get(position);
		// This prefix ends with an ASCII colon, while the default prefixes use a full-width colon.
		// comment() compares the text against whichever prefix was set last.
		commentStart = "回复 " + rereply.getM_name() + ":";
		mid = rereply.getM_id();
		sc_id = reply.getSc_id();
		etComment.setText(commentStart);
	}

	private void comment() {
		if (reply == null) {
			return;
		}
		if (isCommentUploading) {
			Toast.makeText(this, "正在发布评论，请稍等！", Toast.LENGTH_SHORT).show();
		} else {
			isCommentUploading = true;
			final String content = etComment.getText().toString().trim();
			// If the prefix was cleared or edited away, the comment falls back to the main reply:
			// its author becomes the target and the default prefix is prepended. For example, the
			// text "nice" with the item prefix deleted is sent as the default prefix followed by
			// "nice".
			if (commentStart.equals("") || !content.startsWith(commentStart)) {
				mid = reply.getM_id();
				commentStart = "回复 " + reply.getM_name() + "：";
				String newContent = commentStart + content;
				sc_id = reply.getSc_id();
				position = -1;
				LoadFind.comment(k_id, s_id, mid, sc_id, newContent, new LoadFind.OnLoadedListener() {

					@Override
					public void onSuccess(String response) {
						Log.i(TAG, "response=" + response);
						User user = MyApplication.getApp().getCurrentUser();
						Rereply rereply = new Rereply();
						rereply.setM_id(user.getM_id());
						rereply.setM_name(user.getM_name());
						// The local entry keeps the text as typed, without the prepended prefix.
						rereply.setC_content(content);
						rereply.setC_tiem("刚刚");
						reply.getRereply().add(rereply);
						// Setting the adapter again redraws the list so it includes the appended
						// entry.
						lvRereply.setAdapter(adapter);
						// After any successful send, the target returns to the main reply's
						// author.
						mid = reply.getM_id();
						sc_id = reply.getSc_id();
						commentStart = "回复 " + reply.getM_name() + "：";
						etComment.setText(commentStart);
						isCommentUploading = false;
					}

					@Override
					public void onFail(String error) {
						Log.i(TAG, "error=" + error);
						Toast.makeText(ReplyActivity.this, error, Toast.LENGTH_SHORT).show();
						isCommentUploading = false;
					}
				});
			} else {
				// Here the text already starts with the chosen prefix, so it is sent unchanged to
				// the target set in prepareComment or setData.
				LoadFind.comment(k_id, s_id, mid, sc_id, content, new LoadFind.OnLoadedListener() {

					@Override
					public void onSuccess(String response) {
						Log.i(TAG, "response=" + response);
						User user = MyApplication.getApp().getCurrentUser();
						Rereply rereply = new Rereply();
						rereply.setM_id(user.getM_id());
						rereply.setM_name(user.getM_name());
						rereply.setC_content(content);
						rereply.setC_tiem("刚刚");
						reply.getRereply().add(rereply);
						lvRereply.setAdapter(adapter);
						mid = reply.getM_id();
						sc_id = reply.getSc_id();
						commentStart = "回复 " + reply.getM_name() + "：";
						etComment.setText(commentStart);
						isCommentUploading = false;
					}

					@Override
					public void onFail(String error) {
						Log.i(TAG, "error=" + error);
						Toast.makeText(ReplyActivity.this, error, Toast.LENGTH_SHORT).show();
						isCommentUploading = false;
					}
				});
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so returning to the screen reloads the reply and rebuilds the
		// adapter. k_id is not passed to this load.
		LoadFind.loadReply(s_id, sc_id, new LoadFind.OnLoadedListener() {

			@Override
			public void onSuccess(String response) {
				Log.i(TAG, "response=" + response);
				reply = JSONParser.parseReply(response);
				setData();
				// The adapter is built after setData, over the parsed reply's nested list.
				adapter = new PostContentRereplyAdapter(ReplyActivity.this, reply.getRereply());
				lvRereply.setAdapter(adapter);
			}

			@Override
			public void onFail(String error) {
				Toast.makeText(ReplyActivity.this, error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void setData() {
		tvName.setText(reply.getM_name());
		tvTime.setText(reply.getTime());
		tvContent.setText(reply.getSc_content());
		// Makes the reply's author the default comment target.
		mid = reply.getM_id();
		sc_id = reply.getSc_id();
		commentStart = "回复 " + reply.getM_name() + "：";
		etComment.setText(commentStart);
		String m_pic = reply.getM_pic();

		// A null or empty picture path shows the default header image. Otherwise the path is
		// appended to the server host and loaded, and a failed load also shows the default image.
		if (m_pic != null && !"".equals(m_pic)) {
			m_pic = "http://www.shop.example" + m_pic;
			loadImageModel = LoadImageModel.getModel();
			loadImageModel.loadImage(ivHeader, m_pic, new IModel.OnImageLoadedListener() {

				@Override
				public void onImageLoaded(Bitmap response) {
					ivHeader.setImageBitmap(response);
				}

				@Override
				public void onImageLoadFailed(String error) {
					ivHeader.setImageResource(R.drawable.header_image);
				}
			});
		} else {
			ivHeader.setImageResource(R.drawable.header_image);
		}
	}

}
