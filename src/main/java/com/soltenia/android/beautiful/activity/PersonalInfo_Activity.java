/*
 * Shows and edits the signed-in user's profile. onCreate loads the profile from personString and
 * fills the text fields, the avatar and the sex buttons, then wires the listeners. Tapping the
 * avatar opens a two-item dialog that starts either the camera or the gallery for a result. Both
 * results are passed to a square crop, and the cropped bitmap is shown, Base64-encoded as PNG and
 * stored in MyApplication.personpig and in UserSharedPreferences. The title-bar button posts the
 * text fields, the chosen sex and personpig to xiugaiString and shows the server's info message in
 * a toast.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.soltenia.android.beautiful.utils.AndroidUtil;
import com.soltenia.android.beautiful.utils.UserSharedPreferences;
import com.soltenia.android.beautiful.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfo_Activity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	@ViewInject(R.id.titlebar_info)
	private ImageButton mImageButtonLift;
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mImageButtonRight;
	@ViewInject(R.id.titlebar_button)
	private Button mButton;
	@ViewInject(R.id.titlebar_textview)
	private TextView mTextView;
	@ViewInject(R.id.grinfo_imageview)
	private CircleImageView mImCircleImageView;
	@ViewInject(R.id.photo_dialog_layout)
	private LinearLayout mLinearLayout;
	@ViewInject(R.id.personx_man)
	private RadioButton manbutton;
	@ViewInject(R.id.personx_wormen)
	private RadioButton nvbutton;
	@ViewInject(R.id.personx_group)
	private RadioGroup mRadioGroup;
	@ViewInject(R.id.personx_name)
	private EditText mNameEditText;
	@ViewInject(R.id.personx_adress)
	private EditText mAddressEditText;
	@ViewInject(R.id.personx_age)
	private EditText mAgeEditText;
	@ViewInject(R.id.personx_jieshao)
	private EditText mJieshaoEditText;
	private HttpUtils httpUtils;
	/**
	 * Set only by onCheckedChanged: "1" for personx_man and "0" for personx_wormen. It stays null
	 * until one of them is checked, and upload posts it as it is.
	 */
	private String sex;
	private UserSharedPreferences usp;//将图片以String的形式保存在sp
	/**
	 * The order must match dialogListener: index 0 starts the camera and index 1 starts the
	 * gallery.
	 */
	private String[] items = new String[] { "拍照", "相册" }; // 构建对话框
	private String title = "选择照片";
	/**
	 * The three request codes let onActivityResult route the camera, gallery and crop results.
	 */
	private static final int PHOTO_CARMERA = 1;// 拍照
	private static final int PHOTO_PICK = 2;// 从图库选择
	private static final int PHOTO_CUT = 3;// 结果
	/**
	 * The file name is fixed once, when the activity object is built, so every photo taken during
	 * this activity's life goes to the same file.
	 */
	private File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());

	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());//获取当前时间
		// The quoted 'PNG' is a literal, so names have the form PNG_ followed by the date and the
		// time to the second, with .png added.
		SimpleDateFormat sdf = new SimpleDateFormat("'PNG'_yyyyMMdd_HHmmss");//设置时间显示格式
		return sdf.format(date)+".png";//用当前时间给取得的图片命名
	}
	/**
	 *拍照还是选择照片对话框的选择监听
	 */
	private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// which is the index of the tapped entry in items.
			switch (which) {
			case 0:
				startCamera(dialog);
				break;
			case 1:
				startPick(dialog);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalinfo_activity);
		ViewUtils.inject(this);
		usp = new UserSharedPreferences(this);
		initDate();
		initView();
		// 10 * 1000 = 10000, the timeout in milliseconds for this HttpUtils instance.
		httpUtils = new HttpUtils(10 * 1000);
	}

	private void initView() {
		mImageButtonLift.setImageResource(R.drawable.fanhui);
		mImageButtonRight.setVisibility(View.GONE);
		mButton.setVisibility(View.VISIBLE);
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText("个人资料");
		mImageButtonLift.setOnClickListener(this);
		mButton.setOnClickListener(this);
		mImCircleImageView.setOnClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(this);
	}

	private void initDate() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("uid", MyApplication.uid);
		Helper.Post(HttpUtil.personString, params, new OnHandleCallback() {
			
			@Override
			public void onSuccess(String json) {
				String dataString;
				try {
					dataString = new JSONObject(json).getString("data");
					JSONObject objs = new JSONObject(dataString);
					BitmapUtils bitmapUtils = new BitmapUtils(PersonalInfo_Activity.this);
					// The avatar URL is the piaopl prefix followed by the server's m_pic value.
					bitmapUtils.display(mImCircleImageView, HttpUtil.piaopl+objs.getString("m_pic"));
					mNameEditText.setText(objs.getString("m_name"));
					mAddressEditText.setText(objs.getString("m_address"));
					// The age field is filled from m_ntitle, and upload later posts that field as
					// "age".
					mAgeEditText.setText(objs.getString("m_ntitle"));
					mJieshaoEditText.setText(objs.getString("m_content"));
					
					// m_male "0" checks nvbutton and "1" checks manbutton; any other value clears
					// the group, which reports checkedId -1 and leaves sex unchanged.
					if ("0".equals(objs.getString("m_male"))) {
						nvbutton.setChecked(true);
					}else if ("1".equals(objs.getString("m_male"))) {
						manbutton.setChecked(true);
					}else {
						mRadioGroup.clearCheck();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(String json) {
				
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.grinfo_imageview:
			AlertDialog.Builder dialog = AndroidUtil.getListDialogBuilder(this, items, title, dialogListener);
			dialog.show();
			break;
		case R.id.titlebar_info:
			finish();
			break;
		case R.id.titlebar_button:
			upload();
			break;
		default:
			break;
		}
	}
	 /**
	  * 修改个人信息，上传
	  */
		private void upload() {  
			RequestParams params = new RequestParams();
			// Every text field is trimmed before it is posted.
			params.addBodyParameter("name", mNameEditText.getText().toString().trim());
			params.addBodyParameter("age", mAgeEditText.getText().toString().trim());
			params.addBodyParameter("address", mAddressEditText.getText().toString().trim());
			params.addBodyParameter("content", mJieshaoEditText.getText().toString().trim());
			params.addBodyParameter("uid",MyApplication.uid);
			params.addBodyParameter("sign",HttpUtil.sign);
			params.addBodyParameter("sex",sex);
			// "png" matches the PNG compression used in bitmaptoString.
			params.addBodyParameter("type","png");
			// personpig holds the Base64 text of the last cropped picture, which setPicToView
			// sets, so it is whatever value it already had if no picture was cropped in this
			// screen.
			params.addBodyParameter("pic", MyApplication.personpig);
			Helper.Post(HttpUtil.xiugaiString, params, new OnHandleCallback() {
				
				@Override
				public void onSuccess(String json) {
					try {
						JSONObject object = new JSONObject(json);
						Toast.makeText(PersonalInfo_Activity.this, object.getString("info"), Toast.LENGTH_LONG).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(String json) {
					
				}
			});
		}
          
	
	/**
	 * 调用照相程序拍照
	 * @param dialog
	 */
	protected void startCamera(DialogInterface dialog){
		// The chooser dialog is closed before the camera starts.
		dialog.dismiss();//关闭选择项的对话框
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("camerasensortype",  2);
		intent.putExtra("autofocus",  true);
		intent.putExtra("fullScreen",  false);
		intent.putExtra("showActionIcons", false);
		// EXTRA_OUTPUT makes the camera write the full image to tempFile, so the camera branch of
		// onActivityResult reads tempFile and not the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		startActivityForResult(intent, PHOTO_CARMERA);
	}
	/**
	 * 从图库选择照片，调用系统的一个图片浏览器
	 * @param dialog
	 */
	protected void startPick(DialogInterface dialog){
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, PHOTO_PICK);
	}
	
	 /**
     * 接受拍照程序和图库返回的图像数据
     */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
		case PHOTO_CARMERA:// 如果是直接从相机获取
			// Only the camera branch checks RESULT_OK; the gallery and crop branches go ahead
			// whenever an intent comes back.
			if (resultCode == RESULT_OK) {
				// 300 requests a 300 by 300 pixel crop.
				startPhotoZoom(Uri.fromFile(tempFile), 300);
			}
			break;
		case PHOTO_PICK:// 如果是调用相册
			if(data != null)
			{
				startPhotoZoom(data.getData(), 300);
			}
			
			break;
		case PHOTO_CUT:// 取得裁剪后的图片
			if(data != null)
			{
				setPicToView(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 裁剪图片的方法
	 * @param uri
	 * @param size
	 */
	private void startPhotoZoom(Uri uri, int size) {
		// aspectX and aspectY of 1 make the crop square, and return-data true asks for the bitmap
		// in the "data" extra, which setPicToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_CUT);
	}
	 /* 
	     * 将Bitmap转换成Base64字符串
	     * */
	    public String bitmaptoString(Bitmap bitmap){
	    	String string=null;
	    	ByteArrayOutputStream bStream=new ByteArrayOutputStream();
	    	// PNG is lossless, so the quality value 100 is ignored.
	    	bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
	    	byte[] bytes=bStream.toByteArray();
	    	// Base64.DEFAULT wraps the output with line breaks, and that text is what upload posts
	    	// as "pic".
	    	string=Base64.encodeToString(bytes,Base64.DEFAULT);
	    	return string;
	    }
	    /**
	     * 保存裁剪之后的图片数据
	     * @param picdata
	     */
	    private void setPicToView(Intent picdata) {
	    	Bundle extras = picdata.getExtras();
	    	if (extras != null) {
	    	// The cropped bitmap is read from the "data" extra, the key named by return-data in
	    	// startPhotoZoom.
	    	Bitmap photo = extras.getParcelable("data");
	    	mImCircleImageView.setImageBitmap(photo);
	        MyApplication.personpig=bitmaptoString(photo);//将得到的图片转成字符串,用于上传
	    	// The picture is saved to the preferences and read back, so personpig ends up equal to
	    	// the stored string.
	    	usp.setPhotoString(bitmaptoString(photo));
	    	MyApplication.personpig=usp.getPhotoString();
	    	Log.i("MainActivity", tempFile.getAbsolutePath());
	    	}
	    }

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			//监听RadioGroup的变化
			if (checkedId==R.id.personx_man) {
				sex="1";
			}
			if (checkedId==R.id.personx_wormen) {
				sex="0";
			}
		}
}
