/*
 * Shows the user's lessons screen and switches it between lesson content, a server-error or
 * no-class panel, a network-error panel, and an optional status bar with action buttons. Once
 * views are bound, initViews injects a LessonsPresenter and routes three local broadcast actions
 * to it. It then asks the presenter to refresh, and the presenter answers by calling the public
 * show methods. Lesson content lives in one child fragment under the tag "fragmentLessons". That
 * child is updated in place when it is already the right type, and replaced otherwise.
 */
package cn.jalvemex.view.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalvemex.AppComponent;
import cn.jalvemex.AppModule;
import cn.jalvemex.DaggerAppComponent;
import cn.jalvemex.R;
import cn.jalvemex.broadcostreceiver.LocalBroadcastReceiver;
import cn.jalvemex.model.net.response.LessonUserStatusRespMsg;
import cn.jalvemex.model.net.response.UserLessonsRespMsg;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.AbsWebViewActivity;
import cn.jalvemex.ui.activity.WebViewActivity_;
import cn.jalvemex.utils.DensityUtils;
import cn.jalvemex.utils.eventbus.RxBus;
import cn.jalvemex.utils.eventbus.event.ForceOfflineEvent;
import cn.jalvemex.view.buy.BuyClassActivity_;
import cn.jalvemex.view.buy.ConfirmBuyClassActivity_;
import cn.jalvemex.view.main.injection.LessonsComponentBuilder;
import cn.jalvemex.view.main.injection.LessonsModule;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The layout itself is inflated by the generated LessonsFragment_, which also assigns the view
 * fields and calls initViews.
 */
@EFragment(R.layout.fragment_my_lesson)
public class LessonsFragment extends Fragment {

  /**
   * Assigned only by inject in initViews, so it is null until the views are first bound.
   */
  LessonsPresenter presenter;

  @ViewById(R.id.rela_root) RelativeLayout rootLayout;
  @ViewById(R.id.ma_actionbar) FsActionBar actionBar;
  @ViewById(R.id.buttons) LinearLayout buttonsLayout;
  @ViewById(R.id.frame_content) FrameLayout contentFrame;
  @ViewById(R.id.tv_error_click) TextView errorClickView;
  @ViewById(R.id.lin_server_error) LinearLayout serverErrorLayout;
  @ViewById(R.id.lin_net_error) LinearLayout netErrorLayout;

  @ViewById(R.id.iv_status_image) ImageView statusImage;
  @ViewById(R.id.tv_status_title) TextView statusTitle;
  @ViewById(R.id.tv_status_info) TextView statusInfo;

  @ViewById(R.id.rela_user_status) RelativeLayout userStatusLayout;
  @ViewById(R.id.tv_title) TextView titleView;
  @ViewById(R.id.tv_desc) TextView descView;

  LocalBroadcastReceiver receiver;
  /**
   * Set in onAttach and cleared in onDestroy; initReceiver needs it, so the fragment must be
   * attached before views are bound.
   */
  public Activity activity;

  @AfterViews public void initViews() {
    // Injection must come first, because initReceiver passes presenter to the receiver and the
    // refresh call uses it.
    LessonsComponentBuilder.builder()
        .appComponent(buildAppComponent())
        .module(new LessonsModule(this))
        .build()
        .inject(this);
    initReceiver();
    initActionBar();
    presenter.refresh();
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = activity;
  }

  private void initReceiver() {
    // initViews runs on every view creation, so the old receiver is unregistered first; without
    // this, each action would reach a presenter twice.
    if (receiver != null) {
      receiver.unregister();
    }
    receiver = new LocalBroadcastReceiver(activity);
    // Purchase success, class over and main refresh are all delivered to the presenter.
    receiver.registerAction("cn.jalvemex.buy_lesson_success", presenter);
    receiver.registerAction("cn.jalvemex.class_over", presenter);
    receiver.registerAction("cn.jalvemex.main_refresh", presenter);
  }

  private void initActionBar() {
    actionBar.setTitle("bright path");
  }

  public void refresh() {
    // Safe to call from outside before injection; it does nothing until presenter exists.
    if (presenter != null) presenter.refresh();
  }

  public void showUserLessons(UserLessonsRespMsg respMsg) {
    contentFrame.setVisibility(View.VISIBLE);
    netErrorLayout.setVisibility(View.GONE);
    serverErrorLayout.setVisibility(View.GONE);
    // Both show methods share this tag, so whichever runs replaces the other's child: if a
    // SingleLessonFragment is shown, instanceof fails here and a new UserLessonFragment takes its
    // place.
    Fragment fragment =
        getChildFragmentManager().findFragmentByTag("fragmentLessons");
    if (fragment instanceof UserLessonFragment) {
      ((UserLessonFragment) fragment).showLessons(respMsg);
    } else {
      fragment = UserLessonFragment_.builder().withMessage(respMsg).build();
      FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
      transaction.replace(R.id.frame_content, fragment, "fragmentLessons");
      // commitAllowingStateLoss does not throw when a result arrives after state was saved, but
      // such a transaction may be lost on restore.
      transaction.commitAllowingStateLoss();
    }
  }

