/*
 * Lists the user's saved delivery addresses. The list is fetched in onResume, so it reloads every
 * time the screen comes to the foreground. The reply replaces the contents of the one list that
 * the AddressAdapter, built in onCreate, displays. A footer button opens AddAddress_Activity and
 * finishes this screen.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.AddressAdapter;
import com.soltenia.android.beautiful.bean.AddressMessagebean;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.LinkedList;
import java.util.List;

/***
 * 地址管理（收货地址）
 *
 */
public class AddressManage_Activity extends Activity implements AdapterView.OnItemClickListener {
	
	@ViewInject(R.id.titlebar_info)
	private ImageButton mLeftImageButton;
	@ViewInject(R.id.titlebar_textview)
	private TextView mTextView;
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mRightImageButton;
	@ViewInject(R.id.address_listview)
	private ListView mListView;
	private Button mAddButton;
	private AddressAdapter adapter;
	/**
	 * The adapter holds this same instance, so it is changed in place with clear and addAll rather
	 * than reassigned; a new list object would leave the adapter showing the old rows.
	 */
	List<AddressMessagebean.AddressMessage> list=new LinkedList<AddressMessagebean.AddressMessage>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adress_activity);
		ViewUtils.inject(this);
		initView();
		adapter=new AddressAdapter(this, list);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also follows onCreate, so the first load happens here, after the adapter
		// already exists.
		Addressinfo();
	}
	/***
	 * 获取地址列表
	 */
	private void Addressinfo() {
		RequestParams params=new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("uid", MyApplication.uid);
		Helper.Post(HttpUtil.myaddress, params, new OnHandleCallback() {
			
			@Override
			public void onSuccess(String json) {
				System.out.println(json+"=====address======");
				AddressMessagebean bean=Helper.jsonToBean(json,AddressMessagebean.class);
				// Clearing first keeps rows from doubling when onResume fires again after the
				// screen returns.
				list.clear();
				list.addAll(bean.data);
				// The list changed in place, so the adapter must be told in order to redraw.
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void onFailure(String json) {
				
			}
		});
	}
	private void initView(){
		mLeftImageButton.setImageResource(R.drawable.fanhui);
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText("地址管理");
		mRightImageButton.setVisibility(View.GONE);
		// Added as a footer, so the add button sits below the last address. initView runs before
		// setAdapter in onCreate, which older platform versions require for footer views.
		mListView.addFooterView(getheadView());
		mLeftImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	private View getheadView(){
		View view=LayoutInflater.from(this).inflate(R.layout.address_addbuttonview, null);
		mAddButton=(Button) view.findViewById(R.id.address_addbutton);
		mAddButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AddressManage_Activity.this, AddAddress_Activity.class));
				// This screen finishes here; after a successful save, AddAddress_Activity starts a
				// new list screen instead of returning to this one.
				finish();
			}
		});
		return view;
		
	}
	/**
	 * Item taps arrive here but have no effect.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
}
