package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class Yuyuebean implements Serializable{

    public List<Yuyue> scdata;

    /**
     * One entry in scdata; tr_num and tr_time are raw strings and are never parsed here.
     */
    public class Yuyue {
        public String tr_pid;
        public String tr_time;
        public String tr_id;
        public String tr_addtime; //上传时间
        public String tr_school;
        public String tr_num;
    }
}
