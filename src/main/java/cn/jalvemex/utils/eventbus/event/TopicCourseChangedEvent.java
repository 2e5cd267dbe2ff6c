/*
 * Event holding a title and a TopicCourseInfo, both set at construction; only the course info is
 * exposed through a getter.
 */
package cn.jalvemex.utils.eventbus.event;

import cn.jalvemex.model.bean.topiccourse.TopicCourseInfo;

public class TopicCourseChangedEvent {

    private String title;
    private TopicCourseInfo topicCourseInfo;

    public TopicCourseChangedEvent(String title, TopicCourseInfo topicCourseInfo) {
        this.title = title;
        this.topicCourseInfo = topicCourseInfo;
    }

    public TopicCourseInfo getTopicCourseInfo() {
        return topicCourseInfo;
    }
}
