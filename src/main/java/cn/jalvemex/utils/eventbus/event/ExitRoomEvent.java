/*
 * Event carrying one int value: 1 by default, or the value passed in.
 */
package cn.jalvemex.utils.eventbus.event;

public class ExitRoomEvent {
    private int value = 0;

    public ExitRoomEvent(int value) {
        this.value = value;
    }

    public ExitRoomEvent() {
        this.value = 1;
    }
}
