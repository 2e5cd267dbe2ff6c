/*
 * Binds LessonSelectListActivity's recycler view by id into mContentRecyclerView and clears the
 * field on unbind.
 */
package cn.jalvemex.view.stone;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class LessonSelectListActivity$$ViewBinder<T extends LessonSelectListActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    // findRequiredView fails with the given field description if the view is absent, so bind never
    // leaves the field null.
    target.mContentRecyclerView = finder.castView((View) finder.findRequiredView(source, 2131624145, "field 'mContentRecyclerView'"), 2131624145, "field 'mContentRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mContentRecyclerView = null;
  }
}
