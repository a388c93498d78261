/*
 * Holds one lesson entry as three strings and implements Serializable, so whole items can be put
 * into an Intent or Bundle.
 */
package com.soltenia.android.beautiful.bean;

import java.io.Serializable;

 //套餐目录里的一节课
public class TaocanItembean implements Serializable {
    private String s_id; //课时id
    private String s_title; //课时标题
    /**
     * s_videotime is kept as given text; no duration is parsed here.
     */
    private String s_videotime; //视频时长

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public String getS_title() {
        return s_title;
    }

    public void setS_title(String s_title) {
        this.s_title = s_title;
    }

    public String getS_videotime() {
        return s_videotime;
    }

    public void setS_videotime(String s_videotime) {
        this.s_videotime = s_videotime;
    }
}
