/*
 * Holds one row of a user's lesson screen as plain mutable fields: module data for a course,
 * introduction or past-lesson block, plus courseware, lesson time, teacher, mock-exam and booking
 * details. It implements MultiItemEntity from BaseRecyclerViewAdapterHelper, whose multi-type
 * adapters call getItemType to choose a layout for each row. That value is only what setItemType
 * last stored, and 0 before any call. All other members are getter/setter pairs with no checks,
 * and toString prints every field, which makes a row easy to log.
 */
package cn.jalvemex.model.bean.userlesson;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Date;

/**
 * 课程信息数据模型
 */
public class UserLessonEntity implements MultiItemEntity {

    /**
     * Item type codes meant for setItemType. Values 1 to 3 share their numbers with the
     * module_type codes (1 course, 2 introduction, 3 past lessons), but nothing in this class
     * copies one field into the other. A caller that wants the two to agree has to set each one.
     */
    public static final int LESSON = 1;
    public static final int INTRODUCE = 2;
    public static final int HISTORY_LESSON = 3;
    /**
     * Named as lesson_type codes for the monthly exam, but nothing in this class compares
     * lesson_type against them.
     */
    public static final int LESSON_TYPE_MONTH_EXAM_DUAN = 5;
    public static final int LESSON_TYPE_MONTH_EXAM_LEVEL_UP = 6;

    /**
     * Layout selector returned by getItemType. As an int field it starts at 0, which matches none
     * of the constants above until setItemType is called.
     */
    private int itemType;

    /**
     * Kept as an int flag rather than a boolean: 1 means an empty placeholder row and 0 a real
     * one. An unset field reads 0, so a row counts as non-empty by default.
     */
    private int is_empty;  // 是否是空数据  1-是0-否

    /**
     * An unset value reads 0, which is outside the three documented codes.
     */
    private int module_type;  // 模块类型  1-课程；2-简介；3-往期回顾

    private String module_title;  // 模块标题
    private String module_desc;  // 模块描述
    private String module_img_url;  // 模块图片
    private String module_video_url;  // 模块视频url

    /**
     * The ids in this class (course_lid, courseware_lid, lesson_lid, teacher_lid, exam_room_lid)
     * are Strings, so compare them with equals, not ==.
     */
    private String course_lid;  // 课程lid
    private String course_level;  // 课程级别
    private String course_level_desc;    // 课程级别描述
    private String course_preview_url;  // 课程试听url

    private String courseware_lid;  // 课件lid
    private String courseware_name;  // 课程名(英文)
    private String topic_course_name_cn;  // 课题名(中文)
    private String courseware_name_cn;  // 课件名称(中文)
    private String courseware_subject_name;  // 课件学科
    private String courseware_pc_pic;  // 课件大图
    private String courseware_pic;  // 课件小图

    private String lesson_lid;  // 课时lid

    /**
     * Holds any int, and nothing ties it to LESSON_TYPE_MONTH_EXAM_DUAN (5) or
     * LESSON_TYPE_MONTH_EXAM_LEVEL_UP (6). When unset it reads 0.
     */
    private int lesson_type;    // 课时类型
    private String lesson_type_desc;    // 课时类型描述
    private String notice_text; // 课时提醒描述

    /**
     * Both times may be null when not supplied. toString then prints null instead of throwing.
     */
    private Date lesson_start_time; // 课时开始时间
    private Date lesson_end_time;   // 课时结束时间

    private String teacher_name;    // 老师姓名
    private String teacher_lid;     // 老师lid
    private String teacher_desc_full;   // 老师描述
    private String teacher_head_img;    // 老师头图

    private String unit_desc_full;  // 教学单元描述
    private String course_desc_full;    // 课程描述
    private String default_content;  // 课程描述默认值

    //模考信息
    private String exam_course_pic;         //模考图片
    private String exam_course_pc_pic;      //模考pc图片
    private String exam_course_name_en;     //模考英文名称
    private String exam_course_name_cn;     //模考中文名称
    private String exam_course_subject_name;//模考主题
    private String exam_room_lid;           //模考id

    //模考预约
    private Date appoint_end_time;     //预约结束时间
    /**
     * An unset field reads 0, the not-booked value, so a row with no booking data looks unbooked.
     */
    private int is_appoint;           //是否预约，0-未预约，1-已预约

    public int getIs_empty() {
        return is_empty;
    }

