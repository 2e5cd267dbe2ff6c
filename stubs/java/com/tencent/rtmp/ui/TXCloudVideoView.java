/* Stand-in for the Tencent LiteAV SDK's TXCloudVideoView (not served by any registry): the view, placed in a layout,
 * that a TXLivePlayer renders its video into. The stand-in player decodes no pictures, so the view draws nothing; it
 * is a plain View, and its lifecycle calls have no renderer to pause, resume or free. */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TXCloudVideoView extends View {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
