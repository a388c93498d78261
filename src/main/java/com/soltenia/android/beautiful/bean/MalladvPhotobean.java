package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class MalladvPhotobean implements Serializable{

    /**
     * Slides are held in sroll, not data; null when unset.
     */
    public List<MalladvPhoto> sroll;

    public class MalladvPhoto {
        public String r_id; //轮播图id
        public String r_sid; //商品id
        public String r_addtime; //添加时间
        public String r_pic; //图片
        public String r_link; //链接地址
        public String r_tid;
    }
}
