/*
 * Keeps a whole-second offset between the server and device clocks and adds it to device time.
 * E.g. a server time of 1,000,500 ms against a device time of 998,000 ms gives an offset of 1000 -
 * 998 = 2 s, so getServerTime returns the device time plus 2000 ms.
 */
package cn.jalvemex.utils;

public class ServerClock {

    public static long offset = 0;

    public static void setOffset(long serverMS)  {
        offset = (serverMS/ 1000) - System.currentTimeMillis() / 1000;
    }

    public static long getServerTime() {
        return System.currentTimeMillis() + offset * 1000;
    }

}
