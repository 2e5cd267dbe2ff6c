/*
 * Models a room-entry response whose Data payload holds three strings and an Integer room id,
 * exposed through plain accessors.
 */
package cn.jalvemex.model.net.response;

public class StudentEnterRoomRespMsg extends BaseRespMsg<StudentEnterRoomRespMsg.Data> {

    /**
     * Defines no toString, equals or hashCode. It logs as Object's default text and compares by
     * identity.
     */
    public class Data {
        private String tuid;
        private String suid;
        private String group_id;
        /**
         * Integer rather than int, so it is null when never set, and unboxing it then throws
         * NullPointerException.
         */
        private Integer room_id;

        public String getTuid() {
            return tuid;
        }

        public void setTuid(String tuid) {
            this.tuid = tuid;
        }

        public String getSuid() {
            return suid;
        }

        public void setSuid(String suid) {
            this.suid = suid;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public Integer getRoom_id() {
            return room_id;
        }

        public void setRoom_id(Integer room_id) {
            this.room_id = room_id;
        }
    }
}
