package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class NoCorrectbean implements Serializable{

    public List<NoCorrect> data;

    public class NoCorrect {
        public String af_id; //主键
        public String m_id;//老师id
        public String s_id;//课程id
        /**
         * Image entries as an array beside the single af_pic name and the textual picount.
         */
        public String[] prr;
        public String af_pic; //图片
        public String picount;
        public String af_addtime;
        public String af_haddtime; //评论时间
        public String af_pgcont; //评论
        public String m_name; //老师昵称
        public String m_pic; //老师头像
        public String s_title; //课程名称
        public String p_name; //套餐名称
        public String p_pic; //套餐图片
    }


}
