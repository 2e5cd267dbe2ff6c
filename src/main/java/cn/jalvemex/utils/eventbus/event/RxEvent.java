package cn.jalvemex.utils.eventbus.event;

/**
 * Tells TeamClassroomActivity what to do once the Cocos classroom has left its rooms: type 0 leaves the room and
 * sends the activity to the background (the type a new RxEvent() has), type 1 finishes it.
 */
public class RxEvent {

    /**
     * No constructor or setter changes it, so every instance has type 0.
     */
    private int type = 0;

    public RxEvent() {
    }

    public int getType() {
        return type;
    }
}
