/*
 * Loads one page of topic courses for the current user and drives the view through its loading,
 * empty and item states. loadPage shows the spinner and calls the service with a token and id read
 * from UserInfoManager. The request runs on an io thread and its results arrive on the Android
 * main thread. A 200 response overwrites courseData's list and hands the holder to the view.
 * Clicks go straight to view.openItem.
 */
package cn.jalvemex.view.topic;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.TopicCourseStudentBuyListRespMsg;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TopicCourseListPresenterImpl implements TopicCourseContract.TopicCourseListPresenter {

  TopicCourseContract.TopicCourseListView view;

  XlhService service;

  /**
   * Created on the first 200 response and then reused, so the view receives the same instance for
   * every later page.
   */
  TopicCourseListData courseData;

  public TopicCourseListPresenterImpl(TopicCourseContract.TopicCourseListView view, XlhService service) {
    this.view = view;
    this.service = service;
  }

  @Override
  public void loadPage(int page, int size) {
    view.showLoading();
    // subscribeOn affects the whole chain wherever it appears, so the request runs on io while the
    // callbacks still run on the main thread.
    service.getTopicCourseListForStudentBuy(getUserToken(), getUserId(), page, size)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Subscriber() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            // An error only hides the spinner; neither showEmpty nor showItems runs, so the view
            // keeps its earlier content.
            view.hideLoading();
          }

          @Override
          public void onNext(Object o) {
            handleResponse((TopicCourseStudentBuyListRespMsg) o);
          }

          public void handleResponse(TopicCourseStudentBuyListRespMsg response) {
            view.hideLoading();
            // Any other status code hides the spinner and drops the response without a callback.
            if(response.getStatusCode() == 200) {
              if(courseData == null){
                courseData = new TopicCourseListData();
              }

              courseData.setCourses(response.getData().getTopic_course_list());
              // Only an empty first page shows the empty state
              if(page == 1 && (response.getData().getTopic_course_list() == null
                  || response.getData().getTopic_course_list().size() == 0)) {
                view.showEmpty();
              }
              else {
                // For example, page 2 returning zero courses or a null list lands here and passes
                // that empty list on.
                view.showItems(courseData);
              }
            }
          }
        });
  }

  @Override
  public void onItemClicked(int position) {
    view.openItem(position);
  }

  private String getUserToken() {
    return UserInfoManager.getInstance().getUserToken();
  }

  private String getUserId() {
    return UserInfoManager.getInstance().getUserLid2();
  }
}
