/*
 * Holds one lesson's schedule, level, teacher, course, courseware and exam-course details as a
 * serializable bean with plain getters and setters and no validation. Values enter only through
 * setters, so an unset String, Date or Integer field reads as null and an unset int field reads as
 * 0. toString, equals and hashCode all cover the same 26 fields, from server_time through
 * lesson_type. is_appoint and the five fields declared after it are left out of all three. A field
 * added to equals must also be added to hashCode, or equal beans could hash differently.
 */
package cn.jalvemex.model.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * Instances are mutable, and equality depends on most of their fields. A bean used as a HashMap
 * key or HashSet member must not have any compared field changed while stored, because its hash
 * would change and lookups would then miss it.
 */
public class RecentLesson implements Serializable {
    /**
     * Like the two lesson times, this Date takes part in toString, equals and hashCode.
     */
    private Date server_time;
    private Date lesson_start_time;//	课程开始时间
    private Date lesson_end_time;//	课程结束时间
    private String lesson_lid;//	String	课程ID
    /**
     * Primitive, so a level that is never set reads 0 and is compared and hashed as 0.
     * Integer.MIN_VALUE through MAX_VALUE are all accepted.
     */
    private int level;//	int	难度代码
    private String level_desc;//	String	难度等级描述
    private String name;//	String	课程名称
    private String info;//	String	课程信息
    private String cover_url;//	String	课程封面图片
    private String teacher_lid;//	String	老师ID
    private String teacher_desc;//	String	老师信息
    private String teacher_name;//	String	老师名称
    private String teacher_head_img;// String 老师头像地址
    private String course_lid;//	String	课程ID
    private String course_intro;//	String	课程介绍
    private String course_name;//	String	课程标题
    private String courseware_lid;//	String	课件ID
    private String courseware_name;//	String	课件名称
    private String courseware_pc_pic;//	String	PC端封面图
    private String courseware_pic;// String	移动端封面图
    private String subject_name;//	String	科目名称
    private String unit_desc_full;//	String	单元详细描述
    private String teacher_desc_full;//	string	老师详细描述
    private String notice_text;//	string	公告内容
    private String courseware_name_cn;//	string	课件中文名称
    /**
     * Primitive, so it defaults to 0 and can never be null. It is the last field included in
     * toString, equals and hashCode.
     */
    private int lesson_type;//	Int	Lesson 类型
    /**
     * Boxed, unlike lesson_type, so it stays null until set. A caller that assigns the getter's
     * result to an int will throw NullPointerException in that case. It is not read by toString,
     * equals or hashCode.
     */
    private Integer is_appoint;//	Int	课程是否已预约
    /**
     * This field and the four declared after it are outside equals, hashCode and toString. Two
     * beans differing only here compare equal and print the same.
     */
    private String exam_course_pic;// exam_course_pic	String	考神课封面图
    private String exam_course_name_en;// 考神课英文名称
    private String exam_course_name_cn;// 考神课中文名称
    private String course_desc_full; //课程详细内容
    private String exam_course_subject_name;//	考神课科目

    /**
     * Returns the stored Date itself, not a copy. Calling setTime on the result changes this
     * bean's equality and hash code directly.
     */
    public Date getServer_time() {
        return server_time;
    }

    /**
     * Keeps the caller's reference, so later changes the caller makes to that Date show up in this
     * bean. Null is accepted and makes the field compare equal only to another null.
     */
    public void setServer_time(Date server_time) {
        this.server_time = server_time;
    }

    public Date getLesson_start_time() {
        return lesson_start_time;
    }

    /**
     * Stores the reference as given. No check ties the start time to the end time or to
     * server_time, so any order of the three is accepted.
     */
    public void setLesson_start_time(Date lesson_start_time) {
        this.lesson_start_time = lesson_start_time;
    }

    public Date getLesson_end_time() {
        return lesson_end_time;
    }

    /**
     * Same reference-keeping rule as the other Date setters. A null end time is allowed.
     */
    public void setLesson_end_time(Date lesson_end_time) {
        this.lesson_end_time = lesson_end_time;
    }

