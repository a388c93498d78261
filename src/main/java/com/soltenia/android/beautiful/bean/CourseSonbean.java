package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class CourseSonbean implements Serializable{

    /**
     * Primitive int, so a missing state reads as 0, not null.
     */
    public int state;
    public List<CourseSon> son;

    public class CourseSon {
        public String s_id;  //id
        public String s_title; //课程标题
        public String s_videotime; //总视频时长
    }
}
