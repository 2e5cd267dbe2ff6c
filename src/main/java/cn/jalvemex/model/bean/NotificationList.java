/*
 * Wraps a list of notification messages. Each message carries an id, title, content, server time
 * as a Date, a long life_time, a target lesson lid, a display location, a group id and a lesson
 * lid. Both classes only get and set fields, with no checks, so message_list stays null until it
 * is set. toString prints the list through List's own toString, which calls each message's
 * toString in turn.
 */
package cn.jalvemex.model.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class NotificationList {
    private List<NotificationMessage> message_list;

    public List<NotificationMessage> getMessage_list() {
        return message_list;
    }

    public void setMessage_list(List<NotificationMessage> message_list) {
        this.message_list = message_list;
    }

    @Override
    public String toString() {
        return "NotificationList{" +
                "message_list=" + message_list +
                '}';
    }

    /**
     * A non-static inner class, so each message is tied to an enclosing NotificationList instance
     * and can only be created through one. It is declared Serializable, while the outer class is
     * not.
     */
    public class NotificationMessage implements Serializable {
        private String id;
        private String title;
        private String content;
        /**
         * java.util.Date is mutable, and the getter hands back the stored object itself, so a
         * caller that changes it changes the message's time.
         */
        private Date server_time;
        private long life_time;
        private String target_to_lesson_lid;
        private String display_location;
        private String group_id;
        private String lesson_lid;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Date getServer_time() {
            return server_time;
        }

        public void setServer_time(Date server_time) {
            this.server_time = server_time;
        }

        public long getLife_time() {
            return life_time;
        }

        public void setLife_time(long life_time) {
            this.life_time = life_time;
        }

        public String getTarget_to_lesson_lid() {
            return target_to_lesson_lid;
        }

        public void setTarget_to_lesson_lid(String target_to_lesson_lid) {
            this.target_to_lesson_lid = target_to_lesson_lid;
        }

        public String getDisplay_location() {
            return display_location;
        }

        public void setDisplay_location(String display_location) {
            this.display_location = display_location;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getLesson_lid() {
            return lesson_lid;
        }

        public void setLesson_lid(String lesson_lid) {
            this.lesson_lid = lesson_lid;
        }

        @Override
        public String toString() {
            // Prints every field, including nulls as "null", with server_time in Date's default
            // text form.
            return "NotificationMessage{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", server_time=" + server_time +
                    ", life_time=" + life_time +
                    ", target_to_lesson_lid='" + target_to_lesson_lid + '\'' +
                    ", display_location='" + display_location + '\'' +
                    ", group_id='" + group_id + '\'' +
                    ", lesson_lid='" + lesson_lid + '\'' +
                    '}';
        }
    }
}
