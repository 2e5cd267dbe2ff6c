/*
 * Wraps a homework list response whose Serializable Data holds one package-private ArrayList of
 * HomeworkItem, exposed by reference through a getter and setter.
 */
package cn.jalvemex.model.net.response;

import cn.jalvemex.model.bean.homework.HomeworkItem;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeworkListRespMsg extends BaseRespMsg<HomeworkListRespMsg.Data> {


    public class Data implements Serializable {

        ArrayList<HomeworkItem> homework_list;

        public ArrayList<HomeworkItem> getHomework_list() {
            return homework_list;
        }

        public void setHomework_list(ArrayList<HomeworkItem> homework_list) {
            this.homework_list = homework_list;
        }


    }
}
