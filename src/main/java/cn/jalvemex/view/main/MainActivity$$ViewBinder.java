/*
 * Connects each view field of MainActivity to the view with the matching id and hooks five click
 * handlers to activity methods; unbind later clears the fields. bind looks up every id through the
 * ButterKnife Finder on the given source, casts the view to the field's declared type and stores
 * it on the target. For the five clickable ids it also attaches a DebouncingOnClickListener that
 * calls tryBuy, enter, getTry, firstBuy or reload. The quoted text passed with each lookup names
 * the field or method, so a missing id or wrong type can be traced to its member.
 */
package cn.jalvemex.view.main;

import android.view.View;

import butterknife.ButterKnife;

import cn.jalvemex.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local `view` is reused for every lookup. findRequiredView fails when an id is absent, so a
   * layout missing any of these ids stops the bind at that point, and fields later in the list
   * stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mActionBar'");
    target.mActionBar = finder.castView(view, R.id.toolbar, "field 'mActionBar'");
    view = finder.findRequiredView(source, R.id.rela_main, "field 'rela_main'");
    target.rela_main = finder.castView(view, R.id.rela_main, "field 'rela_main'");
    view = finder.findRequiredView(source, R.id.image_lesson, "field 'image_lesson'");
    target.image_lesson = finder.castView(view, R.id.image_lesson, "field 'image_lesson'");
    view = finder.findRequiredView(source, R.id.lesson_name, "field 'lesson_name'");
    target.lesson_name = finder.castView(view, R.id.lesson_name, "field 'lesson_name'");
    view = finder.findRequiredView(source, R.id.tv_course_title, "field 'tv_course_title'");
    target.tv_course_title = finder.castView(view, R.id.tv_course_title, "field 'tv_course_title'");
    view = finder.findRequiredView(source, R.id.lesson_time, "field 'lesson_time'");
    target.lesson_time = finder.castView(view, R.id.lesson_time, "field 'lesson_time'");
    view = finder.findRequiredView(source, R.id.tv_teacher, "field 'tv_teacher'");
    target.tv_teacher = finder.castView(view, R.id.tv_teacher, "field 'tv_teacher'");
    view = finder.findRequiredView(source, R.id.lin_try_info, "field 'lin_try_info'");
    target.lin_try_info = finder.castView(view, R.id.lin_try_info, "field 'lin_try_info'");
    view = finder.findRequiredView(source, R.id.tv_try_countdown, "field 'tv_try_countdown'");
    target.tv_try_countdown = finder.castView(view, R.id.tv_try_countdown, "field 'tv_try_countdown'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time'");
    target.tv_end_time = finder.castView(view, R.id.tv_end_time, "field 'tv_end_time'");
    // This description names both the field and the method because one view feeds both. The
    // listener below is attached to `view` before it is reassigned, so it must stay right after
    // this cast.
    view = finder.findRequiredView(source, R.id.tv_try_buy, "field 'tv_try_buy' and method 'tryBuy'");
    target.tv_try_buy = finder.castView(view, R.id.tv_try_buy, "field 'tv_try_buy'");
    // The debouncing listener ignores taps that come in quick succession, so a fast double tap
    // does not call tryBuy twice. The same pattern repeats for the other four buttons.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        // The clicked view p0 is not used; each handler always calls the same target method.
        @Override public void doClick(
          android.view.View p0
        ) {
          target.tryBuy();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'");
    target.tv_tips = finder.castView(view, R.id.tv_tips, "field 'tv_tips'");
    view = finder.findRequiredView(source, R.id.btn_enter, "field 'mEnterButton' and method 'enter'");
    target.mEnterButton = finder.castView(view, R.id.btn_enter, "field 'mEnterButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.enter();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_time_count, "field 'tv_time_count'");
    target.tv_time_count = finder.castView(view, R.id.tv_time_count, "field 'tv_time_count'");
    view = finder.findRequiredView(source, R.id.status_time, "field 'status_time'");
    target.status_time = finder.castView(view, R.id.status_time, "field 'status_time'");
    view = finder.findRequiredView(source, R.id.lin_count_time, "field 'lin_count_time'");
    target.lin_count_time = finder.castView(view, R.id.lin_count_time, "field 'lin_count_time'");
    view = finder.findRequiredView(source, R.id.lin_enter, "field 'lin_enter'");
    target.lin_enter = finder.castView(view, R.id.lin_enter, "field 'lin_enter'");
    view = finder.findRequiredView(source, R.id.lin_get_try, "field 'lin_get_try'");
    target.lin_get_try = finder.castView(view, R.id.lin_get_try, "field 'lin_get_try'");
    view = finder.findRequiredView(source, R.id.tv_course_title_first, "field 'tv_course_title_first'");
    target.tv_course_title_first = finder.castView(view, R.id.tv_course_title_first, "field 'tv_course_title_first'");
    view = finder.findRequiredView(source, R.id.tv_date_day, "field 'tv_date_day'");
    target.tv_date_day = finder.castView(view, R.id.tv_date_day, "field 'tv_date_day'");
    view = finder.findRequiredView(source, R.id.tv_teacher_name, "field 'tv_teacher_name'");
    target.tv_teacher_name = finder.castView(view, R.id.tv_teacher_name, "field 'tv_teacher_name'");
    view = finder.findRequiredView(source, R.id.tv_teacher_info, "field 'tv_teacher_info'");
    target.tv_teacher_info = finder.castView(view, R.id.tv_teacher_info, "field 'tv_teacher_info'");
    view = finder.findRequiredView(source, R.id.button_get_try, "field 'button_get_try' and method 'getTry'");
    target.button_get_try = finder.castView(view, R.id.button_get_try, "field 'button_get_try'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getTry();
        }
      });
    view = finder.findRequiredView(source, R.id.button_buy, "field 'button_buy' and method 'firstBuy'");
    target.button_buy = finder.castView(view, R.id.button_buy, "field 'button_buy'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.firstBuy();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_error_click, "field 'tv_error_click'");
    target.tv_error_click = finder.castView(view, R.id.tv_error_click, "field 'tv_error_click'");
    view = finder.findRequiredView(source, R.id.lin_server_error, "field 'lin_server_error'");
    target.lin_server_error = finder.castView(view, R.id.lin_server_error, "field 'lin_server_error'");
    view = finder.findRequiredView(source, R.id.lin_net_error, "field 'lin_net_error'");
    target.lin_net_error = finder.castView(view, R.id.lin_net_error, "field 'lin_net_error'");
    view = finder.findRequiredView(source, R.id.pa_loading_pbar, "field 'pa_loading_pbar'");
    target.pa_loading_pbar = finder.castView(view, R.id.pa_loading_pbar, "field 'pa_loading_pbar'");
    // btn_reload is bound only to a method: there is no field to cast or store, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_reload, "method 'reload'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.reload();
        }
      });
  }

  /**
   * Sets to null the same 28 fields that bind filled, in the same order, so the activity stops
   * holding references to the views. Click listeners set in bind are not removed here and stay on
   * the views.
   */
  @Override public void unbind(T target) {
    target.mActionBar = null;
    target.rela_main = null;
    target.image_lesson = null;
    target.lesson_name = null;
    target.tv_course_title = null;
    target.lesson_time = null;
    target.tv_teacher = null;
    target.lin_try_info = null;
    target.tv_try_countdown = null;
    target.tv_end_time = null;
    target.tv_try_buy = null;
    target.tv_tips = null;
    target.mEnterButton = null;
    target.tv_time_count = null;
    target.status_time = null;
    target.lin_count_time = null;
    target.lin_enter = null;
    target.lin_get_try = null;
    target.tv_course_title_first = null;
    target.tv_date_day = null;
    target.tv_teacher_name = null;
    target.tv_teacher_info = null;
    target.button_get_try = null;
    target.button_buy = null;
    target.tv_error_click = null;
    target.lin_server_error = null;
    target.lin_net_error = null;
    target.pa_loading_pbar = null;
  }
}
