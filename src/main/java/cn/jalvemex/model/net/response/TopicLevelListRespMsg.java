/*
 * Defines the payload of a topic-level list reply, which is an ArrayList of TopicLevel entries in
 * the inner Data class, plus a helper that wraps a given list in a new Data.
 */
package cn.jalvemex.model.net.response;

import cn.jalvemex.model.bean.TopicLevel;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicLevelListRespMsg extends BaseRespMsg<TopicLevelListRespMsg.Data> {

    /**
     * Creates a Data bound to this message and stores the given list by reference, with no copy,
     * so later changes to that list show through; a null argument leaves the field null.
     */
    public TopicLevelListRespMsg.Data getDataInstance(ArrayList<TopicLevel> list){
        TopicLevelListRespMsg.Data dataItem = new TopicLevelListRespMsg.Data();
        dataItem.setLevel_list(list);
        return dataItem;
    }

    public class Data implements Serializable{

        ArrayList<TopicLevel> level_list;

        public ArrayList<TopicLevel> getLevel_list() {
            return level_list;
        }

        public void setLevel_list(ArrayList<TopicLevel> level_list) {
            this.level_list = level_list;
        }
    }
}
