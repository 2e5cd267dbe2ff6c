/*
 * Loads a teacher's detail as soon as the presenter is built and loads lesson pages on demand, 10
 * per page, appending them to the activity's lessonAdapter. The loading flag lets one lesson
 * request run at a time; calls made while one is in flight are dropped, not queued. Replies are
 * handled on the main thread, so the activity's lessonAdapter must exist by the time a reply
 * arrives.
 */
package cn.jalvemex.view.classgroup;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.TeacherDetailRespMsg;
import cn.jalvemex.model.net.response.TeacherLessonListRespMsg;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class TeacherDetailPresenter {

    TeacherDetailActivity activity;

    XlhService service;

    String teacherId;

    /**
     * True from the start of a lesson request until its reply or error.
     */
    boolean loading;

    public TeacherDetailPresenter(TeacherDetailActivity activity, XlhService service, String teacherId) {
        this.activity = activity;
        this.service = service;
        this.teacherId = teacherId;

        // The detail request starts inside the constructor, so building the presenter is enough to
        // trigger it.
        loadTeacherDetail();
    }

    private void loadTeacherDetail() {
        service.getTeacherDetail(getUserToken(), teacherId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleDetail((TeacherDetailRespMsg) o);
                    }

                    public void handleDetail(TeacherDetailRespMsg respMsg) {
                        // A non-200 reply leaves the screen as it was.
                        if (respMsg.getStatusCode() == 200) {
                            activity.showTeacherDetail(respMsg.getData());
                            // Refreshes the lesson list after the detail is set.
                            activity.lessonAdapter.notifyDataSetChanged();
                        }

                    }
                });
    }

    /**
     * The caller picks the page number; the page size is always 10.
     */
    public void loadLessons(int page) {
        // A call made while a request is running returns at once, and that page is not requested.
        if (!loading) {
            loading = true;
            service.getTeacherLessonList(getUserToken(), teacherId, page, 10)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            throwable.printStackTrace();
                            // Clearing the flag on error lets the next call try again.
                            loading = false;
                        }

                        @Override
                        public void onNext(Object o) {
                            handleLessons((TeacherLessonListRespMsg) o);
                        }

                        public void handleLessons(TeacherLessonListRespMsg respMsg) {
                            if (respMsg.getStatusCode() == 200) {
                                activity.lessonAdapter.addAll(respMsg.getData().getLesson_list());
                            }
                            // Cleared whatever the status, so a non-200 page can be asked for
                            // again.
                            loading = false;
                        }
                    });
        }
    }


    protected String getUserToken() {
        return UserInfoManager.getInstance().getUserToken();
    }
}
