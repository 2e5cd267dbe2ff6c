/*
 * Wraps a homework result response. The Serializable Data holds a single package-private ArrayList
 * of HomeworkResultItem, which same-package code can reach directly as well as through the
 * accessors.
 */
package cn.jalvemex.model.net.response;

import cn.jalvemex.model.bean.homework.HomeworkResultItem;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeworkResultListRespMsg extends BaseRespMsg<HomeworkResultListRespMsg.Data> {

    public class Data implements Serializable {

        ArrayList<HomeworkResultItem> homework_result_list;

        public ArrayList<HomeworkResultItem> getHomework_result_list() {
            return homework_result_list;
        }

        public void setHomework_result_list(ArrayList<HomeworkResultItem> homework_result_list) {
            this.homework_result_list = homework_result_list;
        }


    }

}
