/*
 * Shows the detail of one product chosen by the "sid" extra. It posts that id, fills the title,
 * price and view count from the reply's "data" object, renders the HTML description on a worker
 * thread, and builds an image pager with one dot indicator per image. The parsed spec and color
 * lists, name, image path, stock and unit price are kept in fields that the PopupWindows dialog
 * reads later. Both bottom buttons open that dialog, and isboo decides whether it ends in an
 * add-to-cart request or a buy request that opens Order_Activity. Worker results reach the UI
 * through handler messages 0x101 (content) and 0x111 (pager).
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.MallDialogAdapter;
import com.soltenia.android.beautiful.adapter.ViewPagerAdapter;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***************************************************************************
 * 
 * @name :商品详情界面 
 * @function : 接收上个界面的sid，通过该sid请求对应的url，获取数据并展示
 *
 *
 **************************************************************************/

public class Commodity_Activity extends Activity implements
		OnClickListener {

	@ViewInject(R.id.commodity_content)
	private TextView contentTextView;
	@ViewInject(R.id.shopviewpager)
	private ViewPager viewPager;
	@ViewInject(R.id.viewGroup)
	private LinearLayout viewGroup;

	private ViewPagerAdapter adapter;
	/**
	 * Full image URLs for the pager, each built as HttpUtil.piaopl plus one entry of "sspicrr".
	 * Only the detail response fills it.
	 */
	private List<String> res = new ArrayList<String>();// ViewPager数据源
	/**
	 * Holds one dot per entry of res, created after the list is filled. MyPageChangeListener
	 * indexes it by page position, so its length must match the pager's page count.
	 */
	private ImageView[] imageViews;// 引导小圆点图标

	@ViewInject(R.id.titlebar_info)
	private ImageButton leftImageButton;
	@ViewInject(R.id.titlebar_textview)
	private TextView mTitleTextView;
	@ViewInject(R.id.comm_mallnumber)
	private TextView number;// 浏览数
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton rightImageButton;

	private String mPigString;//商品图片
	@ViewInject(R.id.comm_price)
	private TextView mPriceTextView;// 商品价格
	/**
	 * Unit price parsed as a double from "s_newprice". It is multiplied by the chosen count for
	 * the order total and passed on to Order_Activity as text.
	 */
	private double mPriceString;
	
	private String mNumString;//总库存

	@ViewInject(R.id.commodity_addshop)
	private Button mAddShop;
	@ViewInject(R.id.commodity_go)
	private Button mGo;
	@ViewInject(R.id.comm_titlename)
	private TextView mTitlename;
	// 商品列表页面接收到的值sid
	private String sidString;
	/**
	 * Set by onClick just before a PopupWindows is built. The dialog reads it in its constructor
	 * and shows only the add-to-cart button when it is true, or only the buy button when it is
	 * false.
	 */
	private boolean isboo;
	// 商品名
	private String mTitleString;
	/**
	 * Last color picked in the dialog grid, null until a pick. Because it lives on the activity, a
	 * pick survives closing and reopening the dialog.
	 */
	private String comm_color;// 颜色
	/**
	 * Last spec picked, null until a pick. Both requests refuse to send while this or comm_color
	 * is null.
	 */
	private String comm_size;// 规格
	/**
	 * Count label of the most recently built dialog. Each PopupWindows constructor reassigns it,
	 * and it is parsed as the order count.
	 */
	private TextView textView;// 数量
	/**
	 * Spec strings from the "size" array. The dialog's grid adapter receives this list itself, so
	 * grid position n is size.get(n).
	 */
	private List<String> size = new ArrayList<String>();// 保存规格信息
	/**
	 * Color names taken from the "color" key of each "crr" object, indexed the same way as their
	 * grid positions.
	 */
	private List<String> color = new ArrayList<String>();// 保存颜色信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodity_layout);
		// Must run before initView, because the @ViewInject fields are null until injected.
		ViewUtils.inject(this);
		// 获取上个页面给的id值
		sidString = getIntent().getStringExtra("sid");
		// 本界面的数据展示
		initView();
		// initData sends sidString, so the extra has to be read before this call.
		initData();

	}

	private void initView() {
		leftImageButton.setImageResource(R.drawable.fanhui);
		// 0 is the value of View.VISIBLE.
		mTitleTextView.setVisibility(0);
		mTitleTextView.setText("商品详情");
		rightImageButton.setImageResource(R.drawable.shop);

		leftImageButton.setOnClickListener(this);

		mAddShop.setOnClickListener(this);
		mGo.setOnClickListener(this);
		rightImageButton.setOnClickListener(this);

	}

	/**
	 * 数据请求
	 */
	private void initData() {

		// The body carries the shared sign value and the product id. The reply's "data" value is
		// read as a string and parsed a second time into the product object.
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("sid", sidString);
		Helper.Post(HttpUtil.addShopString, params, new OnHandleCallback() {

			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(final String json) {
				System.out.println(json + "---commint---");
				// A JSONException at any step skips every step after it. For example, a missing
				// "crr" leaves color empty, while the pager, which is filled earlier, still shows.
				try {
					JSONObject object0 = new JSONObject(json);
					String datastring = object0.getString("data");// 键为"data"的值
					final JSONObject object = new JSONObject(datastring);// 键为"data"的值转化为一个jsonobjt
					// 浏览数
					number.setText(object.getString("s_hits"));
					// 商品价格
					mPriceTextView.append(object.getString("s_newprice"));
					// getDouble throws when "s_newprice" can't be read as a number, which aborts
					// the rest of this block. The line above appends the price rather than setting
					// it, so any text the layout already holds stays in front.
					mPriceString = object.getDouble("s_newprice");
					mTitlename.setText(object.getString("s_name"));
					// 获取商品内容
					Thread thread = new Thread(new Runnable() {
						// The message is obtained when the Runnable is created and is sent at most
						// once.
						Message msg = Message.obtain();

						@Override
						public void run() {
							// Html.fromHtml calls this for each image source while parsing, so the
							// network reads run on this worker thread instead of the UI thread.
							Html.ImageGetter imageGetter = new Html.ImageGetter() {

								public Drawable getDrawable(String source) {
									Drawable drawable = null;
									URL url;
									// Any failure opening or decoding the stream returns null. The
									// stream is closed in finally even when decoding throws.
									try {
										url = new URL(source);
										InputStream is = url.openStream();
										try {
											drawable = Drawable.createFromStream(
													is, "src");
										} finally {
											is.close();
										}
									} catch (Exception e) {
										return drawable;
									}
									if (drawable == null) {
										return null;
									}
									// Every image gets a fixed 480 by 480 bound, whatever its own
									// size.
									drawable.setBounds(0, 0, 480, 480);

									return drawable;
								}
							};
							try {
								CharSequence charSequence;
								// If "s_content" can't be read, no message is sent and the content
								// view stays as it was.
								charSequence = Html.fromHtml(
										object.getString("s_content"),
										imageGetter, null);
								msg.what = 0x101;
								msg.obj = charSequence;

								// The handler was created with the activity on the main thread, so
								// the text is set there.
								handler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
					thread.start();

					mTitleString = object.getString("s_name");
					mPigString = object.getString("s_spic");//商品图片 
					mNumString = object.getString("s_stock");//商品总库存
					// 获取商品轮播图
					JSONArray sspicrr = object.getJSONArray("sspicrr");
					for (int i = 0; i < sspicrr.length(); i++) {
						// For example, entry "a.jpg" becomes HttpUtil.piaopl followed by "a.jpg".
						res.add(HttpUtil.piaopl + sspicrr.getString(i));
						// One message is sent per image. Each one makes the handler rebuild the
						// adapter from the shared res list as it stands when that message is
						// handled.
						handler.sendEmptyMessage(0x111);
					}
					// 引导小圆点
					imageViews = new ImageView[res.size()];
					ImageView imageView;
					for (int i = 0; i < res.size(); i++) {
						imageView = new ImageView(Commodity_Activity.this);
						imageView = new ImageView(Commodity_Activity.this);
						// Each dot is 30 by 30 pixels, with 5 pixels of padding on the left and
						// right.
						imageView.setLayoutParams(new LayoutParams(30, 30));
						imageView.setPadding(5, 0, 5, 0);
						imageViews[i] = imageView;
						// The first dot starts focused to match the pager's initial page 0.
						if (i == 0) {
							imageViews[i].setImageDrawable(getResources()
									.getDrawable(R.drawable.dot_focus));
						} else {
							imageViews[i].setImageDrawable(getResources()
									.getDrawable(R.drawable.dot_blur));
						}
						viewGroup.addView(imageViews[i]);
					}
					// 获取商品的规格
					JSONArray size1 = object.getJSONArray("size");
					for (int m = 0; m < size1.length(); m++) {
						size.add(size1.getString(m));

					}
					// 获取商品的颜色
					JSONArray colorrr = object.getJSONArray("crr");
					for (int n = 0; n < colorrr.length(); n++) {
						// Each entry of "crr" is an object, and only its "color" string is kept.
						JSONObject ob = colorrr.getJSONObject(n);
						color.add(ob.getString("color"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(String json) {
			}
		});
		// Attached before the reply arrives. It touches imageViews only when a page is selected.
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// 0x111 rebuilds the pager adapter from res. 0x101 carries the parsed description in
			// msg.obj.
			if (msg.what == 0x111) {
				adapter = new ViewPagerAdapter(Commodity_Activity.this, res);
				viewPager.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			if (msg.what == 0x101) {
				contentTextView.setText((CharSequence) msg.obj);
			}

			super.handleMessage(msg);
		};

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_info:
			finish();// 退出界面
			break;
		case R.id.commodity_addshop:
			// isboo has to be set before the constructor runs, because the constructor reads it to
			// pick which button to show.
			isboo = true;
			new PopupWindows(Commodity_Activity.this,
					mAddShop);
			break;
		case R.id.commodity_go:
			// The buy path also anchors the popup at mAddShop and differs only in isboo.
			isboo = false;
			new PopupWindows(Commodity_Activity.this,
					mAddShop);
			break;
		case R.id.titlebar_seclent:
			startActivity(new Intent(Commodity_Activity.this, ShoppingCart.class));

			break;

		default:
			break;
		}

	}

	/**
	 * 
	 * @name：PopupWindows
	 * @function:数量选择框
	 */
	public class PopupWindows extends PopupWindow implements OnClickListener {
		private MallDialogAdapter coloreadapter;
		private MallDialogAdapter guigeadapter;
		/**
		 * Starts at 1 in every new dialog. The plus and minus handlers keep it at 1 or more.
		 */
		private int num = 1;// 初始化大小为1
		private int i;// 获取数量

		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.mall_numdialog, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			// Together with setOutsideTouchable, a non-null background lets a touch outside the
			// popup dismiss it.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			// The popup is shown first, and the listeners below are wired onto its already visible
			// content.
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view.findViewById(R.id.mall_numdissmess);
			Button bt2 = (Button) view.findViewById(R.id.mall_numadd);
			Button bt3 = (Button) view.findViewById(R.id.mall_numjian);

			// 数量
			textView = (TextView) view.findViewById(R.id.mall_nums);
			// 颜色的选择
			GridView coloreGridView = (GridView) view
					.findViewById(R.id.malldialog_gridView_colore);
			GridView guigeGridView = (GridView) view
					.findViewById(R.id.malldialog_gridView_guige);
			// The adapters get the activity lists themselves, so a grid position indexes color or
			// size directly.
			coloreadapter = new MallDialogAdapter(mContext, color);
			coloreGridView.setAdapter(coloreadapter);

			guigeadapter = new MallDialogAdapter(mContext, size);
			guigeGridView.setAdapter(guigeadapter);

			coloreGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			coloreGridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parentview,
								View view, int position, long id) {
							comm_color = (color.get(position)).toString();
							coloreadapter.setSeclection(position);
							coloreadapter.notifyDataSetChanged();
						}
					});
			guigeGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			guigeGridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parentview,
								View view, int position, long id) {
							comm_size = (size.get(position)).toString();
							guigeadapter.setSeclection(position);
							guigeadapter.notifyDataSetChanged();
						}
					});

			// 数量的默认值
			textView.setText(num + "");
			// 商品名称
			TextView mtitleTextView = (TextView) view
					.findViewById(R.id.malldialog_title);
			mtitleTextView.setText(mTitleString);
			// 商品价格
			TextView mpriceTextView = (TextView) view
					.findViewById(R.id.malldialog_price);
			// Shown as the raw double, so 19.9 appears as "19.9", not "19.90".
			mpriceTextView.setText(mPriceString + "");
			//商品的库存
			TextView mAllnum = (TextView) view
					.findViewById(R.id.mall_allnum);
			mAllnum.setText("库存："+mNumString+"件");
			// 商品图片
			ImageView mImageViews = (ImageView) view
					.findViewById(R.id.malldialog_imageview);
			BitmapUtils bitmapUtils = new BitmapUtils(mContext);
			bitmapUtils.display(mImageViews, HttpUtil.piaopl + mPigString);

			bt1.setOnClickListener(this);
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Each press adds one and switches the minus button to the jiannum2 drawable.
					num = num + 1;
					i = Integer.valueOf(num);
					String S_count = String.valueOf(i);
					textView.setText(S_count);
					bt3.setBackgroundResource(R.drawable.jiannum2);
				}
			});
			bt3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// At 1 the count stays and the minus button switches to jiannum1. For example,
					// from 2 one press gives 1 with jiannum2, and a second press keeps 1 and shows
					// jiannum1.
					if (num < 2) {
						bt3.setBackgroundResource(R.drawable.jiannum1);
					} else {
						num = num - 1;
						bt3.setBackgroundResource(R.drawable.jiannum2);
						i = Integer.valueOf(num);
						String S_count = String.valueOf(i);
						if (i < 1) {
							textView.setText("1");
						} else {
							textView.setText(S_count);
						}
					}
				}
			});
			Button addshopButton = (Button) view
					.findViewById(R.id.commodity_addshop);
			Button goshopButton = (Button) view
					.findViewById(R.id.commodity_goshoping);
			// Only the button that matches the path chosen on the detail screen is visible.
			if (isboo) {
				goshopButton.setVisibility(View.GONE);
				addshopButton.setVisibility(View.VISIBLE);

			} else {
				addshopButton.setVisibility(View.GONE);
				goshopButton.setVisibility(View.VISIBLE);
			}
			// 添加购物车的点击事件
			addshopButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// A null MyApplication.uid counts as not logged in. The toast duration 1
					// equals Toast.LENGTH_LONG.
					if (MyApplication.uid==null) {
						Toast.makeText(mContext, "请先登入账号再进行添加商品！", 1).show();
					} else {
						initDate();
						
					}

				}
			});
			// 购买的点击事件
			goshopButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (MyApplication.uid==null) {
						Toast.makeText(mContext, "请先登入账号再进行购买商品！", 1).show();
					} else {
						goShopping();
						
					}

				}
			});
		}

		/**
		 *	点击加入购物车的方法
		 */
		private void initDate() {
			// Color is checked before size, so with neither picked only the color prompt shows.
			if (comm_color == null) {
				Toast.makeText(Commodity_Activity.this, "请选择商品颜色", Toast.LENGTH_LONG)
						.show();
			} else if (comm_size == null) {
				Toast.makeText(Commodity_Activity.this, "请选择商品规格", Toast.LENGTH_LONG)
						.show();
			} else {

				double pr = 0;// 单价
				pr = mPriceString;
				// The count is read back from the label, which holds digits written by the plus
				// and minus handlers.
				i = Integer.parseInt(textView.getText().toString());
				double allprice = i * pr;
				// For example, count 3 at 19.9 gives 59.7, which is sent as "59.70". Locale.US
				// keeps a period as the decimal mark whatever the device locale.
				String mAllP = String.format(Locale.US, "%.2f", allprice); // 获取单个商品的总价格
				RequestParams params = new RequestParams();
				params.addBodyParameter("sign", HttpUtil.sign);
				params.addBodyParameter("uid", MyApplication.uid);
				params.addBodyParameter("price", mAllP);
				params.addBodyParameter("sid", sidString);
				params.addBodyParameter("color", comm_color);
				params.addBodyParameter("stock", mNumString);
				params.addBodyParameter("size", comm_size);
				params.addBodyParameter("count", textView.getText().toString());
				Helper.Post(HttpUtil.mShopChartString, params,
						new OnHandleCallback() {

							@Override
							public void onSuccess(String json) {
								try {
									JSONObject object0 = new JSONObject(json);
									Toast.makeText(Commodity_Activity.this,
											object0.getString("info"),
											Toast.LENGTH_LONG).show();
									// The dialog closes only after a reply that parses, and the
									// reply's "info" text is shown as the toast.
									dismiss();
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onFailure(String json) {

							}
						});
			}
		}

		/**
		 *   点击购买的方法
		 */
		private void goShopping() {
			// Same color-then-size check as the cart path, with the same prompts.
			if (comm_color == null) {
				Toast.makeText(Commodity_Activity.this, "请选择商品颜色",
						Toast.LENGTH_LONG).show();
			} else if (comm_size == null) {
				Toast.makeText(Commodity_Activity.this, "请选择商品规格",
						Toast.LENGTH_LONG).show();
			} else {

				double pr = 0;// 单价
				pr = mPriceString;
				i = Integer.parseInt(textView.getText().toString());

				double allprice = i * pr;
				final String mAllP = String.format(Locale.US, "%.2f", allprice); // 获取单个商品的总价格
				RequestParams params = new RequestParams();
				params.addBodyParameter("sign", HttpUtil.sign);
				params.addBodyParameter("uid", MyApplication.uid);
				// Unlike the cart request, this one adds type "buy" and ids "0" and leaves out
				// stock.
				params.addBodyParameter("type", "buy");
				params.addBodyParameter("price", mAllP);
				params.addBodyParameter("sid", sidString);
				params.addBodyParameter("color", comm_color);
				params.addBodyParameter("size", comm_size);
				params.addBodyParameter("count", textView.getText().toString());
				params.addBodyParameter("ids", "0");
				Helper.Post(HttpUtil.goShopping, params,
						new OnHandleCallback() {

							@Override
							public void onSuccess(String json) {
								try {
									JSONObject jsonObject = new JSONObject(json);
									Toast.makeText(Commodity_Activity.this,
											jsonObject.getString("info"),
											Toast.LENGTH_LONG).show();

									// The order screen gets everything it shows from extras:
									// count, unit price, total, name, image path, spec, color and
									// the "oid" from this reply.
									Intent intent = new Intent();
									intent.setClass(Commodity_Activity.this,
											Order_Activity.class);
									intent.putExtra("ping", "1");
									intent.putExtra("count", textView.getText()
											.toString());
									intent.putExtra("p_price",
											mPriceString + "");
									intent.putExtra("allprice", mAllP);
									intent.putExtra("coursename", mTitleString);
									intent.putExtra("pig", mPigString);
									intent.putExtra("guige", comm_size);
									intent.putExtra("colorss", comm_color);
									intent.putExtra("so_adrnum", "0");
									intent.putExtra("shoppingoid",
											jsonObject.getString("oid"));
									startActivity(intent);
									// This is the activity's finish, which closes the detail
									// screen after the order screen starts.
									finish();
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onFailure(String json) {

							}
						});

			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Only the close button routes here; the plus, minus and action buttons have their own
			// listeners.
			case R.id.mall_numdissmess:
				dismiss();
				break;

			default:
				break;
			}
		}

	}// end PopupWindow

	/**
	 * 轮播图小圆点滑动监听事件
	 */
	private class MyPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// The dot at the selected position gets dot_focus and every other dot gets dot_blur.
			for (int i = 0; i < imageViews.length; i++) {
				if (position == i) {
					imageViews[i].setImageDrawable(getResources().getDrawable(
							R.drawable.dot_focus));
				} else {
					imageViews[i].setImageDrawable(getResources().getDrawable(
							R.drawable.dot_blur));
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
	}

}
