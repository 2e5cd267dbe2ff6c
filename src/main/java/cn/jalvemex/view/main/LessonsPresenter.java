/*
 * Loads the home-screen lesson list and the user status for LessonsFragment and sends results and
 * errors back to it. refresh fires both requests without waiting for either; each runs on the IO
 * scheduler and reports on the main thread, and only a 200 status reaches the fragment. As an
 * IntentHandler it refreshes on purchase, class-over and main_refresh broadcasts; the last of
 * these is how LessonDetailActivity's countdown end reloads this list.
 */
package cn.jalvemex.view.main;

import android.content.Context;
import android.content.Intent;

import cn.jalvemex.broadcostreceiver.IntentHandler;
import cn.jalvemex.exception.UserTokenException;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.bean.userlesson.UserLessonEntity;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.LessonUserStatusRespMsg;
import cn.jalvemex.model.net.response.UserLessonsRespMsg;
import cn.jalvemex.utils.DebugLog;
import cn.jalvemex.utils.ErrorCodeUtils;

import com.tencent.bugly.crashreport.CrashReport;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LessonsPresenter implements IntentHandler {

    private XlhService service;
    private LessonsFragment fragment;

    public LessonsPresenter(XlhService service, LessonsFragment fragment) {
        this.service = service;
        this.fragment = fragment;
    }

    /**
     * Always reloads from page 1, whatever page was shown before.
     */
    public void refresh() {
        loadUserStatus();
        loadLessons(1);
    }

    /**
     * Asks for up to 100 lessons on the given page and passes the interview flag from XlhApi;
     * responses with a status other than 200 change nothing on screen.
     */
    public void loadLessons(int page) {
        service.getUserLessons(getToken(), getUserId(), page, 100, XlhApi.getInstance().isInterView())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserLessonsRespMsg>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                    }

                    @Override
                    public void onNext(UserLessonsRespMsg msg) {
                        // The home screen may have been closed while the request ran.
                        if (!fragment.isAdded()) {
                            return;
                        }
                        if (msg.getStatusCode() == 200) {
                            List<UserLessonEntity> lessonList = msg.getData().getHome_page_list();
                            // Exactly one lesson gets the single-lesson view, two or more get the
                            // list view, and a null or empty list shows the no-class state.
                            if (lessonList != null && lessonList.size() > 0) {
                                if (lessonList.size() == 1) {
                                    fragment.showSingleLesson(msg);
                                } else {
                                    fragment.showUserLessons(msg);
                                }
                            } else {
                                fragment.showNoClass();
                            }
                        }
                    }
                });
    }

    public void loadUserStatus() {
        service.getLessonUserStatus(getToken(), getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LessonUserStatusRespMsg>() {

                    @Override
                    public void onCompleted() {

                    }

                    // Errors are dropped here, so a failed status request leaves the fragment
                    // untouched and is not reported.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(LessonUserStatusRespMsg msg) {
                        if (msg.getStatusCode() == 200) {
                            fragment.showUserStatus(msg);
                        }
                    }
                });
    }

    private String getToken() {
        return UserInfoManager.getInstance().getUserToken();
    }

    private String getUserId() {
        return UserInfoManager.getInstance().getUserLid2();
    }

    /**
     * Every error goes to the crash reporter first. HTTP codes are sorted by
     * ErrorCodeUtils.classifyCode: a result of 1 shows the network error, 2 the server error, and
     * any other result shows nothing. DNS, timeout and connect failures also show the network
     * error. An invalid token is logged with the user id and passed to fragment.logEvent, and
     * anything else is only printed.
     */
    private void handleError(Throwable e) {
        CrashReport.postCatchedException(e);
        DebugLog.debug(e.getClass() + " eception");
        if (e instanceof HttpException) {
            int errorCode = ((HttpException) e).code();
            int error = ErrorCodeUtils.classifyCode(errorCode);
            if (error == 1) {
                fragment.showNetError();
            } else if (error == 2) {
                fragment.showServerError();
            }
        } else if (e instanceof UnknownHostException 
                || e instanceof SocketTimeoutException
                || e instanceof ConnectException) {
            fragment.showNetError();
        } else if (e instanceof UserTokenException) {
            AppLogger.log("user token is invalid, {}", UserInfoManager.getInstance().getUserLid2());
            fragment.logEvent();
        }else {
            e.printStackTrace();
        }
    }

    /**
     * Actions are compared ignoring case; all three lead to the same refresh, and any other action
     * is ignored.
     */
    @Override
    public void handleIntent(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("cn.jalvemex.buy_lesson_success")) {
            refresh();
        } else if (intent.getAction().equalsIgnoreCase("cn.jalvemex.class_over")) {
            refresh();
        } else if (intent.getAction().equalsIgnoreCase("cn.jalvemex.main_refresh")) {
            refresh();
        }
    }
}