    /**
     * Accepts any int. Values other than 1 and 0 are stored unchanged and have no meaning
     * documented here.
     */
    public void setIs_empty(int is_empty) {
        this.is_empty = is_empty;
    }

    public String getCourseware_name() {
        return courseware_name;
    }

    public void setCourseware_name(String courseware_name) {
        this.courseware_name = courseware_name;
    }

    public int getModule_type() {
        return module_type;
    }

    public void setModule_type(int module_type) {
        this.module_type = module_type;
    }

    public String getModule_title() {
        return module_title;
    }

    public void setModule_title(String module_title) {
        this.module_title = module_title;
    }

    public String getModule_desc() {
        return module_desc;
    }

    public void setModule_desc(String module_desc) {
        this.module_desc = module_desc;
    }

    public String getModule_img_url() {
        return module_img_url;
    }

    public void setModule_img_url(String module_img_url) {
        this.module_img_url = module_img_url;
    }

    public String getModule_video_url() {
        return module_video_url;
    }

    public void setModule_video_url(String module_video_url) {
        this.module_video_url = module_video_url;
    }

    public String getCourse_lid() {
        return course_lid;
    }

    public void setCourse_lid(String course_lid) {
        this.course_lid = course_lid;
    }

    public String getCourse_level() {
        return course_level;
    }

    public void setCourse_level(String course_level) {
        this.course_level = course_level;
    }

    public String getCourse_level_desc() {
        return course_level_desc;
    }

    public void setCourse_level_desc(String course_level_desc) {
        this.course_level_desc = course_level_desc;
    }

    public String getCourse_preview_url() {
        return course_preview_url;
    }

    public void setCourse_preview_url(String course_preview_url) {
        this.course_preview_url = course_preview_url;
    }

    public String getCourseware_lid() {
        return courseware_lid;
    }

    public void setCourseware_lid(String courseware_lid) {
        this.courseware_lid = courseware_lid;
    }

    public String getCourseware_name_cn() {
        return courseware_name_cn;
    }

    public void setCourseware_name_cn(String courseware_name_cn) {
        this.courseware_name_cn = courseware_name_cn;
    }

    public String getTopic_course_name_cn() {
        return topic_course_name_cn;
    }

    public void setTopic_course_name_cn(String topic_course_name_cn) {
        this.topic_course_name_cn = topic_course_name_cn;
    }

    public String getCourseware_subject_name() {
        return courseware_subject_name;
    }

