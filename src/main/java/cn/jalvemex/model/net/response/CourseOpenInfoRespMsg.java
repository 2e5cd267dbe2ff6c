/*
 * Holds course opening information: text fields for buy info, intro and course name, a list of
 * BuyInfo beans, and two Dates, a discount end time and a server time. Every accessor stores and
 * returns the same object reference it is given.
 */
package cn.jalvemex.model.net.response;

import cn.jalvemex.model.bean.BuyInfo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class CourseOpenInfoRespMsg extends BaseRespMsg<CourseOpenInfoRespMsg.Data> {

    public class Data implements Serializable {

        private String buyInfo;

        private String intro;

        private String courseName;

        private Date discountEndTime;

        /**
         * This field is package-private, unlike its neighbours. It is separate from the plain
         * buyInfo string, and the two are set independently.
         */
        List<BuyInfo> buyInfoList;

        public Date getDiscountEndTime() {
            return discountEndTime;
        }

        public void setDiscountEndTime(Date discountEndTime) {
            this.discountEndTime = discountEndTime;
        }

        public Date getServerTime() {
            return serverTime;
        }

        public void setServerTime(Date serverTime) {
            this.serverTime = serverTime;
        }

        /**
         * The field is declared after its accessors, which Java allows. The getter returns this
         * Date itself, so mutating the returned object changes this Data.
         */
        private Date serverTime;


        public String getBuyInfo() {
            return buyInfo;
        }

        public void setBuyInfo(String buyInfo) {
            this.buyInfo = buyInfo;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public List<BuyInfo> getBuyInfoList() {
            return buyInfoList;
        }

        public void setBuyInfoList(List<BuyInfo> buyInfoList) {
            this.buyInfoList = buyInfoList;
        }
    }


}
