/*
 * Declares the single entry point that injects an IndexActivity's members.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.main.IndexActivity;

@ActivityScope
public interface IndexActivityComponent {
  void inject(IndexActivity activity);
}
