/*
 * Shows a list of delivery addresses, one row per entry, and opens ChangesAddress_Activity to edit
 * the tapped entry. getView inflates a row only once and keeps its widgets in a ViewHoudle stored
 * as the view's tag. On every call it rebinds the texts and the edit button's click listener for
 * the current position. The constructor keeps the caller's list object itself, so the caller and
 * this adapter share the same entries.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.ChangesAddress_Activity;
import com.soltenia.android.beautiful.bean.AddressMessagebean;

import java.util.List;

/**
 * 收货地址
 * @ClassName: AddressAdapter
 */
public class AddressAdapter extends BaseAdapter {

	
	private Context mContext;
	private List<AddressMessagebean.AddressMessage> list;

	public AddressAdapter(Context mContext, List<AddressMessagebean.AddressMessage> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// There is no null check, so the list must be set before the list view asks for rows.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the entry, so getItem gives back an Integer
		// index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoudle houdle;
		if (convertView == null) {
			houdle = new ViewHoudle();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.address_items, parent, false);
			houdle.mName = (TextView) convertView.findViewById(R.id.addressitem_name);
			houdle.mPhone = (TextView) convertView.findViewById(R.id.addressitem_phone);
			houdle.mAdress = (TextView) convertView.findViewById(R.id.addressitem_address);
			houdle.mYoubian = (TextView) convertView.findViewById(R.id.addressitem_youbian);
			houdle.mImageButton = (ImageButton) convertView.findViewById(R.id.address_imagebutton);
			// Made unfocusable so the button does not take focus from the row, which lets the list
			// still receive row clicks.
			houdle.mImageButton.setFocusable(false);
			
			
			convertView.setTag(houdle);
			
		}else {
			houdle = (ViewHoudle) convertView.getTag();
		}
		houdle.mName.setText(list.get(position).d_name);
		houdle.mPhone.setText(list.get(position).d_phone);
		// Province, city, town and street are joined with no separator; for example
		// "A"+"B"+"C"+"12 Road" gives "ABC12 Road".
		houdle.mAdress.setText(list.get(position).d_province+list.get(position).d_city+list.get(position).d_town+
				list.get(position).d_address);
		houdle.mYoubian.setText(list.get(position).d_code);
		// A new listener replaces the previous one on each bind, so a recycled row opens the entry
		// it now shows, not the one it showed before.
		houdle.mImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//编辑地址信息
				Intent intent = new Intent();
				intent.setClass(mContext, ChangesAddress_Activity.class);
				intent.putExtra("did", list.get(position).d_id);
				intent.putExtra("name", list.get(position).d_name);
				intent.putExtra("phone", list.get(position).d_phone);
				// "address" carries only province, city and town. The street part goes separately
				// as "addressinfo", and each region is also sent alone as "sheng", "shi" and "qu".
				intent.putExtra("address", list.get(position).d_province+list.get(position).d_city+list.get(position).d_town);
				intent.putExtra("sheng", list.get(position).d_province);
				intent.putExtra("shi", list.get(position).d_city);
				intent.putExtra("qu", list.get(position).d_town);
				intent.putExtra("addressinfo", list.get(position).d_address);
				intent.putExtra("youbian", list.get(position).d_code);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHoudle {
		private TextView mName;
		private TextView mPhone;
		private TextView mAdress;
		private TextView mYoubian;
		private ImageButton mImageButton;

	}
}
