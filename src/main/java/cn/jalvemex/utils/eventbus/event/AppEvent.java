package cn.jalvemex.utils.eventbus.event;

public class AppEvent {

    private int type;

    /**
     * type is fixed at construction; there is no setter.
     */
    public AppEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

}
