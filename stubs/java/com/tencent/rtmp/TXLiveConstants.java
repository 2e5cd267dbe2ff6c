/* Stand-in for the Tencent LiteAV SDK's TXLiveConstants (not served by any registry): the codes of the events a
 * TXLivePlayer reports and the keys of the Bundle that comes with a progress event. Progress and duration are whole
 * seconds. */
package com.tencent.rtmp;

public class TXLiveConstants {
    /** The stream could not be fetched, and retrying did not help. */
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;
    /** Playback has begun: after a start, or after a seek once the new position is loaded. */
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    /** The position has moved on; see EVT_PLAY_PROGRESS and EVT_PLAY_DURATION. */
    public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    /** The stream has played to its end. */
    public static final int PLAY_EVT_PLAY_END = 2006;
    /** The stream is being loaded: after a start or a seek, until PLAY_EVT_PLAY_BEGIN. */
    public static final int PLAY_EVT_PLAY_LOADING = 2007;

    public static final String EVT_PLAY_PROGRESS = "EVT_PLAY_PROGRESS";
    public static final String EVT_PLAY_DURATION = "EVT_PLAY_DURATION";
}
