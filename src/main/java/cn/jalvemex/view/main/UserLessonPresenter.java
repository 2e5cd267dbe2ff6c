/*
 * Feeds a user-lessons server response into the fragment's list adapter, and runs a
 * once-per-second clock aligned to the server's time. handleLessonsResponse clears the refreshing
 * state. On status 200 it also stores the local-minus-server clock offset, gives the adapter
 * timeSubject, tags each entity with an item type, replaces the adapter's rows and sets the
 * load-more footer. startTimer and stopTimer add or drop a ticker that turns each tick into a
 * server-adjusted Date and pushes it into timeSubject. The adapter therefore sees ticks only while
 * the timer runs, based on the offset from the latest successful response.
 */
package cn.jalvemex.view.main;

import cn.jalvemex.model.bean.userlesson.UserLessonEntity;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.UserLessonsRespMsg;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

public class UserLessonPresenter {

  private XlhService service;
  private UserLessonFragment fragment;

  Observable<Long> ticker = Observable.interval(1L, TimeUnit.SECONDS);
  rx.Subscription timerSubscription;
  rx.subjects.Subject<Date, Date> timeSubject = null;
  // Local clock minus server clock, in milliseconds.
  long timeOffset = 0;

  public UserLessonPresenter(UserLessonFragment fragment, XlhService service) {
    this.fragment = fragment;
    this.service = service;
    // SerializedSubject serializes the onNext calls, because interval ticks arrive on an RxJava
    // scheduler thread rather than on the caller's thread.
    timeSubject = new SerializedSubject<Date, Date>(PublishSubject.<Date>create());
  }

  public void handleLessonsResponse(UserLessonsRespMsg msg) {
    fragment.setRefreshing(false);
    if (msg.getStatusCode() == 200) {
      fragment.adapter.setCurrentDate(msg.getData().getTime());
      // Example: a local clock of 10,000 ms and a server time of 9,000 ms give an offset of 1,000,
      // so each later tick emits local time minus 1,000.
      timeOffset = System.currentTimeMillis() - msg.getData().getTime().getTime();
      fragment.adapter.setDateMapper(timeSubject);
      List<UserLessonEntity> home_page_list = msg.getData().getHome_page_list();
      // A null or empty list leaves the adapter's current rows in place, and only the footer
      // changes.
      if (home_page_list != null && home_page_list.size() > 0) {
        assignItemTypes(home_page_list);
        fragment.adapter.getData().clear();
        fragment.adapter.addData(home_page_list);
      }
      updateFooter(home_page_list == null ? 0 : home_page_list.size());
    } else {
      updateFooter(0);
    }
  }

  public void stopTimer() {
    setTimerRunning(false);
  }

  public void startTimer() {
    setTimerRunning(true);
  }

  private void setTimerRunning(boolean running) {
    if (running) {
      // The null check stops repeated startTimer calls from adding a second ticker that feeds
      // timeSubject.
      if (timerSubscription == null) {
        // On every tick, push the server-adjusted current time into timeSubject.
        timerSubscription = ticker.map(new Func1<Long, Date>() {
          @Override public Date call(Long aLong) {
            return new Date(System.currentTimeMillis() - timeOffset);
          }
        }).subscribe(timeSubject);
      }
    } else {
      if (timerSubscription != null) {
        timerSubscription.unsubscribe();
        timerSubscription = null;
      }
    }
  }

  private void assignItemTypes(List<UserLessonEntity> list) {
    for (UserLessonEntity item : list) {
      // Module types not listed here keep whatever item type the entity already had.
      switch (item.getModule_type()) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 8:
        case 10:
        case 11:
          item.setItemType(1);
          break;
        case 5:
        case 6:
        case 7:
          item.setItemType(2);
          break;
        case 9:
          item.setItemType(3);
          break;
      }
    }
  }

  private void updateFooter(int size) {
    // A size below 100 calls loadMoreEnd and 100 or more calls loadMoreComplete. An error status
    // passes 0, so it always takes the loadMoreEnd branch.
    if (size < 100) {
      fragment.adapter.loadMoreEnd();
    } else {
      fragment.adapter.loadMoreComplete();
    }
  }
}
