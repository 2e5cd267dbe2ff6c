/*
 * Holds a PlaybackClassroomActivity together with the lesson settings it was opened with, and
 * passes them to a new PlaybackClassroomPresenter on request. The fields are public and read at
 * each createPresenter call, so a change made after construction reaches any presenter created
 * afterwards.
 */
package cn.jalvemex.view.classroom.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classroom.PlaybackClassroomActivity;
import cn.jalvemex.view.classroom.PlaybackClassroomPresenter;

public class PlaybackClassroomModule {
    public String lessonId;
    public String courseId;
    public String studentId;
    /**
     * Stored boxed, but the constructor's int argument means it is never null when set here.
     */
    public Integer lessonType;
    public int startPosition;
    public String videoUrl;
    public int duration;
    public boolean autoPlay;

    public PlaybackClassroomActivity activity;

    public PlaybackClassroomModule(PlaybackClassroomActivity activity, String courseId, String lessonId, String studentId,
                                   int lessonType, int startPosition, String videoUrl, int duration, boolean autoPlay) {
        this.activity = activity;
        this.lessonId = lessonId;
        this.studentId = studentId;
        this.lessonType = lessonType;
        this.courseId = courseId;
        this.startPosition = startPosition;
        this.videoUrl = videoUrl;
        this.duration = duration;
        this.autoPlay = autoPlay;
    }

    /**
     * Passes every stored setting straight through and creates a new presenter on each call.
     */
    PlaybackClassroomPresenter createPresenter(XlhService xlhService) {
        return new PlaybackClassroomPresenter(activity, xlhService, courseId, lessonId, studentId, lessonType,
                startPosition, videoUrl, duration, autoPlay);
    }

    PlaybackClassroomActivity provideActivity() {
        return activity;
    }

}
