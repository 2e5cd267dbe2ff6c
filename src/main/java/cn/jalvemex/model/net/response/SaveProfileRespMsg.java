/*
 * Carries the saved profile as Data: two names, an avatar path and a grade, each returned
 * unchanged by its getter.
 */
package cn.jalvemex.model.net.response;

/**
 * Profile after saving it: the fields StudentInfo.fromSaveProfileRespMsg copies.
 */
public class SaveProfileRespMsg extends BaseRespMsg<SaveProfileRespMsg.Data> {

    public class Data {

        private String chinese_name;
        private String english_name;
        private String head_img;
        /**
         * A boxed Integer that may be null, so unboxing it without a check throws
         * NullPointerException.
         */
        private Integer grade;

        public String getChinese_name() {
            return chinese_name;
        }

        public String getEnglish_name() {
            return english_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public Integer getGrade() {
            return grade;
        }
    }
}
