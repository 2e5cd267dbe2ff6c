/*
 * Data carries only a teacher's avatar and full name, both text returned unchanged by their
 * getters.
 */
package cn.jalvemex.model.net.response;

/**
 * Teacher name and avatar (old lesson screen).
 */
public class TeacherInfoRespMsg extends BaseRespMsg<TeacherInfoRespMsg.Data> {

    public class Data {

        private String head_img;
        private String full_name;

        public String getHead_img() {
            return head_img;
        }

        public String getFull_name() {
            return full_name;
        }
    }
}
