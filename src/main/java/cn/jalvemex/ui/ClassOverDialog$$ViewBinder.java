/*
 * Connects a ClassOverDialog to its inflated layout for ButterKnife. bind looks up the title and
 * content views by id, stores them in the dialog's fields, and sends clicks on a third view to
 * closeDialog. unbind clears the two fields and leaves the click listener attached.
 */
package cn.jalvemex.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class ClassOverDialog$$ViewBinder<T extends ClassOverDialog> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624233, "field 'mTitleTextview'");
    target.mTitleTextview = finder.castView(view, 2131624233, "field 'mTitleTextview'");
    view = finder.findRequiredView(source, 2131624234, "field 'mContentTextview'");
    target.mContentTextview = finder.castView(view, 2131624234, "field 'mContentTextview'");
    view = finder.findRequiredView(source, 2131624235, "method 'closeDialog'");
    // A debouncing listener ignores clicks that come too close together, so a fast double tap
    // calls closeDialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitleTextview = null;
    target.mContentTextview = null;
  }
}
