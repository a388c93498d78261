package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class HomeListbean implements Serializable{

    public List<HomeListbeans> data;
    /**
     * One home list package with its teacher; p_price and kjsum are strings and need parsing for
     * arithmetic.
     */
    public class HomeListbeans {
        public String p_id; //套餐id
        public String p_name; //套餐名称
        public String p_pic; //套餐图片
        public String m_name; //老师昵称
        public String p_price; //套餐价格
        public String kjsum; //周几个课程
        public String p_type;
        public String m_pic; //老师头像
        public String m_id; //老师id
    }
}
