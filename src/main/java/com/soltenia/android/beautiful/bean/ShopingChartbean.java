package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class ShopingChartbean implements Serializable{
    public List<ShopingChart> data;

    public class ShopingChart {
        public String c_id;
        /**
         * The only numeric field here; count stays a string, so a line total needs c_count parsed
         * first.
         */
        public double s_newprice;   //商品新单价
        public String c_size;   //购物车商品单价级别
        public String c_color;  //颜色
        public String s_spic;   //图片
        public String s_name;   // 商品描述
        public String c_count;  //数量
    }
}
