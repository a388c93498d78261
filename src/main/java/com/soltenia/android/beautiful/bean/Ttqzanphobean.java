package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class Ttqzanphobean implements Serializable{
    /**
     * Likers are held in zan_arr; each entry carries only a picture.
     */
    public List<Ttqzanpho> zan_arr;

    public class Ttqzanpho {
        public String m_pic; //点赞人头像
    }
}
