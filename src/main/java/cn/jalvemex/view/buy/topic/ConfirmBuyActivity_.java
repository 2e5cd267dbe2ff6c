/*
 * Concrete activity behind the confirm screen. It wires what ConfirmBuyActivity declares by
 * annotation: it reads intent extras into the fields, binds views once a layout is set, attaches
 * click listeners and routes request code 1 results to onCouponResult. onCreate loads the extras
 * before super.onCreate. Its later setContentView call notifies onViewChanged, which binds every
 * view field and only then calls initView, so initView sees both the extras and the views.
 * ConfirmBuyIntentBuilder writes the same extra keys that loadExtras reads.
 */
package cn.jalvemex.view.buy.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.bean.commdity.VipCommodity;
import cn.jalvemex.model.bean.topiccourse.TopicCourseInfo;
import cn.jalvemex.ui.FsActionBar;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfirmBuyActivity_ extends ConfirmBuyActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Per-instance notifier that holds this activity as its view-change listener.
   */
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

  @Override public void onCreate(Bundle savedInstanceState) {
    // Installs this instance's notifier as the current one, so the registration in
    // registerNotifier lands on it. The previous notifier is restored after super.onCreate,
    // leaving other components unaffected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
    registerNotifier(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after the notifier swap, so the overridden setContentView triggers onViewChanged and,
    // through it, initView.
    setContentView(R.layout.activity_confirm_buy);
  }

  private void registerNotifier(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadExtras();
  }

  /**
   * Every setContentView overload notifies the listeners, so views are rebound whatever form of
   * layout is set.
   */
  @Override public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewNotifier.notifyViewChanged(this);
  }

  @Override public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewNotifier.notifyViewChanged(this);
  }

  @Override public void setContentView(View view) {
    super.setContentView(view);
    viewNotifier.notifyViewChanged(this);
  }

  public static ConfirmBuyIntentBuilder intent(Context context) {
    return new ConfirmBuyIntentBuilder(context);
  }

  public static ConfirmBuyIntentBuilder intent(Fragment fragment) {
    return new ConfirmBuyIntentBuilder(fragment);
  }

  /**
   * On SDK levels below 5, the first back press is routed to onBackPressed before the default
   * handling runs.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (SdkVersionHelper.getSdkInt() < 5
        && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * findViewById returns null for ids missing from the layout, so each listener is attached only
   * when its view is found. Both the checkbox and the row call the same selection handler.
   * initView runs last, after every field is assigned.
   */
  @Override public void onViewChanged(HasViews hasViews) {
    discountText = (TextView) hasViews.findViewById(R.id.tv_discount);
    actionBar = (FsActionBar) hasViews.findViewById(R.id.actionbar);
    noFreeLayout = hasViews.findViewById(R.id.no_free_layout);
    line = hasViews.findViewById(R.id.line);
    loadingBar = hasViews.findViewById(R.id.loading_pbar);
    lessonPrice = (TextView) hasViews.findViewById(R.id.lesson_price);
    mainLayout = hasViews.findViewById(R.id.main_layout);
    alipayCheckBox = (CheckBox) hasViews.findViewById(R.id.cb_alipay);
    discountLayout = (LinearLayout) hasViews.findViewById(R.id.lin_discount);
    episodeNumber = (TextView) hasViews.findViewById(R.id.episode_number);
    wechatCheckBox = (CheckBox) hasViews.findViewById(R.id.cb_wechat);
    payButton = (Button) hasViews.findViewById(R.id.button_pay);
    lessonName = (TextView) hasViews.findViewById(R.id.lesson_name);
    line3 = hasViews.findViewById(R.id.line3);
    if (alipayCheckBox != null) {
      alipayCheckBox.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          ConfirmBuyActivity_.this.onAlipaySelected();
        }
      });
    }
    {
      View view = hasViews.findViewById(R.id.rela_alipay);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            ConfirmBuyActivity_.this.onAlipaySelected();
          }
        });
      }
    }
    if (discountLayout != null) {
      discountLayout.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          ConfirmBuyActivity_.this.onDiscountClicked();
        }
      });
    }
    if (payButton != null) {
      payButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          ConfirmBuyActivity_.this.onPayClicked();
        }
      });
    }
    {
      View view = hasViews.findViewById(R.id.rela_wechat);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            ConfirmBuyActivity_.this.onWechatSelected();
          }
        });
      }
    }
    if (wechatCheckBox != null) {
      wechatCheckBox.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          ConfirmBuyActivity_.this.onWechatSelected();
        }
      });
    }
    initView();
  }

  /**
   * Keys that are absent leave field defaults in place: runType stays 1, isLimit stays false and
   * references stay null.
   */
  private void loadExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("mVipCommodity")) {
        vipCommodity = (VipCommodity) extras_.getSerializable("mVipCommodity");
      }
      if (extras_.containsKey("mTopicCourseInfo")) {
        courseInfo = (TopicCourseInfo) extras_.getSerializable("mTopicCourseInfo");
      }
      if (extras_.containsKey("mLessonLid")) {
        lessonLid = extras_.getString("mLessonLid");
      }
      if (extras_.containsKey("mCommodityLid")) {
        commodityLid = extras_.getString("mCommodityLid");
      }
      if (extras_.containsKey("mTopicCourseLid")) {
        topicCourseLid = extras_.getString("mTopicCourseLid");
      }
      if (extras_.containsKey("mIsLimit")) {
        isLimit = extras_.getBoolean("mIsLimit");
      }
      if (extras_.containsKey("title")) {
        title = extras_.getString("title");
      }
      if (extras_.containsKey("mRunType")) {
        runType = extras_.getInt("mRunType");
      }
      if (extras_.containsKey("mCoursewareName")) {
        coursewareName = extras_.getString("mCoursewareName");
      }
    }
  }

  /**
   * Only the fields are refreshed; initView is not called again here, so anything it built keeps
   * the earlier values.
   */
  @Override public void setIntent(Intent intent) {
    super.setIntent(intent);
    loadExtras();
  }

  /**
   * Only request code 1 is dispatched, to the coupon handler; other codes get just the default
   * handling.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 1:
        onCouponResult(resultCode, data);
        break;
    }
  }

  /**
   * Collects extras into an intent that targets ConfirmBuyActivity_, each setter storing its value
   * under the key loadExtras reads.
   */
  public static class ConfirmBuyIntentBuilder
      extends ActivityIntentBuilder<ConfirmBuyIntentBuilder> {

    private android.app.Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public ConfirmBuyIntentBuilder(Context context) {
      super(context, ConfirmBuyActivity_.class);
    }

    /**
     * Uses the fragment's activity as the context, so the fragment must be attached when this
     * runs.
     */
    public ConfirmBuyIntentBuilder(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), ConfirmBuyActivity_.class);
      supportFragment = fragment;
    }

    /**
     * Starting through a support fragment sends the result back to that fragment. An Activity
     * context receives it itself. Any other context falls back to startActivity, so no result is
     * delivered. Launch options are used only on Jelly Bean and later on the fragment and
     * plain-context paths.
     */
    @Override public void startForResult(int requestCode) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else if (fragment != null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          fragment.startActivityForResult(intent, requestCode);
        }
      } else if (context instanceof Activity) {
        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
      } else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          context.startActivity(intent, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
    }

    /**
     * Stores the VIP commodity under "mVipCommodity".
     */
    public ConfirmBuyIntentBuilder commdity(VipCommodity vipCommodity) {
      return super.extra("mVipCommodity", vipCommodity);
    }

    public ConfirmBuyIntentBuilder courseInfo(TopicCourseInfo courseInfo) {
      return super.extra("mTopicCourseInfo", courseInfo);
    }

    public ConfirmBuyIntentBuilder lessonLid(String lessonLid) {
      return super.extra("mLessonLid", lessonLid);
    }

    public ConfirmBuyIntentBuilder commodityLid(String commodityLid) {
      return super.extra("mCommodityLid", commodityLid);
    }

    public ConfirmBuyIntentBuilder courseLid(String topicCourseLid) {
      return super.extra("mTopicCourseLid", topicCourseLid);
    }

    public ConfirmBuyIntentBuilder title(String title) {
      return super.extra("title", title);
    }

    /**
     * Stores the run type under "mRunType": 1 for the topic course flow, 2 for the commodity flow.
     */
    public ConfirmBuyIntentBuilder buyType(int runType) {
      return super.extra("mRunType", runType);
    }

    public ConfirmBuyIntentBuilder coursewareName(String coursewareName) {
      return super.extra("mCoursewareName", coursewareName);
    }
  }
}
