/*
 * Course category screen: after the layout is inflated, xUtils fills the annotated view fields,
 * and initView routes clicks from every button to onClick, which dispatches on the view id. The
 * ten category buttons each send an explicit Intent aimed at HotFragment, carrying a "type" code
 * and a "titlename" string. The two title-bar buttons open Notify_Activity and Search_Activity.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.fragment.HotFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 *课程分类
 */
public class Courseclassification_Activity extends Activity implements
		View.OnClickListener {

	/**
	 * These fields are never assigned in code; ViewUtils.inject fills them from the ids in the
	 * annotations, so each id must be present in courseclassification_layout because initView
	 * dereferences every field.
	 */
	@ViewInject(R.id.titlebar_info)
	private ImageButton mLeftButton;
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mRightButton;
	@ViewInject(R.id.titlebar_textview)
	private TextView mTextView;

	/**
	 * The ten category buttons; each one maps to one "type" value in onClick.
	 */
	@ViewInject(R.id.newcourse_hot)
	private ImageButton hotsButton;
	@ViewInject(R.id.newcourse_news)
	private ImageButton newsButton;
	@ViewInject(R.id.newcourse_huazhuang)
	private ImageButton HZButton;
	@ViewInject(R.id.newcourse_meirong)
	private ImageButton MLButton;
	@ViewInject(R.id.newcourse_meijia)
	private ImageButton MJButton;
	@ViewInject(R.id.newcourse_liren)
	private ImageButton LirenButton;
	@ViewInject(R.id.newcourse_shishang)
	private ImageButton SSButton;
	@ViewInject(R.id.newcourse_faxing)
	private ImageButton FXButton;
	@ViewInject(R.id.newcourse_shiping)
	private ImageButton SPButton;
	@ViewInject(R.id.newcourse_shalong)
	private ImageButton SLButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before inject, since injection looks the annotated ids up in the
		// inflated view tree.
		setContentView(R.layout.courseclassification_layout);
		ViewUtils.inject(this);
		// Runs only after injection because it uses the injected fields.
		initView();
	}

	private void initView() {
		// The title text is set here in code, and the title view is made visible.
		mTextView.setText("课程分类");
		mTextView.setVisibility(View.VISIBLE);
		// The activity is the single listener for all twelve buttons, so any new button also needs
		// a case in onClick.
		mLeftButton.setOnClickListener(this);
		mRightButton.setOnClickListener(this);
		hotsButton.setOnClickListener(this);
		newsButton.setOnClickListener(this);
		HZButton.setOnClickListener(this);
		MLButton.setOnClickListener(this);
		MJButton.setOnClickListener(this);
		LirenButton.setOnClickListener(this);
		SSButton.setOnClickListener(this);
		FXButton.setOnClickListener(this);
		SPButton.setOnClickListener(this);
		SLButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids that match no case fall to default and do nothing.
		switch (v.getId()) {
		// Each braced case declares its own local intent, so the name can repeat across these
		// cases without clashing.
		case R.id.newcourse_hot:{
			Intent intent=new Intent();
			intent.setClass(Courseclassification_Activity.this, HotFragment.class);
			// "type" is "hot" or "new" for the first two buttons and a numeric string from "1" to
			// "8" for the others; "titlename" travels with it as the header text, e.g.
			// newcourse_huazhuang sends type "1".
			intent.putExtra("type", "hot");
			intent.putExtra("titlename", "热门");
			startActivity(intent);
		}
			
			break;
		case R.id.newcourse_news:{
			Intent intent=new Intent();
			intent.setClass(Courseclassification_Activity.this, HotFragment.class);
			intent.putExtra("type", "new");
			intent.putExtra("titlename", "最新");
			startActivity(intent);
		}
			break;
		case R.id.newcourse_huazhuang:{
			Intent intent=new Intent();
			intent.setClass(Courseclassification_Activity.this, HotFragment.class);
			intent.putExtra("type", "1");
			intent.putExtra("titlename", "化妆");
			startActivity(intent);
		}
			break;
		case R.id.newcourse_meirong:{
			Intent intent=new Intent();
			intent.setClass(Courseclassification_Activity.this, HotFragment.class);
			intent.putExtra("type", "2");
			intent.putExtra("titlename", "美容");
			startActivity(intent);
		}
			break;
		case R.id.newcourse_meijia:{
			Intent intent=new Intent();
			intent.setClass(Courseclassification_Activity.this, HotFragment.class);
			intent.putExtra("type", "3");
			intent.putExtra("titlename", "美甲");
			startActivity(intent);
		}
			break;
		case R.id.newcourse_liren:{
			Intent intent=new Intent();
			intent.setClass(Courseclassification_Activity.this, HotFragment.class);
			intent.putExtra("type", "4");
			intent.putExtra("titlename", "丽人");
			startActivity(intent);
		}
			break;
		case R.id.newcourse_shishang:{
			Intent intent=new Intent();
			intent.setClass(Courseclassification_Activity.this, HotFragment.class);
			intent.putExtra("type", "5");
			intent.putExtra("titlename", "时尚");
			startActivity(intent);
		}
			break;
		case R.id.newcourse_faxing:{
			Intent intent=new Intent();
			intent.setClass(Courseclassification_Activity.this, HotFragment.class);
			intent.putExtra("type", "6");
			intent.putExtra("titlename", "发型");
			startActivity(intent);
		}
			break;
		case R.id.newcourse_shiping:{
			Intent intent=new Intent();
			intent.setClass(Courseclassification_Activity.this, HotFragment.class);
			intent.putExtra("type", "7");
			intent.putExtra("titlename", "饰品");
			startActivity(intent);
		}
			break;
		case R.id.newcourse_shalong:{
			Intent intent=new Intent();
			intent.setClass(Courseclassification_Activity.this, HotFragment.class);
			intent.putExtra("type", "8");
			intent.putExtra("titlename", "沙龙");
			startActivity(intent);
		}
			break;
		// These title-bar cases are not braced, so this intent lives in the switch's shared scope,
		// which is why the next case has to use the name intent1.
		case R.id.titlebar_info:
			Intent intent = new Intent(Courseclassification_Activity.this,
					Notify_Activity.class);
			startActivity(intent);
			break;
		case R.id.titlebar_seclent:
			Intent intent1 = new Intent(Courseclassification_Activity.this,
					Search_Activity.class);
			startActivity(intent1);
			break;
		// Any unhandled click is ignored here.
		default:
			break;
		}
	}

}
