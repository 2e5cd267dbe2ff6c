/*
 * Subclass of the fragment that handles the view binding declared on its parent. onCreate makes
 * its own notifier the current one and registers the fragment, and onCreateView inflates the
 * layout when the parent returns no view. onViewCreated then fires the notifier. onViewChanged
 * looks up the two views through findViewById, which searches rootView, and calls initViews, so
 * the parent's set-up runs only once its views exist. rootView is cleared in onDestroyView, after
 * which view lookups return null.
 */
package cn.jalvemex.view.main.subject;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jalvemex.R;
import cn.jalvemex.ui.swiperefreshlayout.CustomSwipeRefreshLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of SubjectClassFragment that inflates its layout, binds its views and then calls
 * initViews; create it through builder().
 */
public final class SubjectClassFragment_
  extends SubjectClassFragment
  implements HasViews, OnViewChangedListener
{

  private View rootView;
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The fragment's notifier is made current only for the duration of super.onCreate so that the
    // registration on the next line goes to it, and the previous one is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
    // Before onCreateView and after onDestroyView there is no view tree, so every lookup returns
    // null.
    if (rootView == null) {
      return null;
    }
    return rootView.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view from the parent takes priority; the layout is inflated only when it returns null.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_subject_class, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    // Cleared before the parent's teardown so later lookups stop finding views that are being
    // destroyed.
    rootView = null;
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Notifies after the parent's onViewCreated so the full tree is in place when onViewChanged
    // binds it.
    viewNotifier.notifyViewChanged(this);
  }

  public static SubjectClassFragmentBuilder builder() {
    return new SubjectClassFragmentBuilder();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    refreshLayout = ((CustomSwipeRefreshLayout) hasViews.findViewById(R.id.refresh_layout));
    recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recycler_view));
    // Runs on every view creation, so a recreated view gets another injection, another adapter and
    // another bus subscription.
    initViews();
  }

  public static class SubjectClassFragmentBuilder
      extends FragmentBuilder<SubjectClassFragmentBuilder, SubjectClassFragment>
  {

    @Override
    public SubjectClassFragment build() {
      // The arguments collected by FragmentBuilder are attached before the fragment is returned.
      SubjectClassFragment_ fragment_ = new SubjectClassFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
