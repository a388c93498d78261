package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class HomeTitlebean implements Serializable{

    public List<HomeTitle> data;
    /**
     * One title tab; t_pic is a raw picture string, null when absent.
     */
    public class HomeTitle {
        public String t_id;
        public String t_name; //名称
        public String t_pic; //图片
    }
}
