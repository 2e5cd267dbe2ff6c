/*
 * Holds one dynamic entry: a type code, a timestamp and a nested DynamicContent whose fields fall
 * into a lesson group, a video group and a content group. Everything is plain get/set state with
 * no validation or derived values, so any field may be null and readers must check each field they
 * use. DynamicContent is an inner (non-static) class, so each content object is tied to an
 * enclosing DynamicInfo. Both types are Serializable, which lets a DynamicInfo be serialized
 * together with its content.
 */
package cn.jalvemex.model.bean;

import java.io.Serializable;
import java.util.Date;

public class DynamicInfo implements Serializable {
    /**
     * Boxed Integer, so an unset type reads as null rather than 0; switching on it or unboxing it
     * into an int throws a NullPointerException in that case.
     */
    private Integer dynamic_type;
    /**
     * A mutable Date held by reference; the getter and setter pass the same object through, so a
     * caller that changes the returned Date changes this entry's time.
     */
    private Date dynamic_time;
    /**
     * Null until setDynamic_content is called; readers must check it before reading any nested
     * field.
     */
    private DynamicContent dynamic_content;

    /**
     * Being non-static, a DynamicContent can only be created through an existing DynamicInfo
     * instance, and Java serialization of a DynamicContent also writes that enclosing instance
     * through its hidden outer reference.
     */
    public class DynamicContent implements Serializable {

        /**
         * Lesson group: description text, a boxed lesson type and subject, unit and teacher text,
         * each stored exactly as given.
         */
        private String study_lesson_desc;
        private Integer lesson_type;
        private String subject_name;
        private String unit_desc_full;
        private String teacher_desc_full;
        /**
         * The numeric level and level_desc are separate fields; setting one never updates the
         * other, so they can disagree if only one is set.
         */
        private Integer level;
        private String level_desc;
        private String notice_text;
        /**
         * Video group: identifiers, names, a start time and two cover URLs, kept independent of
         * the lesson fields above.
         */
        private String video_lesson_lid;
        private String video_lid;
        private String video_courseware_lid;
        private String video_course_name;
        private String video_name;
        /**
         * A Date held by reference, like dynamic_time, so changes made through the getter's result
         * change this content.
         */
        private Date video_start_time;
        private String video_cover_url;
        /**
         * Separate from video_cover_url; neither getter falls back to the other when its own value
         * is null.
         */
        private String video_cover_url_pc;

        public String getStudy_lesson_desc() {
            return study_lesson_desc;
        }

        public void setStudy_lesson_desc(String study_lesson_desc) {
            this.study_lesson_desc = study_lesson_desc;
        }

        /**
         * Boxed Integer, so it returns null when unset and throws on unboxing in that case.
         */
        public Integer getLesson_type() {
            return lesson_type;
        }

