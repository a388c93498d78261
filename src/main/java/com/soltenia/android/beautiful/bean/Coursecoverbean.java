package com.soltenia.android.beautiful.bean;

import java.io.Serializable;

public class Coursecoverbean implements Serializable{

    /**
     * A single object, so callers read data directly instead of indexing.
     */
    public Coursecover data;

    public class Coursecover {
        public String p_id; //套餐课程id
        public String p_name;//套餐名称
        public String p_tid;
        public String p_line;
        public String p_state;
        public String p_pic; //套餐图片
        public String p_techer;
        public String p_order;
        public String p_tstate;
        public String p_price; //课程总价
    }
}
