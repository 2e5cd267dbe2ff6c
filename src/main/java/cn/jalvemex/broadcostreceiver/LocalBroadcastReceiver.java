/*
 * Connects an IntentHandler to in-process broadcasts through LocalBroadcastManager. registerAction
 * registers this receiver for one action, onReceive passes each matching intent to the stored
 * handler, and unregister detaches the receiver.
 */
package cn.jalvemex.broadcostreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.androidannotations.annotations.EBean;

@EBean
public class LocalBroadcastReceiver extends BroadcastReceiver {
  private Context context;
  private IntentHandler handler;

  public LocalBroadcastReceiver(Context context) {

    this.context = context;
  }

  public void registerAction(String actionName, IntentHandler aHandler) {
    // A single field holds the handler, so calling this again replaces it for every action already
    // registered on this instance.
    this.handler = aHandler;
    IntentFilter filter = new IntentFilter(actionName);
    LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
  }

  @Override public void onReceive(Context context, Intent intent) {
    handler.handleIntent(context, intent);
  }

  public void unregister() {
    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
  }
}