    public String getLesson_lid() {
        return lesson_lid;
    }

    public void setLesson_lid(String lesson_lid) {
        this.lesson_lid = lesson_lid;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getTeacher_lid() {
        return teacher_lid;
    }

    public void setTeacher_lid(String teacher_lid) {
        this.teacher_lid = teacher_lid;
    }

    public String getTeacher_desc() {
        return teacher_desc;
    }

    public void setTeacher_desc(String teacher_desc) {
        this.teacher_desc = teacher_desc;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getTeacher_head_img() {
        return teacher_head_img;
    }

    public void setTeacher_head_img(String teacher_head_img) {
        this.teacher_head_img = teacher_head_img;
    }

    public String getCourse_lid() {
        return course_lid;
    }

    public void setCourse_lid(String course_lid) {
        this.course_lid = course_lid;
    }

    public String getCourse_intro() {
        return course_intro;
    }

    public void setCourse_intro(String course_intro) {
        this.course_intro = course_intro;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCourseware_lid() {
        return courseware_lid;
    }

    public void setCourseware_lid(String courseware_lid) {
        this.courseware_lid = courseware_lid;
    }

    public String getCourseware_name() {
        return courseware_name;
    }

    public void setCourseware_name(String courseware_name) {
        this.courseware_name = courseware_name;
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

    public String getNotice_text() {
        return notice_text;
    }

    public void setNotice_text(String notice_text) {
        this.notice_text = notice_text;
    }

    public String getCourseware_name_cn() {
        return courseware_name_cn;
    }

    public void setCourseware_name_cn(String courseware_name_cn) {
        this.courseware_name_cn = courseware_name_cn;
    }

    public int getLesson_type() {
        return lesson_type;
    }

    public void setLesson_type(int lesson_type) {
        this.lesson_type = lesson_type;
    }

    /**
     * May return null when the value was never set or was set to null. The return type is Integer,
     * not int, for that reason.
     */
    public Integer getIs_appoint() {
        return is_appoint;
    }

    /**
     * Passing null clears the value. None of the comparison or printing methods see this field.
     */
    public void setIs_appoint(Integer is_appoint) {
        this.is_appoint = is_appoint;
    }

    public String getExam_course_pic() {
        return exam_course_pic;
    }

    public void setExam_course_pic(String exam_course_pic) {
        this.exam_course_pic = exam_course_pic;
    }

    public String getExam_course_name_en() {
        return exam_course_name_en;
    }

    public void setExam_course_name_en(String exam_course_name_en) {
        this.exam_course_name_en = exam_course_name_en;
    }

    public String getExam_course_name_cn() {
        return exam_course_name_cn;
    }

    public void setExam_course_name_cn(String exam_course_name_cn) {
        this.exam_course_name_cn = exam_course_name_cn;
    }

    public String getCourse_desc_full() {
        return course_desc_full;
    }

    public void setCourse_desc_full(String course_desc_full) {
        this.course_desc_full = course_desc_full;
    }

    public String getExam_course_subject_name() {
        return exam_course_subject_name;
    }

    public void setExam_course_subject_name(String exam_course_subject_name) {
        this.exam_course_subject_name = exam_course_subject_name;
    }

    @Override
    public String toString() {
        // Reads fields directly rather than through getters. String values are wrapped in single
        // quotes, so a null String prints as 'null' with quotes while a null Date prints a bare
        // null. Date values appear in Date's own toString format. Output stops after lesson_type.
        return "RecentLesson{" +
                "server_time=" + server_time +
                ", lesson_start_time=" + lesson_start_time +
                ", lesson_end_time=" + lesson_end_time +
                ", lesson_lid='" + lesson_lid + '\'' +
                ", level=" + level +
                ", level_desc='" + level_desc + '\'' +
                ", name='" + name + '\'' +
                ", info='" + info + '\'' +
                ", cover_url='" + cover_url + '\'' +
                ", teacher_lid='" + teacher_lid + '\'' +
                ", teacher_desc='" + teacher_desc + '\'' +
                ", teacher_name='" + teacher_name + '\'' +
                ", teacher_head_img='" + teacher_head_img + '\'' +
                ", course_lid='" + course_lid + '\'' +
                ", course_intro='" + course_intro + '\'' +
                ", course_name='" + course_name + '\'' +
                ", courseware_lid='" + courseware_lid + '\'' +
                ", courseware_name='" + courseware_name + '\'' +
                ", courseware_pc_pic='" + courseware_pc_pic + '\'' +
                ", courseware_pic='" + courseware_pic + '\'' +
                ", subject_name='" + subject_name + '\'' +
                ", unit_desc_full='" + unit_desc_full + '\'' +
                ", teacher_desc_full='" + teacher_desc_full + '\'' +
                ", notice_text='" + notice_text + '\'' +
                ", courseware_name_cn='" + courseware_name_cn + '\'' +
                ", lesson_type=" + lesson_type +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // The identity check returns early when o is this same object. This skips the
        // field-by-field walk below.
        if (this == o) return true;
        // instanceof is false for null, so equals(null) returns false without a
        // NullPointerException. The test also accepts any subclass instance, so such an object can
        // compare equal to a plain RecentLesson.
        if (!(o instanceof RecentLesson)) return false;

        // The cast cannot throw, because the instanceof test just passed.
        RecentLesson that = (RecentLesson) o;

        // The two int fields are compared first, so a mismatch there returns before any object
        // comparison runs. Each object field counts as equal when both sides are null, or when the
        // left one is non-null and its equals holds. Date equality is by millisecond time value,
        // so two separate Date objects for the same instant match. The && chain stops at the first
        // differing field.
        return getLevel() == that.getLevel()
                && getLesson_type() == that.getLesson_type()
                && (getServer_time() != null ? getServer_time().equals(that.getServer_time()) : that.getServer_time() == null)
                && (getLesson_start_time() != null ? getLesson_start_time().equals(that.getLesson_start_time()) : that.getLesson_start_time() == null)
                && (getLesson_end_time() != null ? getLesson_end_time().equals(that.getLesson_end_time()) : that.getLesson_end_time() == null)
                && (getLesson_lid() != null ? getLesson_lid().equals(that.getLesson_lid()) : that.getLesson_lid() == null)
                && (getLevel_desc() != null ? getLevel_desc().equals(that.getLevel_desc()) : that.getLevel_desc() == null)
                && (getName() != null ? getName().equals(that.getName()) : that.getName() == null)
                && (getInfo() != null ? getInfo().equals(that.getInfo()) : that.getInfo() == null)
                && (getCover_url() != null ? getCover_url().equals(that.getCover_url()) : that.getCover_url() == null)
                && (getTeacher_lid() != null ? getTeacher_lid().equals(that.getTeacher_lid()) : that.getTeacher_lid() == null)
                && (getTeacher_desc() != null ? getTeacher_desc().equals(that.getTeacher_desc()) : that.getTeacher_desc() == null)
                && (getTeacher_name() != null ? getTeacher_name().equals(that.getTeacher_name()) : that.getTeacher_name() == null)
                && (getTeacher_head_img() != null ? getTeacher_head_img().equals(that.getTeacher_head_img()) : that.getTeacher_head_img() == null)
                && (getCourse_lid() != null ? getCourse_lid().equals(that.getCourse_lid()) : that.getCourse_lid() == null)
                && (getCourse_intro() != null ? getCourse_intro().equals(that.getCourse_intro()) : that.getCourse_intro() == null)
                && (getCourse_name() != null ? getCourse_name().equals(that.getCourse_name()) : that.getCourse_name() == null)
                && (getCourseware_lid() != null ? getCourseware_lid().equals(that.getCourseware_lid()) : that.getCourseware_lid() == null)
                && (getCourseware_name() != null ? getCourseware_name().equals(that.getCourseware_name()) : that.getCourseware_name() == null)
                && (getCourseware_pc_pic() != null ? getCourseware_pc_pic().equals(that.getCourseware_pc_pic()) : that.getCourseware_pc_pic() == null)
                && (getCourseware_pic() != null ? getCourseware_pic().equals(that.getCourseware_pic()) : that.getCourseware_pic() == null)
                && (getSubject_name() != null ? getSubject_name().equals(that.getSubject_name()) : that.getSubject_name() == null)
                && (getUnit_desc_full() != null ? getUnit_desc_full().equals(that.getUnit_desc_full()) : that.getUnit_desc_full() == null)
                && (getTeacher_desc_full() != null ? getTeacher_desc_full().equals(that.getTeacher_desc_full()) : that.getTeacher_desc_full() == null)
                && (getNotice_text() != null ? getNotice_text().equals(that.getNotice_text()) : that.getNotice_text() == null)
                && (getCourseware_name_cn() != null ? getCourseware_name_cn().equals(that.getCourseware_name_cn()) : that.getCourseware_name_cn() == null);
    }

    @Override
    public int hashCode() {
        // Folds the same 26 fields that equals checks, in declaration order, using the usual
        // multiply-by-31 chain. A null field contributes 0. Starting from server_time's hash
        // rather than 0 does not change the result for an all-null bean.
        int result = getServer_time() != null ? getServer_time().hashCode() : 0;
        result = 31 * result + (getLesson_start_time() != null ? getLesson_start_time().hashCode() : 0);
        result = 31 * result + (getLesson_end_time() != null ? getLesson_end_time().hashCode() : 0);
        result = 31 * result + (getLesson_lid() != null ? getLesson_lid().hashCode() : 0);
        // An int field is added as its own value, with no hashing step. For example, level 2 with
        // every earlier field null leaves result at 2 after this line.
        result = 31 * result + getLevel();
        // Each multiply by 31 can overflow int. It wraps silently under Java arithmetic, which
        // only spreads the bits and never throws.
        result = 31 * result + (getLevel_desc() != null ? getLevel_desc().hashCode() : 0);
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + (getInfo() != null ? getInfo().hashCode() : 0);
        result = 31 * result + (getCover_url() != null ? getCover_url().hashCode() : 0);
        result = 31 * result + (getTeacher_lid() != null ? getTeacher_lid().hashCode() : 0);
        result = 31 * result + (getTeacher_desc() != null ? getTeacher_desc().hashCode() : 0);
        result = 31 * result + (getTeacher_name() != null ? getTeacher_name().hashCode() : 0);
        result = 31 * result + (getTeacher_head_img() != null ? getTeacher_head_img().hashCode() : 0);
        result = 31 * result + (getCourse_lid() != null ? getCourse_lid().hashCode() : 0);
        result = 31 * result + (getCourse_intro() != null ? getCourse_intro().hashCode() : 0);
        result = 31 * result + (getCourse_name() != null ? getCourse_name().hashCode() : 0);
        result = 31 * result + (getCourseware_lid() != null ? getCourseware_lid().hashCode() : 0);
        result = 31 * result + (getCourseware_name() != null ? getCourseware_name().hashCode() : 0);
        result = 31 * result + (getCourseware_pc_pic() != null ? getCourseware_pc_pic().hashCode() : 0);
        result = 31 * result + (getCourseware_pic() != null ? getCourseware_pic().hashCode() : 0);
        result = 31 * result + (getSubject_name() != null ? getSubject_name().hashCode() : 0);
        result = 31 * result + (getUnit_desc_full() != null ? getUnit_desc_full().hashCode() : 0);
        result = 31 * result + (getTeacher_desc_full() != null ? getTeacher_desc_full().hashCode() : 0);
        result = 31 * result + (getNotice_text() != null ? getNotice_text().hashCode() : 0);
        result = 31 * result + (getCourseware_name_cn() != null ? getCourseware_name_cn().hashCode() : 0);
        // Worked case: with every object field null and level 0, result stays 0 through every
        // earlier line, so lesson_type 5 gives a final hash of exactly 5.
        result = 31 * result + getLesson_type();
        // Beans that are equal under equals feed identical values into every step above, so they
        // always get the same hash. Keeping the two methods over the same field set is what
        // preserves that.
        return result;
    }
}
