package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class XsExambean implements Serializable {
    public List<XsExam> linework;

    public class XsExam {
       public String h_answer; //问题选项
       public String h_option4; //选项
       public String h_option1; //选项
       public String h_option2; //选项
       public String h_option3; //选项
       public String h_addtime; //添加时间
       public String h_content; //问题
       public String h_jid; // 作业id
       public String h_id;
       public String h_pid; //课程id

        public String  answer; //选择题答案存储
        /**
         * Each question gets its own new array with the labels 1 to 4; nothing here checks answer
         * against these labels or h_answer.
         */
        public String [] answers = new String[]{"1","2","3","4"};

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
