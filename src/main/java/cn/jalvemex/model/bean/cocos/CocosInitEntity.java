/*
 * Groups the values needed to set up a lesson in one mutable object: lesson, courseware, course,
 * teacher and card lids, the teacher name, and two flags for camera and audio-recording
 * permission. Callers fill it through setters and read it through getters. Nothing checks that the
 * fields are set or that they agree with each other. The class does not implement Serializable,
 * and toString prints all eight fields.
 */
package cn.jalvemex.model.bean.cocos;

public class CocosInitEntity {
    private String lessonLid; //课程表子表的  lid
    private String coursewareLid;// 课件 lid
    private String courseLid;//课程 lid
    private String teacherLid;// 老师lid
    private String teacherName;// 老师名字
    private String cardLid;// 抽卡lid
    /**
     * Both permission flags are primitive booleans, so they are false until a setter is called. An
     * unfilled object therefore reads as having neither permission.
     */
    private boolean hasCameraPermission;//摄像头权限
    private boolean hasAudioRecordPermission;//语音权限

    //get set
    public String getLessonLid() {
        return lessonLid;
    }

    public void setLessonLid(String lessonLid) {
        this.lessonLid = lessonLid;
    }

    public String getCoursewareLid() {
        return coursewareLid;
    }

    public void setCoursewareLid(String coursewareLid) {
        this.coursewareLid = coursewareLid;
    }

    public String getCourseLid() {
        return courseLid;
    }

    public void setCourseLid(String courseLid) {
        this.courseLid = courseLid;
    }

    public String getTeacherLid() {
        return teacherLid;
    }

    public void setTeacherLid(String teacherLid) {
        this.teacherLid = teacherLid;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getCardLid() {
        return cardLid;
    }

    public void setCardLid(String cardLid) {
        this.cardLid = cardLid;
    }

    public boolean isHasCameraPermission() {
        return hasCameraPermission;
    }

    public void setHasCameraPermission(boolean hasCameraPermission) {
        this.hasCameraPermission = hasCameraPermission;
    }

    public boolean isHasAudioRecordPermission() {
        return hasAudioRecordPermission;
    }

    public void setHasAudioRecordPermission(boolean hasAudioRecordPermission) {
        this.hasAudioRecordPermission = hasAudioRecordPermission;
    }

    //toString

    @Override
    public String toString() {
        // String fields are quoted and the two flags are printed bare. Unset lids and the unset
        // name appear as null.
        return "CocosInitEntity{" +
                "lessonLid='" + lessonLid + '\'' +
                ", coursewareLid='" + coursewareLid + '\'' +
                ", courseLid='" + courseLid + '\'' +
                ", teacherLid='" + teacherLid + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", cardLid='" + cardLid + '\'' +
                ", hasCameraPermission=" + hasCameraPermission +
                ", hasAudioRecordPermission=" + hasAudioRecordPermission +
                '}';
    }
}
