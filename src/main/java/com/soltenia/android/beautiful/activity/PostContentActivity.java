/*
 * Shows one post with its pictures and replies, and sends comments either on the post or on a
 * chosen reply. onCreate reads the post id and binds views, and onStart loads the post and its
 * replies through LoadFind to fill the header, the picture list and the reply list. Tapping a
 * reply's comment area stores that reply's position and prefills the input through prepareComment.
 * comment() then picks the reply or post target from that prefix and adds the new entry to the
 * local list on success. isCommentUploading blocks a second send, and any change of target, until
 * a callback clears it.
 */
package com.soltenia.android.beautiful.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.MyApplication;
import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.PostContentPicAdapter;
import com.soltenia.android.beautiful.adapter.PostContentReplyAdapter;
import com.soltenia.android.beautiful.bean.PostContent;
import com.soltenia.android.beautiful.bean.PostReply;
import com.soltenia.android.beautiful.bean.Rereply;
import com.soltenia.android.beautiful.bean.User;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadFind;
import com.soltenia.android.beautiful.util.LoadImageModel;
import com.soltenia.android.beautiful.widget.CircleImageView;

import java.util.List;

public class PostContentActivity extends BaseActivity {
	private static final String TAG = "PostContentActivity";
	private CircleImageView imagePost;
	private TextView tvPostName;
	private TextView tvSee;
	private TextView tvTake;
	private TextView tvTime;
	private TextView tvPostTitle;
	private TextView tvPostAboutContent;
	private ListView lvPic;
	private ListView lvPost;

	private EditText etComment;
	private View btComment;
	private View ibBack;

	/**
	 * 评论贴子要传中的数据都初始化 这是发送评论时回复某个人的信息开头，初始化是设置该默认值为""，即直接评论贴子
	 */
	private String commentStart = "";
	/**
	 * 如果该评论没有回复某人，则mid位"0"，不等于0，mid的值就是某个该人的mid
	 */
	private String mid = "";
	/**
	 * 如果mid等于0，那么sc_id=0，不然就是某人的sc_id
	 */
	private String sc_id = "";
	/**
	 * 如果是直接对贴子评论，那么position就是-1，不然它就是某人评论的position
	 */
	protected int position = -1;
	/**
	 * 贴子表id
	 */
	private String s_id;

	/**
	 * Null until the reply request in onStart succeeds; the comment target can only be picked from
	 * the adapter built over this list.
	 */
	private PostContent postcontent;
	private List<PostReply> postreplys;

	protected LoadImageModel loadImageModel;
	protected String pic;

