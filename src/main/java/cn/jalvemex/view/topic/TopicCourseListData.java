/*
 * Holds the course list from the latest loaded page; the presenter replaces it on each successful
 * response and passes the holder to showItems.
 */
package cn.jalvemex.view.topic;

import cn.jalvemex.model.bean.topiccourse.TopicCourseInfo;

import java.util.ArrayList;

public class TopicCourseListData {

  private ArrayList<TopicCourseInfo> courses;

  public ArrayList<TopicCourseInfo> getCourses() {
    return courses;
  }

  public void setCourses(ArrayList<TopicCourseInfo> courses) {
    this.courses = courses;
  }
}
