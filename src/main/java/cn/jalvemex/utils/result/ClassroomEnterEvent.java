package cn.jalvemex.utils.result;

/**
 * Carries no data; its type alone is the whole message.
 */
public class ClassroomEnterEvent {
}
