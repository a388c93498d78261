package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class CourseSonsbean implements Serializable{

    public int state;
    public List<CourseSons> son;

    /**
     * Same fields as CourseSonbean.CourseSon, but a separate type; the two are not
     * interchangeable.
     */
    public class CourseSons {
        public String s_id;
        public String s_title;
        public String s_videotime;
    }
}
