/*
 * Holds one collected video entry as plain string fields, filled either all at once by the
 * five-argument constructor or one by one through the setters; no method checks or converts any
 * value, so each field stays null until it is assigned.
 */
package com.soltenia.android.beautiful.bean;

/**
 * 用户收藏的视频
 */
public class CollectionVedio {
    /**
     * 视频id
     */
    private String v_id;
    /**
     * 课程id
     */
    private String v_sid;
    /**
     * 视频标题
     */
    private String v_name;
    /**
     * 视频图片
     */
    private String v_pic;
    /***
     * 当前用户id
     */
    private String pid;

    /**
     * Leaves every field null, for code that fills the object through the setters.
     */
    public CollectionVedio() {
    }

    /**
     * Each parameter goes to the field of the same name, in declaration order.
     */
    public CollectionVedio(String v_id, String v_sid, String v_name, String v_pic, String pid) {
        this.v_id = v_id;
        this.v_sid = v_sid;
        this.v_name = v_name;
        this.v_pic = v_pic;
        this.pid = pid;
    }

    public String getV_id() {
        return v_id;
    }

    public void setV_id(String v_id) {
        this.v_id = v_id;
    }

    public String getV_sid() {
        return v_sid;
    }

    public void setV_sid(String v_sid) {
        this.v_sid = v_sid;
    }

    public String getV_name() {
        return v_name;
    }

    public void setV_name(String v_name) {
        this.v_name = v_name;
    }

    public String getV_pic() {
        return v_pic;
    }

    public void setV_pic(String v_pic) {
        this.v_pic = v_pic;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
