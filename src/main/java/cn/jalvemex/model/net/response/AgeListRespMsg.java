/*
 * Models a response whose data is a JSON array of age levels rather than an object, because the
 * generic argument is a List. Each AgeLevel holds two descriptions, a birthday range as Dates and
 * a year range as ints. The classes only hold values and run no checks.
 */
package cn.jalvemex.model.net.response;

import java.util.Date;
import java.util.List;

/**
 * Deserialize into this class so Gson can resolve mData as List<AgeLevel> from the extends clause;
 * a raw BaseRespMsg would yield untyped maps instead.
 */
public class AgeListRespMsg extends BaseRespMsg<List<AgeListRespMsg.AgeLevel>> {

    public class AgeLevel {
        private String level_desc;
        private String recommend_desc;
        /**
         * How these Dates parse depends on the date format of the Gson instance in use.
         */
        private Date max_birthday;
        private Date min_birthday;
        /**
         * Nothing here checks that min_year does not exceed max_year, and the same holds for the
         * two birthdays.
         */
        private int max_year;
        private int min_year;

        public String getLevel_desc() {
            return level_desc;
        }

        public void setLevel_desc(String level_desc) {
            this.level_desc = level_desc;
        }

        public String getRecommend_desc() {
            return recommend_desc;
        }

        public void setRecommend_desc(String recommend_desc) {
            this.recommend_desc = recommend_desc;
        }

        public Date getMax_birthday() {
            return max_birthday;
        }

        public void setMax_birthday(Date max_birthday) {
            this.max_birthday = max_birthday;
        }


        public Date getMin_birthday() {
            return min_birthday;
        }

        public void setMin_birthday(Date min_birthday) {
            this.min_birthday = min_birthday;
        }

        public int getMax_year() {
            return max_year;
        }

        public void setMax_year(int max_year) {
            this.max_year = max_year;
        }

        public int getMin_year() {
            return min_year;
        }

        public void setMin_year(int min_year) {
            this.min_year = min_year;
        }

        @Override
        public String toString() {
            return "AgeLevel{" +
                    "level_desc='" + level_desc + '\'' +
                    ", recommend_desc='" + recommend_desc + '\'' +
                    ", max_birthday=" + max_birthday +
                    ", min_birthday=" + min_birthday +
                    ", max_year=" + max_year +
                    ", min_year=" + min_year +
                    '}';
        }
    }
}
