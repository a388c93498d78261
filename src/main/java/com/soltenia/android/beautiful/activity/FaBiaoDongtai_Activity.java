/*
 * Posts a status made of text and an optional picture. Tapping the picture opens the gallery, and
 * onActivityResult copies the chosen image into the cache file dongtai.jpg and sets picFile. When
 * posting, fabiao attaches that file as "pic" next to sign, uid and the trimmed content, and sends
 * them to HttpUtil.fabiaoString through Helper.Post. The server's info is toasted, and the screen
 * closes only when state is "0". The shared title bar is reused with a back icon on the left, the
 * right icon hidden and its button labeled 发表.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表动态：文字和一张从图库选的图片，发到 HttpUtil.fabiaoString
 *
 */
public class FaBiaoDongtai_Activity extends Activity implements View.OnClickListener {

	@ViewInject(R.id.titlebar_info)
	private ImageButton mLeftImageButton;	//返回
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mRightImageButton;
	@ViewInject(R.id.titlebar_button)
	private Button mButton;					//发表
	@ViewInject(R.id.titlebar_textview)
	private TextView mTitleTextView;
	@ViewInject(R.id.fabiao_content)
	private EditText mEditText;				//内容
	@ViewInject(R.id.fabiao_pic)
	private ImageView mImageView;			//图片

	/**
	 * Request code that links the gallery's answer back to this screen in onActivityResult.
	 */
	private static final int PHOTO_PICK = 1;
	/**
	 * Null until a copy finishes, and reset to null when copying fails, so fabiao attaches a
	 * picture only when one is fully written to disk.
	 */
	private File picFile;					//选中的图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fabiaodongtai_layout);
		// inject must run after setContentView so the @ViewInject fields find their views; every
		// line below uses those fields.
		ViewUtils.inject(this);
		mLeftImageButton.setImageResource(R.drawable.fanhui);
		mRightImageButton.setVisibility(View.GONE);
		mButton.setVisibility(View.VISIBLE);
		mButton.setText("发表");
		mTitleTextView.setVisibility(View.VISIBLE);
		mTitleTextView.setText("发表动态");
		mLeftImageButton.setOnClickListener(this);
		mButton.setOnClickListener(this);
		mImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_info:
			finish();
			break;
		case R.id.fabiao_pic:
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, PHOTO_PICK);
			break;
		case R.id.titlebar_button:
			fabiao();
			break;
		}
	}

	// 图库返回的图片存到缓存目录，发表时上传
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelling the gallery gives a result other than RESULT_OK, so any picture picked
		// earlier stays in place.
		if (requestCode == PHOTO_PICK && resultCode == RESULT_OK && data != null) {
			// The same file name is used each time, so a new pick overwrites the previous copy
			// instead of adding files.
			File file = new File(getCacheDir(), "dongtai.jpg");
			InputStream in = null;
			OutputStream out = null;
			try {
				in = getContentResolver().openInputStream(data.getData());
				out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				// Copies in 8 KB chunks until read reports no more bytes.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				in.close();
				out.close();
				picFile = file;
				mImageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
			} catch (IOException e) {
				e.printStackTrace();
				// On failure the partial file is deleted and the placeholder image restored, so
				// the screen and picFile agree that nothing is attached.
				picFile = null;
				file.delete();
				mImageView.setImageResource(R.drawable.add_picture);
				Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			} finally {
				try {
					if (in != null) in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (out != null) out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 发表
	private void fabiao() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("uid", MyApplication.uid);
		params.addBodyParameter("content", mEditText.getText().toString().trim());
		// Without a picked picture the request carries only the three text fields.
		if (picFile != null) {
			params.addBodyParameter("pic", picFile);
		}
		Helper.Post(HttpUtil.fabiaoString, params, new OnHandleCallback() {

			@Override
			public void onSuccess(String json) {
				try {
					JSONObject object = new JSONObject(json);
					Toast.makeText(FaBiaoDongtai_Activity.this, object.getString("info"), Toast.LENGTH_LONG).show();
					// Any other state keeps the screen open with the typed text so the user can
					// post again.
					if ("0".equals(object.getString("state"))) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String json) {
				Toast.makeText(FaBiaoDongtai_Activity.this, "数据加载失败，请检查网络……", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
