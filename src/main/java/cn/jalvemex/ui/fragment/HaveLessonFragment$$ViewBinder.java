/*
 * Binds the lesson card's button, texts and header image into HaveLessonFragment and clears them
 * on unbind. Each id is found with findRequiredView, which fails with an error naming the field if
 * the layout lacks it, and castView casts the view to the field type. The enter button also gets
 * its click handler here.
 */
package cn.jalvemex.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import cn.jalvemex.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class HaveLessonFragment$$ViewBinder<T extends HaveLessonFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.enter_room_button, "field 'mEnterRoomButton' and method 'enterRoom'");
    target.mEnterRoomButton = finder.castView(view, R.id.enter_room_button, "field 'mEnterRoomButton'");
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a fast
    // double tap calls enterRoom only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.enterRoom();
      }
    });
    view = finder.findRequiredView(source, R.id.name_text_view, "field 'mNameTextView'");
    target.mNameTextView = finder.castView(view, R.id.name_text_view, "field 'mNameTextView'");
    view = finder.findRequiredView(source, R.id.start_time_text_view, "field 'mStartTimeTextView'");
    target.mStartTimeTextView = finder.castView(view, R.id.start_time_text_view, "field 'mStartTimeTextView'");
    view = finder.findRequiredView(source, R.id.book_name_text_view, "field 'mBookNameTextView'");
    target.mBookNameTextView = finder.castView(view, R.id.book_name_text_view, "field 'mBookNameTextView'");
    view = finder.findRequiredView(source, R.id.header_image_view, "field 'mHeaderImageView'");
    target.mHeaderImageView = finder.castView(view, R.id.header_image_view, "field 'mHeaderImageView'");
  }

  @Override public void unbind(T target) {
    // Nulling each field lets the fragment drop its view references once the view is gone, while
    // the button's listener stays on the view itself.
    target.mEnterRoomButton = null;
    target.mNameTextView = null;
    target.mStartTimeTextView = null;
    target.mBookNameTextView = null;
    target.mHeaderImageView = null;
  }
}
