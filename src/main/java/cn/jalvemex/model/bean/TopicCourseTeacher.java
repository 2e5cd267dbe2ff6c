/*
 * Its fields are set once in the constructor and only read back through getters; the class is
 * Serializable, so it can be written to a bundle or stream.
 */
package cn.jalvemex.model.bean;

import java.io.Serializable;

/**
 * A teacher of a topic course.
 */
public class TopicCourseTeacher implements Serializable {

    private String name;
    private String image;
    private String subtitle;
    private String desc;

    public TopicCourseTeacher(String name, String image, String subtitle, String desc) {
        this.name = name;
        this.image = image;
        this.subtitle = subtitle;
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDesc() {
        return desc;
    }
}
