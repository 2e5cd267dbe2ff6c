/*
 * Defines the payload of a user-lessons reply: the inner Data class holds the home-page list of
 * UserLessonEntity items and a Date marking the current time. The accessors pass references
 * through without copying.
 */
package cn.jalvemex.model.net.response;

import cn.jalvemex.model.bean.userlesson.UserLessonEntity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class UserLessonsRespMsg extends BaseRespMsg<UserLessonsRespMsg.Data> implements Serializable {


    /**
     * Non-static inner class, tied to an enclosing UserLessonsRespMsg.
     */
    public class Data {
        /**
         * Null until set; the getter returns this same list, not a copy.
         */
        private List<UserLessonEntity> home_page_list;

        /**
         * 当前时间
         */
        private Date time;

        /**
         * Returns the stored Date object itself, so a change made to it by the caller alters this
         * bean.
         */
        public Date getTime() {
            return time;
        }

        public void setTime(Date time) {
            this.time = time;
        }

        public List<UserLessonEntity> getHome_page_list() {
            return home_page_list;
        }

        public void setHome_page_list(List<UserLessonEntity> home_page_list) {
            this.home_page_list = home_page_list;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "time=" + time +
                    ", home_page_list=" + home_page_list +
                    '}';
        }
    }
}
