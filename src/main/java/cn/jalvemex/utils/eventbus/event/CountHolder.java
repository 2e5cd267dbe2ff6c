/*
 * Holder for an int count that starts at zero and is read-only outside the package.
 */
package cn.jalvemex.utils.eventbus.event;

public class CountHolder {
    int count = 0;

    public CountHolder() {
    }

    public int getCount() {
        return count;
    }
}
