package cn.jalvemex.utils.result;

/**
 * No fields; a receiver can tell it apart only by its type.
 */
public class ClassroomExitEvent {
}
