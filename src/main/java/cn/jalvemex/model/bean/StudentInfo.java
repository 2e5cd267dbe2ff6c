/*
 * Holds one student's profile, trial and VIP state as a mutable, serializable bean, filled field
 * by field through setters or in bulk from another StudentInfo or from a save-profile response.
 * The two copy methods are the only ones that write several fields at once. Each touches just the
 * names, avatar and grade, plus the course fields in the old-data copy, and leaves the rest as
 * they were. Equality and hashing look at one fixed set of twenty-one fields. Two instances can
 * therefore be equal while differing in others, such as the expiry dates, VIP type or lesson
 * period data.
 */
package cn.jalvemex.model.bean;

import cn.jalvemex.model.net.response.SaveProfileRespMsg;

import java.io.Serializable;
import java.util.Date;

public class StudentInfo implements Serializable {

    private String head_img;
    /**
     * Boxed so that a missing grade stays null; equals and hashCode treat two nulls as a match.
     */
    private Integer grade;
    private String grade_desc;
    private String english_name;
    private String chinese_name;
    private String courseLid;
    private String courseGradeName;
    private int student_stars;
    private int retained_credits;
    private String try_msg;
    private Date try_expired_time;
    private Date vip_expired_time;
    private int try_status;
    private int try_days;
    private boolean is_vip;
    private boolean is_formal_student;
    private boolean is_bought;
    private String vip_card_no;
    private int left_try_days;
    private int left_vip_days;
    private long interactive_try_time;
    private long interactive_try_time_left;
    private Date birthday;
    private int student_type;
    private String user_birthday_desc;
    private String dan_desc;
    /**
     * Declared without private, so other classes in this package can read and write it directly,
     * bypassing the setter.
     */
    String teacher_wechat_num;
    private String invite_user_url;
    private String enameVoiceUrl;
    private String enameVoiceMd5;
    /**
     * Neither printed by toString nor compared by equals or hashCode, like the two lesson period
     * fields below it.
     */
    private int vipType;
    private int lesson_period_count;
    private Date lesson_period_end_time;

