package com.soltenia.android.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class HomeWorkerbean implements Serializable{
    public List<HomeWorker> hwork;

    public class HomeWorker {
        public String h_answer;
        public String h_option4;
        public String h_option1;
        public String h_option2;
        public String h_option3;
        public String h_addtime;
        public String h_content;
        public String h_jid;
        public String h_id;
        public String h_pid;

        /**
         * Starts null and changes only through setAnswer or direct assignment; nothing here
         * compares it with h_answer.
         */
        public String  answer;
        /**
         * Each question instance gets its own new array holding the labels 1 to 4.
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
