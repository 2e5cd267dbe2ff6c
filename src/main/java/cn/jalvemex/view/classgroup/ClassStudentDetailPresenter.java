/*
 * Loads a student's detail screen. Page 1 fetches the student's info and first page of dynamic
 * entries together and passes both to the activity in one call. Later pages fetch only dynamic
 * entries and append them to the activity's headerWrapper. The student id is fixed at
 * construction, and the user token is read at each request.
 */
package cn.jalvemex.view.classgroup;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.bean.StudentInfo;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.StudentDynamicListRespMsg;
import cn.jalvemex.model.net.response.StudentInfoRespMsg;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;
import rx.functions.Func2;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ClassStudentDetailPresenter {

    ClassStudentDetailActivity activity;

    XlhService service;

    /**
     * Id of the student being shown, used for both the info and the dynamic-list requests.
     */
    String studentId;

    public ClassStudentDetailPresenter(ClassStudentDetailActivity activity, XlhService service, String studentId) {
        this.activity = activity;
        this.service = service;
        this.studentId = studentId;
    }

    /**
     * Page numbering starts at 1. Only page 1 reloads the student info.
     */
    public void loadDynamicList(final int page, final int pageSize) {
        if (page == 1) {
            // zip emits once, after both replies arrive. If either request fails, onError only
            // logs, and the activity receives nothing.
            Observable.zip(
                    service.loadUserStudentInfo(getUserToken(), studentId),
                    service.getStudentDynamicList(getUserToken(), studentId, page, pageSize),
                    new Func2<StudentInfoRespMsg, StudentDynamicListRespMsg, Object[]>() {

                        @Override
                        public Object[] call(StudentInfoRespMsg studentInfoRespMsg,
                                             StudentDynamicListRespMsg studentDynamicListRespMsg) {
                            // A reply whose status is not 200 gives null in its place, so the
                            // other one still shows.
                            return new Object[] {
                                    studentInfoRespMsg.getStatusCode() == 200 ? studentInfoRespMsg.getData() : null,
                                    studentDynamicListRespMsg.getStatusCode() == 200 ? studentDynamicListRespMsg.getData() : null };
                        }

                    }
            ).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<Object[]>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            AppLogger.logException(throwable);
                        }

                        @Override
                        public void onNext(Object[] objects) {
                            handleResults(objects);
                        }

                        public void handleResults(Object[] results) {
                            // Either slot may be null after a non-200 reply, so showStudentData
                            // gets null for that part.
                            activity.showStudentData((StudentInfo) results[0], (StudentDynamicListRespMsg.Data) results[1]);
                        }
                    });
        } else {
            // Pages after the first skip the info request.
            service.getStudentDynamicList(getUserToken(), studentId, page, pageSize)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        // An error on a later page leaves the shown list unchanged.
                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onNext(Object o) {
                            handleDynamicList((StudentDynamicListRespMsg) o);
                        }

                        public void handleDynamicList(StudentDynamicListRespMsg respMsg) {
                            // The reply's entries go after those already in headerWrapper.
                            activity.headerWrapper.addAll(respMsg.getData().getDynamic_list());
                        }
                    });
        }
    }

    /**
     * Token from the UserInfoManager singleton, read when each request is built.
     */
    private String getUserToken() {
        return UserInfoManager.getInstance().getUserToken();
    }

}
