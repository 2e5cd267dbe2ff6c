package cn.jalvemex.model.net.response;

import cn.jalvemex.model.Quiz;

import java.util.ArrayList;

public class QuizListRespMsg extends BaseRespMsg<QuizListRespMsg.Data> {

    public static final int FILTER_ERROR_CODE = 1005;

    public class Data {
        private ArrayList<Quiz> quiz_list;
        String lesson_type;
        Boolean is_bukao;

        public ArrayList<Quiz> getQuiz_list() {
            return quiz_list;
        }

        public void setQuiz_list(ArrayList<Quiz> quiz_list) {
            this.quiz_list = quiz_list;
        }

        public String getLesson_type() {
            return lesson_type;
        }

        public void setLesson_type(String lesson_type) {
            this.lesson_type = lesson_type;
        }

        public Boolean getIs_bukao() {
            return is_bukao;
        }

        public void setIs_bukao(Boolean is_bukao) {
            this.is_bukao = is_bukao;
        }
    }
}
