package cn.jalvemex.model.bean;

/**
 * A teacher video event in the classroom: the AV member event id (3 makes the classroom request the
 * teacher's view, 4 cancels all views) and which listener raised it.
 */
public class VideoCallbackEntity {

    private int eventId;
    /**
     * Integer, so it can be null when no listener type was set. An eventId that is never set reads
     * 0, which is neither 3 nor 4.
     */
    private Integer type;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
