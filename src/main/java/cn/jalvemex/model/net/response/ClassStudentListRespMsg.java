/*
 * Models a class student list: a total count and a list of students, each with an id, name,
 * birthday description and avatar. A separate teacher info holder has id, name and avatar fields.
 * Unlike the other response classes shown, this one does not extend BaseRespMsg, so it has no
 * status code, status text, request id or generic data slot. Its three inner classes only hold
 * values and print them in toString.
 */
package cn.jalvemex.model.net.response;

import java.util.List;

/**
 * Creating an inner instance in code needs an enclosing object, as in new
 * ClassStudentListRespMsg().new Data().
 */
public class ClassStudentListRespMsg {

    public class Data {
        /**
         * total_count is an int and is not derived from the size of student_list, so the two can
         * differ.
         */
        private int total_count;
        private List<ClassStudent> student_list;

        public int getTotal_count() {
            return total_count;
        }

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }

        public List<ClassStudent> getStudent_list() {
            return student_list;
        }

        public void setStudent_list(List<ClassStudent> student_list) {
            this.student_list = student_list;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "total_count=" + total_count +
                    ", student_list=" + student_list +
                    '}';
        }
    }



    public class TeacherInfo {
        private String user_lid;
        /**
         * The name field here is user_namel and the avatar field is head_image, so JSON keys must
         * match these spellings exactly.
         */
        private String user_namel;
        private String head_image;

        public String getUser_lid() {
            return user_lid;
        }

        public void setUser_lid(String user_lid) {
            this.user_lid = user_lid;
        }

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

        @Override
        public String toString() {
            return "TeacherInfo{" +
                    "user_lid='" + user_lid + '\'' +
                    ", user_namel='" + user_namel + '\'' +
                    ", head_image='" + head_image + '\'' +
                    '}';
        }
    }

    public class ClassStudent {
        private String user_lid;
        private String user_name;
        private String user_birthday_desc;
        /**
         * This avatar key, head_image, differs from the head_img used by MemberInfo in the class
         * member response.
         */
        private String head_image;

        public String getUser_lid() {
            return user_lid;
        }

        public void setUser_lid(String user_lid) {
            this.user_lid = user_lid;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_birthday_desc() {
            return user_birthday_desc;
        }

        public void setUser_birthday_desc(String user_birthday_desc) {
            this.user_birthday_desc = user_birthday_desc;
        }

        public String getHead_image() {
            return head_image;
        }

        public void setHead_image(String head_image) {
            this.head_image = head_image;
        }

        @Override
        public String toString() {
            return "ClassStudent{" +
                    "user_lid='" + user_lid + '\'' +
                    ", user_name='" + user_name + '\'' +
                    ", user_birthday_desc='" + user_birthday_desc + '\'' +
                    ", head_image='" + head_image + '\'' +
                    '}';
        }
    }
}
