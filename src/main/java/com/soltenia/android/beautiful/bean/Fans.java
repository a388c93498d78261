/*
 * Holds one fan entry: a string id, name and picture, two string counts and an int gz_state, set
 * through the six-argument constructor or the setters with no checks.
 */
package com.soltenia.android.beautiful.bean;

/**
 * 粉丝
 */
public class Fans {
    /**
     * 粉丝id
     */
    private String f_id;
    /**
     * 粉丝昵称
     */
    private String f_name;
    /**
     * 粉丝头像
     */
    private String f_pic;
    /**
     * Both counts are stored as strings, unlike Personal, which keeps ngcount and nfcount as ints.
     */
    private String ngcount;
    private String nfcount;
    private int gz_state;

    /**
     * Strings stay null and gz_state defaults to 0.
     */
    public Fans() {
    }

    /**
     * The counts come before gz_state, matching the field order.
     */
    public Fans(String f_id, String f_name, String f_pic, String ngcount, String nfcount, int gz_state) {
        this.f_id = f_id;
        this.f_name = f_name;
        this.f_pic = f_pic;
        this.ngcount = ngcount;
        this.nfcount = nfcount;
        this.gz_state = gz_state;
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

    public int getGz_state() {
        return gz_state;
    }

    public void setGz_state(int gz_state) {
        this.gz_state = gz_state;
    }

    public String getNgcount() {
        return ngcount;
    }

    public void setNgcount(String ngcount) {
        this.ngcount = ngcount;
    }

    public String getNfcount() {
        return nfcount;
    }

    public void setNfcount(String nfcount) {
        this.nfcount = nfcount;
    }
}
