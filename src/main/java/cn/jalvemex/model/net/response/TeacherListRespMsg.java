/*
 * Defines the payload of a teacher-list reply: the inner Data class pairs a total count with a
 * list of TeacherInfo entries, each holding a user lid, a name and an avatar URL. The accessors
 * pass values through unchanged, and both classes print their fields through toString.
 */
package cn.jalvemex.model.net.response;

import java.util.List;

public class TeacherListRespMsg extends BaseRespMsg<TeacherListRespMsg.Data> {


    public class Data {

        /**
         * 教员列表信息
         */
        private List<TeacherInfo> teacher_list;

        /**
         * Primitive int, 0 until set; nothing here ties it to teacher_list.size(), so the two can
         * differ.
         */
        private int total_count;

        public int getTotal_count() {
            return total_count;
        }

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }

        /**
         * Returns the stored list itself, or null if none was set.
         */
        public List<TeacherInfo> getTeacher_list() {
            return teacher_list;
        }

        public void setTeacher_list(List<TeacherInfo> teacher_list) {
            this.teacher_list = teacher_list;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "total_count=" + total_count +
                    ", teacher_list=" + teacher_list +
                    '}';
        }
    }

    /**
     * Non-static inner class, so each entry holds a reference to an enclosing TeacherListRespMsg.
     */
    public class TeacherInfo {
        /**
         * 教师头像图片url
         */
        private String head_image;

        /**
         * 教师的user_lid
         */
        private String user_lid;

        /**
         * 教师名称
         */
        private String user_namel;


        public String getUser_lid() {
            return user_lid;
        }

        public void setUser_lid(String user_lid) {
            this.user_lid = user_lid;
        }

        /**
         * Accessor names follow the field user_namel exactly, so any code that looks the property
         * up by name must use that spelling.
         */
        public String getUser_namel() {
            return user_namel;
        }

        public void setUser_namel(String user_namel) {
            this.user_namel = user_namel;
        }

        public String getHead_image() {
            return head_image;
        }

        public void setHead_image(String head_image) {
            this.head_image = head_image;
        }

        /**
         * Prints the user lid, then the name, then the head image URL.
         */
        @Override
        public String toString() {
            return "TeacherInfo{" +
                    "user_lid='" + user_lid + '\'' +
                    ", user_namel='" + user_namel + '\'' +
                    ", head_image='" + head_image + '\'' +
                    '}';
        }
    }

}
