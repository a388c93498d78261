/*
 * Describes one module with string text fields, a Course list, an int purchase state and an
 * isDetail flag. The state starts at -1, the value of STATE_LOADING, and the constants name -1, 0
 * and 1, though setState takes any int. isDetail starts false and changes only through setDetail.
 */
package com.soltenia.android.beautiful.bean;

import java.util.List;

/**
 * 模块
 *
 */
public class Module {
    /**
     * 是否正在加载中
     */
    public final static int STATE_LOADING = -1;
    /**
     * 是否购买此课程
     */
    public final static int STATE_UNBUY = 0;
    /**
     * 是否已经购买此课程
     */
    public final static int STATE_BUY = 1;
    /**
     * 课程id
     */
    private String p_id;
    /**
     * 课程名称
     */
    private String p_name;
    /**
     * 图片
     */
    private String p_pic;
    /**
     * Held as strings like the other values, so callers parse them before doing arithmetic.
     */
    private String p_znum;
    private String p_price;
    /**
     * 视频类型
     */
    private String type;
    private String pcount;
    private String pnum;
    /**
     * Null until setCourses is called; the getter returns that same list, not a copy.
     */
    private List<Course> courses;
    /**
     * 是否购买此课程的标符
     */
    private int state = -1;
    /**
     * 是否是进入详情页面
     */
    private boolean isDetail = false;

    /**
     * The boolean accessors drop the is prefix from the field, so the setter is named setDetail
     * and takes detail.
     */
    public boolean isDetail() {
        return isDetail;
    }

    public void setDetail(boolean detail) {
        isDetail = detail;
    }

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public String getP_pic() {
        return p_pic;
    }

    public void setP_pic(String p_pic) {
        this.p_pic = p_pic;
    }

    public List<Course> getCourses() {
        return courses;
    }

    public void setCourses(List<Course> courses) {
        this.courses = courses;
    }

    public String getP_znum() {
        return p_znum;
    }

    public void setP_znum(String p_znum) {
        this.p_znum = p_znum;
    }

    public String getP_price() {
        return p_price;
    }

    public void setP_price(String p_price) {
        this.p_price = p_price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPcount() {
        return pcount;
    }

    public void setPcount(String pcount) {
        this.pcount = pcount;
    }

    public String getPnum() {
        return pnum;
    }

    public void setPnum(String pnum) {
        this.pnum = pnum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
