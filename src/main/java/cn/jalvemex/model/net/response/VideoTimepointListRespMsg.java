/*
 * Wraps a response whose payload is a single ArrayList of TimePoint values, exposed through a
 * getter and setter that pass the list reference through unchanged.
 */
package cn.jalvemex.model.net.response;

import cn.jalvemex.model.bean.TimePoint;

import java.util.ArrayList;

public class VideoTimepointListRespMsg extends BaseRespMsg<VideoTimepointListRespMsg.Data> {
    public class Data {
        private ArrayList<TimePoint> video_point_time_list;

        public ArrayList<TimePoint> getVideo_point_time_list() {
            return video_point_time_list;
        }

        public void setVideo_point_time_list(ArrayList<TimePoint> video_point_time_list) {
            this.video_point_time_list = video_point_time_list;
        }
    }
}
