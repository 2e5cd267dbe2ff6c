/*
 * Holds the payload of a VIP commodity response. BaseRespMsg is parameterised with the inner Data
 * type, which carries a commodity list, several string fields and a server timestamp. Data is a
 * non-static inner class, so every Data belongs to an enclosing CommodityVipRespMsg, and
 * getDataInstance is how code builds one around an existing list.
 */
package cn.jalvemex.model.net.response;

import cn.jalvemex.model.bean.commdity.VipCommodity;

import java.util.ArrayList;
import java.util.Date;

public class CommodityVipRespMsg extends BaseRespMsg<CommodityVipRespMsg.Data> {



    /**
     * Builds a Data that holds only the given list, by reference, so the URL, service info, server
     * time and teacher fields stay null. It is called on an existing message because an inner Data
     * needs an outer instance.
     */
    public Data getDataInstance(ArrayList<VipCommodity> vipCommodities){

            Data data=new Data();
            data.setCommodity_list(vipCommodities);

        return data;
    }


    public class Data {

        private ArrayList<VipCommodity> commodity_list;
        private String commodity_rights_url;
        private String customer_service_info;
        private Date server_time;
        private String consult_teacher;

        public ArrayList<VipCommodity> getCommodity_list() {
            return commodity_list;
        }

        public void setCommodity_list(ArrayList<VipCommodity> commodity_list) {
            this.commodity_list = commodity_list;
        }

        public String getCommodity_rights_url() {
            return commodity_rights_url;
        }

        public void setCommodity_rights_url(String commodity_rights_url) {
            this.commodity_rights_url = commodity_rights_url;
        }

        public String getCustomer_service_info() {
            return customer_service_info;
        }

        public void setCustomer_service_info(String customer_service_info) {
            this.customer_service_info = customer_service_info;
        }

        public Date getServer_time() {
            return server_time;
        }

        public void setServer_time(Date server_time) {
            this.server_time = server_time;
        }

        public String getConsult_teacher() {
            return consult_teacher;
        }

        public void setConsult_teacher(String consult_teacher) {
            this.consult_teacher = consult_teacher;
        }
    }
}
