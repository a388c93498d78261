package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class MallTypebean implements Serializable{

    public List<MallType> data;

    /**
     * One product in a type list; s_newprice is a string and needs parsing.
     */
    public class MallType {
        public String s_name; //商品名称
        public String s_newprice; //商品价格
        public String s_hits;
        public String s_id; //商品id
        public String s_spic; //商品图片
        public String s_pic; //商品轮播图
    }
}
