package com.soltenia.android.beautiful.bean;

public class OrderListbean {

    public String s_id;//商品id
    public String s_pid;//商品分类id
    public String s_kid; //新订单标题Id
    public String s_name;  //新订单标题
    public String s_keyword; //关键字
    public String s_content; //内容
    public String s_pic; //图片
    public String s_order;
    /**
     * Old and new price stay text; compare or subtract them only after parsing, since string order
     * differs from numeric order, for example "9.5" sorts after "10".
     */
    public String s_oldprice; //原价
    public String s_newprice; //现价格
    public String s_point;
    public String s_ship;
    /**
     * Initial stock and current stock are separate values; nothing here updates one from the
     * other.
     */
    public String s_fstock; //首次库存
    public String s_stock; //库存
    public String s_size; //订单商品级别
    public String s_state;
    public String s_status;
    /**
     * Popularity count, also kept as text.
     */
    public String s_hits; //热度
    public String s_addtime; //上传时间
    /**
     * Cart side values for this line, kept apart from the goods' own s_size and s_newprice.
     */
    public String c_count;
    public String c_size;
    public String c_price;

    public String c_color; //颜色

    public String getC_color() {
        return c_color;
    }

    public void setC_color(String c_color) {
        this.c_color = c_color;
    }

    /**
     * These accessors add no checks, so null or empty strings pass through unchanged.
     */
    public String getS_id() {
        return s_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public String getS_pid() {
        return s_pid;
    }

    public void setS_pid(String s_pid) {
        this.s_pid = s_pid;
    }

    public String getS_kid() {
        return s_kid;
    }

    public void setS_kid(String s_kid) {
        this.s_kid = s_kid;
    }

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public String getS_keyword() {
        return s_keyword;
    }

    public void setS_keyword(String s_keyword) {
        this.s_keyword = s_keyword;
    }

    public String getS_content() {
        return s_content;
    }

    public void setS_content(String s_content) {
        this.s_content = s_content;
    }

    public String getS_pic() {
        return s_pic;
    }

    public void setS_pic(String s_pic) {
        this.s_pic = s_pic;
    }

    public String getS_order() {
        return s_order;
    }

    public void setS_order(String s_order) {
        this.s_order = s_order;
    }

    public String getS_oldprice() {
        return s_oldprice;
    }

    public void setS_oldprice(String s_oldprice) {
        this.s_oldprice = s_oldprice;
    }

    public String getS_newprice() {
        return s_newprice;
    }

    public void setS_newprice(String s_newprice) {
        this.s_newprice = s_newprice;
    }

    public String getS_point() {
        return s_point;
    }

    public void setS_point(String s_point) {
        this.s_point = s_point;
    }

    public String getS_ship() {
        return s_ship;
    }

    public void setS_ship(String s_ship) {
        this.s_ship = s_ship;
    }

    public String getS_fstock() {
        return s_fstock;
    }

    public void setS_fstock(String s_fstock) {
        this.s_fstock = s_fstock;
    }

    public String getS_stock() {
        return s_stock;
    }

    public void setS_stock(String s_stock) {
        this.s_stock = s_stock;
    }

    public String getS_size() {
        return s_size;
    }

    public void setS_size(String s_size) {
        this.s_size = s_size;
    }

    public String getS_state() {
        return s_state;
    }

    public void setS_state(String s_state) {
        this.s_state = s_state;
    }

    public String getS_status() {
        return s_status;
    }

    public void setS_status(String s_status) {
        this.s_status = s_status;
    }

    public String getS_hits() {
        return s_hits;
    }

    public void setS_hits(String s_hits) {
        this.s_hits = s_hits;
    }

    public String getS_addtime() {
        return s_addtime;
    }

    public void setS_addtime(String s_addtime) {
        this.s_addtime = s_addtime;
    }

    public String getC_count() {
        return c_count;
    }

    public void setC_count(String c_count) {
        this.c_count = c_count;
    }

    public String getC_size() {
        return c_size;
    }

    public void setC_size(String c_size) {
        this.c_size = c_size;
    }

    public String getC_price() {
        return c_price;
    }

    public void setC_price(String c_price) {
        this.c_price = c_price;
    }
}
