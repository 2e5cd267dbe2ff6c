/*
 * Binds the required percentage text view of a VersionDownloadingDialog and clears that field on
 * unbind.
 */
package cn.jalvemex.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class VersionDownloadingDialog$$ViewBinder<T extends VersionDownloadingDialog> implements ViewBinder<T> {
  @Override public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624251, "field 'mPercentTextView'");
    target.mPercentTextView = finder.castView(view, 2131624251, "field 'mPercentTextView'");
  }

  @Override public void unbind(T target) {
    target.mPercentTextView = null;
  }
}
