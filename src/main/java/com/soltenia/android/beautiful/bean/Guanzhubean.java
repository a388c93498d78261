package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class Guanzhubean implements Serializable{

    public List<Guanzhus> data;

    public class Guanzhus {
        public String m_logtime;
        public String m_love;
        public String m_male;
        public String m_address;
        public String m_name;
        public String m_status;
        public String m_id;
        public String m_tid;
        public String m_price;
        public String m_account;
        public String m_addtime;
        public String m_state;
        public String m_pic;
        public String m_content;

        public String f_id;//主键
        public String f_fansid; //讲师id
        public String f_followid; //用户id
        public String f_addtime; //添加时间
        public String f_state; /** 状态，1=正常，0=非 */

        /**
         * Held as text, so a check against the documented 0 or 1 must compare strings.
         */
        public String gz_state;// 关注状态 【0.默认状态】；  【1.相互关注】 ；

        /**
         * These three counts arrive as strings and need parsing before any arithmetic or numeric
         * comparison.
         */
        public String ngcount;   // 检索获取已关注用户个数
        public String nfcount; // 检索获取互相关注用户个数
        public String nmcount;  // 检索获取讲师发布微博个数
    }
}
