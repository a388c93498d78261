/*
 * Shows orders in five pages held in a ViewPager, with a RadioGroup used as a tab bar and kept in
 * step with the pager in both directions. onCreate must bind the views first, then attach
 * listeners, then build the adapter, because each later step uses fields that initLayout sets.
 * Swiping to a page checks the matching radio button, and checking a button moves the pager, so
 * page index i always pairs with the i-th button (0 = rbOne up to 4 = rbFive). The image view
 * closes the screen.
 */
package com.soltenia.android.beautiful.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.MyFragmentPagerAdapter;
import com.soltenia.android.beautiful.fragment.order.AllFragment;
import com.soltenia.android.beautiful.fragment.order.CompleteFragment;
import com.soltenia.android.beautiful.fragment.order.UnPaidFragment;
import com.soltenia.android.beautiful.fragment.order.UncommentFragment;
import com.soltenia.android.beautiful.fragment.order.UnreceiveFragment;

import java.util.ArrayList;

/**
 * 订单中心
 * 
 */
public class MyOrderActivity extends BaseFragmentActivity {
	private ViewPager vpOrder;
	private RadioGroup rpOrder;
	private RadioButton rbOne;
	private RadioButton rbTwo;
	private RadioButton rbThree;
	private RadioButton rbFour;
	private RadioButton rbFive;
	private ImageView imageOrder;
	private MyFragmentPagerAdapter adapter;
	private ArrayList<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		initLayout();
		setListener();
		setAdapaters();

	}
	
	/**
	 * The order of this list fixes each page's index and must match both switch statements in
	 * setListener; inserting a fragment here shifts every later tab.
	 */
	private void setAdapaters() {
		fragments=new ArrayList<Fragment>();
		fragments.add(new AllFragment()); //全部订单
		fragments.add(new UnPaidFragment());//待支付订单
		fragments.add(new UnreceiveFragment());//待收货
		fragments.add(new UncommentFragment());//待评价订单
		fragments.add(new CompleteFragment());//完成订单
		adapter=new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		vpOrder.setAdapter(adapter);
		// ViewPager keeps up to three pages on each side of the current one alive. With five
		// pages, being on page 0 keeps pages 1 to 3, and being on any of pages 1 to 3 keeps all
		// five, so those fragments are not rebuilt while swiping.
		vpOrder.setOffscreenPageLimit(3);
		
	}

	private void setListener() {
		vpOrder.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Checking a button here also fires the RadioGroup listener, whose setCurrentItem call
			// targets the page already shown; positions outside 0 to 4 match no case.
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					rbOne.setChecked(true);
					break;
				case 1:
					rbTwo.setChecked(true);
					break;
				case 2:
					rbThree.setChecked(true);
					break;
				case 3:
					rbFour.setChecked(true);
					break;
				case 4:
					rbFive.setChecked(true);
					break;
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});
		rpOrder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkId) {
				// Maps each button id back to its page index, mirroring onPageSelected.
				switch (checkId) {
				case R.id.radioOrderOne:
					vpOrder.setCurrentItem(0);
					Log.i("tag", "第1页");
					break;
				case R.id.radioOrderTwo:
					vpOrder.setCurrentItem(1);
					Log.i("tag", "第2页");
					break;
				case R.id.radioOrderThree:
					vpOrder.setCurrentItem(2);
					Log.i("tag", "第3页");
					break;
				case R.id.radioOrderFour:
					vpOrder.setCurrentItem(3);
					Log.i("tag", "第4页");
					break;
				case R.id.radioOrderfive:
					vpOrder.setCurrentItem(4);
					Log.i("tag", "第5页");
					break;

				}
			}
		});
		imageOrder.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				//这里是关闭这个页面的实现代码
				finish();
			}
		});

	}

	private void initLayout() {
		vpOrder = (ViewPager) findViewById(R.id.vpOrder);
		rpOrder = (RadioGroup) findViewById(R.id.radioGroupOrder);
		rbOne = (RadioButton) findViewById(R.id.radioOrderOne);
		rbTwo = (RadioButton) findViewById(R.id.radioOrderTwo);
		rbThree = (RadioButton) findViewById(R.id.radioOrderThree);
		rbFour = (RadioButton) findViewById(R.id.radioOrderFour);
		rbFive = (RadioButton) findViewById(R.id.radioOrderfive);
		imageOrder = (ImageView) findViewById(R.id.imageOrder);
	}

}
