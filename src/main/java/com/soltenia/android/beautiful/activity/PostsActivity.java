/*
 * Lets the user write a post with a title, body text and either several pictures or a single
 * video, then uploads it. The pictures list is shared state that drives the attachment grid:
 * besides real file paths it holds the marker strings "add_picture" and "add_video", and its last
 * entry tells which of three states it is in. Picker results in onActivityResult rewrite that
 * list, grid taps add or delete entries, and posts() reads it to decide whether to upload
 * pictures, a video or nothing before sending the text.
 */
package com.soltenia.android.beautiful.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.PostsAddAdapter;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadFind;
import com.soltenia.android.beautiful.util.Uri2FilePath;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 新建帖子页面
 */
public class PostsActivity extends BaseActivity{

	private static final String TAG = "PostsActivity";

	private View ibBack;
	private View btPost;
	private GridView gvAdd;

	private PostsAddAdapter adapter;

	private EditText etTitle;
	private EditText etContent;

	/**
	 * Three shapes occur: empty ["add_picture", "add_video"]; pictures [path1, ..., pathN,
	 * "add_picture"]; video [videoPath] with no marker. Other code checks only the last entry or
	 * the size, so any edit must keep one of these shapes.
	 */
	private ArrayList<String> pictures;

	/**
	 * Set only from the video picker result, where it also becomes the sole entry of pictures;
	 * posting reads the path from pictures, not from this field.
	 */
	private String videoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_posts);

		// 初始化各种布局文件，即绑定控件
		initLayout();

		// 设置监听器
		setListeners();

		// 准备一个带有添加项的list
		pictures = new ArrayList<>();
		// Starts in the empty state, so the grid shows one add-picture and one add-video button.
		pictures.add("add_picture");
		pictures.add("add_video");
	}

	/**
	 * 初始化各种布局文件，即绑定控件
	 */
	private void initLayout() {
		ibBack = findViewById(R.id.ib_back);
		btPost = findViewById(R.id.bt_post);
		gvAdd = (GridView) findViewById(R.id.gv_add);
		etTitle = (EditText) findViewById(R.id.et_title);
		etContent = (EditText) findViewById(R.id.et_content);
	}

	/**
	 * 设置监听器
	 */
	private void setListeners() {
		OnClickListener listener = new OnClickListener();
		ibBack.setOnClickListener(listener);
		btPost.setOnClickListener(listener);

		gvAdd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// 要处理的是
				// 1、position项是"add_picture"时，就去打开相册
				// 2、带有"+"号图标按钮时，点击"+"号之前的图片就删除该图片
				// 3、position项是"add_video"时，就去选择视频
				// 4、只有一个视频时，点击就删除该视频
				String picture = pictures.get(position);
				// Tapping the add-picture marker opens the picker in both the empty and the
				// pictures state.
				if ("add_picture".equals(picture)) {
					// 用户点击"+"号图标时
					addPicture();
				} else {
					// 如果带有"+"号图标按钮，则要求position必须不能等于最后一项
					int count = parent.getAdapter().getCount();
					// Example in the pictures state [a, b, "add_picture"] (count 3): tapping 0 or
					// 1 deletes that picture. In the empty state the last entry is "add_video", so
					// position 1 falls through to addVideo. In the video state count is 1 and the
					// tap deletes the video.
					if ("add_picture".equals(pictures.get(count - 1))
							&& position < count - 1) {
						// 带有"+"号图标按钮
						deletePicture(position);
					} else if ("add_video".equals(picture)) {
						addVideo();
					} else if (count == 1){
						// 没带"+"号图标按钮
						deleteVideo();
					}
				}
			}
		});
	}

	/**
	 * 帖子发表业务逻辑
	 */
	private void posts() {
		// Both fields are trimmed, so whitespace-only input counts as empty; the post goes ahead
		// when either one has text.
		final String title = etTitle.getText().toString().trim();
		final String content = etContent.getText().toString().trim();
		// 标题和内容不能都为空
		if ("".equals(title) && "".equals(content)) {
			Toast.makeText(this, "您帖子的标题或内容没写，请填写完整！", Toast.LENGTH_SHORT).show();
			return;
		}

		// Works on a copy so that removing the trailing marker below leaves the grid's list
		// untouched.
		List<String> pics = new ArrayList<String>();
		pics.addAll(pictures);

		// 判断是否有图片和视频
		String last = pics.get(pics.size() - 1);
		// The last entry picks the branch: "add_picture" means real picture paths come before it,
		// "add_video" means the empty state, and anything else is the video state.
		if (last.equals("add_picture")) {
			// 有图片，先上传图片
			pics.remove(pics.size() - 1);
			// Two steps in order: the picture files go up first, and the content request is sent
			// only from that success callback, carrying the URL string parsed from its response. A
			// parse error or either failed request shows a toast and keeps the page open.
			LoadFind.upLoadPostsPictures(pics,
					new LoadFind.OnLoadedListener() {
						@Override
						public void onSuccess(String response) {
							Log.i(TAG, "upPicture.response=" + response);
							try {
								String pic = JSONParser.parsePostsUpdataUrls(response);
								String video = "";
								int v_time = 0;
								// 上传文字内容
								LoadFind.upLoadPostsContent(title, content, pic,
										video, v_time, new LoadFind.OnLoadedListener() {
											@Override
											public void onSuccess(String response) {
												Log.i(TAG, "upPosts.response=" + response);
												Toast.makeText(PostsActivity.this,
														"您的帖子发表成功！", Toast.LENGTH_SHORT).show();
												finish();
											}

											@Override
											public void onFail(String error) {
												Toast.makeText(PostsActivity.this, error, Toast.LENGTH_SHORT).show();
											}
										});
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(PostsActivity.this, "帖子发表失败，请重试！", Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFail(String error) {
							Toast.makeText(PostsActivity.this, error, Toast.LENGTH_SHORT).show();
						}
					});
		} else if (last.equals("add_video")) {
			// 没有图片和视频
			// 上传文字内容
			String pic = "";
			// Nothing attached: the content is sent straight away with empty picture and video
			// values and a v_time of 0.
			String video = "";
			int v_time = 0;
			LoadFind.upLoadPostsContent(title, content, pic,
					video, v_time, new LoadFind.OnLoadedListener() {
						@Override
						public void onSuccess(String response) {
							Log.i(TAG, "upPosts.response=" + response);
							Toast.makeText(PostsActivity.this,
									"您的帖子发表成功！", Toast.LENGTH_SHORT).show();
							finish();
						}

						@Override
						public void onFail(String error) {
							Toast.makeText(PostsActivity.this, error, Toast.LENGTH_SHORT).show();
						}
					});
		} else {
			// 有视频，先上传视频
			LoadFind.upLoadPostsVideo(pictures.get(0), new LoadFind.OnLoadedListener() {
				@Override
				public void onSuccess(String response) {
					Log.i(TAG, "upVideo.response=" + response);
					try {
						String pic = "";
						// Mirrors the picture branch, but the parsed URL goes into the video field
						// and the picture field stays empty; the file uploaded was
						// pictures.get(0), the single entry of the video state.
						String video = JSONParser.parsePostsUpdataUrls(response);
						int v_time = 0;
						// 上传文字内容
						LoadFind.upLoadPostsContent(title, content, pic,
								video, v_time, new LoadFind.OnLoadedListener() {
									@Override
									public void onSuccess(String response) {
										Log.i(TAG, "upPosts.response=" + response);
										Toast.makeText(PostsActivity.this,
												"您的帖子发表成功！", Toast.LENGTH_SHORT).show();
										finish();
									}

									@Override
									public void onFail(String error) {
										Toast.makeText(PostsActivity.this, error, Toast.LENGTH_SHORT).show();
									}
								});
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(PostsActivity.this, "帖子发表失败，请重试！", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFail(String error) {
					Log.i(TAG, "upVideo.error=" + error);
					Toast.makeText(PostsActivity.this, error, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Routes the back and post buttons by view id; any other id does nothing.
	 */
	private class OnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ib_back:
					// 退出页面"返回"按钮
					finish();
					break;
				case R.id.bt_post:
					// 发帖"发表"按钮
					posts();
					break;
			}
		}
	}

	/**
	 * 从系统获得视频
	 */
	private void addVideo() {
		Intent intent = new Intent();
		intent.setType("video/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Request code 3 is matched in onActivityResult, which reads the chosen content Uri.
		startActivityForResult(intent, 3);
	}

	/**
	 * 删除上传的视频
	 */
	private void deleteVideo() {
		// Resets to the empty state rather than removing one entry, since the video state holds
		// only the path.
		pictures.clear();
		pictures.add("add_picture");
		pictures.add("add_video");
		adapter.notifyDataSetChanged();
	}

	/**
	 * 选择相册图片时调用此方法
	 */
	private void addPicture() {
		Intent intent = new Intent(this, ImgFileListActivity.class);
		// Request code 2 is matched in onActivityResult, which expects a string list extra named
		// "selected_picture".
		startActivityForResult(intent, 2);
	}

	/**
	 * 删除position所在项
	 * @param position
	 */
	private void deletePicture(int position) {
		// After the removal, size 1 means only the add-picture marker is left, and adding
		// "add_video" returns to the empty state: [a, "add_picture"] minus position 0 gives
		// ["add_picture", "add_video"].
		pictures.remove(position);
		// 图片全部删除后重新增加一个"添加视频"按钮
		if (pictures.size() == 1) {
			pictures.add("add_video");
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// 显示数据
		showData();
	}

	/**
	 * 显示数据
	 */
	private void showData() {
		Log.i(TAG, "pictures=" + pictures);
		// The adapter is created on the first onStart only; later starts pass it the list again
		// and refresh the grid.
		if (adapter == null) {
			adapter = new PostsAddAdapter(this, pictures);
			gvAdd.setAdapter(adapter);
		} else {
			adapter.setData(pictures);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 从相册获得图片路径，或者从本地获得视频（处理获得的数据）
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A canceled picker leaves the list unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == 2) {
				// 从相册选择多张图片
				if ("add_picture".equals(pictures.get(pictures.size() - 1))) {
					// A trailing add-picture marker means pictures are already attached, so the
					// new ones are appended. Otherwise, in the empty or video state, the list is
					// cleared, so picking pictures replaces a video. Example: [a, "add_picture"]
					// plus selection [b, c] gives [a, b, c, "add_picture"].
					pictures.remove(pictures.size() - 1);
				} else {
					pictures.clear();
				}
				pictures.addAll(data
						.getStringArrayListExtra("selected_picture"));
				pictures.add("add_picture");
			} else if (requestCode == 3) {
				// 从手机中选取的视频
				Uri uri = data.getData();
				// A chosen video replaces any pictures and leaves the single-entry video state.
				videoPath = Uri2FilePath.getPath(this, uri);
				pictures.clear();
				pictures.add(videoPath);
				// The file length is only logged.
				File file = new File(videoPath);
				long length = file.length();
				Log.i(TAG, "length=" + length);
			}
		}
	}

}