    public void setCourseware_subject_name(String courseware_subject_name) {
        this.courseware_subject_name = courseware_subject_name;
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

    public String getLesson_lid() {
        return lesson_lid;
    }

    public void setLesson_lid(String lesson_lid) {
        this.lesson_lid = lesson_lid;
    }

    public int getLesson_type() {
        return lesson_type;
    }

    public void setLesson_type(int lesson_type) {
        this.lesson_type = lesson_type;
    }

    public String getLesson_type_desc() {
        return lesson_type_desc;
    }

    public void setLesson_type_desc(String lesson_type_desc) {
        this.lesson_type_desc = lesson_type_desc;
    }

    public String getNotice_text() {
        return notice_text;
    }

    public void setNotice_text(String notice_text) {
        this.notice_text = notice_text;
    }

    /**
     * Returns the stored Date object itself, not a copy. Calling a mutator such as setTime on the
     * result therefore changes this entity too.
     */
    public Date getLesson_start_time() {
        return lesson_start_time;
    }

    /**
     * Stores the caller's Date reference as is, so later changes the caller makes to that object
     * show through this entity.
     */
    public void setLesson_start_time(Date lesson_start_time) {
        this.lesson_start_time = lesson_start_time;
    }

    public Date getLesson_end_time() {
        return lesson_end_time;
    }

    public void setLesson_end_time(Date lesson_end_time) {
        this.lesson_end_time = lesson_end_time;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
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

    public String getTeacher_head_img() {
        return teacher_head_img;
    }

    public void setTeacher_head_img(String teacher_head_img) {
        this.teacher_head_img = teacher_head_img;
    }

    public String getUnit_desc_full() {
        return unit_desc_full;
    }

    public void setUnit_desc_full(String unit_desc_full) {
        this.unit_desc_full = unit_desc_full;
    }

    public String getCourse_desc_full() {
        return course_desc_full;
    }

    public void setCourse_desc_full(String course_desc_full) {
        this.course_desc_full = course_desc_full;
    }

    public String getDefault_content() {
        return default_content;
    }

    public void setDefault_content(String default_content) {
        this.default_content = default_content;
    }

    public String getExam_course_pic() {
        return exam_course_pic;
    }

    public void setExam_course_pic(String exam_course_pic) {
        this.exam_course_pic = exam_course_pic;
    }

    public String getExam_course_pc_pic() {
        return exam_course_pc_pic;
    }

    public void setExam_course_pc_pic(String exam_course_pc_pic) {
        this.exam_course_pc_pic = exam_course_pc_pic;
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

    public String getExam_course_subject_name() {
        return exam_course_subject_name;
    }

    public void setExam_course_subject_name(String exam_course_subject_name) {
        this.exam_course_subject_name = exam_course_subject_name;
    }

    public String getExam_room_lid() {
        return exam_room_lid;
    }

    public void setExam_room_lid(String exam_room_lid) {
        this.exam_room_lid = exam_room_lid;
    }

    /**
     * Like the lesson times, this Date is handed out without copying, and the setter below stores
     * the reference it is given in the same way.
     */
    public Date getAppoint_end_time() {
        return appoint_end_time;
    }

    public void setAppoint_end_time(Date appoint_end_time) {
        this.appoint_end_time = appoint_end_time;
    }

    public int getIs_appoint() {
        return is_appoint;
    }

    /**
     * There is no range check here. A value such as 2 is stored and later printed as is.
     */
    public void setIs_appoint(int is_appoint) {
        this.is_appoint = is_appoint;
    }

    @Override
    public String toString() {
        // Builds one line containing every field, in declaration order except that teacher_lid
        // comes before teacher_name. Strings are wrapped in single quotes while ints and Dates are
        // not, and null references print as null. Dates use Date.toString, so their text depends
        // on the default time zone.
        return "UserLessonEntity{" +
                "itemType=" + itemType +
                ", is_empty=" + is_empty +
                ", module_type=" + module_type +
                ", module_title='" + module_title + '\'' +
                ", module_desc='" + module_desc + '\'' +
                ", module_img_url='" + module_img_url + '\'' +
                ", module_video_url='" + module_video_url + '\'' +
                ", course_lid='" + course_lid + '\'' +
                ", course_level='" + course_level + '\'' +
                ", course_level_desc='" + course_level_desc + '\'' +
                ", course_preview_url='" + course_preview_url + '\'' +
                ", courseware_lid='" + courseware_lid + '\'' +
                ", courseware_name='" + courseware_name + '\'' +
                ", topic_course_name_cn='" + topic_course_name_cn + '\'' +
                ", courseware_name_cn='" + courseware_name_cn + '\'' +
                ", courseware_subject_name='" + courseware_subject_name + '\'' +
                ", courseware_pc_pic='" + courseware_pc_pic + '\'' +
                ", courseware_pic='" + courseware_pic + '\'' +
                ", lesson_lid='" + lesson_lid + '\'' +
                ", lesson_type=" + lesson_type +
                ", lesson_type_desc='" + lesson_type_desc + '\'' +
                ", notice_text='" + notice_text + '\'' +
                ", lesson_start_time=" + lesson_start_time +
                ", lesson_end_time=" + lesson_end_time +
                ", teacher_lid='" + teacher_lid + '\'' +
                ", teacher_name='" + teacher_name + '\'' +
                ", teacher_desc_full='" + teacher_desc_full + '\'' +
                ", teacher_head_img='" + teacher_head_img + '\'' +
                ", unit_desc_full='" + unit_desc_full + '\'' +
                ", course_desc_full='" + course_desc_full + '\'' +
                ", default_content='" + default_content + '\'' +
                ", exam_course_pic='" + exam_course_pic + '\'' +
                ", exam_course_pc_pic='" + exam_course_pc_pic + '\'' +
                ", exam_course_name_en='" + exam_course_name_en + '\'' +
                ", exam_course_name_cn='" + exam_course_name_cn + '\'' +
                ", exam_course_subject_name='" + exam_course_subject_name + '\'' +
                ", exam_room_lid='" + exam_room_lid + '\'' +
                ", appoint_end_time=" + appoint_end_time +
                ", is_appoint=" + is_appoint +
                '}';
    }

    /**
     * This method is not part of MultiItemEntity. It is the only way the value read by getItemType
     * gets set, so call it before handing the row to a multi-type adapter.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Adapters read this to pick the view. A return of 0 means setItemType was never called or was
     * called with 0.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
