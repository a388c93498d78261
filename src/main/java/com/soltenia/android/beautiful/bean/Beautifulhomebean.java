package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class Beautifulhomebean implements Serializable{
    public List<Beautifulhome> data;

    public class Beautifulhome {
        public String p_id;  //套餐id
        public String p_name; //套餐名称
        public String p_pic;  //套餐图片
        public String p_price;  //金额
        /**
         * Course count is kept as text, not a number.
         */
        public String kjsum;  //学习总课数
        public String p_type;
        public String m_pic;
        public String m_name;
        public String m_id;
    }
}
