/*
 * Data holds one teacher's lid, English name, avatar, nationality, introduction and lesson count;
 * nothing here transforms them, and each getter returns its stored value.
 */
package cn.jalvemex.model.net.response;

/**
 * Teacher detail; Data is handed whole to TeacherDetailActivity.showTeacherDetail.
 */
public class TeacherDetailRespMsg extends BaseRespMsg<TeacherDetailRespMsg.Data> {

    public class Data {
        private String teacher_lid;
        private String english_name;
        private String head_img;
        private String nationality;
        private String intro;
        /**
         * A primitive int, so it reads 0 rather than null when never set.
         */
        private int lesson_count;

        public String getTeacher_lid() {
            return teacher_lid;
        }

        public String getEnglish_name() {
            return english_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getNationality() {
            return nationality;
        }

        public String getIntro() {
            return intro;
        }

        public int getLesson_count() {
            return lesson_count;
        }
    }
}
