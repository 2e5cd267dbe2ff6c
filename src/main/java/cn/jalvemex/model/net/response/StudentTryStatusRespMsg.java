/*
 * Defines the payload of a trial-status reply: whether the course was bought, the total and
 * remaining trial days, a status code, a message and the trial end time. The inner Data class is a
 * plain holder whose accessors pass values through unchanged. Its toString prints all six fields
 * for logging.
 */
package cn.jalvemex.model.net.response;

import java.io.Serializable;
import java.util.Date;

public class StudentTryStatusRespMsg extends BaseRespMsg<StudentTryStatusRespMsg.Data>{

    /**
     * Only isBought is a primitive, so it reads false until set; the Integer, String and Date
     * fields read null, and unboxing a null Integer throws NullPointerException.
     */
    public class Data implements Serializable {
        /**
         * 是否已经订购课程
         */
        private boolean isBought;
        /**
         * 剩余试听天数
         */
        private Integer leftTryDays;

        /**
         * 试听天数
         */
        private Integer tryDays;

        /**
         * 试听提示信息
         */
        private String tryMsg;

        /**
         * 用户试听状态
         */
        private Integer tryStatus;

        /**
         * 试听结束时间
         */
        private Date tryTimeEndTime;

        public Integer getTryStatus() {
            return tryStatus;
        }

        public void setTryStatus(Integer tryStatus) {
            this.tryStatus = tryStatus;
        }

        public String getTryMsg() {
            return tryMsg;
        }

        public void setTryMsg(String tryMsg) {
            this.tryMsg = tryMsg;
        }

        /**
         * With the is/set pair named isBought and setBought, JavaBeans introspection sees a
         * property called bought, not isBought.
         */
        public boolean isBought() {
            return isBought;
        }

        public void setBought(boolean isBought) {
            this.isBought = isBought;
        }

        public Integer getLeftTryDays() {
            return leftTryDays;
        }

        public void setLeftTryDays(Integer leftTryDays) {
            this.leftTryDays = leftTryDays;
        }

        /**
         * Returns the stored Date object itself; a caller that changes it with setTime also
         * changes this bean.
         */
        public Date getTryTimeEndTime() {
            return tryTimeEndTime;
        }

        public void setTryTimeEndTime(Date tryTimeEndTime) {
            this.tryTimeEndTime = tryTimeEndTime;
        }

        public Integer getTryDays() {
            return tryDays;
        }

        public void setTryDays(Integer tryDays) {
            this.tryDays = tryDays;
        }

        /**
         * The isBought value is printed under the label isIs_bought, so search logs for that text
         * rather than the field name.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "tryStatus=" + tryStatus +
                    ", tryMsg='" + tryMsg + '\'' +
                    ", isIs_bought=" + isBought +
                    ", leftTryDays=" + leftTryDays +
                    ", tryTimeEndTime=" + tryTimeEndTime +
                    ", tryDays=" + tryDays +
                    '}';
        }
    }

}
