/*
 * Holds one topic level's number, name, introduction and image URL, and defines equality as all
 * four values matching.
 */
package cn.jalvemex.model.bean;

import java.io.Serializable;

public class TopicLevel implements Serializable {
    private Integer topic_level;
    private String topic_name;
    private String topic_intro;
    private String topic_image_url;

    /**
     * Takes a primitive int that is boxed into topic_level, so an object made here starts with a
     * non-null level; only setTopic_level can later make it null.
     */
    public TopicLevel(int level,String topic_name, String topic_intro, String topic_image_url) {
        this.topic_intro = topic_intro;
        this.topic_level = level;
        this.topic_name = topic_name;
        this.topic_image_url = topic_image_url;
    }

    public Integer getTopic_level() {
        return topic_level;
    }

    public void setTopic_level(Integer topic_level) {
        this.topic_level = topic_level;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getTopic_intro() {
        return topic_intro;
    }

    public void setTopic_intro(String topic_intro) {
        this.topic_intro = topic_intro;
    }

    public String getTopic_image_url() {
        return topic_image_url;
    }

    public void setTopic_image_url(String topic_image_url) {
        this.topic_image_url = topic_image_url;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TopicLevel) {
            // Both sides are Integer, so the levels are compared by value, allowing for null.
            if (this.topic_level == null ? ((TopicLevel) obj).getTopic_level() != null
                    : !this.topic_level.equals(((TopicLevel) obj).getTopic_level())) {
                return false;
            }
            // The name, intro and image URL of this object must be non-null here or equals throws;
            // a null on the other object only makes the comparison false.
            if (!this.topic_name.equals(((TopicLevel) obj).getTopic_name())) {
                return false;
            }
            if (!this.topic_intro.equals(((TopicLevel) obj).getTopic_intro())) {
                return false;
            }
            return this.topic_image_url.equals(((TopicLevel) obj).getTopic_image_url());
        }
        // Null and objects of other types are never equal to a TopicLevel.
        return false;

    }
}
