package cn.jalvemex.courseware;

import android.content.Context;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.cocos.Cocos2dxUtilHelper;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.response.QuizListRespMsg;

import retrofit2.Response;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Loads the courseware of a team-classroom lesson for the Cocos script (Cocos2dxUtilHelper.initRescourse): the
 * courseware's quizzes for the lesson, from the lesson's quiz list. The script is told the outcome through
 * Cocos2dxUtilHelper.runDownloadProcess, in the pairs CoursewareDownloader uses: (200, percent) for progress, so
 * (200, 100) when the courseware is loaded, and (0, 0) when loading failed.
 */
public class CoursewareResourceLoader {

    /** The lesson type of a team-classroom lesson (the lessons that open TeamClassroomActivity). */
    private static final int LESSON_TYPE_TEAM_CLASS = 2001;

    /**
     * Fixed at construction; the only id the loader cannot be created without.
     */
    private final String coursewareLid;
    /**
     * Set after construction through setLessonLid; load sends whatever is here, so null if it was
     * never set.
     */
    private String lessonLid;

    /** The course, teacher and context the script hands over are not needed to load the quizzes. */
    public CoursewareResourceLoader(String coursewareLid, String courseLid, String teacherLid, String teacherName,
                                    Context context) {
        this.coursewareLid = coursewareLid;
    }

    public void setLessonLid(String lessonLid) {
        this.lessonLid = lessonLid;
    }

    /** Requests the courseware's quiz list for the lesson on an IO thread and reports the outcome to the script. */
    public void load() {
        AppLogger.info("load courseware, coursewareLid:{} lessonLid:{}", coursewareLid, lessonLid);
        // There is no observeOn, so the callbacks, and with them the calls into the script, are
        // not moved to the main thread.
        XlhApi.getInstance().getFsApiService()
                .loadQuizList(UserInfoManager.getInstance().getUserToken(), coursewareLid, lessonLid,
                        LESSON_TYPE_TEAM_CLASS)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Response<QuizListRespMsg>>() {
                    // Nothing to do: onNext or onError has already reported the outcome.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and conversion errors end here and give the script the same (0,
                        // 0) as a rejected response.
                        AppLogger.error(e);
                        Cocos2dxUtilHelper.getInstance().runDownloadProcess(0, 0);
                    }

                    @Override
                    public void onNext(Response<QuizListRespMsg> response) {
                        QuizListRespMsg body = response.body();
                        // All four checks must pass: an HTTP 2xx, a body, statusCode 200 inside
                        // it, and data present. Anything else counts as a failure.
                        if (response.isSuccessful() && body != null && body.getStatusCode() == 200
                                && body.getData() != null) {
                            AppLogger.info("courseware loaded, coursewareLid:{}", coursewareLid);
                            Cocos2dxUtilHelper.getInstance().runDownloadProcess(200, 100);
                        } else {
                            AppLogger.error("load courseware failed, http code:{}", response.code());
                            Cocos2dxUtilHelper.getInstance().runDownloadProcess(0, 0);
                        }
                    }
                });
    }
}
