/*
 * Extends LessonsFragment to inflate its layout, assign its view fields, wire the reload button
 * and run initViews once the view exists. onCreate registers the fragment with its own notifier.
 * onViewCreated fires that notifier, which calls onViewChanged to do the binding. findViewById
 * searches the stored root view, which is cleared in onDestroyView. The nested builder creates
 * instances carrying the builder's arguments.
 */
package cn.jalvemex.view.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LessonsFragment_
  extends LessonsFragment
  implements HasViews, OnViewChangedListener
{
  
  private View rootView;
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
  
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
    registerListeners(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  @Override
  public View findViewById(int id) {
    // Before onCreateView or after onDestroyView there is no root, so lookups return null.
    if (rootView == null) {
      return null;
    }
    return rootView.findViewById(id);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Falls back to inflating fragment_my_lesson only when the parent supplies no view.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_my_lesson, container, false);
    }
    return rootView;
  }
  
  @Override
  public void onDestroyView() {
    // Cleared before the parent's teardown, so lookups from then on return null.
    rootView = null;
    super.onDestroyView();
  }
  
  private void registerListeners(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires on every view creation, so the fields are rebound and initViews runs again after each
    // view rebuild.
    viewNotifier.notifyViewChanged(this);
  }

  public static LessonsFragmentBuilder builder() {
    return new LessonsFragmentBuilder();
  }

  
  @Override
  public void onViewChanged(HasViews hasViews) {
    actionBar = ((FsActionBar) hasViews.findViewById(R.id.ma_actionbar));
    descView = ((TextView) hasViews.findViewById(R.id.tv_desc));
    serverErrorLayout = ((LinearLayout) hasViews.findViewById(R.id.lin_server_error));
    contentFrame = ((FrameLayout) hasViews.findViewById(R.id.frame_content));
    netErrorLayout = ((LinearLayout) hasViews.findViewById(R.id.lin_net_error));
    errorClickView = ((TextView) hasViews.findViewById(R.id.tv_error_click));
    buttonsLayout = ((LinearLayout) hasViews.findViewById(R.id.buttons));
    userStatusLayout = ((RelativeLayout) hasViews.findViewById(R.id.rela_user_status));
    statusTitle = ((TextView) hasViews.findViewById(R.id.tv_status_title));
    statusInfo = ((TextView) hasViews.findViewById(R.id.tv_status_info));
    titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
    statusImage = ((ImageView) hasViews.findViewById(R.id.iv_status_image));
    rootLayout = ((RelativeLayout) hasViews.findViewById(R.id.rela_root));
    // The reload view is not kept as a field; only its click is wired, to onRetryClick.
    View view_reload = hasViews.findViewById(R.id.tv_reload);
    if (view_reload != null) {
      view_reload.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          LessonsFragment_.this.onRetryClick();
        }
      });
    }
    initViews();
  }

  public static class LessonsFragmentBuilder
      extends FragmentBuilder<LessonsFragmentBuilder, LessonsFragment>
  {

    @Override
    public LessonsFragment build() {
      return create();
    }

    public LessonsFragment create() {
      LessonsFragment_ fragment_ = new LessonsFragment_();
      // Passes the arguments collected by FragmentBuilder to the new instance.
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