        public void setLesson_type(Integer lesson_type) {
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
         * Returns the boxed level as stored, with no range check; null means it was never set.
         */
        public Integer getLevel() {
            return level;
        }

        public void setLevel(Integer level) {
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


        /**
         * Content group, declared after the earlier getters but part of the same object; toString
         * prints these fields after the video group.
         */
        private String content;
        /**
         * Boxed like the other numeric codes here, so an absent content type is null rather than
         * 0.
         */
        private Integer content_type;
        private String phonetic;
        private String translation;
        /**
         * Boxed Double, so a missing score stays null instead of reading as 0.0.
         */
        private Double score;
        private String image;
        private String sound;
        private String stu_answer_id;
        private String course_lid;
        private String video_descript;
        private String courseware_name_cn;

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

        public String getVideo_courseware_lid() {
            return video_courseware_lid;
        }

        public void setVideo_courseware_lid(String video_courseware_lid) {
            this.video_courseware_lid = video_courseware_lid;
        }

        public String getVideo_course_name() {
            return video_course_name;
        }

        public void setVideo_course_name(String video_course_name) {
            this.video_course_name = video_course_name;
        }

        public String getVideo_name() {
            return video_name;
        }

        public void setVideo_name(String video_name) {
            this.video_name = video_name;
        }

        /**
         * Returns the stored Date itself, not a copy.
         */
        public Date getVideo_start_time() {
            return video_start_time;
        }

        public void setVideo_start_time(Date video_start_time) {
            this.video_start_time = video_start_time;
        }

        public String getVideo_cover_url() {
            return video_cover_url;
        }

        public void setVideo_cover_url(String video_cover_url) {
            this.video_cover_url = video_cover_url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Integer getContent_type() {
            return content_type;
        }

        public void setContent_type(Integer content_type) {
            this.content_type = content_type;
        }

        public String getPhonetic() {
            return phonetic;
        }

        public void setPhonetic(String phonetic) {
            this.phonetic = phonetic;
        }

        public String getTranslation() {
            return translation;
        }

        public void setTranslation(String translation) {
            this.translation = translation;
        }

        /**
         * Returns null when unset; assigning the result to a primitive double throws a
         * NullPointerException in that case.
         */
        public Double getScore() {
            return score;
        }

        public void setScore(Double score) {
            this.score = score;
        }

        public String getVideo_cover_url_pc() {
            return video_cover_url_pc;
        }

        public void setVideo_cover_url_pc(String video_cover_url_pc) {
            this.video_cover_url_pc = video_cover_url_pc;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getSound() {
            return sound;
        }

        public void setSound(String sound) {
            this.sound = sound;
        }

        public String getStu_answer_id() {
            return stu_answer_id;
        }

        public void setStu_answer_id(String stu_answer_id) {
            this.stu_answer_id = stu_answer_id;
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

        /**
         * Lists all 27 fields in declaration order; String fields are wrapped in single quotes, so
         * an unset one prints as 'null', while numbers and dates print unquoted.
         */
        @Override
        public String toString() {
            return "DynamicContent{" +
                    "study_lesson_desc='" + study_lesson_desc + '\'' +
                    ", lesson_type=" + lesson_type +
                    ", subject_name='" + subject_name + '\'' +
                    ", unit_desc_full='" + unit_desc_full + '\'' +
                    ", teacher_desc_full='" + teacher_desc_full + '\'' +
                    ", level=" + level +
                    ", level_desc='" + level_desc + '\'' +
                    ", notice_text='" + notice_text + '\'' +
                    ", video_lesson_lid='" + video_lesson_lid + '\'' +
                    ", video_lid='" + video_lid + '\'' +
                    ", video_courseware_lid='" + video_courseware_lid + '\'' +
                    ", video_course_name='" + video_course_name + '\'' +
                    ", video_name='" + video_name + '\'' +
                    ", video_start_time=" + video_start_time +
                    ", video_cover_url='" + video_cover_url + '\'' +
                    ", video_cover_url_pc='" + video_cover_url_pc + '\'' +
                    ", content='" + content + '\'' +
                    ", content_type=" + content_type +
                    ", phonetic='" + phonetic + '\'' +
                    ", translation='" + translation + '\'' +
                    ", score=" + score +
                    ", image='" + image + '\'' +
                    ", sound='" + sound + '\'' +
                    ", stu_answer_id='" + stu_answer_id + '\'' +
                    ", course_lid='" + course_lid + '\'' +
                    ", video_descript='" + video_descript + '\'' +
                    ", courseware_name_cn='" + courseware_name_cn + '\'' +
                    '}';
        }
    }

    /**
     * Returns the boxed type as stored, possibly null.
     */
    public Integer getDynamic_type() {
        return dynamic_type;
    }

    public void setDynamic_type(Integer dynamic_type) {
        this.dynamic_type = dynamic_type;
    }

    public Date getDynamic_time() {
        return dynamic_time;
    }

    public void setDynamic_time(Date dynamic_time) {
        this.dynamic_time = dynamic_time;
    }

    /**
     * Returns the nested object itself, so changes made through it change this entry's content.
     */
    public DynamicContent getDynamic_content() {
        return dynamic_content;
    }

    /**
     * Stores the given object by reference, without copying it.
     */
    public void setDynamic_content(DynamicContent dynamic_content) {
        this.dynamic_content = dynamic_content;
    }
}
