/*
 * Collects a student's profile and course state by copying fields out of several network response
 * messages into one serializable object. Each put method acts only when the message is non-null
 * and its status code is 200, and some also require non-null data. Otherwise it only logs an error
 * and leaves every field unchanged. Some fields have more than one writer: mCourseEndTime and
 * mServerTime can each be set by two different put methods, so the last successful call wins.
 * putCourseBuyListRespMsg reads the course lid stored by putStudentInfoRespMsg or setCourseLid, so
 * the order of calls decides which course it applies.
 */
package cn.jalvemex.model.bean;

import android.text.TextUtils;

import cn.jalvemex.model.net.response.CourseBuyListRespMsg;
import cn.jalvemex.model.net.response.CourseForGradeListRespMsg;
import cn.jalvemex.model.net.response.CourseOpenInfoRespMsg;
import cn.jalvemex.model.net.response.StudentInfoRespMsg;
import cn.jalvemex.model.net.response.StudentTryStatusRespMsg;
import cn.jalvemex.utils.DebugLog;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class UserProfileUI implements Serializable{

    /**
     * 年级班级name
     */
    private String mCourseGradeName;
    /**
     * 英文名
     */
    private String mEnglishName;
    /**
     * 头像
     */
    private String mHeadImage;

    /**
     * 年级
     */
    private Integer mGrade;

    /**
     * 年级班级lid
     */
    private String mCourseLid;
    /**
     * 推荐部分的courseLid
     */
    private String mRecommendCourseLid;
    /**
     * 课程的优惠时间
     */
    private Date mCourseDiscountEndTime;
    /**
     * 服务器的时间
     */
    private Date mServerTime;

    /**
     * Filled from the VIP expiry in putStudentInfoRespMsg and from a course end time in
     * putCourseBuyListRespMsg, so this holds whichever of the two ran last.
     */
    private Date mCourseEndTime;
    /**
     * 是否购买
     */
    private boolean isBought;
    /**
     * 试听时间
     */
    private Date tryTimeEndTime;
    /**
     * 当前试听状态
     */
    private Integer tryStatus;

    /**
     * Copies eight fields from the student data in one step. A status of 200 is taken to mean the
     * data is present, because the data object is used without a null check.
     */
    public void putStudentInfoRespMsg(StudentInfoRespMsg respMsg) {
        // Any other status, or a null message, keeps the previous profile values instead of
        // clearing them.
        if (respMsg != null && respMsg.getStatusCode() == 200) {
            StudentInfo studentInfo = respMsg.getData();
            this.mCourseGradeName = studentInfo.getCourseGradeName();
            this.mEnglishName = studentInfo.getEnglish_name();
            this.mHeadImage = studentInfo.getHead_img();
            this.mGrade = studentInfo.getGrade();
            this.mCourseLid = studentInfo.getCourseLid();
            this.tryTimeEndTime = studentInfo.getTry_expired_time();
            this.tryStatus = studentInfo.getTry_status();
            // The VIP expiry is stored in the same field as the purchased course end time, so a
            // later buy-list call can replace it.
            this.mCourseEndTime = studentInfo.getVip_expired_time();
        } else {
            DebugLog.log("UserProfileUI - putStudentInfoRespMsg - respMsg Error");
        }
    }

    /**
     * Stores the discount end time together with the server time. A later putCourseBuyListRespMsg
     * call may overwrite that server time.
     */
    public void putCourseOpenInfoRespMsg(CourseOpenInfoRespMsg respMsg) {
        if (respMsg != null && respMsg.getStatusCode() == 200) {
            CourseOpenInfoRespMsg.Data data = respMsg.getData();
            this.mCourseDiscountEndTime = data.getDiscountEndTime();
            this.mServerTime = data.getServerTime();
        } else {
            DebugLog.log("UserProfileUI - putCourseOpenInfoRespMsg - respMsg Error");
        }
    }

    /**
     * With no course lid, the first listed course supplies the end time, and an empty list changes
     * nothing. With a lid, every course whose lid matches is applied, so the last match wins. In
     * this branch a null course list changes nothing, and a course with a null lid throws.
     */
    public void putCourseBuyListRespMsg(CourseBuyListRespMsg respMsg) {
        if (respMsg != null && respMsg.getStatusCode() == 200 && respMsg.getData() != null) {
            // TextUtils.isEmpty is true for both null and "". For example, if no student info has
            // been stored yet, the lid is null and the first listed course is used.
            if (TextUtils.isEmpty(this.getCourseLid())) {
                if (respMsg.getData().getCourse_list() != null && respMsg.getData().getCourse_list().size() > 0) {
                    this.mCourseEndTime = respMsg.getData().getCourse_list().get(0).getEnd_time();
                    // The server time is updated only together with an end time, so both fields
                    // always come from the same response.
                    this.mServerTime = respMsg.getData().getTime();
                }
            } else if (respMsg.getData().getCourse_list() != null) {
                List<CourseBuyListRespMsg.CourseInfo> courseInfos = respMsg.getData().getCourse_list();
                for (CourseBuyListRespMsg.CourseInfo courseInfo : courseInfos) {
                    // If no course in the list matches, neither field changes. For example, with
                    // stored lid "a" and courses "b" and "c", the old end time and server time
                    // remain.
                    if (courseInfo.getLid().equals(this.getCourseLid())) {
                        this.mCourseEndTime = courseInfo.getEnd_time();
                        this.mServerTime = respMsg.getData().getTime();
                    }
                }
            }
        } else {
            DebugLog.log("UserProfileUI - putCourseListRespMsg - respMsg Error");
        }
    }

    /**
     * Only the first course of the grade list becomes the recommendation. A null or empty list
     * leaves it unset.
     */
    public void putCourseForGradeListRespMsg(CourseForGradeListRespMsg respMsg){
        // All five conditions must hold. A status of 200 with an empty course list still goes to
        // the error log, and any existing recommendation stays as it was.
        if (respMsg != null && respMsg.getStatusCode() == 200 && respMsg.getData() != null
                && respMsg.getData().getCourse_list() != null && respMsg.getData().getCourse_list().size() > 0) {
            this.mRecommendCourseLid = respMsg.getData().getCourse_list().get(0).getLid();
        } else {
            DebugLog.log("UserProfileUI - putCourseForGradeListRespMsg - respMsg Error");
        }
    }

    public void putStudentTryStatusRespMsg(StudentTryStatusRespMsg studentTryStatusRespMsg) {
        if (studentTryStatusRespMsg != null && studentTryStatusRespMsg.getStatusCode() == 200 && studentTryStatusRespMsg.getData() != null) {
        } else {
            DebugLog.log("UserProfileUI - studentTryStatusRespMsg - respMsg Error");
        }
    }


    public String getCourseGradeName() {
        return mCourseGradeName;
    }

    public void setCourseGradeName(String mCourseGradeName) {
        this.mCourseGradeName = mCourseGradeName;
    }

    public String getEnglishName() {
        return mEnglishName;
    }

    public void setEnglishName(String mEnglishName) {
        this.mEnglishName = mEnglishName;
    }

    public String getHeadImage() {
        return mHeadImage;
    }

    public void setHeadImage(String mHeadImage) {
        this.mHeadImage = mHeadImage;
    }

    /**
     * putCourseBuyListRespMsg reads this value to choose between taking the first course and
     * matching a course by lid.
     */
    public String getCourseLid() {
        return mCourseLid;
    }

    /**
     * Changing the lid changes which course a later putCourseBuyListRespMsg call applies. It does
     * not update values that are already stored.
     */
    public void setCourseLid(String mCourseLid) {
        this.mCourseLid = mCourseLid;
    }

    public Date getCourseDiscountEndTime() {
        return mCourseDiscountEndTime;
    }

    public void setCourseDiscountEndTime(Date mCourseDiscountEndTime) {
        this.mCourseDiscountEndTime = mCourseDiscountEndTime;
    }

    public Date getServerTime() {
        return mServerTime;
    }

    public void setServerTime(Date mServerTime) {
        this.mServerTime = mServerTime;
    }

    public Date getCourseEndTime() {
        return mCourseEndTime;
    }

    public void setCourseEndTime(Date mCourseEndTime) {
        this.mCourseEndTime = mCourseEndTime;
    }

    public Integer getGrade() {
        return mGrade;
    }

    public void setGrade(Integer mGrade) {
        this.mGrade = mGrade;
    }

    public String getRecommendCourseLid() {
        return mRecommendCourseLid;
    }

    public void setRecommendCourseLid(String mRecommendCourseLid) {
        this.mRecommendCourseLid = mRecommendCourseLid;
    }

    public boolean isBought() {
        return isBought;
    }

    public void setBought(boolean bought) {
        isBought = bought;
    }

    public Date getTryTimeEndTime() {
        return tryTimeEndTime;
    }

    public void setTryTimeEndTime(Date tryTimeEndTime) {
        this.tryTimeEndTime = tryTimeEndTime;
    }

    public Integer getTryStatus() {
        return tryStatus;
    }

    public void setTryStatus(Integer tryStatus) {
        this.tryStatus = tryStatus;
    }
}
