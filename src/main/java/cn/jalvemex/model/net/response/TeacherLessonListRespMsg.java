/*
 * Defines the payload of a teacher lesson-list reply. The inner Data class wraps a list of
 * TeacherLesson entries, and each entry carries ids for the course, lesson record, video and
 * courseware, display text for subject, unit, teacher and grade, cover URLs, a description and the
 * next start time. Both classes are plain holders: setters store what they are given and getters
 * hand back the same references, so lists and dates are shared with the caller, not copied. Each
 * class has a toString for logging.
 */
package cn.jalvemex.model.net.response;

import java.util.Date;
import java.util.List;

public class TeacherLessonListRespMsg extends BaseRespMsg<TeacherLessonListRespMsg.Data> {

    /**
     * Non-static inner class, bound to an enclosing TeacherLessonListRespMsg; create it from
     * outside with outer.new Data().
     */
    public class Data {
        /**
         * 课程列表
         */
        private List<TeacherLesson> lesson_list;

        /**
         * Returns the stored list itself, or null if none was set; edits made through it change
         * this bean.
         */
        public List<TeacherLesson> getLesson_list() {
            return lesson_list;
        }

        /**
         * Keeps the caller's list by reference, so later changes to that list show through here.
         */
        public void setLesson_list(List<TeacherLesson> lesson_list) {
            this.lesson_list = lesson_list;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "lesson_list=" + lesson_list +
                    '}';
        }
    }

    /**
     * Non-static inner class like Data, so each lesson entry also needs an enclosing
     * TeacherLessonListRespMsg instance.
     */
    public class TeacherLesson {

        /**
         * 课程内容ID
         */
        private String course_lid;

        /**
         * 课件名字
         */
        private String courseware_name_cn;

        /**
         * 模块id
         */
        private int lesson_type;

        /**
         * 课程的年级
         */
        private int level;

        /***
         *  中文的年级描述
         */
        private String level_desc;

        /**
         * 提示
         */
        private String notice_text;

        /**
         * 模块名称
         */
        private String subject_name;

        /**
         * 教员信息
         */
        private String teacher_desc_full;

        /**
         * 单元信息的冗余信息，包括单元数量、单元主题、年级信息、上一次看到的单元
         */
        private String unit_desc_full;

        /**
         * 用户目前最近一节课上课使用的课件。是空的说明这个用户还没有选，否则就是课件的LID
         */
        private String video_courseware_lid;

        /**
         * 缩略图
         */
        private String video_cover_url;

        /**
         * 封面缩略图
         */
        private String video_cover_url_pc;

        /**
         * 视频课描述
         */
        private String video_descript;

        /**
         * 用户选课记录的LID
         */
        private String video_lesson_lid;

        /**
         * 课程LID
         */
        private String video_lid;

        /**
         * 课程名字
         */
        private String video_name;

        /**
         * 下一节课时间
         */
        private Date video_start_time;

        /**
         * Primitive int, so it reads 0 until set; a missing value cannot be told apart from an
         * explicit 0.
         */
        public int getLesson_type() {
            return lesson_type;
        }

        public void setLesson_type(int lesson_type) {
            this.lesson_type = lesson_type;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public void setSubject_name(String subject_name) {
            this.subject_name = subject_name;
        }

        public String getUnit_desc_full() {
            return unit_desc_full;
        }

        public void setUnit_desc_full(String unit_desc_full) {
            this.unit_desc_full = unit_desc_full;
        }

        public String getTeacher_desc_full() {
            return teacher_desc_full;
        }

        public void setTeacher_desc_full(String teacher_desc_full) {
            this.teacher_desc_full = teacher_desc_full;
        }

        /**
         * Same as lesson_type: an int that defaults to 0, while level_desc is a separate string
         * that nothing here keeps in step with it.
         */
        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getLevel_desc() {
            return level_desc;
        }

        public void setLevel_desc(String level_desc) {
            this.level_desc = level_desc;
        }

        public String getNotice_text() {
            return notice_text;
        }

        public void setNotice_text(String notice_text) {
            this.notice_text = notice_text;
        }

        public String getVideo_lesson_lid() {
            return video_lesson_lid;
        }

        public void setVideo_lesson_lid(String video_lesson_lid) {
            this.video_lesson_lid = video_lesson_lid;
        }

        public String getVideo_lid() {
            return video_lid;
        }

        public void setVideo_lid(String video_lid) {
            this.video_lid = video_lid;
        }

        /**
         * Nothing here checks for the empty value that marks no courseware choice; the field also
         * starts as null, so callers must test for both null and empty.
         */
        public String getVideo_courseware_lid() {
            return video_courseware_lid;
        }

        public void setVideo_courseware_lid(String video_courseware_lid) {
            this.video_courseware_lid = video_courseware_lid;
        }

        public String getVideo_name() {
            return video_name;
        }

        public void setVideo_name(String video_name) {
            this.video_name = video_name;
        }

        /**
         * Returns the stored Date object, not a copy; calling setTime on the result moves this
         * lesson's start time too.
         */
        public Date getVideo_start_time() {
            return video_start_time;
        }

        /**
         * Keeps the given Date by reference, so the caller must not reuse and change that object
         * afterwards.
         */
        public void setVideo_start_time(Date video_start_time) {
            this.video_start_time = video_start_time;
        }

        public String getVideo_cover_url() {
            return video_cover_url;
        }

        public void setVideo_cover_url(String video_cover_url) {
            this.video_cover_url = video_cover_url;
        }

        public String getCourse_lid() {
            return course_lid;
        }

        public void setCourse_lid(String course_lid) {
            this.course_lid = course_lid;
        }


        public String getVideo_descript() {
            return video_descript;
        }

        public void setVideo_descript(String video_descript) {
            this.video_descript = video_descript;
        }

        public String getCourseware_name_cn() {
            return courseware_name_cn;
        }

        public void setCourseware_name_cn(String courseware_name_cn) {
            this.courseware_name_cn = courseware_name_cn;
        }

        public String getVideo_cover_url_pc() {
            return video_cover_url_pc;
        }

        public void setVideo_cover_url_pc(String video_cover_url_pc) {
            this.video_cover_url_pc = video_cover_url_pc;
        }

        /**
         * Fields are printed in the order of the accessors above, not in declaration order, with
         * string values in single quotes and a null value printed as null.
         */
        @Override
        public String toString() {
            return "TeacherLesson{" +
                    "lesson_type=" + lesson_type +
                    ", subject_name='" + subject_name + '\'' +
                    ", unit_desc_full='" + unit_desc_full + '\'' +
                    ", teacher_desc_full='" + teacher_desc_full + '\'' +
                    ", level=" + level +
                    ", level_desc='" + level_desc + '\'' +
                    ", notice_text='" + notice_text + '\'' +
                    ", video_lesson_lid='" + video_lesson_lid + '\'' +
                    ", video_lid='" + video_lid + '\'' +
                    ", video_courseware_lid='" + video_courseware_lid + '\'' +
                    ", video_name='" + video_name + '\'' +
                    ", video_start_time=" + video_start_time +
                    ", video_cover_url='" + video_cover_url + '\'' +
                    ", course_lid='" + course_lid + '\'' +
                    ", video_descript='" + video_descript + '\'' +
                    ", courseware_name_cn='" + courseware_name_cn + '\'' +
                    '}';
        }
    }
}
