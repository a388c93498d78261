package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class CorrectTeaHomeworkbean implements Serializable{

    public List<CorrectTeaHomework> data;

    public class CorrectTeaHomework {

        /**
         * Array of image entries kept beside the single image name af_pic; nothing here ties its
         * length to picount.
         */
        public String[] prr;
        public String picount; //作业是否有多张(有两张，走轮播图、一张，走单图)
        public String af_pic; //图片名称
        public String af_addtime; // 添加时间
        public String af_haddtime; //上传时间
        public String af_pgcont; //评语
        public String m_id;   //老师id
        public String m_name; //老师名字
        public String m_pic; //老师图像
    }
}
