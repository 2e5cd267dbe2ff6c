/* Stand-in for Tencent MTA analytics (com.tencent.stat; not served by any registry). No analytics service is
 * reachable here, so an event is reported nowhere. */
package com.tencent.stat;

import android.content.Context;

public class StatService {

    public static void trackCustomEvent(Context context, String eventId, String... args) {
    }
}
