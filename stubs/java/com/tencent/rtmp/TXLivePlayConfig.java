/* Stand-in for the Tencent LiteAV SDK's TXLivePlayConfig (not served by any registry): a player's cache and retry
 * settings. The app keeps the defaults, so the stand-in has nothing to hold. */
package com.tencent.rtmp;

public class TXLivePlayConfig {
}
