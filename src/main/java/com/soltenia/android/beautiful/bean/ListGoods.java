/*
 * Wraps one list of Goods with add, indexed get and size, and exposes the list itself through
 * getGridGoods and setGridGoods.
 */
package com.soltenia.android.beautiful.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体类名：<h1>商品LIST</h1><br>
 */
public class ListGoods {
	private List<Goods> listGoods = new ArrayList<Goods>();

	public void add(Goods goods) {
		listGoods.add(goods);
	}
	/**
	 * Throws IndexOutOfBoundsException when position is below 0 or not less than size().
	 */
	public Goods  get(int position){
		return listGoods.get(position);
	}
	public int size(){
		return  listGoods.size();
	}
	public List<Goods> getGridGoods() {
		return listGoods;
	}
	public void setGridGoods(List<Goods> gridGoods) {
		this.listGoods = gridGoods;
	}
}
