/*
 * Declares the single inject entry point for the review-list activity, annotated with the activity
 * scope.
 */
package cn.jalvemex.view.profile.di;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.profile.DuanReviewListActivity;

@ActivityScope
public interface DuanReviewListInjector {
    void inject(DuanReviewListActivity activity);
}
