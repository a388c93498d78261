package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class Taocantests implements Serializable {
    public List<Taocanming> son;
    public class Taocanming{
        public String p_id; //课程套餐id
        public String p_name; //套餐昵称
        /**
         * A nested list also named son, one level below the outer son.
         */
        public List<TaocanItembean> son;  //课程目录
    }
}
