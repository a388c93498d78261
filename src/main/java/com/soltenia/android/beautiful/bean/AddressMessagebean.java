/*
 * Holds a list of delivery address records inside a serializable wrapper with no logic of its own,
 * each record keeping every value as a plain public string.
 */
package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class AddressMessagebean implements Serializable{
    public List<AddressMessage> data; //收货地址

    /**
     * Non-static inner class, so each record is bound to an enclosing wrapper instance; ids and
     * status are text too.
     */
    public class AddressMessage implements Serializable {
        public String d_addtime; //添加时间
        public String d_address; //具体地址
        public String d_appid; //当前用户id
        public String d_city; //市
        public String d_code; //验证码
        public String d_id; //id
        public String d_name; //收货人
        public String d_phone; //手机号码
        public String d_province; //省
        public String d_status; //状态
        public String d_town; //区
    }
}
