package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class Carouselfigurebean implements Serializable{

    public List<Carouselfigure> data;

    /**
     * One carousel slide; r_link and r_pic are raw strings, null when unset.
     */
    public class Carouselfigure {
        public String r_id;
        public String r_pid;
        public String r_type;
        public String r_link;
        public String r_addtime;
        public String r_pic;
    }
}
