package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class SearchShoppingbean implements Serializable{
    public List<SearchShopping> data;

    /**
     * One search hit; s_spic is a single string that carries several pictures.
     */
    public class SearchShopping{
        public String s_id; //商品ID
        public String s_pic;  //图片
        public String s_name; //商品名称
        public String s_spic; //多图片
        public String s_content; //商品内容
    }
}
