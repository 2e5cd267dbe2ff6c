/*
 * Wraps an address list response: the Serializable inner Data holds one ArrayList of
 * ExpressAddress, stored and returned by reference.
 */
package cn.jalvemex.model.net.response;

import cn.jalvemex.model.bean.ExpressAddress;

import java.io.Serializable;
import java.util.ArrayList;

public class ExpressAddressListRespMsg extends BaseRespMsg<ExpressAddressListRespMsg.Data> {

    public class Data implements Serializable {
        /**
         * The list is null until set, so callers iterating it must handle that case.
         */
        private ArrayList<ExpressAddress> address_list;

        public ArrayList<ExpressAddress> getAddress_list() {
            return address_list;
        }

        public void setAddress_list(ArrayList<ExpressAddress> address_list) {
            this.address_list = address_list;
        }
    }
}
