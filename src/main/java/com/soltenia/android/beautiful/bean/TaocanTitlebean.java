package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class TaocanTitlebean implements Serializable{
    List<TaocanTitle>p_name;

    /**
     * Holds one p_name string, a package name as in the other beans.
     */
    public class TaocanTitle{
        public String p_name;
    }
}
