/*
 * Models a credits commodity list response whose Data carries the commodity list and a list of
 * banner images. getDataInstance builds a Data around a given commodity list from an existing
 * message, because Data is a non-static inner class.
 */
package cn.jalvemex.model.net.response;

import cn.jalvemex.model.bean.BannerImage;
import cn.jalvemex.model.bean.CreditsCommodity;

import java.io.Serializable;
import java.util.ArrayList;

public class CreditsCommodityListRespMsg extends BaseRespMsg<CreditsCommodityListRespMsg.Data> {


    /**
     * Only the commodity list is set and it is kept by reference, so banner_images_list stays
     * null.
     */
    public Data getDataInstance(ArrayList<CreditsCommodity> creditsCommoditys){


        Data data=new Data();
        data.setCredits_commodity_list(creditsCommoditys);

        return data;
    }



    public class Data implements Serializable {
        private ArrayList<CreditsCommodity> credits_commodity_list;

        public ArrayList<CreditsCommodity> getCredits_commodity_list() {
            return credits_commodity_list;
        }
        /**
         * This is a public field that also has its own getter and setter, so it can be read or
         * replaced either way.
         */
        public ArrayList<BannerImage> banner_images_list;

        public ArrayList<BannerImage> getBanner_images_list() {
            return banner_images_list;
        }

        public void setBanner_images_list(ArrayList<BannerImage> banner_images_list) {
            this.banner_images_list = banner_images_list;
        }

        public void setCredits_commodity_list(ArrayList<CreditsCommodity> credits_commodity_list) {
            this.credits_commodity_list = credits_commodity_list;
        }
    }
}
