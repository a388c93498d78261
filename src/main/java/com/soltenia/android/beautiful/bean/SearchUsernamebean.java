package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class SearchUsernamebean implements Serializable{
    public List<SearchUsername> data;

    /**
     * One matched user; g_state is a raw string, null when the data lacks it.
     */
    public class SearchUsername{
        public String m_id;
        public String m_pic; // 头像
        public String m_name; //昵称
        public String m_content; //签名
        public String g_state;
    }
}
