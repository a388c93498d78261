package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class OrderXiangqbean implements Serializable{
    public List<OrderXiangq> son;

    public class OrderXiangq {

        public String s_id; //商品id
        public String s_pic; //商品图片
        public String s_spic; //商品轮播图
        public String s_name; // 商品描述
        public String s_oldprice; // 原价
        public String s_newprice; // 现价
        public String c_size; // 商品级别
        public String c_count; // 购买数量
        public String c_color; // 颜色
        /**
         * Stored beside s_newprice with no link kept between them here.
         */
        public String c_price;
    }
}
