/*
 * Keeps two Goods lists, headerData and tjdata, which start empty and can be cleared or extended
 * together.
 */
package com.soltenia.android.beautiful.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体类名：<h1>推荐商品LIST</h1><br>
 */
public class CommendGoods {
    private List<Goods> headerData = new ArrayList<Goods>();
    private List<Goods> tjdata = new ArrayList<Goods>();

    public List<Goods> getHeaderData() {
        return headerData;
    }

    public void setHeaderData(List<Goods> headerData) {
        this.headerData = headerData;
    }

    public List<Goods> getTjdata() {
        return tjdata;
    }

    public void setTjdata(List<Goods> tjdata) {
        this.tjdata = tjdata;
    }
    /**
     * Empties whichever lists are held now, including any given through the setters.
     */
    public void clear(){
    	headerData.clear();
    	tjdata.clear();
    }
    /**
     * Appends both of data's lists to this object's lists in order; a null data throws
     * NullPointerException.
     */
    public void addAll(CommendGoods data){
    	headerData.addAll(data.headerData);
    	tjdata.addAll(data.tjdata);
    }
}
