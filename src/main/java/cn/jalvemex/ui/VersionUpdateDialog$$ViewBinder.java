/*
 * Binds a VersionUpdateDialog to whichever layout it inflated. Only the content view is required.
 * The two buttons and the divider are optional, so a layout without them leaves those fields null
 * and adds no click listeners. Buttons that are present call onPositive and onNegatvie.
 */
package cn.jalvemex.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class VersionUpdateDialog$$ViewBinder<T extends VersionUpdateDialog> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624236, "field 'mContentTextview'");
    target.mContentTextview = finder.castView(view, 2131624236, "field 'mContentTextview'");
    // findOptionalView does not fail when the id is absent, so the listener is added only behind a
    // null check. The dialog's setters also check these fields for null.
    view = finder.findOptionalView(source, 2131624239, null);
    target.mPositiveButton = finder.castView(view, 2131624239, "field 'mPositiveButton'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onPositive();
        }
      });
    }
    view = finder.findOptionalView(source, 2131624237, null);
    target.mNegativeButton = finder.castView(view, 2131624237, "field 'mNegativeButton'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onNegatvie();
        }
      });
    }
    view = finder.findOptionalView(source, 2131624238, null);
    target.line = view;
  }

  @Override public void unbind(T target) {
    target.mContentTextview = null;
    target.mPositiveButton = null;
    target.mNegativeButton = null;
    target.line = null;
  }
}
