/*
 * Describes one point on a video's timeline: the video and quiz identifiers, a numeric point type,
 * its content and time, and the index of a quiz item. It is a plain serializable bean with
 * getters, setters and a toString that lists every field.
 */
package cn.jalvemex.model.bean;

import java.io.Serializable;

public class TimePoint implements Serializable {
    private String video_lid;
    private String quiz_id;
    private Integer point_type;
    private String point_content;
    /**
     * Boxed, so an unset time is null and unboxing it into a long would throw; quiz_item_index,
     * being an int, defaults to 0 instead.
     */
    private Long point_time;
    private int quiz_item_index;

    public String getVideo_lid() {
        return video_lid;
    }

    public void setVideo_lid(String video_lid) {
        this.video_lid = video_lid;
    }

    public String getQuiz_id() {
        return quiz_id;
    }

    public void setQuiz_id(String quiz_id) {
        this.quiz_id = quiz_id;
    }

    public Integer getPoint_type() {
        return point_type;
    }

    public void setPoint_type(Integer point_type) {
        this.point_type = point_type;
    }

    public String getPoint_content() {
        return point_content;
    }

    public void setPoint_content(String point_content) {
        this.point_content = point_content;
    }

    public Long getPoint_time() {
        return point_time;
    }

    public void setPoint_time(Long point_time) {
        this.point_time = point_time;
    }

    public int getQuiz_item_index() {
        return quiz_item_index;
    }

    public void setQuiz_item_index(int quiz_item_index) {
        this.quiz_item_index = quiz_item_index;
    }

    /**
     * Nulls print as the word null, and the string fields are wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "TimePoint{" +
                "video_lid='" + video_lid + '\'' +
                ", quiz_id='" + quiz_id + '\'' +
                ", point_type=" + point_type +
                ", point_content='" + point_content + '\'' +
                ", point_time=" + point_time +
                ", quiz_item_index=" + quiz_item_index +
                '}';
    }
}
