/*
 * Collects subscriptions in one process-wide composite so they can be added and removed from
 * anywhere; null arguments are ignored.
 */
package cn.jalvemex.utils.eventbus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SubscriptionManager {
  private static CompositeSubscription subscriptions;

  static {
    subscriptions = new CompositeSubscription();
  }

  //统一收集订阅
  public static void addSubscription(Subscription subscription) {
    if (subscription != null) subscriptions.add(subscription);
  }

  public static void removeSubscription(Subscription subscription) {
    // Removing from a CompositeSubscription also unsubscribes the removed subscription.
    if (subscription != null) subscriptions.remove(subscription);
  }
}
