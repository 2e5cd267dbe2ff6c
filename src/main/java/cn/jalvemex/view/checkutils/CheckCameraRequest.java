package cn.jalvemex.view.checkutils;

import java.io.Serializable;
import java.util.Date;

/**
 * What CheckCameraActivity.start was given: whether the class is already open, the WeChat contact
 * shown when the check fails, and the exam parameters handed on to MonthExamActivity.start once
 * the check passes (in the same order).
 */
public class CheckCameraRequest implements Serializable {

    public boolean inClass;
    public String wechatNum;
    /**
     * From here to locationText the fields follow the parameter order of MonthExamActivity.start;
     * a new field goes in at its matching position.
     */
    public String lessonLid;
    public String teacherLid;
    public int lessonType;
    public Date startTime;
    public Date endTime;
    public String teacherName;
    public String courseLid;
    public int examIndex;
    public String remark;
    public String locationText;
}
