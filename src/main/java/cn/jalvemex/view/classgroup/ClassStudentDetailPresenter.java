package cn.jalvemex.view.classgroup;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.bean.StudentInfo;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.StudentDynamicListRespMsg;
import cn.jalvemex.model.net.response.StudentInfoRespMsg;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.d_2;
import rx.functions.Func2;
import rx.i;
import rx.schedulers.Schedulers;

/**
 * Loads one student's profile and activity feed. Page 1 fetches both together, and later pages
 * fetch only the feed.
 */
public class ClassStudentDetailPresenter {

    ClassStudentDetailActivity activity;

    XlhService service;

    String studentId;

    public ClassStudentDetailPresenter(ClassStudentDetailActivity activity, XlhService service, String studentId) {
        this.activity = activity;
        this.service = service;
        this.studentId = studentId;
    }

    public void loadDynamicList(final int page, final int pageSize) {
        // Page 1 waits for the profile and the first feed page so the detail view is filled in one
        // step.
        if (page == 1) {
            Observable.a(
                    service.loadUserStudentInfo(getUserId(), studentId),
                    service.getStudentDynamicList(getUserId(), studentId, page, pageSize),
                    new Func2<StudentInfoRespMsg, StudentDynamicListRespMsg, Object[]>() {

                        @Override
                        public Object[] call(StudentInfoRespMsg studentInfoRespMsg,
                                             StudentDynamicListRespMsg studentDynamicListRespMsg) {
                            // If either status is not 200 the result is null. handleResults then
                            // fails on results[0], and the detail view is never shown.
                            return studentInfoRespMsg.getStatusCode() == 200
                                    && studentDynamicListRespMsg.getStatusCode() == 200 ?
                                    new Object[] { studentInfoRespMsg.getData(), studentDynamicListRespMsg.getData() } :
                                    null;
                        }

                    }
            ).a(AndroidSchedulers.mainThread())
                    .b(Schedulers.io())
                    .a(new d_2<Object[]>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            AppLogger.logException(throwable);
                        }

                        @Override
                        public void onNext(Object[] objects) {
                            handleResults((Object[]) objects);
                        }

                        public void handleResults(Object[] results) {
                            activity.showStudentDetail((StudentInfo) results[0], (StudentDynamicListRespMsg.Data) results[1]);
                        }
                    });
        } else {
            // Later pages are appended to the existing feed adapter. Errors are swallowed, and
            // respMsg.getData() is used without a status or null check.
            service.getStudentDynamicList(getUserId(), studentId, page, pageSize)
                    .a(AndroidSchedulers.mainThread())
                    .b(Schedulers.io())
                    .b(new i() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onNext(Object o) {
                            handleDynamicList((StudentDynamicListRespMsg) o);
                        }

                        public void handleDynamicList(StudentDynamicListRespMsg respMsg) {
                            activity.dynamicAdapter.addAll(respMsg.getData().getDynamic_list());
                        }
                    });
        }
    }

    private String getUserId() {
        return UserInfoManager.getInstance().getUserToken();
    }

}
