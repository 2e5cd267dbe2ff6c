/*
 * Holds the fields of one push message: a string type, an object id with body and content, a
 * numeric message type, a course key, and an HTML title and URL. Accessors store and return values
 * unchanged; nothing here parses object_body or acts on msg_type. Unlike PushReportEntity, it does
 * not implement Serializable.
 */
package cn.jalvemex.model.bean.push;

public class JpushEntity {

    private String type;
    private String object_id;
    private String object_body;
    private String object_content;
    /**
     * A primitive int, so an unset msg_type reads 0 and cannot be told apart from an explicit 0.
     */
    private int msg_type;
    private String topic_course_lid;
    private String html_title;
    private String html_url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getObject_body() {
        return object_body;
    }

    public void setObject_body(String object_body) {
        this.object_body = object_body;
    }

    public String getObject_content() {
        return object_content;
    }

    public void setObject_content(String object_content) {
        this.object_content = object_content;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public String getTopic_course_lid() {
        return topic_course_lid;
    }

    public void setTopic_course_lid(String topic_course_lid) {
        this.topic_course_lid = topic_course_lid;
    }

    public String getHtml_title() {
        return html_title;
    }

    public void setHtml_title(String html_title) {
        this.html_title = html_title;
    }

    public String getHtml_url() {
        return html_url;
    }

    public void setHtml_url(String html_url) {
        this.html_url = html_url;
    }

    /**
     * Only msg_type is printed unquoted; with type set to 1 and nothing else, the output begins
     * JpushEntity{type='1', object_id='null'.
     */
    @Override
    public String toString() {
        return "JpushEntity{" +
                "type='" + type + '\'' +
                ", object_id='" + object_id + '\'' +
                ", object_body='" + object_body + '\'' +
                ", object_content='" + object_content + '\'' +
                ", msg_type=" + msg_type +
                ", topic_course_lid='" + topic_course_lid + '\'' +
                ", html_title='" + html_title + '\'' +
                ", html_url='" + html_url + '\'' +
                '}';
    }
}
