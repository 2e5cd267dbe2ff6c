/*
 * Models a star-ranking response. Data carries an int total, one StarItem in myself, a list of
 * StarItem entries and a Date. StarItem is the row type for myself and for every list element
 * alike. Accessors only read or write fields, and no type here defines equals or hashCode.
 */
package cn.jalvemex.model.net.response;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Declares Serializable, as StarItem does. Java serialization of a StarItem also writes its
 * enclosing StarListRespMsg through the inner class's hidden reference.
 */
public class StarListRespMsg extends BaseRespMsg<StarListRespMsg.Data> implements Serializable {

    public class StarItem implements Serializable {
        private String student_lid;
        private String english_name;
        private String chinese_name;
        private String head_img;
        private int give_stars;
        /**
         * Primitive int, so an unset rank reads 0, the same as give_stars.
         */
        private int rank;
        /**
         * Integer rather than int, so null means never set, unlike the other numeric fields.
         * Unboxing it to int throws NullPointerException when it is null.
         */
        private Integer dan;
        private String dan_desc;
        private String level_dan_cn;

        public String getStudent_lid() {
            return student_lid;
        }

        public void setStudent_lid(String student_lid) {
            this.student_lid = student_lid;
        }

        public String getEnglish_name() {
            return english_name;
        }

        public void setEnglish_name(String english_name) {
            this.english_name = english_name;
        }

        public String getChinese_name() {
            return chinese_name;
        }

        public void setChinese_name(String chinese_name) {
            this.chinese_name = chinese_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public int getGive_stars() {
            return give_stars;
        }

        public void setGive_stars(int give_stars) {
            this.give_stars = give_stars;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public Integer getDan() {
            return dan;
        }

        public void setDan(Integer dan) {
            this.dan = dan;
        }

        public String getDan_desc() {
            return dan_desc;
        }

        public void setDan_desc(String dan_desc) {
            this.dan_desc = dan_desc;
        }

        public String getLevel_dan_cn() {
            return level_dan_cn;
        }

        public void setLevel_dan_cn(String level_dan_cn) {
            this.level_dan_cn = level_dan_cn;
        }

        @Override
        public String toString() {
            // Output covers six fields only; dan, dan_desc and level_dan_cn are omitted.
            return "StarItem{" +
                    "student_lid='" + student_lid + '\'' +
                    ", english_name='" + english_name + '\'' +
                    ", chinese_name='" + chinese_name + '\'' +
                    ", head_img='" + head_img + '\'' +
                    ", give_stars=" + give_stars +
                    ", rank=" + rank +
                    '}';
        }
    }

    /**
     * Payload root. Nothing here links myself to toptenz_list, and neither is required to contain
     * the other.
     */
    public class Data {
        private int teacher_stars;
        private StarItem myself;
        private List<StarItem> toptenz_list;
        /**
         * Mutable Date stored by reference through setTime, so later changes to the passed object
         * show up here.
         */
        private Date time;

        public int getTeacher_stars() {
            return teacher_stars;
        }

        public void setTeacher_stars(int teacher_stars) {
            this.teacher_stars = teacher_stars;
        }

        public StarItem getMyself() {
            return myself;
        }

        public void setMyself(StarItem myself) {
            this.myself = myself;
        }

        public List<StarItem> getToptenz_list() {
            return toptenz_list;
        }

        public void setToptenz_list(List<StarItem> toptenz_list) {
            this.toptenz_list = toptenz_list;
        }

        public Date getTime() {
            return time;
        }

        public void setTime(Date time) {
            this.time = time;
        }

        @Override
        public String toString() {
            // myself and each list element print through StarItem.toString; a null myself prints
            // as null.
            return "Data{" +
                    "teacher_stars=" + teacher_stars +
                    ", myself=" + myself +
                    ", toptenz_list=" + toptenz_list +
                    ", time=" + time +
                    '}';
        }
    }
}
