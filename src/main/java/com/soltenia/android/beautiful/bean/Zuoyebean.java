/*
 * Holds one question record as ten public String fields (a content text, four option texts, an
 * answer, an add time and three id values), each with a getter and setter that read or write the
 * field directly with no checks, so null or empty values pass through unchanged.
 */
package com.soltenia.android.beautiful.bean;

 //得到作业试题实体
public class Zuoyebean {
    /**
     * The fields are public, so callers can skip the accessors entirely; every field starts as
     * null until something sets it.
     */
    public String h_id;
    public String h_pid;
    public String h_jid;
    public String h_content;
    /**
     * There are exactly four option slots, and a record with fewer options simply leaves the unset
     * ones null.
     */
    public String h_option1;
    public String h_option2;
    public String h_option3;
    public String h_option4;
    public String h_answer;
    /**
     * Kept as raw text; nothing here parses it as a date.
     */
    public String h_addtime;

    public String getH_id() {
        return h_id;
    }

    public void setH_id(String h_id) {
        this.h_id = h_id;
    }

    public String getH_pid() {
        return h_pid;
    }

    public void setH_pid(String h_pid) {
        this.h_pid = h_pid;
    }

    public String getH_jid() {
        return h_jid;
    }

    public void setH_jid(String h_jid) {
        this.h_jid = h_jid;
    }

    public String getH_content() {
        return h_content;
    }

    public void setH_content(String h_content) {
        this.h_content = h_content;
    }

    public String getH_option1() {
        return h_option1;
    }

    public void setH_option1(String h_option1) {
        this.h_option1 = h_option1;
    }

    public String getH_option2() {
        return h_option2;
    }

    public void setH_option2(String h_option2) {
        this.h_option2 = h_option2;
    }

    public String getH_option3() {
        return h_option3;
    }

    public void setH_option3(String h_option3) {
        this.h_option3 = h_option3;
    }

    public String getH_option4() {
        return h_option4;
    }

    public void setH_option4(String h_option4) {
        this.h_option4 = h_option4;
    }

    public String getH_answer() {
        return h_answer;
    }

    public void setH_answer(String h_answer) {
        this.h_answer = h_answer;
    }

    public String getH_addtime() {
        return h_addtime;
    }

    public void setH_addtime(String h_addtime) {
        this.h_addtime = h_addtime;
    }
}
