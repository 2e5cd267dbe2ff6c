/* Stand-in for the iFlytek MSC speech SDK's SpeechUtility (a vendor download, not served by any registry): the
 * speech service's set-up, which has nothing to connect to here. */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
