/*
 * Shows one page of shop entries for a category in a grid and opens a detail screen for a tapped
 * entry. The category comes from the fragment arguments under type; onActivityCreated posts it
 * with the signature and page 1, and the success callback replaces the shared mallhot list and
 * refreshes the adapter built over that same list. A tap passes the s_id of the entry at that
 * position as sid to Commodity_Activity.
 */
package com.soltenia.android.beautiful.mallfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.Commodity_Activity;
import com.soltenia.android.beautiful.adapter.MalltypeAdapter;
import com.soltenia.android.beautiful.bean.MallTypebean;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.LinkedList;
import java.util.List;

public class MallHotFragment extends Fragment implements AdapterView.OnItemClickListener {

	public static int SUCCEED = 0;
	public static int FAIL = 1;

	@ViewInject(R.id.mall_gridView)
	private GridView mGridView;

	private View view;

	private List<MallTypebean.MallType> mallhot = new LinkedList<MallTypebean.MallType>();

	private MalltypeAdapter gridviewAdapter;

	private String typeString;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mall_one_gridview, container, false);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		// An arguments bundle holding a type string must be set before this runs; with no bundle,
		// this line throws.
		typeString = bundle.getString("type");
		initShopinfo();
		// The adapter wraps mallhot itself, so the clear and addAll in onSuccess appear once
		// notifyDataSetChanged is called.
		gridviewAdapter = new MalltypeAdapter(getActivity(), mallhot);
		mGridView.setAdapter(gridviewAdapter);
		mGridView.setOnItemClickListener(this);
	}

	private void initShopinfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("type", typeString);
		params.addBodyParameter("p", "1");
		Helper.Post(HttpUtil.Mallclassification, params, new OnHandleCallback() {

			@Override
			public void onSuccess(String json) {
				MallTypebean data = Helper.jsonToBean(json, MallTypebean.class);
				// Clearing first makes each reply replace, rather than append to, the entries
				// shown.
				mallhot.clear();
				mallhot.addAll(data.data);
				gridviewAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String json) {

			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), Commodity_Activity.class);
		// position indexes mallhot directly, which lines up with the grid because the adapter is
		// built over the same list.
		intent.putExtra("sid", mallhot.get(position).s_id);
		startActivity(intent);
	}

}