	protected PostContentPicAdapter adapter;
	protected PostContentReplyAdapter adapterReply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_content);
		// The post id is used by every LoadFind call here and is forwarded to ReplyActivity.
		s_id = getIntent().getStringExtra("s_id");
		initLayout();
		setListeners();
	}

	private void initLayout() {
		imagePost = (CircleImageView) findViewById(R.id.imagePost);
		tvPostName = (TextView) findViewById(R.id.tvPostName);
		tvSee = (TextView) findViewById(R.id.tvSee);
		tvTake = (TextView) findViewById(R.id.tvTake);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvPostTitle = (TextView) findViewById(R.id.tvPostTitle);
		tvPostAboutContent = (TextView) findViewById(R.id.tvPostAboutContent);

		lvPic = (ListView) findViewById(R.id.lvPic);
		lvPost = (ListView) findViewById(R.id.lvPost);

		etComment = (EditText) findViewById(R.id.et_comment);
		btComment = findViewById(R.id.bt_comment);
		ibBack = findViewById(R.id.ib_back);
	}

	private void setListeners() {
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		btComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The login check matters because both success callbacks in comment() read the
				// current user's id and name.
				if (MyApplication.getApp().getCurrentUser() == null) {
					Toast.makeText(PostContentActivity.this, "请先登陆，再评论！",
							Toast.LENGTH_SHORT).show();
				} else {
					comment();
				}
			}
		});
	}

	/**
	 * For a reply, builds a prefix such as "回复 name:" and stores that reply's mid and sc_id for
	 * comment(). For null, it clears the prefix and mid.
	 */
	private void prepareComment(PostReply reply) {
		// A new target cannot be chosen while a comment is still being sent.
		if (isCommentUploading) {
			Toast.makeText(this, "正在发布评论，请稍等！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (reply != null) {
			commentStart = "回复 " + reply.getM_name() + ":";
			mid = reply.getM_id();
			sc_id = reply.getSc_id();
			etComment.setText(commentStart);
		} else {
			commentStart = "";
			mid = "";
			etComment.setText(commentStart);
		}
	}

	/**
	 * Set in comment() before the request and cleared in both of its callbacks. While it is true,
	 * comment() and prepareComment refuse to run and the comment click listener leaves position
	 * unchanged.
	 */
	private boolean isCommentUploading = false;

	private void comment() {
		if (isCommentUploading) {
			Toast.makeText(this, "正在发布评论，请稍等！", Toast.LENGTH_SHORT).show();
			return;
		}
		isCommentUploading = true;
		// Copied into a final local so the anonymous callback can use it; the guard in the comment
		// click listener keeps it pointing at the reply that was sent.
		final int replyPosition = position;
		final String content = etComment.getText().toString().trim();
		// The reply branch runs only if a target prefix is set and the text still starts with it.
		// For example, after tapping a reply by user A, "回复 A:nice" is sent with A's mid and
		// sc_id. If the user erased the prefix, the same text goes out as a direct comment. The
		// prefix stays in the sent content.
		if (!commentStart.equals("") && content.startsWith(commentStart)) {
			LoadFind.comment(null, s_id, mid, sc_id, content,
					new LoadFind.OnLoadedListener() {

						@Override
						public void onSuccess(String response) {
							Log.i(TAG, "response=" + response);
							User user = MyApplication.getApp().getCurrentUser();
							Rereply rereply = new Rereply();
							rereply.setM_id(user.getM_id());
							rereply.setM_name(user.getM_name());
							rereply.setC_content(content);
							rereply.setC_tiem("刚刚");
							// replyPosition is the reply chosen when the comment was sent, so the new
							// item lands under the reply whose mid and sc_id were sent.
							postreplys.get(replyPosition).getRereply().add(rereply);
							// Setting the same adapter again makes the list redraw with the added
							// item.
							lvPost.setAdapter(adapterReply);
							// Clears the target so the next send is a post comment unless another
							// reply is tapped.
							mid = "";
							sc_id = "";
							position = -1;
							etComment.setText("");
							isCommentUploading = false;
						}

						@Override
						public void onFail(String error) {
							Log.i(TAG, "error=" + error);
							isCommentUploading = false;
							Toast.makeText(PostContentActivity.this, error,
									Toast.LENGTH_SHORT).show();
						}
					});
		} else {
			// "0" for both mid and sc_id marks a comment on the post itself, as the field docs
			// describe.
			mid = "0";
			sc_id = "0";
			position = -1;
			LoadFind.comment(null, s_id, mid, sc_id, content,
					new LoadFind.OnLoadedListener() {

						@Override
						public void onSuccess(String response) {
							Log.i(TAG, "response=" + response);
							User user = MyApplication.getApp().getCurrentUser();
							PostReply reply = new PostReply();
							reply.setM_id(user.getM_id());
							reply.setM_name(user.getM_name());
							reply.setM_pic(user.getM_pic());
							reply.setSc_content(content);
							reply.setTime("刚刚");
							// If the reply list failed to load, nothing is added locally, but the
							// input and target are still cleared.
							if (postreplys != null) {
								postreplys.add(reply);
								lvPost.setAdapter(adapterReply);
							}
							mid = "";
							sc_id = "";
							position = -1;
							etComment.setText("");
							isCommentUploading = false;
						}

						@Override
						public void onFail(String error) {
							Log.i(TAG, "error=" + error);
							isCommentUploading = false;
							Toast.makeText(PostContentActivity.this, error,
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 加载帖子内容
		LoadFind.postContent(s_id, new LoadFind.OnLoadedListener() {

			@Override
			public void onSuccess(String response) {
				Log.i("tag", "response=" + response);
				// 数据加载成功
				postcontent = JSONParser.parsePostContent(response);
				tvPostName.setText(postcontent.getM_name());
				tvTime.setText(postcontent.getS_time());
				tvSee.setText("浏览数：" + postcontent.getLcount());
				tvTake.setText("评论数：" + postcontent.getPcount());
				tvPostTitle.setText(postcontent.getS_title());
				tvPostAboutContent.setText(postcontent.getS_content());
				String url = postcontent.getM_pic();
				// A null or empty avatar path shows the bundled header image. Otherwise the
				// relative path is prefixed with the site host and loaded, falling back to the
				// same image on failure.
				if (url == null || "".equals(url)) {
					imagePost
							.setImageResource(R.drawable.header_image);
				} else {
					url = "http://www.app-host.example" + url;
					loadImageModel = LoadImageModel.getModel();
					loadImageModel.loadImage(imagePost, url,
							new IModel.OnImageLoadedListener() {

								@Override
								public void onImageLoaded(Bitmap bitmap) {
									imagePost.setImageBitmap(bitmap);
								}

								@Override
								public void onImageLoadFailed(String error) {
									imagePost.setImageResource(
											R.drawable.header_image);
								}
							});
				}

				// 适配圖片
				List<String> pics = postcontent.getS_pic();
				// A new picture adapter is built on each load rather than updating the old one.
				adapter = new PostContentPicAdapter(PostContentActivity.this,
						pics);
				lvPic.setAdapter(adapter);

			}

			@Override
			public void onFail(String error) {
				Toast.makeText(PostContentActivity.this, error,
						Toast.LENGTH_SHORT).show();
			}
		});
		// 加载回复
		LoadFind.postReply(null, s_id, new LoadFind.OnLoadedListener() {

			@Override
			public void onSuccess(String response) {
				Log.i("tag", "response=" + response);
				// 数据加载成功
				postreplys = JSONParser.parseReplys(response);
				// getNewReplyAdapter also assigns the field, so the listeners and comment() share
				// this instance.
				adapterReply = getNewReplyAdapter();
				// 适配回复
				lvPost.setAdapter(adapterReply);
			}

			@Override
			public void onFail(String error) {
				Toast.makeText(PostContentActivity.this, error,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Wraps postreplys itself, not a copy, so items added in comment() appear once the adapter is
	 * set again. The header click opens the poster's profile, the comment click chooses a reply
	 * target, and the reply click opens the reply thread.
	 */
	private PostContentReplyAdapter getNewReplyAdapter() {
		adapterReply = new PostContentReplyAdapter(PostContentActivity.this,
				postreplys);
		adapterReply
				.setHeaderClickListener(new PostContentReplyAdapter.OnItemClickListener() {

					@Override
					public void onClick(Adapter adapter, int position) {
						PostReply reply = adapterReply.getItem(position);
						Intent intent = new Intent(PostContentActivity.this,
								OthersActivity.class);
						// OthersActivity receives the replier's id under the key "m_mid".
						intent.putExtra("m_mid", reply.getM_id());
						startActivity(intent);
					}
				});
		adapterReply
				.setCommentClickListener(new PostContentReplyAdapter.OnItemClickListener() {

					@Override
					public void onClick(Adapter adapter, int position) {
						PostReply reply = adapterReply.getItem(position);
						// Kept so onSuccess in comment() knows which reply gets the new entry; a
						// comment being sent keeps its reply.
						if (!isCommentUploading) {
							PostContentActivity.this.position = position;
						}
						// Called even while uploading, so the user sees the wait message instead
						// of a silent tap.
						prepareComment(reply);
					}
				});

		adapterReply
				.setReplyClickListener(new PostContentReplyAdapter.OnItemClickListener() {

					@Override
					public void onClick(Adapter adapter, int position) {
						PostReply reply = adapterReply.getItem(position);
						Intent toReplyAty = new Intent(PostContentActivity.this,
								ReplyActivity.class);
						// Sends the literal "s_id" as is_post_id, together with the post id and
						// the tapped reply's sc_id.
						toReplyAty.putExtra("is_post_id", "s_id");
						toReplyAty.putExtra("s_id", s_id);
						toReplyAty.putExtra("sc_id", reply.getSc_id());
						startActivity(toReplyAty);
					}
				});

		adapterReply
				.setReplyClickListener(new PostContentReplyAdapter.OnItemClickListener() {

					@Override
					public void onClick(Adapter adapter, int position) {
						PostReply reply = adapterReply.getItem(position);
						Intent toReplyAty = new Intent(PostContentActivity.this,
								ReplyActivity.class);
						toReplyAty.putExtra("is_post_id", "s_id");
						toReplyAty.putExtra("s_id", s_id);
						toReplyAty.putExtra("sc_id", reply.getSc_id());
						startActivity(toReplyAty);
					}
				});
		// The caller stores the returned adapter in the same field that was already set above.
		return adapterReply;
	}
}
