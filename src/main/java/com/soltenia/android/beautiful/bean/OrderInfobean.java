/*
 * Extends OrderListbean with one more public String, s_spic, reachable directly or through its
 * getter and setter.
 */
package com.soltenia.android.beautiful.bean;

/**
 * 订单里的一件商品：OrderListbean 的字段，加上商品图片 s_spic（字段名即json的键）
 */
public class OrderInfobean extends OrderListbean {

    public String s_spic; //商品图片

    public String getS_spic() {
        return s_spic;
    }

    public void setS_spic(String s_spic) {
        this.s_spic = s_spic;
    }
}
