/*
 * Models a course list response. Data holds a list of GradeData entries, and each entry describes
 * one course with a lid, text, image strings, teacher details and a float price. Both types are
 * non-static inner classes of the message, and each has a toString that prints every field, so
 * logging a Data prints the whole list through the entries' own toString.
 */
package cn.jalvemex.model.net.response;

import java.io.Serializable;
import java.util.List;

public class CourseForGradeListRespMsg extends BaseRespMsg<CourseForGradeListRespMsg.Data> {

    public class Data {
        /**
         * The field is typed as List rather than ArrayList, so any List implementation may be set.
         * A null value is kept as it is and prints as null in toString.
         */
        private List<GradeData> course_list;

        public List<GradeData> getCourse_list() {
            return course_list;
        }

        public void setCourse_list(List<GradeData> course_list) {
            this.course_list = course_list;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "course_list=" + course_list +
                    '}';
        }
    }

    /**
     * One course entry. Unset strings stay null and price stays 0.0 until a setter assigns them.
     */
    public class GradeData implements Serializable {
        private String lid;
        private String name;
        private String image;
        private String intro;
        private String teacher_name;
        private String teacher_image;
        private String teacher_intro;
        /**
         * This is a primitive float, so it can never be null, and an entry without a price reads
         * as 0.0.
         */
        private float price;

        public String getLid() {
            return lid;
        }

        public void setLid(String lid) {
            this.lid = lid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public String getTeacher_image() {
            return teacher_image;
        }

        public void setTeacher_image(String teacher_image) {
            this.teacher_image = teacher_image;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public String getTeacher_intro() {
            return teacher_intro;
        }

        public void setTeacher_intro(String teacher_intro) {
            this.teacher_intro = teacher_intro;
        }

        /**
         * String fields are wrapped in single quotes and price is printed bare, for example
         * price=0.0. A null string shows as 'null' inside the quotes.
         */
        @Override
        public String toString() {
            return "GradeData{" +
                    "lid='" + lid + '\'' +
                    ", name='" + name + '\'' +
                    ", image='" + image + '\'' +
                    ", intro='" + intro + '\'' +
                    ", teacher_name='" + teacher_name + '\'' +
                    ", teacher_image='" + teacher_image + '\'' +
                    ", teacher_intro='" + teacher_intro + '\'' +
                    ", price=" + price +
                    '}';
        }
    }
}
