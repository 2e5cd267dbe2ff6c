package cn.jalvemex.model.bean.topiccourse;

import java.io.Serializable;

/**
 * Share payload of a topic course; only handed on to SubjectClassContract.View.showShareInfo.
 */
public class TopicCourseShareInfo implements Serializable {
}
