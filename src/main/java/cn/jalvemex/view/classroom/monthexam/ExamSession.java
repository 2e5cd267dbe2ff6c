/*
 * Holds one exam lesson's details, fixed at construction, and fills in room, student and
 * exam-point data as server responses arrive. Each update method ignores a null response, a status
 * code other than 200, or missing data, and leaves earlier values in place. Because of this, the
 * three updates can arrive in any order. Java serialization of this class also needs every
 * non-transient field type to be serializable.
 */
package cn.jalvemex.view.classroom.monthexam;

import cn.jalvemex.model.bean.ExamStudent;
import cn.jalvemex.model.bean.pointcard.CardInfoEntity;
import cn.jalvemex.model.net.response.EnterLessonRespMsg;
import cn.jalvemex.model.net.response.GetExamStuListRespMsg;
import cn.jalvemex.model.net.response.MonthExamPointListRespMsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExamSession implements Serializable {
    private String lessonLid;
    private String examName;
    private int duration;
    private Date startTime;
    private Date endTime;
    private String teacherName;
    private String teacherAvatar;
    private int maxStudents;
    private String examType;
    private String remark;

    /**
     * The fields from here to examPoints stay null, or zero for videoQuality, until the matching
     * update method succeeds.
     */
    private String groupId;
    private String roomId;
    private int videoQuality;
    private String wechatNum;
    private CardInfoEntity cardInfo;
    private List<ExamStudent> appointedStudents;
    private String examCourseLid;
    private List<MonthExamPointListRespMsg.MonthExamPoint> examPoints;

    /**
     * Stays 0 until setScore is called; no update method writes it.
     */
    private int score;

    public ExamSession(String lessonLid, String examName, int duration, Date startTime, Date endTime, String teacherName, String teacherAvatar, int maxStudents, String examType, String remark) {
        this.lessonLid = lessonLid;
        this.examName = examName;
        this.duration = duration;
        this.startTime = startTime;
        this.endTime = endTime;
        this.teacherName = teacherName;
        this.teacherAvatar = teacherAvatar;
        this.maxStudents = maxStudents;
        this.examType = examType;
        this.remark = remark;
    }

    /**
     * Copies room data and card info from an accepted lesson response, then stamps this session's
     * lessonLid onto the card info.
     */
    public void updateFromLesson(EnterLessonRespMsg msg) {
        if (msg != null && msg.getStatusCode() == 200 && msg.getData() != null) {
            this.groupId = msg.getData().getGroup_id();
            this.roomId = msg.getData().getRoom_id();
            // A missing video quality falls back to 100, so a response with no value gives
            // videoQuality 100 rather than failing on unboxing null.
            this.videoQuality = msg.getData().getVideo_quality() == null ? 100 : msg.getData().getVideo_quality();
            this.wechatNum = msg.getData().getWechat_num();
            this.cardInfo = msg.getData().getCard_info();
            // Runs after cardInfo is replaced, so the new card always carries this session's
            // lessonLid, overwriting whatever lesson id the response held.
            syncCardLessonLid();
        }
    }

    public void updateStudents(GetExamStuListRespMsg msg) {
        if (msg != null && msg.getStatusCode() == 200 && msg.getData() != null) {
            // A null list becomes an empty list, so after an accepted update getAppointedStudents
            // never returns null. Before any accepted update it still returns null.
            this.appointedStudents = msg.getData().getAppointed_stu_list() == null
                    ? new ArrayList<>()
                    : msg.getData().getAppointed_stu_list();
            this.examCourseLid = msg.getData().getExam_course_lid();
        }
    }

    public void updatePoints(MonthExamPointListRespMsg msg) {
        if (msg != null && msg.getStatusCode() == 200 && msg.getData() != null) {
            // Stored as given, so it may still be null even when the response is accepted.
            this.examPoints = msg.getData().getExam_point_list();
        }
    }

    public String getLessonLid() {
        return lessonLid;
    }

    public String getExamName() {
        return examName;
    }

    public int getDuration() {
        return duration;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getMaxStudents() {
        return maxStudents;
    }

    public String getWechatNum() {
        return wechatNum;
    }

    public List<ExamStudent> getAppointedStudents() {
        return appointedStudents;
    }

    public String getExamCourseLid() {
        return examCourseLid;
    }

    public String getExamType() {
        return examType;
    }

    public CardInfoEntity getCardInfo() {
        return cardInfo;
    }

    /**
     * Changes the CardInfoEntity object that getCardInfo returns, so callers holding that object
     * see the new lesson id; it does nothing when there is no card info.
     */
    public void syncCardLessonLid() {
        if (cardInfo != null) {
            cardInfo.setLesson_lid(lessonLid);
        }
    }

    public String getRemark() {
        return remark;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<MonthExamPointListRespMsg.MonthExamPoint> getExamPoints() {
        return examPoints;
    }
}
