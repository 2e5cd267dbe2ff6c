/*
 * Activity-scoped component whose inject method supplies a TopicBuyResultActivity's dependencies.
 */
package cn.jalvemex.view.buy.topic.di;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.buy.topic.TopicBuyResultActivity;

@ActivityScope
public interface TopicBuyResultComponent {
    void inject(TopicBuyResultActivity topicBuyResultActivity);
}
