/*
 * Edits the current user's profile. showUser fills the form from MyApplication's current user.
 * Tapping the avatar picks a gallery image, which is shown and uploaded at once, and the server's
 * path for it replaces m_pic. Saving checks the age and sends every field with m_pic through
 * LoginAndRegist.personalInfo. Only on success are the same values written into the user, stored
 * with saveCurrentUser, and the screen closed. Gender is "1" for male and "0" for female, both
 * when reading and when writing.
 */
package com.soltenia.android.beautiful.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.soltenia.android.beautiful.MyApplication;
import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.User;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadImageModel;
import com.soltenia.android.beautiful.util.LoginAndRegist;
import com.soltenia.android.beautiful.util.Uri2FilePath;
import com.soltenia.android.beautiful.widget.CircleImageView;

import org.json.JSONException;

/**
 * 个人资料界面：头像、昵称、性别、地址、年龄和个人简介。
 * A picked picture is uploaded at once (rest/upimage); saving sends every field with the picture's
 * path (user/set) and keeps them in the stored user, so the "Mine" tab shows them.
 */
public class PersonalActivity extends BaseActivity {

	private static final int PICK_PICTURE = 1;
	private ImageView ivBack;
	private CircleImageView circlePic;
	private EditText etName, etAdress, etAge, etMine;
	private RadioButton radioMan, radioWoman;
	private Button btCun;
	private User user;
	// 头像在服务器上的路径
	private String m_pic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		initLayout();
		setListeners();
		showUser();
	}

	private void initLayout() {
		ivBack = (ImageView) findViewById(R.id.imagePerson);
		circlePic = (CircleImageView) findViewById(R.id.circlePic);
		etName = (EditText) findViewById(R.id.etNiCheng);
		radioMan = (RadioButton) findViewById(R.id.radioMan);
		radioWoman = (RadioButton) findViewById(R.id.radioWoman);
		etAdress = (EditText) findViewById(R.id.etAdress);
		etAge = (EditText) findViewById(R.id.etAge);
		etMine = (EditText) findViewById(R.id.etMine);
		btCun = (Button) findViewById(R.id.btCun);
	}

	private void setListeners() {
		MyClickListener listener = new MyClickListener();
		ivBack.setOnClickListener(listener);
		circlePic.setOnClickListener(listener);
		btCun.setOnClickListener(listener);
	}

	/**
	 * 显示当前用户的资料；"1" 为男，"0" 为女
	 */
	private void showUser() {
		user = MyApplication.getApp().getCurrentUser();
		etName.setText(user.getM_name());
		// Any value other than "1" or "0" leaves both radio buttons unchecked.
		radioMan.setChecked("1".equals(user.getM_male()));
		radioWoman.setChecked("0".equals(user.getM_male()));
		etAdress.setText(user.getM_address());
		etAge.setText(user.getM_age());
		etMine.setText(user.getM_content());
		m_pic = user.getM_pic();
		// "" or "1" means no picture, as in MyFragment
		if (m_pic == null || "".equals(m_pic) || "1".equals(m_pic)) {
			circlePic.setImageResource(R.drawable.header_image);
		} else {
			LoadImageModel.getModel().loadImage(circlePic,
					"http://www.app-host.example" + m_pic,
					new IModel.OnImageLoadedListener() {

						@Override
						public void onImageLoaded(Bitmap bmp) {
							circlePic.setImageBitmap(bmp);
						}

						@Override
						public void onImageLoadFailed(String error) {
							circlePic.setImageResource(R.drawable.header_image);
						}
					});
		}
	}

	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imagePerson:
				finish();
				break;
			case R.id.circlePic:
				// 从相册选择头像
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, PICK_PICTURE);
				break;
			case R.id.btCun:
				save();
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes, a cancelled pick or a missing intent leave the avatar and m_pic as
		// they were.
		if (requestCode != PICK_PICTURE || resultCode != RESULT_OK || data == null) {
			return;
		}
		// A URI that cannot be turned into a file path ends in the same read-error toast as an
		// undecodable file.
		String path = Uri2FilePath.getPath(this, data.getData());
		Bitmap bm = path == null ? null : BitmapFactory.decodeFile(path);
		if (bm == null) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// The picture is shown before the upload finishes. If the upload fails, m_pic keeps the
		// old path, so a save still sends the previous picture.
		circlePic.setImageBitmap(bm);
		// 上传头像
		LoginAndRegist.uploadPic(bm, new LoginAndRegist.NetWorkListener() {

			@Override
			public void onSuccess(String response) {
				try {
					m_pic = JSONParser.parseImageUrl(response);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(PersonalActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail(String msg) {
				Toast.makeText(PersonalActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 保存个人资料
	 */
	private void save() {
		final String name = etName.getText().toString().trim();
		// Having neither button checked also counts as 0, female.
		final int male = radioMan.isChecked() ? 1 : 0;
		final String adress = etAdress.getText().toString().trim();
		String ageText = etAge.getText().toString().trim();
		final int age;
		try {
			// An empty field is sent as 0. "abc", or a number beyond int range, stops the save
			// with a toast and nothing is sent.
			age = ageText.length() == 0 ? 0 : Integer.parseInt(ageText);
		} catch (NumberFormatException e) {
			Toast.makeText(this, "年龄格式不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		final String content = etMine.getText().toString().trim();
		// Copied now so the request and the stored user get the same path, even if an upload
		// finishes while the request is in flight.
		final String pic = m_pic;
		LoginAndRegist.personalInfo(name, pic, male, adress, age, content,
				new LoginAndRegist.NetWorkListener() {

					@Override
					public void onSuccess(String response) {
						user.setM_name(name);
						user.setM_pic(pic);
						// Stored as the strings "1" or "0", the form showUser reads, so the next
						// visit restores the gender.
						user.setM_male(male + "");
						user.setM_address(adress);
						user.setM_age(age + "");
						user.setM_content(content);
						// The user object changes only after the server accepts the save. On
						// failure the form keeps its edits and the stored user is untouched.
						MyApplication.getApp().saveCurrentUser(user);
						Toast.makeText(PersonalActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
						finish();
					}

					@Override
					public void onFail(String msg) {
						Toast.makeText(PersonalActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				});
	}
}
