/*
 * Serializable state for one lesson, built from a lesson detail, a schedule entry, three ids or
 * explicit fields, then filled in by update methods from server responses. Each update applies
 * only when the message is non-null, its status code is 200 and its data is non-null; otherwise
 * every field keeps its previous value. The enter-lesson and video-multi updates overlap on
 * privilege, card info, stars, view type and teacher image, so whichever runs last decides those
 * fields.
 */
package cn.jalvemex.view.classroom.testclass;

import cn.jalvemex.model.bean.TimePoint;
import cn.jalvemex.model.bean.pointcard.CardInfoEntity;
import cn.jalvemex.model.net.response.EnterLessonRespMsg;
import cn.jalvemex.model.net.response.LessonDetailRespMsg;
import cn.jalvemex.model.net.response.LessonScheduleRespMsg;
import cn.jalvemex.model.net.response.StudentInfoRespMsg;
import cn.jalvemex.model.net.response.VideoMultiGetRespMsg;
import cn.jalvemex.model.net.response.VideoTimepointListRespMsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Serialization also writes timePoints and cardInfo, so their types must be Serializable for it to
 * succeed.
 */
public class LessonInfo implements Serializable {
    private String courseLid;
    private String teacherLid;
    private String coursewareLid;
    private String coursewareName;
    private String teacherName;
    private int lessonType;
    private Date startTime;
    private Date endTime;

    /**
     * Stays -1 until setCurrentIndex is called.
     */
    private int currentIndex = -1;
    private String lessonLid;
    private String groupId;
    private String roomId;
    private boolean hasFullPrivilege;
    /**
     * Null until a successful updateTimePoints.
     */
    private ArrayList<TimePoint> timePoints;
    private CardInfoEntity cardInfo;
    private boolean canGetCard;
    private int videoQuality; // defaults to 100 when the server sends none
    private long interactiveTryTimeLeft;
    private int exchangeStarRate;
    private int teacherStars;
    private boolean haveRedPackage;
    private int viewType;
    private String teacherHeadImg;
    private long videoInteractiveTimeLeft;
    private int showConsume;
    private String englishName;
    private String studentHeadImg;

    /**
     * Copies the same nine fields as the schedule constructor; session fields such as groupId and
     * roomId keep their defaults (null, 0 or false) until an update fills them.
     */
    public LessonInfo(LessonDetailRespMsg.Data data){
        this.courseLid = data.getCourse_lid();
        this.lessonLid = data.getLesson_lid();
        this.teacherLid = data.getTeacher_lid();
        this.coursewareLid = data.getCourseware_lid();
        this.lessonType = data.getLesson_type();
        this.startTime = data.getStart_time();
        this.coursewareName = data.getCourseware_name();
        this.endTime = data.getEnd_time();
        this.teacherName = data.getTeacher_name();
    }

    public LessonInfo(LessonScheduleRespMsg.Schedule data){
        this.courseLid = data.getCourse_lid();
        this.lessonLid = data.getLesson_lid();
        this.teacherLid = data.getTeacher_lid();
        this.coursewareLid = data.getCourseware_lid();
        this.lessonType = data.getLesson_type();
        this.startTime = data.getStart_time();
        this.coursewareName = data.getCourseware_name();
        this.endTime = data.getEnd_time();
        this.teacherName = data.getTeacher_name();
    }

    /**
     * Only three fields are set, so getters such as getStartTime or getTeacherLid return null
     * until an update that sets them, and most have no such update.
     */
    public LessonInfo(String lessonLid, int lessonType, String courseLid) {
        this.lessonLid = lessonLid;
        this.lessonType = lessonType;
        this.courseLid = courseLid;
    }

    /**
     * The courseware name sits between the two dates in the parameter order, so callers passing
     * positional values must keep that order.
     */
    public LessonInfo(String lessonCourseLid, String lessonLid, String lessonTeacherLid,
                      String lessonWareLid, int lessonType, Date startTime,
                      String coursewareName, Date endTime, String teacherName) {
        this.courseLid = lessonCourseLid;
        this.lessonLid = lessonLid;
        this.teacherLid = lessonTeacherLid;
        this.coursewareLid = lessonWareLid;
        this.lessonType = lessonType;
        this.startTime = startTime;
        this.coursewareName = coursewareName;
        this.endTime = endTime;
        this.teacherName = teacherName;
    }

    /**
     * Replaces the whole list rather than merging; a failed response leaves the old list in place.
     */
    public void updateTimePoints(VideoTimepointListRespMsg msg) {
        if (null != msg) {
            if (msg.getStatusCode() == 200 && null != msg.getData()) {
                timePoints = msg.getData().getVideo_point_time_list();
            }
        }
    }

