/*
 * Binds the BaseRespMsg payload type to TopicCourse and adds no members of its own.
 */
package cn.jalvemex.model.net.response;

import cn.jalvemex.model.bean.topiccourse.TopicCourse;

public class TopicCourseInfoRespMsg extends BaseRespMsg<TopicCourse> {

}
