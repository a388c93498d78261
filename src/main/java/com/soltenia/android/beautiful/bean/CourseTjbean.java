package com.soltenia.android.beautiful.bean;

import java.util.List;

/**
 * Not Serializable, unlike most beans here; p_price stays a string.
 */
public class CourseTjbean {

    public List<CourseTj> data;

    public class CourseTj {

        public String p_price;
        public String kjsum; //套餐课程总数
        public String p_name; //套餐昵称
        public String p_id; //套餐id
        public String p_pic; //套餐图片
        public String p_type;
    }
}
