/*
 * Immutable event carrying a result code and message, both set in the constructor and read through
 * getters.
 */
package cn.jalvemex.utils.eventbus.event;

public class LessonPurchasedEvent {
    private int code = 0;
    private String message = "";

    public LessonPurchasedEvent( int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
