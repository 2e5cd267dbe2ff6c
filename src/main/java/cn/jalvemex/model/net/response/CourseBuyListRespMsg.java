/*
 * Makes Data the payload type: course_list gives each bought course's lid and end time, and time
 * gives the server's clock, a separate Date that end_time values can be held against instead of
 * the device clock.
 */
package cn.jalvemex.model.net.response;

import java.util.Date;
import java.util.List;

/**
 * Courses the student bought, with their end times, and the server time.
 */
public class CourseBuyListRespMsg extends BaseRespMsg<CourseBuyListRespMsg.Data> {

    public class Data {

        private List<CourseInfo> course_list;
        private Date time;

        public List<CourseInfo> getCourse_list() {
            return course_list;
        }

        public Date getTime() {
            return time;
        }
    }

    public class CourseInfo {

        private String lid;
        private Date end_time;

        public String getLid() {
            return lid;
        }

        public Date getEnd_time() {
            return end_time;
        }
    }
}
