/*
 * Wraps a list of VIP commodities as the data of a standard response, with accessors and a log
 * form.
 */
package cn.jalvemex.model.net.response;

import cn.jalvemex.model.bean.commdity.VipCommodity;

import java.util.List;

public class CommdityInLessonRespMsg extends BaseRespMsg<CommdityInLessonRespMsg.Data> {

    public class Data {
        /**
         * Null when the key is absent, so check before iterating.
         */
        private List<VipCommodity> commodity_list;

        public List<VipCommodity> getCommodity_list() {
            return commodity_list;
        }

        public void setCommodity_list(List<VipCommodity> commodity_list) {
            this.commodity_list = commodity_list;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "commodity_list=" + commodity_list +
                    '}';
        }
    }
}
