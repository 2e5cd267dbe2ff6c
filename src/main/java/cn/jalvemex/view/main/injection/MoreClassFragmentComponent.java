/*
 * Declares the single entry point that injects a MoreClassFragment's members.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.view.main.MoreClassFragment;

public interface MoreClassFragmentComponent {
  void inject(MoreClassFragment moreClassFragment);
}
