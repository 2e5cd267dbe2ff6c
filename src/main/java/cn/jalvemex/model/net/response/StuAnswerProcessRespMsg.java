/*
 * Models an answer-progress response whose Data payload holds a Double, a Boolean, a Long and a
 * String. All four fields are boxed or reference types, so each reads as null when never set.
 */
package cn.jalvemex.model.net.response;

import java.io.Serializable;

public class StuAnswerProcessRespMsg extends BaseRespMsg<StuAnswerProcessRespMsg.Data> {

    public class Data implements Serializable {
        /**
         * These fields have package-private access, so other classes in this package can read or
         * write them directly without the setters.
         */
        Double process_rage;
        /**
         * Boxed Boolean: using the getter's result directly as a boolean, for example in an if,
         * throws NullPointerException when the field is null. Check for null first.
         */
        Boolean is_complete_lesson;
        Long next_quiz_time;
        String video_lid;

        public String getVideo_lid() {
            return video_lid;
        }

        public void setVideo_lid(String video_lid) {
            this.video_lid = video_lid;
        }

        public Double getProcess_rage() {
            return process_rage;
        }

        public void setProcess_rage(Double process_rage) {
            this.process_rage = process_rage;
        }

        public Boolean getIs_complete_lesson() {
            return is_complete_lesson;
        }

        public void setIs_complete_lesson(Boolean is_complete_lesson) {
            this.is_complete_lesson = is_complete_lesson;
        }

        public Long getNext_quiz_time() {
            return next_quiz_time;
        }

        public void setNext_quiz_time(Long next_quiz_time) {
            this.next_quiz_time = next_quiz_time;
        }

        @Override
        public String toString() {
            // Boxed values print as null when unset. Only video_lid is quoted.
            return "Data{" +
                    "process_rage=" + process_rage +
                    ", is_complete_lesson=" + is_complete_lesson +
                    ", next_quiz_time=" + next_quiz_time +
                    ", video_lid='" + video_lid + '\'' +
                    '}';
        }
    }
}
