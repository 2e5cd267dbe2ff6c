package cn.jalvemex.model.net.response;

/**
 * Whether a lesson may be entered before its time; when not, the dialog text and what its button
 * opens (type 2 or 3, commodityLid for the buy page).
 */
public class EnterPreviousRespMsg extends BaseRespMsg<EnterPreviousRespMsg.Data> {

    public class Data {

        /**
         * An int flag, not a boolean; the dialog fields and commodityLid matter only when the
         * lesson cannot be entered.
         */
        private int canEnter;
        private int type;
        private String popImg;
        private String typeTitle;
        private String typeContent;
        private String commodityLid;

        public int getCanEnter() {
            return canEnter;
        }

        public int getType() {
            return type;
        }

        public String getPopImg() {
            return popImg;
        }

        public String getTypeTitle() {
            return typeTitle;
        }

        public String getTypeContent() {
            return typeContent;
        }

        /**
         * Read only for the button that opens the buy page.
         */
        public String getCommodityLid() {
            return commodityLid;
        }
    }
}
