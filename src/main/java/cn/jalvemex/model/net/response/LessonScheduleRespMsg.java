/*
 * Data holds the schedule's lesson list, and each Schedule describes one lesson through its ids
 * (lesson, course, courseware, teacher), display texts, pictures, start and end times, lesson type
 * and purchase flags. TimeSchedule holds the same kind of list as Data. All three are non-static
 * inner classes, so each instance keeps a reference to the LessonScheduleRespMsg that created it.
 */
package cn.jalvemex.model.net.response;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Lesson schedule. Schedule, one scheduled lesson, travels between screens as the Serializable
 * extra "schedule" / "mSchedule"; TimeSchedule, a group of them, as the fragment argument "datas".
 */
public class LessonScheduleRespMsg extends BaseRespMsg<LessonScheduleRespMsg.Data> {

    public class Data {

        private List<Schedule> lesson_list;

        public List<Schedule> getLesson_list() {
            return lesson_list;
        }
    }

    /**
     * Unlike Data, this implements Serializable, so a whole group of Schedule entries can be
     * written out; Java serialization of a non-static inner class also writes its enclosing
     * LessonScheduleRespMsg.
     */
    public class TimeSchedule implements Serializable {

        private List<Schedule> lesson_list;

        public List<Schedule> getLesson_list() {
            return lesson_list;
        }
    }

    public class Schedule implements Serializable {

        private String lesson_lid;
        private String course_lid;
        private String courseware_lid;
        private String teacher_lid;
        private String teacher_name;
        private String teacher_desc;
        private String teacher_desc_full;
        private String course_name;
        private String course_intro;
        private String course_advice_desc;
        private String courseware_name;
        private String courseware_name_cn;
        private String courseware_pic;
        private String courseware_pc_pic;
        private String subject_name;
        private String unit_desc_full;
        private String notice_text;
        /**
         * Date is mutable and the getters return the stored objects themselves, so changing a
         * returned start or end time changes this Schedule.
         */
        private Date start_time;
        private Date end_time;
        /**
         * lesson_type is a primitive and reads 0 when never set, while course_ui_model_tag is a
         * boxed Integer that can be null; unboxing it without a null check throws
         * NullPointerException.
         */
        private int lesson_type;
        private Integer course_ui_model_tag;
        /**
         * is_buy and is_real_buy are separate flags; only is_real_buy has a setter, so it is the
         * one purchase flag a caller can change after the schedule is built.
         */
        private boolean is_buy;
        private boolean is_real_buy;

        public String getLesson_lid() {
            return lesson_lid;
        }

        public String getCourse_lid() {
            return course_lid;
        }

        public String getCourseware_lid() {
            return courseware_lid;
        }

        public String getTeacher_lid() {
            return teacher_lid;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getTeacher_desc() {
            return teacher_desc;
        }

        public String getTeacher_desc_full() {
            return teacher_desc_full;
        }

        public String getCourse_name() {
            return course_name;
        }

        public String getCourse_intro() {
            return course_intro;
        }

        public String getCourse_advice_desc() {
            return course_advice_desc;
        }

        public String getCourseware_name() {
            return courseware_name;
        }

        public String getCourseware_name_cn() {
            return courseware_name_cn;
        }

        public String getCourseware_pic() {
            return courseware_pic;
        }

        public String getCourseware_pc_pic() {
            return courseware_pc_pic;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public String getUnit_desc_full() {
            return unit_desc_full;
        }

        public String getNotice_text() {
            return notice_text;
        }

        public Date getStart_time() {
            return start_time;
        }

        public Date getEnd_time() {
            return end_time;
        }

        public int getLesson_type() {
            return lesson_type;
        }

        public Integer getCourse_ui_model_tag() {
            return course_ui_model_tag;
        }

        public boolean is_buy() {
            return is_buy;
        }

        public boolean is_real_buy() {
            return is_real_buy;
        }

        /**
         * Changes only is_real_buy; is_buy keeps whatever value it was built with.
         */
        public void setIs_real_buy(boolean is_real_buy) {
            this.is_real_buy = is_real_buy;
        }
    }
}
