/*
 * Holds a detail view and a topic id and returns the view on request. On each call it builds a new
 * SubjectClassPresenter from the view, a given XlhService and the topic id.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.main.subject.SubjectClassContract;
import cn.jalvemex.view.main.subject.SubjectClassPresenter;

public class SubjectClassDetailModule {

  public SubjectClassContract.DetailView view;
  public String topicId;

  public SubjectClassDetailModule(SubjectClassContract.DetailView view, String topicId) {
    this.view = view;
    this.topicId = topicId;
  }

  SubjectClassPresenter providePresenter(XlhService xlhService) {
    return new SubjectClassPresenter(view, xlhService, topicId);
  }

  SubjectClassContract.DetailView provideView() {
    return view;
  }
}
