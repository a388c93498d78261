package com.soltenia.android.beautiful.bean;

import java.util.List;

public class AllMenubean {

    public String so_id;  //订单id
    public String so_cid; //用户id
    public String so_state; //订单状态
    public String so_addtime; //开始时间
    public String so_count; //数量
    public String so_rid; //地址id
    public String so_fare; //运费
    /**
     * Amount, freight and count stay text, so any sum or comparison needs parsing first.
     */
    public String so_allprice; //金额
    public String ordernum;//订单编号
    public String so_size ;//订单级别
    /**
     * Reuses the inner item type of ShoppingItembean, so order items share that class's fields;
     * the list is null until assigned.
     */
    public List<ShoppingItembean.ShoppingItem> son; //商品的详情

    public String getSo_id() {
        return so_id;
    }

    public void setSo_id(String so_id) {
        this.so_id = so_id;
    }

    public String getSo_cid() {
        return so_cid;
    }

    public void setSo_cid(String so_cid) {
        this.so_cid = so_cid;
    }

    public String getSo_state() {
        return so_state;
    }

    public void setSo_state(String so_state) {
        this.so_state = so_state;
    }

    public String getSo_addtime() {
        return so_addtime;
    }

    public void setSo_addtime(String so_addtime) {
        this.so_addtime = so_addtime;
    }

    public String getSo_count() {
        return so_count;
    }

    public void setSo_count(String so_count) {
        this.so_count = so_count;
    }

    public String getSo_rid() {
        return so_rid;
    }

    public void setSo_rid(String so_rid) {
        this.so_rid = so_rid;
    }

    public String getSo_fare() {
        return so_fare;
    }

    public void setSo_fare(String so_fare) {
        this.so_fare = so_fare;
    }

    public String getSo_allprice() {
        return so_allprice;
    }

    public void setSo_allprice(String so_allprice) {
        this.so_allprice = so_allprice;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getSo_size() {
        return so_size;
    }

    public void setSo_size(String so_size) {
        this.so_size = so_size;
    }

    public List<ShoppingItembean.ShoppingItem> getSon() {
        return son;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through getSon.
     */
    public void setSon(List<ShoppingItembean.ShoppingItem> son) {
        this.son = son;
    }
}
