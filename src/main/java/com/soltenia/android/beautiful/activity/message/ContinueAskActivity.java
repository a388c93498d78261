/*
 * Lets the user write a follow-up question for a guidance thread, optionally with pictures, and
 * submit it. pictures backs the GridView and ends with the "add_picture" marker entry. Tapping the
 * marker opens ImgFileListActivity, and tapping any other entry removes that entry. On commit,
 * non-empty text is sent at once when only the marker is present. Otherwise the picture paths are
 * uploaded first, and the URLs parsed from that response go with the text to
 * LoadMessage.commitQuestion with type "1". The screen closes once the question is accepted.
 */
package com.soltenia.android.beautiful.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.BaseActivity;
import com.soltenia.android.beautiful.activity.ImgFileListActivity;
import com.soltenia.android.beautiful.adapter.PostsAddAdapter;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadFind;
import com.soltenia.android.beautiful.util.LoadMessage;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ContinueAskActivity extends BaseActivity {

	private View ibBack;
	private View btCommit;
	private EditText etContent;
	private GridView gvAdd;
	private ArrayList<String> pictures;
	private PostsAddAdapter adapter;
	/**
	 * Guidance thread id received under the "guidance_id" extra and sent with the question.
	 */
	private String id;
	
	private static final String IMAGE_TYPE = "image/*";
	private static final String TAG = "ContinueAskActivity";
	private static final int IMAGE_CODE = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_continue_ask);
		initLayout();
		setListeners();
		
		//获取上个页面传递进来的id
		id = getIntent().getStringExtra("guidance_id");
		pictures = new ArrayList<String>();
		// Seeds the list with the marker so the grid starts with just the add entry.
		pictures.add("add_picture");
	}

	private void initLayout() {
		ibBack = findViewById(R.id.ib_back);
		btCommit = findViewById(R.id.bt_commit);
		etContent = (EditText) findViewById(R.id.et_content);
		gvAdd = (GridView) findViewById(R.id.gv_add);
	}

	private void setListeners() {
		OnClickListener l = new OnClickListener();
		ibBack.setOnClickListener(l);
		btCommit.setOnClickListener(l);
		
		//删除添加的图片
		gvAdd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String picture = pictures.get(position);
				//判断是添加图片或删除图片
				if ("add_picture".equals(picture)) {
					addPicture();
				}else{
					deletePicture(position);
				}
			}
		});
	}
	
	private void addPicture(){
		Intent intent  = new Intent(this,ImgFileListActivity.class);
		// onActivityResult treats any RESULT_OK reply as a list of chosen picture paths, whatever
		// the request code.
		startActivityForResult(intent, 2);
	}

	private void deletePicture(int position) {
		//移除当前点击的项
		pictures.remove(position);
		//刷新数据
		adapter.notifyDataSetChanged();
	}
	
	private void commitQuestion() {
		// 1,将想要组织的内容进行封装
		final String content = etContent.getText().toString().trim();
		if ("".equals(content)) {
			Toast.makeText(this, "您问题没写，请填写完整！", Toast.LENGTH_SHORT).show();
		} else {
			// A size of 1 means just the marker is left, so there is nothing to upload and the
			// picture field is sent empty.
			if (pictures.size()==1) {
				uploadQuestion(content, "");
			}else{
				// 2，上传图片
				List<String> pics = new ArrayList<String>();
				pics.addAll(pictures);
				// 移除添加图片项
				pics.remove(pics.size() - 1);
				LoadFind.upLoadPostsPictures(pics, new LoadFind.OnLoadedListener() {
					@Override
					public void onSuccess(String response) {
						Log.i(TAG, "upPicture.response=" + response);
						String pic;
						try {
							// A JSONException here means the upload response could not be read, so
							// the question is not sent and the user is asked to publish again.
							pic = JSONParser.parsePostsUpdataUrls(response);
							uploadQuestion(content, pic);
						} catch (JSONException e) {
							Toast.makeText(ContinueAskActivity.this,
									"图片上传失败，请重新发布！", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(String error) {
						Toast.makeText(ContinueAskActivity.this, "图片上传失败，请重新发布！",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

	private void uploadQuestion(String content, String pic) {
		//连续提问时type=1
		String type="1";
		try {
			LoadMessage.commitQuestion(id, type, content, pic, new LoadMessage.OnLoadedListener() {
				@Override
				public void onSuccess(String response) {
					Toast.makeText(ContinueAskActivity.this, "提问成功！", Toast.LENGTH_SHORT).show();
					finish();
				}
				
				@Override
				public void onFail(String error) {
					Toast.makeText(ContinueAskActivity.this, "问题上传失败，请重新发布！", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (UnsupportedEncodingException e) {
			Toast.makeText(this, "问题上传失败，请重新发布！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		showData();
	}
	
	private void showData() {
		Log.i(TAG, "pictures="+pictures);
		if(adapter==null){//新建
			adapter = new PostsAddAdapter(this,pictures);
			gvAdd.setAdapter(adapter);
		}else{//跟新
			// Passes the current pictures list to the adapter again before redrawing, so picture
			// changes made since the last start are shown.
			adapter.setData(pictures);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//判断用户是否点击了确定按钮
		if (resultCode==RESULT_OK) {
			//获取所有选择图片的路径->ArrayList<String> paths
			pictures.remove(pictures.size()-1);
			pictures.addAll(data.getStringArrayListExtra("selected_picture"));
			pictures.add("add_picture");
		}
	}
	
	private class OnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_back:
				finish();
				break;
			case R.id.bt_commit:
				commitQuestion();
				break;
			default:
				break;
			}
		}
	}
}
