/*
 * Declares the single injection entry point for NetworkDiagnosticActivity, bound to the activity
 * scope.
 */
package cn.jalvemex.view.profile.network.di;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.profile.network.NetworkDiagnosticActivity;

@ActivityScope
public interface NetworkDiagnosticComponent {
  void inject(NetworkDiagnosticActivity activity);
}
