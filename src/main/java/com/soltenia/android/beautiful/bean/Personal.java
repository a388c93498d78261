/*
 * Holds another user's profile as a Serializable bean: string id, name, picture and content, int
 * counts, and a boolean gz_start flag. Values come from the nine-argument constructor or the
 * setters. f_content is not a constructor parameter, so it stays null until setF_content is
 * called.
 */
package com.soltenia.android.beautiful.bean;

import java.io.Serializable;

/**
 * 他人资料bean
 */
public class Personal implements Serializable {

    private String f_id;
    private String f_name;
    private String f_pic;
    private String f_content;
    /**
     * 关注数量
     */
    private int ngcount;
    /**
     * 粉丝数量
     */
    private int nfcount;
    /**
     * 赞总数
     */
    private int mcount;
    /**
     * 是否关注该用户
     */
    private boolean gz_start;
    /**
     * 评论数目
     */
    private int gcount;
    /**
     * 视频显示
     */
    private int fcount;

    /**
     * Counts start at 0, gz_start at false and strings at null.
     */
    public Personal() {
    }

    /**
     * Parameter order differs from field order: mcount comes before nfcount, so positional callers
     * pass ngcount, mcount, nfcount in that sequence.
     */
    public Personal(String f_id, String f_name, String f_pic, int ngcount, int mcount, int nfcount, boolean gz_start, int gcount, int fcount) {
        this.f_id = f_id;
        this.f_name = f_name;
        this.f_pic = f_pic;
        this.ngcount = ngcount;
        this.mcount = mcount;
        this.nfcount = nfcount;
        this.gz_start = gz_start;
        this.gcount = gcount;
        this.fcount = fcount;
    }

    public String getF_id() {
        return f_id;
    }

    public void setF_id(String f_id) {
        this.f_id = f_id;
    }

    public String getF_name() {
        return f_name;
    }

    public void setF_name(String f_name) {
        this.f_name = f_name;
    }

    public String getF_pic() {
        return f_pic;
    }

    public void setF_pic(String f_pic) {
        this.f_pic = f_pic;
    }

    public int getNgcount() {
        return ngcount;
    }

    public void setNgcount(int ngcount) {
        this.ngcount = ngcount;
    }

    public int getNfcount() {
        return nfcount;
    }

    public void setNfcount(int nfcount) {
        this.nfcount = nfcount;
    }

    public int getMcount() {
        return mcount;
    }

    public void setMcount(int mcount) {
        this.mcount = mcount;
    }

    /**
     * Follows the boolean accessor form isX, so the getter is isGz_start rather than getGz_start.
     */
    public boolean isGz_start() {
        return gz_start;
    }

    public void setGz_start(boolean gz_start) {
        this.gz_start = gz_start;
    }

    public int getFcount() {
        return fcount;
    }

    public void setFcount(int fcount) {
        this.fcount = fcount;
    }

    public int getGcount() {
        return gcount;
    }

    public void setGcount(int gcount) {
        this.gcount = gcount;
    }

    public String getF_content() {
        return f_content;
    }

    public void setF_content(String f_content) {
        this.f_content = f_content;
    }
}
