/*
 * Carries the full detail of one lesson in a single flat Data object. It holds courseware, unit
 * and teacher texts and image strings, an int lesson type, and lid strings for the video, teacher,
 * lesson, courseware and course. It also has three Dates for the server, start and end times.
 * Every accessor stores or returns the same reference it gets, without copying or validation, and
 * toString lists all twenty-three fields.
 */
package cn.jalvemex.model.net.response;

import java.io.Serializable;
import java.util.Date;

public class LessonDetailRespMsg extends BaseRespMsg<LessonDetailRespMsg.Data> {


    public class Data implements Serializable {

        /**
         * Strings in Data start null and stay null unless a setter assigns them, so callers must
         * handle null for any of them.
         */
        private String video_lid;

        /**
         * There are two separate picture strings for courseware, one with pc in its name. They are
         * set independently, and neither falls back to the other.
         */
        private String courseware_pc_pic;
        private String courseware_pic;
        private String subject_name;
        private String courseware_name;
        /**
         * This is its own field next to courseware_name, and the two are never synchronised here.
         */
        private String courseware_name_cn;
        private String unit_name;
        private String unit_pic;
        private String unit_desc_full;

        /**
         * This is a primitive int, so it reads 0 when never set, and this class does not interpret
         * its values.
         */
        private int lesson_type;

        /**
         * Teacher details are kept flat on Data rather than in a nested object, so each one is set
         * and read on its own.
         */
        private String teacher_lid;
        private String teacher_desc_full;
        private String teacher_name;
        private String teacher_intro;
        private String teacher_head_img;
        private String notice_text;



        /**
         * The three lid strings are independent, and Data does not check that they match one
         * another.
         */
        private String lesson_lid;
        private String courseware_lid;
        private String course_lid;




        /**
         * These are mutable java.util.Date objects held by reference. No order between them, such
         * as start_time coming before end_time, is enforced.
         */
        private Date server_time;
        private Date start_time;
        private Date end_time;

        /**
         * A free-text field that toString prints in single quotes like the other strings.
         */
        private String level_desc;

        public String getVideo_lid() {
            return video_lid;
        }

        public void setVideo_lid(String video_lid) {
            this.video_lid = video_lid;
        }

        public String getCourseware_pc_pic() {
            return courseware_pc_pic;
        }

        public void setCourseware_pc_pic(String courseware_pc_pic) {
            this.courseware_pc_pic = courseware_pc_pic;
        }

        public String getCourseware_pic() {
            return courseware_pic;
        }

        public void setCourseware_pic(String courseware_pic) {
            this.courseware_pic = courseware_pic;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public void setSubject_name(String subject_name) {
            this.subject_name = subject_name;
        }

        public String getCourseware_name() {
            return courseware_name;
        }

        public void setCourseware_name(String courseware_name) {
            this.courseware_name = courseware_name;
        }

        /**
         * Returns whatever setCourseware_name_cn stored, not a value derived from courseware_name.
         */
        public String getCourseware_name_cn() {
            return courseware_name_cn;
        }

        public void setCourseware_name_cn(String courseware_name_cn) {
            this.courseware_name_cn = courseware_name_cn;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }

        public String getUnit_pic() {
            return unit_pic;
        }

        public void setUnit_pic(String unit_pic) {
            this.unit_pic = unit_pic;
        }

        public String getUnit_desc_full() {
            return unit_desc_full;
        }

        public void setUnit_desc_full(String unit_desc_full) {
            this.unit_desc_full = unit_desc_full;
        }

        /**
         * Returns 0 if the field was never set, which cannot be told apart from an explicit 0.
         */
        public int getLesson_type() {
            return lesson_type;
        }

        public void setLesson_type(int lesson_type) {
            this.lesson_type = lesson_type;
        }

        public String getTeacher_lid() {
            return teacher_lid;
        }

        public void setTeacher_lid(String teacher_lid) {
            this.teacher_lid = teacher_lid;
        }

        public String getTeacher_desc_full() {
            return teacher_desc_full;
        }

        public void setTeacher_desc_full(String teacher_desc_full) {
            this.teacher_desc_full = teacher_desc_full;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public String getTeacher_intro() {
            return teacher_intro;
        }

        public void setTeacher_intro(String teacher_intro) {
            this.teacher_intro = teacher_intro;
        }

        public String getTeacher_head_img() {
            return teacher_head_img;
        }

        public void setTeacher_head_img(String teacher_head_img) {
            this.teacher_head_img = teacher_head_img;
        }

        public String getNotice_text() {
            return notice_text;
        }

        public void setNotice_text(String notice_text) {
            this.notice_text = notice_text;
        }

        public String getLesson_lid() {
            return lesson_lid;
        }

        public void setLesson_lid(String lesson_lid) {
            this.lesson_lid = lesson_lid;
        }

        public String getCourseware_lid() {
            return courseware_lid;
        }

        public void setCourseware_lid(String courseware_lid) {
            this.courseware_lid = courseware_lid;
        }

        public String getCourse_lid() {
            return course_lid;
        }

        public void setCourse_lid(String course_lid) {
            this.course_lid = course_lid;
        }

        /**
         * Returns the stored Date itself, so calling setTime on the result also changes this Data.
         */
        public Date getStart_time() {
            return start_time;
        }

        public void setStart_time(Date start_time) {
            this.start_time = start_time;
        }

        /**
         * Uses the same reference semantics as getStart_time, and an unset end time comes back as
         * null.
         */
        public Date getEnd_time() {
            return end_time;
        }

        public void setEnd_time(Date end_time) {
            this.end_time = end_time;
        }

        public String getLevel_desc() {
            return level_desc;
        }

        public void setLevel_desc(String level_desc) {
            this.level_desc = level_desc;
        }

        /**
         * The server_time accessors sit last although the field is declared before start_time, and
         * member order has no effect in Java.
         */
        public Date getServer_time() {
            return server_time;
        }

        public void setServer_time(Date server_time) {
            this.server_time = server_time;
        }

        /**
         * Fields are printed in declaration order except that server_time comes last. Strings
         * appear in single quotes, so a null string shows as 'null', while lesson_type and the
         * Dates are unquoted and the Dates use Date.toString.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "video_lid='" + video_lid + '\'' +
                    ", courseware_pc_pic='" + courseware_pc_pic + '\'' +
                    ", courseware_pic='" + courseware_pic + '\'' +
                    ", subject_name='" + subject_name + '\'' +
                    ", courseware_name='" + courseware_name + '\'' +
                    ", courseware_name_cn='" + courseware_name_cn + '\'' +
                    ", unit_name='" + unit_name + '\'' +
                    ", unit_pic='" + unit_pic + '\'' +
                    ", unit_desc_full='" + unit_desc_full + '\'' +
                    ", lesson_type=" + lesson_type +
                    ", teacher_lid='" + teacher_lid + '\'' +
                    ", teacher_desc_full='" + teacher_desc_full + '\'' +
                    ", teacher_name='" + teacher_name + '\'' +
                    ", teacher_intro='" + teacher_intro + '\'' +
                    ", teacher_head_img='" + teacher_head_img + '\'' +
                    ", notice_text='" + notice_text + '\'' +
                    ", lesson_lid='" + lesson_lid + '\'' +
                    ", courseware_lid='" + courseware_lid + '\'' +
                    ", course_lid='" + course_lid + '\'' +
                    ", start_time=" + start_time +
                    ", end_time=" + end_time +
                    ", level_desc='" + level_desc + '\'' +
                    ", server_time=" + server_time +
                    '}';
        }
    }
}
