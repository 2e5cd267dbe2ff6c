/*
 * Models a response whose Data payload is a single ArrayList of DynamicInfo entries. The getter
 * and setter pass that list reference through unchanged.
 */
package cn.jalvemex.model.net.response;

import cn.jalvemex.model.bean.DynamicInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class StudentDynamicListRespMsg extends BaseRespMsg<StudentDynamicListRespMsg.Data> {

    public class Data implements Serializable {
        /**
         * Declared as ArrayList rather than List, so the setter accepts only ArrayList instances.
         * It is null when never set.
         */
        private ArrayList<DynamicInfo> dynamic_list;

        public ArrayList<DynamicInfo> getDynamic_list() {
            return dynamic_list;
        }

        public void setDynamic_list(ArrayList<DynamicInfo> dynamic_list) {
            this.dynamic_list = dynamic_list;
        }
    }
}
