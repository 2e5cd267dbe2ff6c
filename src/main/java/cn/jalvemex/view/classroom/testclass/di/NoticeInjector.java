/*
 * Contract for injecting a NoticeActivity, marked with ActivityScope; ActivityComponentBuilder
 * implements it.
 */
package cn.jalvemex.view.classroom.testclass.di;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.classroom.testclass.NoticeActivity;

@ActivityScope
public interface NoticeInjector {
  void inject(NoticeActivity noticeActivity);
}
