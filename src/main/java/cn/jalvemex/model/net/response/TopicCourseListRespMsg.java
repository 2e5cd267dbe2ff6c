/*
 * Defines the payload of a topic-course list reply: the inner Data class holds an ArrayList of
 * TopicCourseInfo entries. A helper on the outer class creates a Data bound to the current
 * message.
 */
package cn.jalvemex.model.net.response;

import cn.jalvemex.model.bean.topiccourse.TopicCourse;
import cn.jalvemex.model.bean.topiccourse.TopicCourseInfo;

import java.util.ArrayList;

public class TopicCourseListRespMsg extends BaseRespMsg<TopicCourseListRespMsg.Data> {

    /**
     * Returns a new Data bound to this message instance; its topic_course_list starts as null.
     */
    public TopicCourseListRespMsg.Data getDataInstance(ArrayList<TopicCourse> list){
        return new TopicCourseListRespMsg.Data();
    }

    public class Data{

        /**
         * Package-private, so classes in this package can reach it without the accessors.
         */
        ArrayList<TopicCourseInfo> topic_course_list;

        public ArrayList<TopicCourseInfo> getTopic_course_list() {
            return topic_course_list;
        }

        public void setTopic_course_list(ArrayList<TopicCourseInfo> topic_course_list) {
            this.topic_course_list = topic_course_list;
        }
    }
}
