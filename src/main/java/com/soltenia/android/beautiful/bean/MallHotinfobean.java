package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class MallHotinfobean implements Serializable{

    /**
     * Hot items are held in hits, not data; null when unset.
     */
    public List<MallHotinfo> hits;

    public class MallHotinfo {
        public String s_name; //商品名称
        public String s_newprice; //商品价格
        public String s_hits; //热度
        public String s_id; //商品id
        public String s_spic; //图片
        public String s_pic;
    }
}
