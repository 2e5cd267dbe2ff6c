/*
 * Data's category_list has one RecoverCategory per tab, each with a numeric code, a numeric type
 * and a display name, read through plain getters.
 */
package cn.jalvemex.model.net.response;

import java.util.List;

/**
 * Replay categories, one tab each.
 */
public class RecoverCategoryRespMsg extends BaseRespMsg<RecoverCategoryRespMsg.Data> {

    public class Data {

        private List<RecoverCategory> category_list;

        public List<RecoverCategory> getCategory_list() {
            return category_list;
        }
    }

    public class RecoverCategory {

        /**
         * Both are primitive ints, so they stay 0 unless set.
         */
        private int category_code;
        private int category_type;
        private String category_name;

        public int getCategory_code() {
            return category_code;
        }

        public int getCategory_type() {
            return category_type;
        }

        public String getCategory_name() {
            return category_name;
        }
    }
}
