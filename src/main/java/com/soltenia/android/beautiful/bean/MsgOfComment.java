/*
 * Holds one comment message as eight strings, filled either by the eight-argument constructor or
 * by the setters; the class does no parsing, so sc_addtime stays whatever string was supplied.
 */
package com.soltenia.android.beautiful.bean;

/**
 *  评论消息
 */
public class MsgOfComment {
    //id
    private String sc_did;
    //评论内容
    private String sc_content;
    //视频标题
    private String s_title;
    //评论时间
    private String sc_addtime;
    //评论视频id
    private String sc_fid;
    //评论者id
    private String m_id;
    //评论者name
    private String m_name;
    //评论者pic
    private String m_pic;

    /**
     * All eight parameters are Strings, so swapping two compiles without error; they follow the
     * field order sc_did, sc_content, s_title, sc_addtime, sc_fid, m_id, m_name, m_pic.
     */
    public MsgOfComment(String sc_did, String sc_content, String s_title, String sc_addtime, String sc_fid, String m_id, String m_name, String m_pic) {
        this.sc_did = sc_did;
        this.sc_content = sc_content;
        this.s_title = s_title;
        this.sc_addtime = sc_addtime;
        this.sc_fid = sc_fid;
        this.m_id = m_id;
        this.m_name = m_name;
        this.m_pic = m_pic;
    }

    /**
     * Leaves every field null, for filling through the setters.
     */
    public MsgOfComment() {
    }

    public String getSc_did() {
        return sc_did;
    }

    public void setSc_did(String sc_did) {
        this.sc_did = sc_did;
    }

    public String getSc_content() {
        return sc_content;
    }

    public void setSc_content(String sc_content) {
        this.sc_content = sc_content;
    }

    public String getS_title() {
        return s_title;
    }

    public void setS_title(String s_title) {
        this.s_title = s_title;
    }

    /**
     * Returned exactly as stored; no date format is applied here.
     */
    public String getSc_addtime() {
        return sc_addtime;
    }

    public void setSc_addtime(String sc_addtime) {
        this.sc_addtime = sc_addtime;
    }

    public String getSc_fid() {
        return sc_fid;
    }

    public void setSc_fid(String sc_fid) {
        this.sc_fid = sc_fid;
    }

    /**
     * m_id, m_name and m_pic use the same names as the author fields in PostReply and PostVideo.
     */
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
}
