/*
 * Subclass of ProfileFragment that fills the view fields, the click handlers and the broadcast
 * manager using AndroidAnnotations notifier calls. onCreate creates the broadcast manager and
 * registers this object for view-change notices. onCreateView keeps the root view so findViewById
 * can search it. onViewCreated then fires onViewChanged, which looks up every view, attaches each
 * click listener and finally calls initFragment. Because initFragment comes last, the parent's
 * setup code always sees bound views.
 */
package cn.jalvemex.view.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.broadcostreceiver.LocalBroadcastReceiverImpl;
import cn.jalvemex.ui.FsActionBar;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileFragment_
  extends ProfileFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Root of the current view hierarchy; it is null before onCreateView and after onDestroyView,
   * and findViewById then returns null.
   */
  private View rootView;
  /**
   * Per-instance notifier that calls onViewChanged for this fragment.
   */
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installs this fragment's notifier during setup so that registering the listener goes to it;
    // the previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
    initBroadcastManager(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
    // HasViews lookup used by onViewChanged, which searches only this fragment's root.
    return (rootView == null)?(null):(rootView.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Uses the parent's inflation when it returns a view and inflates fragment_profile itself
    // otherwise.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(cn.jalvemex.R.layout.fragment_profile, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    // Drops the root before the parent's onDestroyView unregisters the broadcasts.
    rootView = null;
    super.onDestroyView();
  }

  private void initBroadcastManager(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // The broadcast manager depends on getActivity, so it is created in onCreate, once the
    // fragment is attached.
    broadcastManager = LocalBroadcastReceiverImpl.create(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Triggers onViewChanged for the newly created view, which binds the fields and calls
    // initFragment.
    viewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(final HasViews hasViews) {
    // Each field is looked up by its resource id; a missing id leaves the field null.
    pointUnreadText = ((TextView) hasViews.findViewById(cn.jalvemex.R.id.my_point_unread));
    courseOpenIntroText = ((TextView) hasViews.findViewById(cn.jalvemex.R.id.pa_course_open_intro_textview));
    levelNameIntroText = ((TextView) hasViews.findViewById(cn.jalvemex.R.id.select_level_name_intro_textview));
    netErrorLayout = ((LinearLayout) hasViews.findViewById(cn.jalvemex.R.id.lin_net_error));
    contentLayout = hasViews.findViewById(cn.jalvemex.R.id.pa_content_layout);
    testRedPointText = ((TextView) hasViews.findViewById(cn.jalvemex.R.id.test_red_point));
    levelTestRedPointText = ((TextView) hasViews.findViewById(cn.jalvemex.R.id.level_test_red_point));
    scrollView = ((ScrollView) hasViews.findViewById(cn.jalvemex.R.id.scrollView));
    actionBar = ((FsActionBar) hasViews.findViewById(cn.jalvemex.R.id.pa_actionbar));
    profileInfo1Text = ((TextView) hasViews.findViewById(cn.jalvemex.R.id.tv_profile_info1));
    nameText = ((TextView) hasViews.findViewById(cn.jalvemex.R.id.pa_name_textview));
    buyIntroText = ((TextView) hasViews.findViewById(cn.jalvemex.R.id.pf_buy_intro_textview));
    duanTestRedPointText = ((TextView) hasViews.findViewById(cn.jalvemex.R.id.duan_test_red_point));
    loadingBar = hasViews.findViewById(cn.jalvemex.R.id.pa_loading_pbar);
    profileInfo2Text = ((TextView) hasViews.findViewById(cn.jalvemex.R.id.tv_profile_info2));
    headImage = ((SimpleDraweeView) hasViews.findViewById(cn.jalvemex.R.id.pa_head_imageview));
    dayRedPointText = ((TextView) hasViews.findViewById(cn.jalvemex.R.id.day_red_point));
    {
      // Each click listener is attached only if its view exists and forwards to the matching
      // parent method.
      View view = hasViews.findViewById(cn.jalvemex.R.id.rela_my_point);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            ProfileFragment_.this.openPointCard();
          }

        }
        );
      }
    }
    {
      View view = hasViews.findViewById(cn.jalvemex.R.id.rela_duan_test_report);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            ProfileFragment_.this.openDuanTestReport();
          }

        }
        );
      }
    }
    {
      View view = hasViews.findViewById(cn.jalvemex.R.id.lin_point_exchage);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            ProfileFragment_.this.openExchangeIndex();
          }

        }
        );
      }
    }
    {
      View view = hasViews.findViewById(cn.jalvemex.R.id.lin_more);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            ProfileFragment_.this.openMoreActivity();
          }

        }
        );
      }
    }
    {
      View view = hasViews.findViewById(cn.jalvemex.R.id.rela_day_report);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            ProfileFragment_.this.openDayTestReport();
          }

        }
        );
      }
    }
    {
      View view = hasViews.findViewById(cn.jalvemex.R.id.lin_select_level);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            ProfileFragment_.this.openDuanAndLevel();
          }

        }
        );
      }
    }
    {
      View view = hasViews.findViewById(cn.jalvemex.R.id.pf_base_profile_layout);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            ProfileFragment_.this.openModifyProfile();
          }

        }
        );
      }
    }
    {
      View view = hasViews.findViewById(cn.jalvemex.R.id.tv_reload);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            ProfileFragment_.this.retryLoad();
          }

        }
        );
      }
    }
    {
      View view = hasViews.findViewById(cn.jalvemex.R.id.lin_pay_for_class);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            ProfileFragment_.this.openBuyClass();
          }

        }
        );
      }
    }
    {
      View view = hasViews.findViewById(cn.jalvemex.R.id.rela_level_test_report);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            ProfileFragment_.this.openLevelTestReport();
          }

        }
        );
      }
    }
    {
      View view = hasViews.findViewById(cn.jalvemex.R.id.rela_test_report);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            ProfileFragment_.this.openTestReport();
          }

        }
        );
      }
    }
    {
      View view = hasViews.findViewById(cn.jalvemex.R.id.lin_upload_log);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            ProfileFragment_.this.reloadData();
          }

        }
        );
      }
    }
    {
      View view = hasViews.findViewById(cn.jalvemex.R.id.lin_already_buy_topic_course);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            ProfileFragment_.this.openTopicCourses();
          }

        }
        );
      }
    }
    // Runs last, so actionBar, headImage and the other fields are already bound when initFragment
    // uses them.
    initFragment();
  }

}