  public void showSingleLesson(UserLessonsRespMsg userLessonsRespMsg) {
    contentFrame.setVisibility(View.VISIBLE);
    netErrorLayout.setVisibility(View.GONE);
    serverErrorLayout.setVisibility(View.GONE);
    Fragment fragment =
        getChildFragmentManager().findFragmentByTag("fragmentLessons");
    if (fragment instanceof SingleLessonFragment) {
      ((SingleLessonFragment) fragment).setRespMsg(userLessonsRespMsg);
    } else {
      fragment = SingleLessonFragment_.setup().withMessage(userLessonsRespMsg).build();
      FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
      transaction.replace(R.id.frame_content, fragment, "fragmentLessons");
      transaction.commitAllowingStateLoss();
    }
  }

  public void showUserStatus(LessonUserStatusRespMsg statusRespMsg) {
    // getData() is dereferenced without a check, so the response must carry data.
    if (statusRespMsg.getData().isShow()) {
      userStatusLayout.setVisibility(View.VISIBLE);
      titleView.setText(statusRespMsg.getData().getTitle());
      if (!TextUtils.isEmpty(statusRespMsg.getData().getSubTitle())) {
        descView.setVisibility(View.VISIBLE);
        descView.setText(statusRespMsg.getData().getSubTitle());
      } else {
        descView.setVisibility(View.GONE);
      }
      addStatusButtons(statusRespMsg.getData().getButtonList());
    } else {
      userStatusLayout.setVisibility(View.GONE);
    }
  }

  private void addStatusButtons(List<LessonUserStatusRespMsg.ButtonInfo> buttonInfos) {
    // Clears earlier buttons so repeated status updates don't stack them.
    buttonsLayout.removeAllViews();
    for (final LessonUserStatusRespMsg.ButtonInfo button : buttonInfos) {
      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
              LinearLayout.LayoutParams.WRAP_CONTENT);
      params.gravity = Gravity.CENTER;
      // 8 dp between buttons, converted to pixels for this screen's density.
      params.rightMargin = DensityUtils.dpToPx(getContext(), 8);
      TextView textView = new TextView(getContext());
      textView.setTextSize(12);
      textView.setTextColor(getResources().getColor(R.color.bg_color_white));
      textView.setText(button.getName());
      textView.setBackgroundResource(R.drawable.bg_gray1_btn);
      textView.setLayoutParams(params);
      int padding = DensityUtils.dpToPx(getContext(), 10);
      textView.setPadding(padding, padding, padding, padding);
      textView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Type 1 opens a web page titled with the button name, types 2 and 3 both open the
          // purchase screen, type 4 opens purchase confirmation for the button's commodity, and
          // any other type shows the button's default message.
          switch (button.getType()) {
            case 1: {
              Intent intent = new Intent();
              intent.setClass(getContext(), WebViewActivity_.class);
              intent.putExtra(AbsWebViewActivity.TITLE, button.getName());
              intent.putExtra(AbsWebViewActivity.URL, button.getRedirectUrl());
              startActivity(intent);
            }
            break;
            case 2: {
              BuyClassActivity_.intentBuilder(getContext()).start();
            }
            break;
            case 3: {
              BuyClassActivity_.intentBuilder(getContext()).start();
            }
            break;
            case 4: {
              ConfirmBuyClassActivity_.intentBuilder(getContext())
                  .extra("intent_commodity_lid", button.getCommodityLid())
                  .start();
            }
            break;
            default: {
              Toast.makeText(getContext(), button.getDefaultMessage(), Toast.LENGTH_SHORT).show();
            }
            break;
          }
        }
      });
      buttonsLayout.addView(textView);
    }
  }

  public void showServerError() {
    contentFrame.setVisibility(View.GONE);
    serverErrorLayout.setVisibility(View.VISIBLE);
    netErrorLayout.setVisibility(View.GONE);
    statusImage.setImageResource(R.drawable.ic_server_error);
    statusTitle.setVisibility(View.VISIBLE);
    statusTitle.setText(getString(R.string.error_title));
    statusInfo.setText(getString(R.string.error_info));
    // Only the server-error state shows the retry link; it calls refresh again.
    errorClickView.setVisibility(View.VISIBLE);
    errorClickView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        presenter.refresh();
      }
    });
  }

  public void showNoClass() {
    contentFrame.setVisibility(View.GONE);
    netErrorLayout.setVisibility(View.GONE);
    // Reuses the server-error panel with the no-class image and text, hiding the title and the
    // retry link.
    serverErrorLayout.setVisibility(View.VISIBLE);

    statusImage.setImageResource(R.drawable.ic_no_class);
    statusTitle.setVisibility(View.GONE);
    statusInfo.setText(getString(R.string.no_class));
    errorClickView.setVisibility(View.GONE);
  }

  public void showNetError() {
    contentFrame.setVisibility(View.GONE);
    serverErrorLayout.setVisibility(View.GONE);
    netErrorLayout.setVisibility(View.VISIBLE);
  }

  @Click(R.id.tv_reload) void onRetryClick() {
    presenter.refresh();
  }

  public void logEvent() {
    // Posts a ForceOfflineEvent on the shared RxBus for whatever subscribes to it.
    RxBus.getInstance().post(new ForceOfflineEvent());
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Unregisters so broadcasts stop reaching the presenter once the fragment is gone.
    if (receiver != null) {
      receiver.unregister();
    }
    if (activity != null) {
      activity = null;
    }
  }

  public AppComponent buildAppComponent() {
    // Builds a new AppComponent on every call, so each initViews gets fresh dependencies rather
    // than a shared graph.
    return DaggerAppComponent.builder().appModule(new AppModule()).build();
  }
}
