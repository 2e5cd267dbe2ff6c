/*
 * Connects a CustomDialog to its layout. The content view, both buttons and the divider are all
 * required, so binding fails if the layout lacks any of them. Each button gets a click listener
 * that calls onPositive or onNegatvie. unbind nulls all four fields.
 */
package cn.jalvemex.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class CustomDialog$$ViewBinder<T extends CustomDialog> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624236, "field 'mContentTextview'");
    target.mContentTextview = finder.castView(view, 2131624236, "field 'mContentTextview'");
    view = finder.findRequiredView(source, 2131624239, "field 'mPositiveButton' and method 'onPositive'");
    target.mPositiveButton = finder.castView(view, 2131624239, "field 'mPositiveButton'");
    // setPositive replaces this listener when given one. After that, a tap no longer dismisses the
    // dialog unless the new listener does so itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPositive();
      }
    });
    view = finder.findRequiredView(source, 2131624237, "field 'mNegativeButton' and method 'onNegatvie'");
    target.mNegativeButton = finder.castView(view, 2131624237, "field 'mNegativeButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNegatvie();
      }
    });
    view = finder.findRequiredView(source, 2131624238, "field 'line'");
    target.line = view;
  }

  @Override public void unbind(T target) {
    target.mContentTextview = null;
    target.mPositiveButton = null;
    target.mNegativeButton = null;
    target.line = null;
  }
}
