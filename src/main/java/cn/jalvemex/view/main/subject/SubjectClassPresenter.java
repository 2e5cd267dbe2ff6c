/*
 * Loads a topic course together with the user's VIP status and pushes the outcome to the
 * DetailView, while also serving as the adapter's DetailCallback. loadCourse zips the course
 * request with fetchVipStatus, then on the main thread stores the result and course, shows course
 * info, a buy state, share info when allowed and the result, and hides loading. refresh reloads
 * and posts a TopicCourseChangedEvent on the RxBus; a buy-success broadcast reloads without
 * posting. The view must also be a Context for playVideo, and the token and lid come from
 * UserInfoManager.
 */
package cn.jalvemex.view.main.subject;

import android.content.Context;
import android.content.Intent;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.bean.topiccourse.TopicCourse;
import cn.jalvemex.model.bean.topiccourse.TopicCourseInfo;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.StudentInfoRespMsg;
import cn.jalvemex.model.net.response.TopicCourseInfoRespMsg;
import cn.jalvemex.utils.eventbus.RxBus;
import cn.jalvemex.utils.eventbus.event.TopicCourseChangedEvent;
import cn.jalvemex.view.topic.TopicVideoActivity_;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class SubjectClassPresenter implements SubjectClassContract.DetailCallback {

    /**
     * Cast to Context in playVideo, so the view given to the constructor must also be a Context.
     */
    SubjectClassContract.DetailView view;
    XlhService service;
    String topicId;
    /**
     * Latest zipped result and its course, both null until the first load succeeds; getCourseInfo
     * reads the course.
     */
    TopicCourseResult result;
    TopicCourse course;

    public SubjectClassPresenter(SubjectClassContract.DetailView view, XlhService service, String topic_id) {
        this.view = view;
        this.service = service;
        this.topicId = topic_id;
    }

    public void loadCourseSilently() {
        loadCourse(false);
    }

    public void loadCourse(final boolean notifyChange) {
        // Loading shows for every load, silent ones included; only an error or a handled result
        // hides it again.
        view.showLoading();
        // Course info and VIP status are zipped, so onNext fires only when both have emitted.
        Observable.zip(service.getTopicCourseInfo(getUserToken(), topicId, getUserLid()), fetchVipStatus(),
                new Func2<TopicCourseInfoRespMsg, Boolean, TopicCourseResult>() {
                    @Override
                    public TopicCourseResult call(TopicCourseInfoRespMsg t, Boolean v) {
                        // Pairs the response data with the VIP flag into one TopicCourseResult.
                        return new TopicCourseResult(t.getData(), v);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.hideLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((TopicCourseResult) o);
                    }

                    private void handleResult(TopicCourseResult result) {
                        SubjectClassPresenter.this.result = result;
                        course = result.getCourse();
                        // Only loads asked to notify post the change event, carrying the topic lid
                        // and the new course info.
                        if (notifyChange) {
                            RxBus.getInstance().post(new TopicCourseChangedEvent(course.getTopic_course_info().getTopic_lid(), course.getTopic_course_info()));
                        }
                        view.showCourseInfo(course.getTopic_course_info(), SubjectClassPresenter.this.result.vip);
                        // Buy state 1 means bought, 2 not bought but VIP, 3 neither; bought wins
                        // over VIP.
                        if (course.getTopic_course_info().getIs_buy()) {
                            view.showBuyState(1);
                        } else if (SubjectClassPresenter.this.result.vip) {
                            view.showBuyState(2);
                        } else {
                            view.showBuyState(3);
                        }
                        // Share info reaches the view only when the course allows sharing.
                        if (course.getTopic_course_info().getIs_allow_share()) {
                            view.showShareInfo(course.getTopic_course_share_info());
                        }
                        view.showResult(SubjectClassPresenter.this.result);
                        view.hideLoading();
                    }
                });
    }

    @Override
    public void handleIntent(Context context, Intent intent) {
        // The action is compared ignoring case; any other action is left alone.
        if (intent.getAction().equalsIgnoreCase("cn.jalvemex.buy_lesson_success")) {
            //indicate changed, then silently refresh data
            loadCourseSilently();
        }
    }

    @Override
    public String getTopicId() {
        return topicId;
    }

    public TopicCourseInfo getCourseInfo() {
        return course != null ? course.getTopic_course_info() : null;
    }

    @Override
    public void playVideo(String url) {
        // Starts the topic video screen with the view as its Context.
        TopicVideoActivity_
                .intentBuilder((Context) view)
                .videoUrl(url)
                .start();
    }

    @Override
    public void refresh() {
        // Unlike the broadcast-driven reload, this one posts a TopicCourseChangedEvent.
        loadCourse(true);
    }

    private Observable<Boolean> fetchVipStatus() {
        // Each subscription issues a fresh student info request on the io scheduler and emits one
        // Boolean, delivered on the main thread, into the zip.
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                Subscriber<? super Boolean> subscriber = (Subscriber) o;
                loadVip(subscriber);
            }

            public void loadVip(final Subscriber<? super Boolean> subscriber) {
                Observable observer = service.loadUserStudentInfo(getUserToken(), getUserLid());
                observer.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {
                            }

                            // A failed request counts as not VIP, so the zipped load still
                            // shows the course.
                            @Override
                            public void onError(Throwable e) {
                                subscriber.onNext(false);
                            }

                            @Override
                            public void onNext(Object o) {
                                handleStudentInfo((StudentInfoRespMsg) o);
                            }

                            private void handleStudentInfo(StudentInfoRespMsg respMsg) {
                                // Any other status than 200 counts as not VIP.
                                if (respMsg.getStatusCode() == 200) {
                                    subscriber.onNext(respMsg.getData().is_vip());
                                } else {
                                    subscriber.onNext(false);
                                }
                            }
                        });
            }
        });

    }

    /**
     * Both read UserInfoManager at request time, so each load uses whatever token and lid it holds
     * at that moment.
     */
    private String getUserToken() {
        return UserInfoManager.getInstance().getUserToken();
    }

    private String getUserLid() {
        return UserInfoManager.getInstance().getUserLid2();
    }
}
