/*
 * Describes one combo with its text fields, a list of Course entries and an int purchase state
 * that starts as STATE_LOADING. The three constants are the only state values the class names, but
 * setState accepts any int. Counts and the price are kept as strings, so callers parse them before
 * doing arithmetic.
 */
package com.soltenia.android.beautiful.bean;

import java.util.List;

/**
 * 实体类名：<h1>套餐</h1><br>
 */
public class Combo {
    /**
     * 是否正在加载中
     */
    public final static int STATE_LOADING = -1;
    /**
     * 是否购买此套餐
     */
    public final static int STATE_UNBUY = 0;
    /**
     * 是否已经购买此套餐
     */
    public final static int STATE_BUY = 1;
    private String pa_id;
    /***
     * 套餐名
     */
    private String pa_name;
    /***
     * 套餐照片
     */
    private String pa_pic;
    /***
     * 视频数
     */
    private String pa_znum;
    /***
     * 总价格
     */
    private String pa_price;
    /***
     * 购买数量
     */
    private String panum;
    /**
     * Starts at STATE_LOADING (-1), so a freshly built combo reads as loading until setState
     * records 0 or 1.
     */
    private  int state=STATE_LOADING;
    private String pacount;
    /**
     * Stays null until setCourses is called; getCourses hands back that same list object, so
     * changes made to it show up here.
     */
    private List<Course> courses;

    public String getPa_id() {
        return pa_id;
    }

    public void setPa_id(String pa_id) {
        this.pa_id = pa_id;
    }

    public String getPa_name() {
        return pa_name;
    }

    public void setPa_name(String pa_name) {
        this.pa_name = pa_name;
    }

    public String getPa_pic() {
        return pa_pic;
    }

    public void setPa_pic(String pa_pic) {
        this.pa_pic = pa_pic;
    }

    public String getPa_znum() {
        return pa_znum;
    }

    public void setPa_znum(String pa_znum) {
        this.pa_znum = pa_znum;
    }

    public String getPa_price() {
        return pa_price;
    }

    public void setPa_price(String pa_price) {
        this.pa_price = pa_price;
    }

    public String getPanum() {
        return panum;
    }

    public void setPanum(String panum) {
        this.panum = panum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPacount() {
        return pacount;
    }

    public void setPacount(String pacount) {
        this.pacount = pacount;
    }

    public List<Course> getCourses() {
        return courses;
    }

    public void setCourses(List<Course> courses) {
        this.courses = courses;
    }
}
