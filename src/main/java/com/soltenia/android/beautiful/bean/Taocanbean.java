package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class Taocanbean implements Serializable{
    public List<Taocan> son;
    /**
     * Primitive int, so a missing state reads as 0.
     */
    public int state;

    public class Taocan{
        public String s_title; //套餐昵称
    }
}
