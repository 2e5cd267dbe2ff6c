/*
 * Wraps an ArrayList of class items as the data of a standard response, using a Serializable Data
 * holder.
 */
package cn.jalvemex.model.net.response;

import cn.jalvemex.model.bean.ClassItem;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassItemListRespMsg extends BaseRespMsg<ClassItemListRespMsg.Data> {
    public class Data implements Serializable {
        /**
         * Package-private, and null when the key is absent.
         */
        ArrayList<ClassItem> item_list;

        public ArrayList<ClassItem> getItem_list() {
            return item_list;
        }

        public void setItem_list(ArrayList<ClassItem> item_list) {
            this.item_list = item_list;
        }
    }

}
