/*
 * Turns a double value into an integer index, with the rule chosen by each implementer.
 */
package cn.jalvemex.view.classroom;

public interface PositionConverter {
    int toIndex(double value);
}