    /**
     * Copies the avatar, grade, both names and both course fields from info and leaves every other
     * field untouched, so trial, VIP, star and description values keep what this object already
     * had. info must be non-null or the first getter call throws NullPointerException. The strings
     * and the Integer grade are immutable, so later setter calls on info do not reach this object.
     */
    public void fromOldData(StudentInfo info) {
        head_img = info.getHead_img();
        grade = info.getGrade();
        english_name = info.getEnglish_name();
        chinese_name = info.getChinese_name();
        courseLid = info.getCourseLid();
        courseGradeName = info.getCourseGradeName();
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public Integer getGrade() {
        return grade;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public String getGrade_desc() {
        return grade_desc;
    }

    public void setGrade_desc(String grade_desc) {
        this.grade_desc = grade_desc;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public void setEnglish_name(String english_name) {
        this.english_name = english_name;
    }

    public String getChinese_name() {
        return chinese_name;
    }

    public void setChinese_name(String chinese_name) {
        this.chinese_name = chinese_name;
    }

    public String getCourseLid() {
        return courseLid;
    }

    public void setCourseLid(String courseLid) {
        this.courseLid = courseLid;
    }

    public String getCourseGradeName() {
        return courseGradeName;
    }

    public void setCourseGradeName(String courseGradeName) {
        this.courseGradeName = courseGradeName;
    }

    public int getStudent_stars() {
        return student_stars;
    }

    public void setStudent_stars(int student_stars) {
        this.student_stars = student_stars;
    }

    public int getRetained_credits() {
        return retained_credits;
    }

    public void setRetained_credits(int retained_credits) {
        this.retained_credits = retained_credits;
    }

    public String getTry_msg() {
        return try_msg;
    }

    public void setTry_msg(String try_msg) {
        this.try_msg = try_msg;
    }

    public Date getTry_expired_time() {
        return try_expired_time;
    }

    public void setTry_expired_time(Date try_expired_time) {
        this.try_expired_time = try_expired_time;
    }

    public Date getVip_expired_time() {
        return vip_expired_time;
    }

    public void setVip_expired_time(Date vip_expired_time) {
        this.vip_expired_time = vip_expired_time;
    }

    public int getTry_status() {
        return try_status;
    }

    public void setTry_status(int try_status) {
        this.try_status = try_status;
    }

    public int getTry_days() {
        return try_days;
    }

    public void setTry_days(int try_days) {
        this.try_days = try_days;
    }

    /**
     * Reads the same is_vip field as is_vip() further down, so either name gives the same answer.
     */
    public boolean isvip() {
        return is_vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    /**
     * The only read accessor for is_formal_student; that field takes no part in equals or
     * hashCode.
     */
    public boolean is_formal_student() {
        return is_formal_student;
    }

    public void setIs_formal_student(boolean is_formal_student) {
        this.is_formal_student = is_formal_student;
    }

    /**
     * Reads the same field as is_bought() below.
     */
    public boolean isIs_bought() {
        return is_bought;
    }

    public void setIs_bought(boolean is_bought) {
        this.is_bought = is_bought;
    }

    public int getLeft_try_days() {
        return left_try_days;
    }

    public void setLeft_try_days(int left_try_days) {
        this.left_try_days = left_try_days;
    }

    public int getLeft_vip_days() {
        return left_vip_days;
    }

    public void setLeft_vip_days(int left_vip_days) {
        this.left_vip_days = left_vip_days;
    }

    public String getVip_card_no() {
        return vip_card_no;
    }

    public void setVip_card_no(String vip_card_no) {
        this.vip_card_no = vip_card_no;
    }

    public boolean is_vip() {
        return is_vip;
    }

    public boolean is_bought() {
        return is_bought;
    }

    public long getInteractive_try_time() {
        return interactive_try_time;
    }

    public void setInteractive_try_time(long interactive_try_time) {
        this.interactive_try_time = interactive_try_time;
    }

    public long getInteractive_try_time_left() {
        return interactive_try_time_left;
    }

    public void setInteractive_try_time_left(long interactive_try_time_left) {
        this.interactive_try_time_left = interactive_try_time_left;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public int getStudent_type() {
        return student_type;
    }

    public void setStudent_type(int student_type) {
        this.student_type = student_type;
    }

    public String getUser_birthday_desc() {
        return user_birthday_desc;
    }

    public void setUser_birthday_desc(String user_birthday_desc) {
        this.user_birthday_desc = user_birthday_desc;
    }

    public String getDan_desc() {
        return dan_desc;
    }

    public void setDan_desc(String dan_desc) {
        this.dan_desc = dan_desc;
    }

    public String getTeacher_wechat_num() {
        return teacher_wechat_num;
    }

    public void setTeacher_wechat_num(String teacher_wechat_num) {
        this.teacher_wechat_num = teacher_wechat_num;
    }

    public String getInvite_user_url() {
        return invite_user_url;
    }

    public void setInvite_user_url(String invite_user_url) {
        this.invite_user_url = invite_user_url;
    }

    public String getEnameVoiceUrl() {
        return enameVoiceUrl;
    }

    public void setEnameVoiceUrl(String enameVoiceUrl) {
        this.enameVoiceUrl = enameVoiceUrl;
    }

    public String getEnameVoiceMd5() {
        return enameVoiceMd5;
    }

    public void setEnameVoiceMd5(String enameVoiceMd5) {
        this.enameVoiceMd5 = enameVoiceMd5;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public int getLesson_period_count() {
        return lesson_period_count;
    }

    public void setLesson_period_count(int lesson_period_count) {
        this.lesson_period_count = lesson_period_count;
    }

    public Date getLesson_period_end_time() {
        return lesson_period_end_time;
    }

    public void setLesson_period_end_time(Date lesson_period_end_time) {
        this.lesson_period_end_time = lesson_period_end_time;
    }

    /**
     * Compares the eleven primitive fields with == and ten reference fields null-safely.
     * grade_desc, both expiry dates, is_formal_student, dan_desc, teacher_wechat_num,
     * invite_user_url, the two enameVoice fields, vipType and the two lesson period fields are
     * ignored. Because it uses instanceof, a subclass instance can compare equal to a StudentInfo.
     */
    @Override
    public boolean equals(Object o) {
        // Same reference short-circuits to true without reading any field.
        if (this == o) return true;
        if (o instanceof StudentInfo) {
            StudentInfo that = (StudentInfo) o;

            // Each reference pair matches when both are null or when equals holds, so a null
            // head_img equals only another null head_img. Date and Integer fields compare by
            // value, not by identity.
            return getStudent_stars() == that.getStudent_stars()
                    && getRetained_credits() == that.getRetained_credits()
                    && getTry_status() == that.getTry_status()
                    && getTry_days() == that.getTry_days()
                    && getLeft_try_days() == that.getLeft_try_days()
                    && getLeft_vip_days() == that.getLeft_vip_days()
                    && is_vip == that.is_vip
                    && isIs_bought() == that.isIs_bought()
                    && getInteractive_try_time() == that.getInteractive_try_time()
                    && getInteractive_try_time_left() == that.getInteractive_try_time_left()
                    && getStudent_type() == that.getStudent_type()
                    && (getHead_img() != null ? getHead_img().equals(that.getHead_img()) : that.getHead_img() == null)
                    && (getGrade() != null ? getGrade().equals(that.getGrade()) : that.getGrade() == null)
                    && (getEnglish_name() != null ? getEnglish_name().equals(that.getEnglish_name()) : that.getEnglish_name() == null)
                    && (getChinese_name() != null ? getChinese_name().equals(that.getChinese_name()) : that.getChinese_name() == null)
                    && (getCourseLid() != null ? getCourseLid().equals(that.getCourseLid()) : that.getCourseLid() == null)
                    && (getCourseGradeName() != null ? getCourseGradeName().equals(that.getCourseGradeName()) : that.getCourseGradeName() == null)
                    && (getTry_msg() != null ? getTry_msg().equals(that.getTry_msg()) : that.getTry_msg() == null)
                    && (getVip_card_no() != null ? getVip_card_no().equals(that.getVip_card_no()) : that.getVip_card_no() == null)
                    && (getBirthday() != null ? getBirthday().equals(that.getBirthday()) : that.getBirthday() == null)
                    && (getUser_birthday_desc() != null ? getUser_birthday_desc().equals(that.getUser_birthday_desc()) : that.getUser_birthday_desc() == null);
        }
        // Reached for null and for any non-StudentInfo object, since instanceof is false for both.
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the twenty-one fields that equals compares, so equal objects always get
        // equal hashes, and null references contribute 0. Changing any of these fields through a
        // setter changes the hash, so an instance should not be mutated while it sits in a
        // hash-based collection.
        int result = getHead_img() != null ? getHead_img().hashCode() : 0;
        // Each step multiplies the running value by 31 before adding the next field, so field
        // order matters and int overflow simply wraps around.
        result = 31 * result + (getGrade() != null ? getGrade().hashCode() : 0);
        result = 31 * result + (getEnglish_name() != null ? getEnglish_name().hashCode() : 0);
        result = 31 * result + (getChinese_name() != null ? getChinese_name().hashCode() : 0);
        result = 31 * result + (getCourseLid() != null ? getCourseLid().hashCode() : 0);
        result = 31 * result + (getCourseGradeName() != null ? getCourseGradeName().hashCode() : 0);
        result = 31 * result + getStudent_stars();
        result = 31 * result + getRetained_credits();
        result = 31 * result + (getTry_msg() != null ? getTry_msg().hashCode() : 0);
        result = 31 * result + getTry_status();
        result = 31 * result + getTry_days();
        result = 31 * result + getLeft_try_days();
        result = 31 * result + getLeft_vip_days();
        // Booleans contribute 1 for true and 0 for false.
        result = 31 * result + (is_vip ? 1 : 0);
        result = 31 * result + (isIs_bought() ? 1 : 0);
        result = 31 * result + (getVip_card_no() != null ? getVip_card_no().hashCode() : 0);
        // Folds the 64-bit long into an int by XOR-ing its high and low halves, as Long.hashCode
        // does. For example, 4294967297 has high half 1 and low half 1, so it contributes 1 ^ 1 =
        // 0.
        result = 31 * result + (int) (getInteractive_try_time() ^ (getInteractive_try_time() >>> 32));
        result = 31 * result + (int) (getInteractive_try_time_left() ^ (getInteractive_try_time_left() >>> 32));
        result = 31 * result + (getBirthday() != null ? getBirthday().hashCode() : 0);
        result = 31 * result + (getStudent_type());
        result = 31 * result + (getUser_birthday_desc() != null ? getUser_birthday_desc().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints every field except vipType, lesson_period_count and lesson_period_end_time, with
        // dan_desc right after grade_desc rather than in declaration order. String fields are
        // wrapped in single quotes and nulls appear as the word null.
        return "StudentInfo{" +
                "head_img='" + head_img + '\'' +
                ", grade=" + grade +
                ", grade_desc='" + grade_desc + '\'' +
                ", dan_desc='" + dan_desc + '\'' +
                ", english_name='" + english_name + '\'' +
                ", chinese_name='" + chinese_name + '\'' +
                ", courseLid='" + courseLid + '\'' +
                ", courseGradeName='" + courseGradeName + '\'' +
                ", student_stars=" + student_stars +
                ", retained_credits=" + retained_credits +
                ", try_msg='" + try_msg + '\'' +
                ", try_expired_time=" + try_expired_time +
                ", vip_expired_time=" + vip_expired_time +
                ", try_status=" + try_status +
                ", try_days=" + try_days +
                ", left_try_days=" + left_try_days +
                ", left_vip_days=" + left_vip_days +
                ", is_vip=" + is_vip +
                ", is_formal_student=" + is_formal_student +
                ", is_bought=" + is_bought +
                ", vip_card_no='" + vip_card_no + '\'' +
                ", interactive_try_time=" + interactive_try_time +
                ", interactive_try_time_left=" + interactive_try_time_left +
                ", birthday=" + birthday +
                ", student_type=" + student_type +
                ", user_birthday_desc='" + user_birthday_desc + '\'' +
                ", teacher_wechat_num='" + teacher_wechat_num + '\'' +
                ", invite_user_url='" + invite_user_url + '\'' +
                ", enameVoiceUrl='" + enameVoiceUrl + '\'' +
                ", enameVoiceMd5='" + enameVoiceMd5 + '\'' +
                '}';
    }

    /**
     * Applies a successful save-profile reply. When msg is non-null and its status code is 200, it
     * copies both names, the avatar and the grade from msg.getData(), overwriting existing values
     * even with nulls the reply carries. A null msg or any other status leaves the object
     * unchanged, and the course fields are never touched here.
     */
    public void fromSaveProfileRespMsg(SaveProfileRespMsg msg) {
        // The null check runs first, so a null msg never reaches getStatusCode().
        if (msg != null && msg.getStatusCode() == 200) {
            chinese_name = msg.getData().getChinese_name();
            english_name = msg.getData().getEnglish_name();
            head_img = msg.getData().getHead_img();
            grade = msg.getData().getGrade();
        }
    }
}
