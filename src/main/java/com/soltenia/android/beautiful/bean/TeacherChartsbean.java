package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class TeacherChartsbean implements Serializable{

    public List<TeacherCharts> data;

    /**
     * Declares no fields, so an entry carries no data of its own.
     */
    public class TeacherCharts {
    }
}
