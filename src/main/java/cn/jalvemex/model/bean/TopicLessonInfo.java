/*
 * Carries one topic lesson's details as a serializable bean: lesson and teacher names, subject,
 * start, end and server times, several identifiers and display URLs. Its JSON keys follow the
 * field names, except image_url, which Gson reads from lesson_show_url. It can be built empty for
 * setters or a deserializer to fill, or with just the four display fields through the first
 * constructor. All other fields then stay null, or 0 for lesson_type.
 */
package cn.jalvemex.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class TopicLessonInfo implements Serializable {
    /**
     * Fields are package-private, so classes in this package can reach them without the accessors.
     */
    String lesson_name;
    String teacher_name;
    String subject_name;
    /**
     * Boxed Boolean, so it is null when unset; getIs_after_lesson returns it as is, and unboxing
     * that null into a boolean throws NullPointerException.
     */
    Boolean is_after_lesson;
    String teacher_desc;
    Date start_time;
    Date end_time;
    String teacher_lid;
    String teacher_desc_full;
    /**
     * Gson maps the JSON key lesson_show_url to this field and writes it back under that key.
     * lesson_show_url_pc below has no annotation, so its key is its own name.
     */
    @SerializedName("lesson_show_url")
    String image_url;
    String video_lid;
    Date server_time;
    String lesson_lid;
    String lesson_courseware_lid;
    String lesson_show_url_pc;
    String notice_text;
    /**
     * Primitive int, so an absent value reads as 0 rather than null.
     */
    int lesson_type;

    /**
     * Sets only lesson_name, teacher_name, subject_name and image_url.
     */
    public TopicLessonInfo(String lesson_name, String teacher_name, String subject_name, String image_url) {
        this.lesson_name = lesson_name;
        this.teacher_name = teacher_name;
        this.subject_name = subject_name;
        this.image_url = image_url;
    }

    /**
     * Leaves every reference field null and lesson_type at 0.
     */
    public TopicLessonInfo() {

    }

    public String getLesson_name() {
        return lesson_name;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }


    public Date getStart_time() {
        return start_time;
    }

    public void setStart_time(Date start_time) {
        this.start_time = start_time;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getTeacher_desc() {
        return teacher_desc;
    }

    public void setTeacher_desc(String teacher_desc) {
        this.teacher_desc = teacher_desc;
    }

    public Boolean getIs_after_lesson() {
        return is_after_lesson;
    }

    public void setIs_after_lesson(Boolean is_after_lesson) {
        this.is_after_lesson = is_after_lesson;
    }

    public String getVideo_lid() {
        return video_lid;
    }

    public void setVideo_lid(String video_lid) {
        this.video_lid = video_lid;
    }

    public String getLesson_lid() {
        return lesson_lid;
    }

    public void setLesson_lid(String lesson_lid) {
        this.lesson_lid = lesson_lid;
    }

    public String getLesson_courseware_lid() {
        return lesson_courseware_lid;
    }

    public void setLesson_courseware_lid(String lesson_courseware_lid) {
        this.lesson_courseware_lid = lesson_courseware_lid;
    }

    public String getLesson_show_url_pc() {
        return lesson_show_url_pc;
    }

    public void setLesson_show_url_pc(String lesson_show_url_pc) {
        this.lesson_show_url_pc = lesson_show_url_pc;
    }

    public Date getServer_time() {
        return server_time;
    }

    public void setServer_time(Date server_time) {
        this.server_time = server_time;
    }

    public Date getEnd_time() {
        return end_time;
    }

    public void setEnd_time(Date end_time) {
        this.end_time = end_time;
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

    public String getNotice_text() {
        return notice_text;
    }

    public void setNotice_text(String notice_text) {
        this.notice_text = notice_text;
    }
}
