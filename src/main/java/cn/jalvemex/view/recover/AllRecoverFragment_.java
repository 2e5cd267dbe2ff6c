/*
 * Extends AllRecoverFragment and binds its views and presenter at runtime. onCreate swaps in this
 * instance's view notifier, registers the fragment as its listener, creates the presenter and then
 * restores the previous notifier. onCreateView inflates the layout when the parent returns none.
 * onViewCreated fires the notifier, which calls onViewChanged to look up each view by id, wire the
 * reload click and finally run initViews. findViewById is answered from rootView, which is cleared
 * in onDestroyView.
 */
package cn.jalvemex.view.recover;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.widget.indicator.RecoverViewPagerIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AllRecoverFragment_
  extends AllRecoverFragment
  implements HasViews, OnViewChangedListener
{

  private View rootView;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The listener registration in initPresenter goes to whichever notifier is current. So the
    // swap happens first and is undone after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    initPresenter(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
    // Returns null between onDestroyView and the next onCreateView, so lookups never reach a
    // discarded view tree.
    if (rootView == null) {
      return null;
    }
    return rootView.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    // Fragment's default onCreateView returns null, so this falls back to inflating
    // fragment_all_recover without attaching it to the container.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_all_recover, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    rootView = null;
    super.onDestroyView();
  }

  private void initPresenter(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // The presenter is created before any views exist, so initViews can attach to it.
    presenter = AllRecoverPresenterInstance.create(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static AllRecoverFragment_.FragmentBuilder_ builder() {
    return new AllRecoverFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each field is assigned by its layout id; an id missing from the layout leaves its field
    // null.
    retryView = (TextView) hasViews.findViewById(R.id.tv_error_click);
    tabIndicator = (RecoverViewPagerIndicator) hasViews.findViewById(R.id.indicator);
    actionBar = (FsActionBar) hasViews.findViewById(R.id.ma_actionbar);
    statusImage = (ImageView) hasViews.findViewById(R.id.iv_status_image);
    statusInfo = (TextView) hasViews.findViewById(R.id.tv_status_info);
    netErrorLayout = (LinearLayout) hasViews.findViewById(R.id.lin_net_error);
    serverErrorLayout = (LinearLayout) hasViews.findViewById(R.id.lin_server_error);
    rootLayout = (RelativeLayout) hasViews.findViewById(R.id.rela_root);
    viewPager = (ViewPager) hasViews.findViewById(R.id.viewpager_recover);
    statusTitle = (TextView) hasViews.findViewById(R.id.tv_status_title);
    {
      View view = hasViews.findViewById(R.id.tv_reload);
      // The reload click is wired only when the view exists in the layout.
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            AllRecoverFragment_.this.onRetryClick();
          }

        }
        );
      }
    }
    // Runs last, after every field above has been assigned.
    initViews();
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<AllRecoverFragment_.FragmentBuilder_, AllRecoverFragment>
  {


    @Override
    public AllRecoverFragment build() {
      AllRecoverFragment_ fragment_ = new AllRecoverFragment_();
      // Arguments gathered by the builder are attached before the fragment is returned.
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
