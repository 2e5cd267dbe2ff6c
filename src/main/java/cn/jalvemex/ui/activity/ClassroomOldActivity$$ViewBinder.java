/*
 * Binds the activity's view fields after its layout is inflated, and clears them again later. bind
 * looks up each view by its numeric ID through the finder and fails with the quoted field label if
 * a required view is missing. It then casts the view to the field's declared type and writes it
 * straight into the target. unbind nulls the same twelve fields, so bind must come after the
 * layout is set and unbind pairs with it.
 */
package cn.jalvemex.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Generic over T so the binder also accepts subclasses of the activity; the fields are written
 * directly, so they must stay visible to this package.
 */
public class ClassroomOldActivity$$ViewBinder<T extends ClassroomOldActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624083, "field 'mCoverView'");
    // mCoverView and mDefaultTipsLayout are declared as plain View, so the found view is assigned
    // without castView.
    target.mCoverView = view;
    view = finder.findRequiredView(source, 2131624082, "field 'mUnitnameTextView'");
    target.mUnitnameTextView = finder.castView(view, 2131624082, "field 'mUnitnameTextView'");
    view = finder.findRequiredView(source, 2131624086, "field 'mProcessTextView'");
    target.mProcessTextView = finder.castView(view, 2131624086, "field 'mProcessTextView'");
    view = finder.findRequiredView(source, 2131624085, "field 'mTimeAlreadyTextView'");
    target.mTimeAlreadyTextView = finder.castView(view, 2131624085, "field 'mTimeAlreadyTextView'");
    view = finder.findRequiredView(source, 2131624084, "field 'mBookImageView'");
    target.mBookImageView = finder.castView(view, 2131624084, "field 'mBookImageView'");
    view = finder.findRequiredView(source, 2131624080, "field 'mChatLayout'");
    target.mChatLayout = finder.castView(view, 2131624080, "field 'mChatLayout'");
    view = finder.findRequiredView(source, 2131624081, "field 'mChatContentView'");
    target.mChatContentView = finder.castView(view, 2131624081, "field 'mChatContentView'");
    view = finder.findRequiredView(source, 2131624079, "field 'mTeacherTipsLayout'");
    target.mTeacherTipsLayout = finder.castView(view, 2131624079, "field 'mTeacherTipsLayout'");
    view = finder.findRequiredView(source, 2131624078, "field 'mWhiteBoardView'");
    target.mWhiteBoardView = finder.castView(view, 2131624078, "field 'mWhiteBoardView'");
    view = finder.findRequiredView(source, 2131624090, "field 'mTeacherName'");
    target.mTeacherName = finder.castView(view, 2131624090, "field 'mTeacherName'");
    view = finder.findRequiredView(source, 2131624087, "field 'mDefaultTipsLayout'");
    target.mDefaultTipsLayout = view;
    view = finder.findRequiredView(source, 2131624089, "field 'mDefaultTipsTextView'");
    target.mDefaultTipsTextView = finder.castView(view, 2131624089, "field 'mDefaultTipsTextView'");
  }

  /**
   * Only drops the references; bind sets no listeners, so there is nothing else to undo.
   */
  @Override public void unbind(T target) {
    target.mCoverView = null;
    target.mUnitnameTextView = null;
    target.mProcessTextView = null;
    target.mTimeAlreadyTextView = null;
    target.mBookImageView = null;
    target.mChatLayout = null;
    target.mChatContentView = null;
    target.mTeacherTipsLayout = null;
    target.mWhiteBoardView = null;
    target.mTeacherName = null;
    target.mDefaultTipsLayout = null;
    target.mDefaultTipsTextView = null;
  }
}
