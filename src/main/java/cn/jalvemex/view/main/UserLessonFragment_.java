/*
 * Subclass of UserLessonFragment that binds its fields and supplies a builder. onCreate registers
 * this fragment with notifier_ and reads userLessonsMsg from the arguments. onViewCreated then
 * fires onViewChanged, which looks up the RecyclerView and refresh layout in rootView and calls
 * initViews. builder().withMessage(msg).build() stores the message under the key readArguments
 * reads and returns this subclass.
 */
package cn.jalvemex.view.main;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jalvemex.R;
import cn.jalvemex.model.net.response.UserLessonsRespMsg;
import cn.jalvemex.ui.swiperefreshlayout.CustomSwipeRefreshLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserLessonFragment_ extends UserLessonFragment
    implements HasViews, OnViewChangedListener {

  private View rootView;

  private final OnViewChangedNotifier notifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // notifier_ is current only while init_ runs, so the registration there goes to this
    // fragment's own notifier.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(notifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
  }

  @Override
  public View findViewById(int id) {
    // Returns null while there is no rootView, that is, before onCreateView or after
    // onDestroyView.
    return (rootView == null ? null : rootView.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Falls back to inflating fragment_user_lesson when the base class returns no view.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_user_lesson, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    rootView = null;
    super.onDestroyView();
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readArguments();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged after the view exists, so both views are bound before initViews and the
    // presenter calls that follow.
    notifier_.notifyViewChanged(this);
  }

  public static UserLessonFragmentBuilder builder() {
    return new UserLessonFragmentBuilder();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    recyclerView = (RecyclerView) hasViews.findViewById(R.id.recyclerview);
    refreshLayout = (CustomSwipeRefreshLayout) hasViews.findViewById(R.id.mCustomSwipeRefreshLayout);
    // initViews runs on every view creation, so a recreated view gets a fresh injection and setup.
    initViews();
  }

  private void readArguments() {
    Bundle args_ = getArguments();
    if (args_ != null) {
      // When the key is missing, userLessonsMsg keeps its value, which is null for a new fragment.
      if (args_.containsKey("mUserLessonsRespMsg")) {
        userLessonsMsg = (UserLessonsRespMsg) args_.getSerializable("mUserLessonsRespMsg");
      }
    }
  }

  public static class UserLessonFragmentBuilder extends FragmentBuilder<UserLessonFragmentBuilder, UserLessonFragment> {

    @Override
    public UserLessonFragment build() {
      UserLessonFragment_ fragment_ = new UserLessonFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public UserLessonFragmentBuilder withMessage(UserLessonsRespMsg msg) {
      args.putSerializable("mUserLessonsRespMsg", msg);
      return this;
    }
  }
}
