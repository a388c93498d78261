/*
 * Holds a user's account and profile values, all as strings, in a Serializable bean with plain
 * getters and setters; nothing here parses numbers or checks values.
 */
package com.soltenia.android.beautiful.bean;

import java.io.Serializable;

/**
 * 实体类名：<h1>用户</h1><br>
 */
public class User implements Serializable {
    /**
     * A fixed serialVersionUID stops Java serialization from rejecting stored or transferred
     * instances after compatible changes to the fields.
     */
    private static final long serialVersionUID = 6947317825333679138L;
    private String m_id;
    private String rand;
    private String m_account;
    private String m_name;
    private String m_pic;
    private String m_address;
    private String m_phone;
    private String m_content;
    private String m_age;
    private String m_male;
    private String m_price;
    /**
     * 身份 0已经是会员了,1 还不是会员
     */
    private String m_status;
    private String m_state;
    private String token;


    /**
     * Price is kept as a string, so callers parse it before doing arithmetic.
     */
    public String getM_price() {
        return m_price;
    }

    public void setM_price(String m_price) {
        this.m_price = m_price;
    }

    public String getM_male() {
        return m_male;
    }

    public void setM_male(String m_male) {
        this.m_male = m_male;
    }

    /**
     * Age is text as well, so an empty or non-numeric value passes through unchanged.
     */
    public String getM_age() {
        return m_age;
    }

    public void setM_age(String m_age) {
        this.m_age = m_age;
    }

    public String getM_address() {
        return m_address;
    }

    public void setM_address(String m_address) {
        this.m_address = m_address;
    }

    public String getRand() {
        return rand;
    }

    public void setRand(String rand) {
        this.rand = rand;
    }

    public String getM_id() {
        return m_id;
    }

    public void setM_id(String m_id) {
        this.m_id = m_id;
    }

    public String getM_account() {
        return m_account;
    }

    public void setM_account(String m_account) {
        this.m_account = m_account;
    }

    public String getM_name() {
        return m_name;
    }

    public void setM_name(String m_name) {
        this.m_name = m_name;
    }

    public String getM_pic() {
        return m_pic;
    }

    public void setM_pic(String m_pic) {
        this.m_pic = m_pic;
    }

    public String getM_phone() {
        return m_phone;
    }

    public void setM_phone(String m_phone) {
        this.m_phone = m_phone;
    }

    public String getM_content() {
        return m_content;
    }

    public void setM_content(String m_content) {
        this.m_content = m_content;
    }

    /**
     * Returned as the raw string, so callers test it with equals against "0" or "1" rather than
     * parsing it.
     */
    public String getM_status() {
        return m_status;
    }

    public void setM_status(String m_status) {
        this.m_status = m_status;
    }

    /**
     * m_state is a separate field from m_status; the two names differ by one letter and are easy
     * to confuse.
     */
    public String getM_state() {
        return m_state;
    }

    public void setM_state(String m_state) {
        this.m_state = m_state;
    }

    /**
     * The token is stored and returned as given; this class neither checks nor expires it.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
