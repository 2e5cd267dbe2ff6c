/*
 * Loads two things for an attached RecoverFragment: the most recent lesson, and a paged list of
 * units that also carries this week's unit. The last received recent lesson and current unit are
 * kept in package-visible fields, which are cleared when their load starts. loadUnitList shares
 * its page counter with the fragment. It sets fragment.pageIndex before the request, and then
 * handleUnitList or onError settles the loading, refreshing and load-finished flags on the main
 * thread. onPresenterAttached must run before any load, because it sets the fragment and the
 * service.
 */
package cn.jalvemex.view.recover;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.bean.RecentLesson;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.RecentLessonRespMsg;
import cn.jalvemex.model.net.response.UnitListRespMsg;
import cn.jalvemex.utils.DebugLog;
import cn.jalvemex.view.mvp.PresenterAttacher;

import org.androidannotations.annotations.EBean;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class RecoverListPresenter extends PresenterAttacher {
    /**
     * Null while its load is in flight, or when the last load failed or returned no data.
     */
    RecentLesson recentLesson;
    UnitListRespMsg.CurrentUnit currentUnit;
    private XlhService service;
    private RecoverFragment fragment;

    @Override
    public void onPresenterAttached() {
        super.onPresenterAttached();
        fragment = (RecoverFragment) view;
        service = XlhApi.getInstance().getXlhService();
    }

    /**
     * Both type codes are passed to the request unchanged.
     */
    public void loadRecentLesson(int classtype, int courseware_type) {

        recentLesson = null;
        service.getRecentLesson(getUserToken(), classtype, courseware_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RecentLessonRespMsg>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(RecentLessonRespMsg msg) {
                        handleRecentLesson(msg);
                    }
                });
    }

    private void handleRecentLesson(RecentLessonRespMsg msg) {
        if (msg.getStatusCode() == 200) {
            if (msg.getData() != null) {

                // The fragment receives the value even when it is null, and the field is set after
                // the view update.
                fragment.showRecentLesson(msg.getData().getRecent_lesson());
                recentLesson = msg.getData().getRecent_lesson();
            }
        }
    }

    /**
     * pageIndex is the page currently shown. loadInfoType 2 requests pageIndex + 1, 1 requests
     * page 1, and any other value reuses whatever fragment.pageIndex already holds.
     */
    public void loadUnitList(int subjectCode, int periodcode, final int pageIndex, final int pageSize,
                             final int loadInfoType) {

        currentUnit = null;
        // 2: load more, 1: refresh
        if (loadInfoType == 2) {
            // The fragment's page is advanced before the request and restored if the load-more
            // fails.
            fragment.pageIndex = pageIndex + 1;
        } else if (loadInfoType == 1) {
            fragment.pageIndex = 1;
        }

        // Only a first-page load shows the refresh spinner, while every load sets the load-more
        // loading flag.
        if (fragment.pageIndex == 1) {
            fragment.setRefreshing(true);
        }
        fragment.loadMoreWrapper.setCurrentLoading(true);
        service.getUnitList(getUserToken(), getUserLid(), subjectCode, periodcode, fragment.pageIndex,
                pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UnitListRespMsg>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Example: a load-more from page 3 set the fragment to page 4; on failure
                        // it goes back to 3, so the next attempt asks for 4 again. A refresh needs
                        // no restore because it always sets 1.
                        if (loadInfoType == 2) {
                            fragment.pageIndex = pageIndex;
                        }
                        fragment.loadMoreWrapper.setCurrentLoading(false);
                        fragment.setRefreshing(false);
                    }

                    @Override
                    public void onNext(UnitListRespMsg msg) {
                        handleUnitList(msg, loadInfoType, pageSize);
                    }
                });
    }

    private void handleUnitList(UnitListRespMsg msg, int loadInfoType, int pageSize) {
        if (msg.getStatusCode() == 200) {

            // Items are merged only when the wrapper and the data exist.
            if (fragment.loadMoreWrapper != null && msg.getData() != null) {

                if (msg.getData().getThisWeekStudyUnit() != null) {
                    fragment.showCurrentUnit(msg.getData().getThisWeekStudyUnit());
                    currentUnit = msg.getData().getThisWeekStudyUnit();
                }

                if (msg.getData().getUnitList() != null
                        && msg.getData().getUnitList().size() > 0) {
                    // Load-more appends and refresh replaces the list. A refresh first clears
                    // load-finished so paging can start again, and any other type leaves the list
                    // untouched.
                    if (loadInfoType == 2) {

                        fragment.loadMoreWrapper.addAll(msg.getData().getUnitList());
                    } else if (loadInfoType == 1) {

                        fragment.setLoadFinished(false);
                        fragment.loadMoreWrapper.replaceAll(msg.getData().getUnitList());
                    }
                }
            }

            if (msg.getData() != null
                    && msg.getData().getUnitList() != null
                    && msg.getData().getUnitList().size() != 0) {
                // A page shorter than pageSize is the last one. With pageSize 20, a page of 7
                // items marks loading finished, while exactly 20 items leaves paging open for
                // another request.
                if (msg.getData().getUnitList().size() < pageSize) {
                    DebugLog.debug("isloadfinish true -- ");
                    fragment.setLoadFinished(true);
                }
            } else {
                DebugLog.debug("isloadfinish true -- ");
                fragment.setLoadFinished(true);
            }
        } else {
            // A non-200 status stops further paging without changing the list.
            fragment.setLoadFinished(true);
        }

        // Reached on every onNext path, so the loading and refreshing flags are cleared once any
        // answer arrives.
        fragment.loadMoreWrapper.setCurrentLoading(false);
        fragment.setRefreshing(false);
    }



    private String getUserToken() {
        return UserInfoManager.getInstance().getUserToken();
    }

    /**
     * The unit list request sends this lid along with the token.
     */
    private String getUserLid() {
        return UserInfoManager.getInstance().getUserLid2();
    }


}
