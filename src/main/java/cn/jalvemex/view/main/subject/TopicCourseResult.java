/*
 * Pairs a loaded course with the VIP flag so one zipped emission carries both to the presenter.
 */
package cn.jalvemex.view.main.subject;

import cn.jalvemex.model.bean.topiccourse.TopicCourse;

class TopicCourseResult {
    TopicCourse course;
    Boolean vip;
    public TopicCourseResult(TopicCourse course, Boolean vip) {
        this.course = course;
        this.vip = vip;
    }

    public TopicCourse getCourse() {
        return course;
    }
}
