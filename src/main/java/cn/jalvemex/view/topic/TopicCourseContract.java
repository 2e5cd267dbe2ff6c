/*
 * Couples the course list view and presenter: the presenter loads pages and handles clicks, and
 * drives the view's loading, empty and item states.
 */
package cn.jalvemex.view.topic;

public interface TopicCourseContract {

  interface TopicCourseListView <T extends Object> {
    void showLoading();
    void hideLoading();
    void showEmpty();
    void showItems(T items);
    void openItem(int position);
  }

  interface TopicCourseListPresenter {

    void loadPage(int page, int size);

    void onItemClicked(int position);

  }

}
