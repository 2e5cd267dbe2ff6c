/*
 * Loads the subject screen in two steps and pushes the results to the view. For page 1 it shows
 * the loading state and requests advertisements, and then requests the topic course list whether
 * or not that request succeeds; later pages request only the course list. Requests run on the io
 * scheduler and deliver on the Android main thread, so the handlers can touch the view directly.
 * One SubjectData is created lazily and reused, so advertisements stored for page 1 stay in it
 * while later pages replace the course list. Click and count callbacks are passed straight to the
 * view.
 */
package cn.jalvemex.view.main.subject;

import cn.jalvemex.log.AppLogger;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.HttpResultFunc;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.AdvertisementRespMsg;
import cn.jalvemex.model.net.response.TopicCourseListRespMsg;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SubjectPresenter implements SubjectClassCallbacks.CourseClickListener {

    SubjectClassCallbacks.SubjectView view;
    XlhService service;
    /**
     * Created on the first advertisement or course result and never reset, so every non-null
     * showData call hands the view this same object.
     */
    SubjectData data;

    public SubjectPresenter(SubjectClassCallbacks.SubjectView view, XlhService service) {
        this.view = view;
        this.service = service;
    }

    @Override
    public void loadPage(final int page, final int pageSize) {
        // Only the first page fetches advertisements; for example loadPage(2, 10) goes straight to
        // requestTopicCourses(2, 10).
        if (page == 1) {
            view.setLoading(true);
            service.getAdvertisement(getUserToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<AdvertisementRespMsg>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            AppLogger.logError(e);
                            view.showError(e);
                            view.setLoading(false);
                            // An advertisement failure reports the error and then still requests
                            // the course list for the same page.
                            requestTopicCourses(page, pageSize);
                        }

                        @Override
                        public void onNext(AdvertisementRespMsg advertisementData) {
                            handleAdvertisements(advertisementData, page, pageSize);
                        }
                    });
        } else requestTopicCourses(page, pageSize);
    }

    /**
     * 获取专题课程列表
     */
    private void requestTopicCourses(final int page, final int pageSize) {
        // The response passes through HttpResultFunc before reaching the subscriber; an error
        // anywhere in the chain ends in onError, which reports it and clears loading.
        service.getTopicCourseList(getUserToken(), page, pageSize, getUserLid())
                .flatMap(new HttpResultFunc<TopicCourseListRespMsg>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TopicCourseListRespMsg>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.logError(e);
                        view.showError(e);
                        view.setLoading(false);
                    }

                    @Override
                    public void onNext(TopicCourseListRespMsg msg) {
                        handleTopicCourses(msg, page);
                    }
                });
    }

    private void handleTopicCourses(final TopicCourseListRespMsg topicCourseListRespMsg, final int page) {
        // Only a 200 status updates the view; any other status shows nothing new but still clears
        // loading. A non-empty list replaces the stored courses and page, while an empty or null
        // list sends null to showData.
        if (topicCourseListRespMsg.getStatusCode() == 200) {
            if (topicCourseListRespMsg.getData().getTopic_course_list() != null
                    && topicCourseListRespMsg.getData().getTopic_course_list().size() > 0) {
                if (data == null) data = new SubjectData();
                data.setPage(page);
                data.setTopicCourses(topicCourseListRespMsg.getData().getTopic_course_list());
                view.showData(data);
            } else {
                view.showData((SubjectData) null);
            }

        }
        view.setLoading(false);
    }

    private void handleAdvertisements(final AdvertisementRespMsg advertisementRespMsg, final int page, final int pageSize) {
        if (advertisementRespMsg.getStatusCode() == 200) {
            // With a 200 status the advertisements go into the shared holder, or null when the
            // list is empty or null; a non-200 status leaves any earlier value.
            if (data == null) data = new SubjectData();
            if (advertisementRespMsg.getData().getMulti_img_turn_list() != null
                    && advertisementRespMsg.getData().getMulti_img_turn_list().size() > 0) {
                data.setAdvertisements(advertisementRespMsg.getData().getMulti_img_turn_list());
            } else data.setAdvertisements((List<AdvertisementRespMsg.AdvertisementInfo>) null);
        }

        // Loading is cleared here, before the course list is requested, and the course request
        // follows whatever the status.
        view.setLoading(false);
        requestTopicCourses(page, pageSize);
    }

    @Override
    public void onCourseClick(int adapterPosition) {
        view.openCourse(adapterPosition);
    }

    @Override
    public void showCount(int count) {
        view.showCount(count);
    }

    private String getUserToken() {
        return UserInfoManager.getInstance().getUserToken();
    }

    private String getUserLid() {
        return UserInfoManager.getInstance().getUserLid2();

    }
}
