package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class TtqPinlunbean implements Serializable{

    public List<TtqPinlun> son;

    /**
     * One comment with its author's name, id and picture, all held as strings.
     */
    public class TtqPinlun {
        public String m_name; //用户名称
        public String m_id;     //用户id
        public String m_pic;   //头像
        public String sc_addtime; //添加评论时间
        public String sc_content; //评论内容
        public String sc_id;      //评论id 用于删除
    }
}
