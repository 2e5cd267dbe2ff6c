package cn.jalvemex.model.net.response;

import java.io.Serializable;

public class LevelAndDuanInfoRespMsg extends BaseRespMsg<LevelAndDuanInfoRespMsg.Data> {
    public class Data implements Serializable {
        Integer dan;
        String dan_desc;
        Integer level;
        String level_desc;
        Integer rise_dan_count;
        Integer star_num;
        Integer card_point;
        String desc;
        String appoint_url;
        String dan_award_notice;
        String dan_left_award_desc;
        String level_dan_en;
        String level_dan_ch;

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

        public Integer getLevel() {
            return level;
        }

        public void setLevel(Integer level) {
            this.level = level;
        }

        public String getLevel_desc() {
            return level_desc;
        }

        public void setLevel_desc(String level_desc) {
            this.level_desc = level_desc;
        }

        public Integer getRise_dan_count() {
            return rise_dan_count;
        }

        public void setRise_dan_count(Integer rise_dan_count) {
            this.rise_dan_count = rise_dan_count;
        }

        public Integer getStar_num() {
            return star_num;
        }

        public void setStar_num(Integer star_num) {
            this.star_num = star_num;
        }

        public Integer getCard_point() {
            return card_point;
        }

        public void setCard_point(Integer card_point) {
            this.card_point = card_point;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getAppoint_url() {
            return appoint_url;
        }

        public void setAppoint_url(String appoint_url) {
            this.appoint_url = appoint_url;
        }

        public String getDan_award_notice() {
            return dan_award_notice;
        }

        public void setDan_award_notice(String dan_award_notice) {
            this.dan_award_notice = dan_award_notice;
        }

        public String getDan_left_award_desc() {
            return dan_left_award_desc;
        }

        public void setDan_left_award_desc(String dan_left_award_desc) {
            this.dan_left_award_desc = dan_left_award_desc;
        }

        public String getLevel_dan_en() {
            return level_dan_en;
        }

        public void setLevel_dan_en(String level_dan_en) {
            this.level_dan_en = level_dan_en;
        }

        public String getLevel_dan_ch() {
            return level_dan_ch;
        }

        public void setLevel_dan_ch(String level_dan_ch) {
            this.level_dan_ch = level_dan_ch;
        }

    }
}
