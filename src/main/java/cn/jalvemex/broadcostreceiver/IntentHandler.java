/*
 * Callback that LocalBroadcastReceiver invokes with each broadcast it receives.
 */
package cn.jalvemex.broadcostreceiver;

import android.content.Context;
import android.content.Intent;

public interface IntentHandler {
  void handleIntent(Context context, Intent intent);
}
