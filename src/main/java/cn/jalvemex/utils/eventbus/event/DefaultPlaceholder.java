/*
 * Empty class with no fields or methods, used only as a type.
 */
package cn.jalvemex.utils.eventbus.event;

public class DefaultPlaceholder {
}
