/*
 * Fills the six view fields of a ChatContentViewHolder from the row view and clears them again.
 * bind looks up each id with findRequiredView, which fails with an error naming the field if the
 * layout lacks it, and castView then casts the view to the field's type. The two layout fields
 * keep the plain View. unbind sets every field back to null so the holder stops referencing the
 * views.
 */
package cn.jalvemex.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.jalvemex.R;

public class ChatContentViewHolder$$ViewBinder<T extends ChatContentViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_text_view, "field 'mContentTextView'");
    target.mContentTextView = finder.castView(view, R.id.content_text_view, "field 'mContentTextView'");
    view = finder.findRequiredView(source, R.id.self_content_text_view, "field 'mSelfContentTextView'");
    target.mSelfContentTextView = finder.castView(view, R.id.self_content_text_view, "field 'mSelfContentTextView'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = view;
    view = finder.findRequiredView(source, R.id.self_content_layout, "field 'mSelfContentLayout'");
    target.mSelfContentLayout = view;
    view = finder.findRequiredView(source, 2131624342, "field 'mNameTextView'");
    target.mNameTextView = finder.castView(view, 2131624342, "field 'mNameTextView'");
    view = finder.findRequiredView(source, R.id.self_name_text_view, "field 'mSelfNameTextView'");
    target.mSelfNameTextView = finder.castView(view, R.id.self_name_text_view, "field 'mSelfNameTextView'");
  }

  @Override public void unbind(T target) {
    target.mContentTextView = null;
    target.mSelfContentTextView = null;
    target.mContentLayout = null;
    target.mSelfContentLayout = null;
    target.mNameTextView = null;
    target.mSelfNameTextView = null;
  }
}
