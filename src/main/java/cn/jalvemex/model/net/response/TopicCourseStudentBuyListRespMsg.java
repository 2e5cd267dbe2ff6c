/*
 * Defines the payload of the student's bought topic-course list, which is one ArrayList of
 * TopicCourseInfo entries held in the inner Data class.
 */
package cn.jalvemex.model.net.response;

import cn.jalvemex.model.bean.topiccourse.TopicCourseInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicCourseStudentBuyListRespMsg extends BaseRespMsg<TopicCourseStudentBuyListRespMsg.Data> {

    /**
     * Data is Serializable, but its enclosing-instance reference and its list contents must also
     * be serializable for that to succeed.
     */
    public class Data implements Serializable{
        /**
         * Package-private and null until set.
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
