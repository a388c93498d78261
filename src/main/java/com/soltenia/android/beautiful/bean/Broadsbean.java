package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class Broadsbean implements Serializable{

    public List<Broads> data;

    /**
     * One notice item; n_addtime is kept as a raw string and is not parsed.
     */
    public class Broads {
        public String n_id;
        public String n_title;
        public String n_content;
        public String n_addtime;
    }
}
