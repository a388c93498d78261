/*
 * Shopping cart list adapter that also drives two controls owned by CartActivity: the select-all
 * checkbox cbCar and the delete image imageDelete. Each row's checkbox and plus/minus buttons
 * share one onClicklisteners instance. It finds its item through the ViewHolder stored as the
 * view's tag and writes changes straight into the CartGood. Select-all sets every item's checked
 * flag and refreshes the list. A row check recounts selections to show or hide the delete image
 * and sync cbCar. The delete image removes checked items and reports the removed ids through the
 * callback set by startSendMessage.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.CartActivity;
import com.soltenia.android.beautiful.bean.CartGood;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.LoadImageModel;

import java.util.ArrayList;
import java.util.List;

public class CartGoodsAdapter extends BaseAdapter<CartGood> {

	private List<CartGood> cartgoods;
	private CartActivity activity;
	private List<CheckBox> views = new ArrayList<CheckBox>();
	private List<String> ids = new ArrayList<String>();
	private LoadImageModel model;
	private onClicklisteners listener;
	private setCallbackListener newListener;
	
	// ListView 的全选监听
	private CompoundButton.OnCheckedChangeListener cbListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			checkAll(isChecked);
			notifyDataSetChanged();
		}

	};

	/**
	 * The context must be a CartActivity, because it is cast and its cbCar and imageDelete receive
	 * listeners; building another adapter replaces those listeners.
	 */
	public CartGoodsAdapter(Context context, List<CartGood> cartgoods) {
		super(context, cartgoods);
		activity = (CartActivity) getContext();
		activity.cbCar.setOnCheckedChangeListener(cbListener);
		
		model = LoadImageModel.getModel();
		activity.imageDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String goodid = null;
				// After remove(i) the next item slides into index i, so i is stepped back to test
				// it. With A and B checked and C not, A is removed at 0, B then sits at 0 and is
				// removed too, and C stays.
				for (int i=0;i < getCount();i++) {
					CartGood good = getItem(i);
					if(good.isChecked()){
						getData().remove(i);
						i--;
						goodid = good.getId();
						// ids keeps every id removed while the screen lives: CartActivity keeps the
						// last list it is handed and sends it once, when it stops.
						ids.add(goodid);
						Log.i("CartGoodsAdapter", ""+ids);
					}
				}
				if(newListener!=null && !ids.isEmpty()){
					newListener.sendMessage(ids);
				}
				// No checked item is left, so the delete image is hidden and select-all cleared;
				// if cbCar was set, clearing it runs cbListener, which unchecks the remaining
				// items.
				activity.imageDelete.setVisibility(View.GONE);
				activity.cbCar.setChecked(false);
				notifyDataSetChanged();	
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		CartGood cartgood = getItem(position);
		
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.item_cart, null);
			holder = new ViewHolder();
			holder.ivPic = (ImageView) convertView.findViewById(R.id.imageGoods);
			holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tvGoodsName);
			holder.tvGoodsNorms = (TextView) convertView.findViewById(R.id.tvGoodsNorms);
			holder.tvGoodsOldPrice = (TextView) convertView.findViewById(R.id.tvGoodsOldPrice);
			holder.tvGoodsNowPrice = (TextView) convertView.findViewById(R.id.tvGoodsNowPrice);
			holder.tvGoodsNumber = (TextView) convertView.findViewById(R.id.tvGoodsNumber);
			holder.btGoodsDecrease = (Button) convertView.findViewById(R.id.btGoodsDecrease);
			holder.btGoodsAdd = (Button) convertView.findViewById(R.id.btGoodsAdd);
			holder.ckEveryCart = (CheckBox)convertView.findViewById(R.id.ckEveryCart);

			// 设置 CheckBox 与 Button 的监听
			onClicklisteners listener = new onClicklisteners();
			holder.ckEveryCart.setOnCheckedChangeListener(listener);
			holder.btGoodsDecrease.setOnClickListener(listener);
			holder.btGoodsAdd.setOnClickListener(listener);

			// 集合添加每一项的 CheckBox
			views.add(holder.ckEveryCart);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 为涉及修改数据的控件添加 holder
		holder.btGoodsDecrease.setTag(holder);
		holder.btGoodsAdd.setTag(holder);
		holder.ckEveryCart.setTag(holder);
		holder.tvGoodsNumber.setTag(holder);

		// position must be set before setChecked further down, because that call can fire the
		// row's listener, which writes to the item at holder.position.
		holder.position = position;
		
		//填充数据到初始值
		holder.tvGoodsName.setText(cartgood.getName());
		holder.tvGoodsNorms.setText(cartgood.getSize());
		holder.tvGoodsNowPrice.setText(cartgood.getPrice());
		holder.tvGoodsNumber.setText(cartgood.getCount());
		// The count is held as a string; "1" disables the minus button, so it never lowers a count
		// below 1.
		if(cartgood.getCount().equals("1")){
			holder.btGoodsDecrease.setEnabled(false);
		}else {
			holder.btGoodsDecrease.setEnabled(true);
		}
		holder.ckEveryCart.setChecked(cartgood.isChecked());

		//选择是否显示原价
		String start = cartgood.getState();
		if (start.equals("0")) {
			holder.tvGoodsOldPrice.setText("");
		} else if (start.equals("1")) {
			holder.tvGoodsOldPrice.setText(cartgood.getOldprice());
		}
		
		// 图片赋值
				String url = cartgood.getPic();
				if (url == null || "".equals(url)) {
					// 地址为空时显示默认图片
					holder.ivPic.setImageResource(R.drawable.header_image);
				} else {
					// A relative picture path is prefixed with a fixed host before the image is
					// loaded.
					url = "http://www.shop.example" + url;
					final ViewHolder holder1 = holder;
					model.loadImage(holder.ivPic, url, new IModel.OnImageLoadedListener() {

						@Override
						public void onImageLoaded(Bitmap response) {
							holder1.ivPic.setImageBitmap(response);
						}

						@Override
						public void onImageLoadFailed(String error) {
							holder1.ivPic.setImageResource(R.drawable.header_image);
						}
					});
				}

		return convertView;
	}

	// ViewHolder
	class ViewHolder {
		ImageView ivPic;
		TextView tvGoodsName;
		TextView tvGoodsNorms;
		TextView tvGoodsOldPrice;
		TextView tvGoodsNowPrice;
		TextView tvGoodsNumber;
		Button btGoodsDecrease;
		Button btGoodsAdd;
		CheckBox ckEveryCart;

		// view所处的位置
		int position;
	}

	// 自定义 CheckBox 和 Button 的监听
	private class onClicklisteners implements View.OnClickListener,
			CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			ViewHolder holder = (ViewHolder) buttonView.getTag();
			CartGood cargood = getItem(holder.position);
			
			//每一个ListView的选择与否都赋值给数据对象
			cargood.setChecked(isChecked);
			
			// 获取已选择的 ListView 数量
			int check = checkAll();
			//显示底部的删除图标以及修改全选的状态
			if(check > 0){
				activity.imageDelete.setVisibility(View.VISIBLE);
			}
			else{
				activity.imageDelete.setVisibility(View.GONE);
			}
			
			// When every item is checked, setting cbCar runs cbListener and refreshes the list.
			// Otherwise the listener is detached while cbCar is cleared, so clearing it does not
			// uncheck all the other items.
			if (check == getCount()) {
				activity.cbCar.setChecked(true);
			} else {
				
				// 当不是全部选择时，先设置监听为空，在设置为false
				activity.cbCar.setOnCheckedChangeListener(null);
				activity.cbCar.setChecked(false);
				activity.cbCar.setOnCheckedChangeListener(cbListener);
			}
		}

		@Override
		public void onClick(View v) {
			ViewHolder holder = (ViewHolder) v.getTag();
			CartGood cargood = getItem(holder.position);
			// The count string must parse as an integer, or parseInt throws NumberFormatException.
			int count = Integer.parseInt(cargood.getCount());
			switch (v.getId()) {
			// 当单击减少按钮时，商品数量减一
			case R.id.btGoodsDecrease:
				// Example: at count 2 a tap gives 1 and leaves the button enabled; the next tap at
				// 1 only disables it.
				if (count == 1) {
					holder.btGoodsDecrease.setEnabled(false);
					break;
				}
				holder.btGoodsDecrease.setEnabled(true);
				count--;
				// 在处理完考虑是否处于最小值之后才能给TextView和对象赋值，数目不小于1
				cargood.setCount(""+count);
				holder.tvGoodsNumber.setText(""+count);
				break;
			// 当单击增加按钮时，商品数量加一
			case R.id.btGoodsAdd:
				count++;
				// 与up处的解释相同
				cargood.setCount(""+count);
				holder.btGoodsDecrease.setEnabled(true);
				holder.tvGoodsNumber.setText(""+count);
				break;
			}

		}

	}

	// 统计已选中的商品数量
	private int checkAll() {
		// Counts the items whose checked flag is set; the overload below that takes a boolean sets
		// every flag instead.
		int flag = 0;
		for (CartGood good : getData()) {
			flag += good.isChecked() ? 1 : 0;
		}
		return flag;
	}

	// 按 ListView 的全选按钮修改数据集中的选择值
	private void checkAll(boolean isChecked) {
		for (CartGood good : getData()) {
			good.setChecked(isChecked);
		}
	}
	
	/**
	 * Registers the callback that receives the removed ids after a delete; with none set,
	 * deletions still happen but are not reported.
	 */
	public void startSendMessage(setCallbackListener listener){
		newListener = listener;
	}
	
	public interface setCallbackListener{
		void sendMessage(List<String> ids);
	}

}
