/*
 * Models one question with its content, up to four option strings and a checked flag per option.
 * The setChecked methods record the choices, and getChecked turns the four flags into a
 * comma-separated list of option numbers.
 */
package com.soltenia.android.beautiful.bean;

/**
 * 问题
 */
public class Question {
    //问题类型
    private int type;
    /**
     * 问题，1.单选，2.多选，3.问答
     */
    private int h_type;

    /**
     * 问题内容
     */
    private String h_content;
    /**
     * 问题的第一个选项
     */
    private String h_option1;
    /**
     * 问题的第2个选项
     */
    private String h_option2;
    /**
     * 问题的第3个选项
     */
    private String h_option3;
    /**
     * 问题的第4个选项
     */
    private String h_option4;


    // 判断问题的第一个选项是否被选中标签
    private boolean isChecked1;
    // 判断问题的第2个选项是否被选中标签
    private boolean isChecked2;
    // 判断问题的第3个选项是否被选中标签
    private boolean isChecked3;
    // 判断问题的第4个选项是否被选中标签
    private boolean isChecked4;

    /**
     * type and h_type are separate ints, and nothing here checks either against the 1 to 3 list.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getH_type() {
        return h_type;
    }

    public void setH_type(int h_type) {
        this.h_type = h_type;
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

    /**
     * Flags default to false, so a new question reports no option chosen.
     */
    public boolean isChecked1() {
        return isChecked1;
    }

    /**
     * The flags are independent, so any combination can be set whatever h_type holds.
     */
    public void setChecked1(boolean checked1) {
        isChecked1 = checked1;
    }

    public boolean isChecked2() {
        return isChecked2;
    }

    public void setChecked2(boolean checked2) {
        isChecked2 = checked2;
    }

    public boolean isChecked3() {
        return isChecked3;
    }

    public void setChecked3(boolean checked3) {
        isChecked3 = checked3;
    }

    public boolean isChecked4() {
        return isChecked4;
    }

    public void setChecked4(boolean checked4) {
        isChecked4 = checked4;
    }

    /**
     * 选中选项的序号，以逗号分隔
     */
    public String getChecked() {
        // Each set flag adds its number followed by a comma, in order 1 to 4, so options 1 and 3
        // give "1,3,".
        StringBuilder sb = new StringBuilder();
        sb.append(isChecked1 ? "1," : "");
        sb.append(isChecked2 ? "2," : "");
        sb.append(isChecked3 ? "3," : "");
        sb.append(isChecked4 ? "4," : "");
        // Drops the trailing comma, turning "1,3," into "1,3"; when no flag is set the builder is
        // empty and the length check returns "" instead of calling substring with an end of -1.
        return sb.length() > 0 ? sb.substring(0, sb.length() - 1).toString() : "";
    }
}
