package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class FreeTjinfobean implements Serializable{
    /**
     * Named tata rather than data as in most sibling wrappers; code reading it must use this name.
     */
    public List<FreeTjinfo> tata;

    public class FreeTjinfo {

        public String s_id; //视频id
        public String s_title; //视频标题
        public String s_view; //视频关注数
        public String s_pic; //视频图片
    }
}
