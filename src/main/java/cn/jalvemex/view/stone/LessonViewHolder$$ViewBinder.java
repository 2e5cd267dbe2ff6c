/*
 * Binds the lesson name text view of a LessonViewHolder by id, failing if it is absent, and clears
 * the field on unbind.
 */
package cn.jalvemex.view.stone;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class LessonViewHolder$$ViewBinder<T extends LessonViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    target.mNameTextView = finder.castView((View) finder.findRequiredView(source, 2131624347, "field 'mNameTextView'"), 2131624347, "field 'mNameTextView'");
  }

  @Override public void unbind(T target) {
    target.mNameTextView = null;
  }
}
