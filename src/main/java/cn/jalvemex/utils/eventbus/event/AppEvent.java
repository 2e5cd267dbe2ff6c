package cn.jalvemex.utils.eventbus.event;

public class AppEvent {

    private int count;

    /**
     * count is fixed at construction; there is no setter.
     */
    public AppEvent(int count) {
        this.count = count;
    }

    public int getType() {
        return count;
    }

}