    public void updateFromEnterLesson(EnterLessonRespMsg msg) {
        if (null != msg) {
            if (msg.getStatusCode() == 200 && null != msg.getData()) {
                groupId = msg.getData().getGroup_id();
                roomId = msg.getData().getRoom_id();
                hasFullPrivilege = msg.getData().isHas_full_privilege();
                cardInfo = msg.getData().getCard_info();
                canGetCard = msg.getData().isCan_get_card();
                // The value is boxed; checking for null first avoids unboxing null, so a missing
                // quality becomes 100 while a sent value such as 60 is kept.
                videoQuality = null == msg.getData().getVideo_quality()  ? 100 : msg.getData().getVideo_quality();
                interactiveTryTimeLeft = msg.getData().getInteractive_try_time_left();
                exchangeStarRate = msg.getData().getExchange_star_rate();
                teacherStars = msg.getData().getTeacher_stars();
                haveRedPackage = msg.getData().isHave_red_package();
                viewType = msg.getData().getView_type();
                teacherHeadImg = msg.getData().getTeacher_head_img();
                showConsume = msg.getData().getShowConsume();
            }
        }
    }

    /**
     * Unlike the enter-lesson update, this also sets teacherName and videoInteractiveTimeLeft, but
     * not groupId, roomId or videoQuality.
     */
    public void updateFromVideoMulti(VideoMultiGetRespMsg msg) {
        if (null != msg) {
            if (msg.getStatusCode() == 200 && null != msg.getData()) {
                hasFullPrivilege = msg.getData().isHas_full_privilege();
                canGetCard = msg.getData().isCan_get_card();
                interactiveTryTimeLeft = msg.getData().getInteractive_try_time_left();
                cardInfo = msg.getData().getCard_info();
                teacherStars = msg.getData().getStar().getTeacher_stars();
                // intValue narrows the boxed rate to the int field.
                exchangeStarRate = msg.getData().getStar().getExchange_star_rate().intValue();
                viewType = msg.getData().getView_type();
                // Read from the same getter as interactiveTryTimeLeft, so after this update both
                // fields hold the same value.
                videoInteractiveTimeLeft = msg.getData().getInteractive_try_time_left();
                teacherName = msg.getData().getTeacher_name();
                teacherHeadImg = msg.getData().getTeacher_head_img();
            }
        }
    }

    /**
     * Sets only the student's English name and head image.
     */
    public void updateFromStudentInfo(StudentInfoRespMsg msg) {
        if (null != msg) {
            if (msg.getStatusCode() == 200 && null != msg.getData()) {
                englishName = msg.getData().getEnglish_name();
                studentHeadImg = msg.getData().getHead_img();
            }
        }
    }

    public String getTeacherLid() {
        return teacherLid;
    }

    public String getLessonLid() {
        return lessonLid;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getCoursewareLid() {
        return coursewareLid;
    }

    public int getLessonType() {
        return lessonType;
    }

    public Date getStartTime() {
        return startTime;
    }

    public boolean isHasFullPrivilege() {
        return hasFullPrivilege;
    }

    /**
     * A local override; a later successful enter-lesson or video-multi update replaces it.
     */
    public void setHasFullPrivilege(boolean hasFullPrivilege) {
        this.hasFullPrivilege = hasFullPrivilege;
    }

    public CardInfoEntity getCardInfo() {
        return cardInfo;
    }

    public boolean isCanGetCard() {
        return canGetCard;
    }

    /**
     * Writes this lesson's id into the card info; cardInfo is null until an update supplies it, so
     * call this only after updateFromEnterLesson or updateFromVideoMulti has set it.
     */
    public void bindLessonToCard(){
        cardInfo.setLesson_lid(lessonLid);
    }

    public String getCoursewareName() {
        return coursewareName;
    }

    public Date getEndTime() {
        return endTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public ArrayList<TimePoint> getTimePoints() {
        return timePoints;
    }

    /**
     * Stores the index without any range check.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public long getInteractiveTryTimeLeft() {
        return interactiveTryTimeLeft;
    }

    public int getExchangeStarRate() {
        return exchangeStarRate;
    }

    public int getTeacherStars() {
        return teacherStars;
    }

    public boolean isHaveRedPackage() {
        return haveRedPackage;
    }

    public String getCourseLid() {
        return courseLid;
    }

    public int getViewType() {
        return viewType;
    }

    public String getTeacherHeadImg() {
        return teacherHeadImg;
    }

    public long getVideoInteractiveTimeLeft() {
        return videoInteractiveTimeLeft;
    }

    public int getShowConsume2() {
        return showConsume;
    }
}
