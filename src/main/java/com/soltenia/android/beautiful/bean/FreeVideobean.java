package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class FreeVideobean implements Serializable{

    public List<FreeVideo> data;

    /**
     * One free video with its teacher; s_view and s_addtime are raw strings and are never parsed
     * here.
     */
    public class FreeVideo {
        public String s_pic; //视频图片
        public String m_pic; //老师头像
        public String t_name;
        public String s_address; //视频地址
        public String s_id;
        public String s_title; //视频标题
        public String s_view;
        public String s_addtime;
        public String m_id;
        public String m_name; //老师昵称
    }
}
