/*
 * Marker event with no fields; the type itself is the signal.
 */
package cn.jalvemex.utils.eventbus.event;

public class ClassroomExitEvent {
}
