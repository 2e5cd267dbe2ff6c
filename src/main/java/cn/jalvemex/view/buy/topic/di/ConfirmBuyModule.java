/*
 * Holds the arguments a confirm-buy screen was opened with and turns them into a presenter and a
 * view. The two constructors fill different fields: the topic one leaves courseId null, while the
 * course one leaves the topic fields null and limited false. providePresenter uses courseId to
 * pick the presenter type.
 */
package cn.jalvemex.view.buy.topic.di;

import android.text.TextUtils;

import cn.jalvemex.model.bean.commdity.VipCommodity;
import cn.jalvemex.model.bean.topiccourse.TopicCourseInfo;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.buy.topic.BuyContract;
import cn.jalvemex.view.buy.topic.ConfirmBuyPresenter;
import cn.jalvemex.view.buy.topic.WeekTestBuyPresenter;

public class ConfirmBuyModule {
  public BuyContract.ViewContract view;
  public String topicLid;
  public String courseId;
  public String courseName;
  public TopicCourseInfo topicCourseInfo;
  public VipCommodity commodity;
  public String topicName;
  public boolean limited;

  public ConfirmBuyModule(BuyContract.ViewContract view, TopicCourseInfo topicCourseInfo,
                          String topicLid, VipCommodity commodity,
                          String topicName, boolean limitCommodity) {
    this.view = view;
    this.topicCourseInfo = topicCourseInfo;
    this.topicLid = topicLid;
    this.commodity = commodity;
    this.topicName = topicName;
    this.limited = limitCommodity;
  }

  public ConfirmBuyModule(BuyContract.ViewContract view, String courseId, String courseName) {
    this.view = view;
    this.courseId = courseId;
    this.courseName = courseName;
  }

  /**
   * A null or empty courseId selects ConfirmBuyPresenter built from the topic fields; any other
   * value selects WeekTestBuyPresenter with the course id and name.
   */
  BuyContract.PresenterContract providePresenter(XlhService service) {
    //如果courseId不为空的话，就是周测试卷的购买
    return TextUtils.isEmpty(courseId)?new ConfirmBuyPresenter(view, service,topicCourseInfo,topicLid,commodity,topicName,
        limited):new WeekTestBuyPresenter(view,service,courseId,courseName);
  }

  BuyContract.ViewContract provideView() {
    return view;
  }
}
