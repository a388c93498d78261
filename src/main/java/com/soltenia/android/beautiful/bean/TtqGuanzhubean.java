package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class TtqGuanzhubean implements Serializable{

    public List<TtqGuanzhu> data;

    public class TtqGuanzhu {
        public String picount;   //图片的个数
        /**
         * The one int field, so it defaults to 0 when unset while the string fields default to
         * null.
         */
        public int intnum;       //跳转类型 -》 判断是否是小视频
        public String g_state;   //关注状态
        public String m_content; // 签名
        public String m_pic; //头像
        public String m_id; //用户id

        public String s_zan; //点赞人id
        public String s_pic; //图片地址
        public String s_addtime; //微博添加时间
        public String m_name; //名字
        public String s_id; //微博id
        public String s_pid;
        public String s_xid; //讲师id
        public String s_content; //内容
        public String s_state;//状态
        public String s_zid;//分组id

        public String m_tid;
        public String son_num; //微博评论个数
        /**
         * Elements are TtqPinlunbean's inner comment type; son_num is a separate string and is not
         * derived from this list's size.
         */
        public List<TtqPinlunbean.TtqPinlun> son; //微博评论内容，评论人id和昵称和头像

        public String m_address;
        public String m_male;
        public String m_ntitle;
        public String m_love;
        public String m_price;
        public String m_email;
        public String m_logip;
        public String m_logtime;
        public String m_state;
        public String m_itime;
        public String m_otime;
        public String m_account;
        public String m_status;
        public String m_addtime;
        public String m_pass; //密码
        public String m_phone; //手机号码

        /**
         * Image entries as an array next to the textual picount and the single s_pic address.
         */
        public String[] prr;

        public int getIntnum() {
            return intnum;
        }

        public void setIntnum(int intnum) {
            this.intnum = intnum;
        }

        public String getS_zan() {
            return s_zan;
        }

        public void setS_zan(String s_zan) {
            this.s_zan = s_zan;
        }

        public String getG_state() {
            return g_state;
        }

        public void setG_state(String g_state) {
            this.g_state = g_state;
        }
    }
}
