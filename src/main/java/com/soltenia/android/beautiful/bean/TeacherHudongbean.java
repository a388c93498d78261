package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class TeacherHudongbean implements Serializable{

    public List<TeacherHudongs> data;

    /**
     * One question thread; sc_count, sc_state and sc_jstime are raw strings, null when absent, and
     * counts need parsing.
     */
    public class TeacherHudongs {

        public String sc_id; //提问人ID
        public String sc_addtime; //提问时间
        public String m_id;
        public String m_pic; //老师头像
        public String m_name; //老师昵称
        public String sc_content; //提问内容
        public String s_title; //课程名称
        public String sc_status; //课程状态
        public String s_id; //课程id
        public String sc_count;
        public String sc_state;
        public String sc_customid;
        public String sc_sid;
        public String sc_jstime;
        public String sc_uid;
    }
}
