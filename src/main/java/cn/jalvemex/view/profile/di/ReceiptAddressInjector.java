/*
 * Declares the single inject entry point for ReceiptAddressActivity, annotated with the activity
 * scope.
 */
package cn.jalvemex.view.profile.di;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.profile.ReceiptAddressActivity;

@ActivityScope
public interface ReceiptAddressInjector {
    void inject(ReceiptAddressActivity activity);
}
