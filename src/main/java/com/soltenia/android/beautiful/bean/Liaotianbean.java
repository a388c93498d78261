package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class Liaotianbean implements Serializable{

    public List<Liaotian> data;
    public class Liaotian {
        public String sc_id;
        public String sc_uid; //发送人id
        public String sc_addtime; //发送时间
        public String sc_content; //聊天内容
        public String sc_state; //状态
        public String sc_status; //状态
        public String sc_jstime;
        public String sc_sid; //老师id
        public String sc_customid; //用户id
        public String m_name; //老师昵称
        public String m_pic; //老师头像
        /**
         * Extra date text beside sc_addtime; this class does not derive one from the other.
         */
        public String date;
    }
}
