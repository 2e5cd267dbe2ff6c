/* Stand-in for the Tencent LiteAV SDK's ITXLivePlayListener (not served by any registry): what a TXLivePlayer reports,
 * on the main thread. Event codes and Bundle keys are in TXLiveConstants. */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
