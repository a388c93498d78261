package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class VedioInfobean implements Serializable{
    public List<VideoInfo> data;

    /**
     * Each entry carries only the video address, null when absent.
     */
    public class VideoInfo{
        public String s_address;//视频地址
    }
}
