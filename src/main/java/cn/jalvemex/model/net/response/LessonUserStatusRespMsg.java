package cn.jalvemex.model.net.response;

import java.util.List;

/**
 * Status banner on the lessons tab: title, subtitle and its buttons.
 */
public class LessonUserStatusRespMsg extends BaseRespMsg<LessonUserStatusRespMsg.Data> {

    public class Data {

        /**
         * Whether the banner is shown at all.
         */
        private boolean show;
        private String title;
        private String subTitle;
        /**
         * Each entry is one ButtonInfo of the banner.
         */
        private List<ButtonInfo> buttonList;

        public boolean isShow() {
            return show;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public List<ButtonInfo> getButtonList() {
            return buttonList;
        }
    }

    /**
     * A banner button; type picks what a tap does (web page at redirectUrl, buy page for
     * commodityLid, or a toast of defaultMessage).
     */
    public class ButtonInfo {

        private String name;
        /**
         * Picks which of redirectUrl, commodityLid or defaultMessage a tap uses; the other two
         * need not be filled.
         */
        private int type;
        private String redirectUrl;
        private String commodityLid;
        private String defaultMessage;

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public String getCommodityLid() {
            return commodityLid;
        }

        public String getDefaultMessage() {
            return defaultMessage;
        }
    }
}
