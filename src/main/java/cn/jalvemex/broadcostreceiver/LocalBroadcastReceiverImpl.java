/*
 * Final subclass that is built only through the static create factory; it keeps its own reference
 * to the context and runs an empty init step after construction.
 */
package cn.jalvemex.broadcostreceiver;

import android.content.Context;

public final class LocalBroadcastReceiverImpl extends LocalBroadcastReceiver {

  private Context context2_;

  private LocalBroadcastReceiverImpl(Context context) {
    super(context);
    context2_ = context;
    init();
  }

  private void init() {
  }

  public static LocalBroadcastReceiverImpl create(Context context) {
    return new LocalBroadcastReceiverImpl(context);
  }

}
