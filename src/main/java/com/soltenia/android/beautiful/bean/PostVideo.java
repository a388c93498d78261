/*
 * Holds one video post: twelve string fields set by the constructor, plus a products list and a
 * videopics list that only setters fill. Counts and zstate are strings, so callers parse them as
 * needed, and both lists stay null until setProducts or setVideopics runs.
 */
package com.soltenia.android.beautiful.bean;

import java.util.List;

/**
 * 用户关注首页看到的所有视频（主要是用户自己或关注的用户发布的视频）
 */
public class PostVideo {
    private String v_id;
    private String v_url;
    private String c_state;
    private String m_id;
    private String m_name;
    private String m_pic;
    /**
     * Held as strings, so no arithmetic happens here.
     */
    private String zcount;
    private String zstate;
    private String lcount;
    private String pcount;
    private String s_title;
    private String s_time;
    private List<Product> products;
    //相关视频图片
    private List<RelateVideo> videopics;

    /**
     * Takes twelve strings in field order, v_id through s_time; swapping two compiles without
     * error because all share the type String. products and videopics are not parameters and
     * remain null after this call.
     */
    public PostVideo(String v_id, String v_url, String c_state, String m_id, String m_name, String m_pic, String zcount, String zstate, String lcount, String pcount, String s_title, String s_time) {
        this.v_id = v_id;
        this.v_url = v_url;
        this.c_state = c_state;
        this.m_id = m_id;
        this.m_name = m_name;
        this.m_pic = m_pic;
        this.zcount = zcount;
        this.zstate = zstate;
        this.lcount = lcount;
        this.pcount = pcount;
        this.s_title = s_title;
        this.s_time = s_time;
    }

    /**
     * Leaves all fourteen fields null for filling through the setters.
     */
    public PostVideo() {
    }

    public String getV_id() {
        return v_id;
    }

    public void setV_id(String v_id) {
        this.v_id = v_id;
    }

    public String getV_url() {
        return v_url;
    }

    public void setV_url(String v_url) {
        this.v_url = v_url;
    }

    /**
     * c_state is also a String field of PostReply.
     */
    public String getC_state() {
        return c_state;
    }

    public void setC_state(String c_state) {
        this.c_state = c_state;
    }

    public String getM_id() {
        return m_id;
    }

    public void setM_id(String m_id) {
        this.m_id = m_id;
    }

    public String getM_name() {
        return m_name;
    }

    public void setM_name(String m_name) {
        this.m_name = m_name;
    }

    public String getM_pic() {
        return m_pic;
    }

    public void setM_pic(String m_pic) {
        this.m_pic = m_pic;
    }

    public String getZcount() {
        return zcount;
    }

    public void setZcount(String zcount) {
        this.zcount = zcount;
    }

    /**
     * zstate is a string, not a boolean or int, so comparisons must use string equality.
     */
    public String getZstate() {
        return zstate;
    }

    public void setZstate(String zstate) {
        this.zstate = zstate;
    }

    public String getLcount() {
        return lcount;
    }

    public void setLcount(String lcount) {
        this.lcount = lcount;
    }

    public String getPcount() {
        return pcount;
    }

    public void setPcount(String pcount) {
        this.pcount = pcount;
    }

    public String getS_title() {
        return s_title;
    }

    public void setS_title(String s_title) {
        this.s_title = s_title;
    }

    public String getS_time() {
        return s_time;
    }

    public void setS_time(String s_time) {
        this.s_time = s_time;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this post.
     */
    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    /**
     * Null unless setVideopics has run, even when products is set.
     */
    public List<RelateVideo> getVideopics() {
        return videopics;
    }

    public void setVideopics(List<RelateVideo> videopics) {
        this.videopics = videopics;
    }
}
