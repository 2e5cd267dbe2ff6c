/*
 * Fills ReportWebActivity's extras and views and runs its UI-thread method on the main looper.
 * Before the parent onCreate, onCreate registers this instance with its own notifier and copies
 * the intent extras into fields. Setting the layout afterwards triggers onViewChanged, which looks
 * up the views by id, hooks the reload click and calls initView. setIntent re-reads the extras.
 * The nested builder stores extras under the keys injectExtras reads and starts the activity.
 */
package cn.jalvemex.view.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReportWebActivity_ extends ReportWebActivity implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Bound to the main looper so work posted from the JavaScript bridge thread runs on the UI
   * thread.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Extras are read here, before the layout is set, so type and both URLs hold their values when
    // initView runs.
    registerViewListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_report_web);
  }

  private void registerViewListener(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static ReportWebActivity_.ReportWebActivityIntentBuilder intentBuilder(Context context) {
    return new ReportWebActivity_.ReportWebActivityIntentBuilder(context);
  }

  public static ReportWebActivity_.ReportWebActivityIntentBuilder intentBuilder(Fragment supportFragment) {
    return new ReportWebActivity_.ReportWebActivityIntentBuilder(supportFragment);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (SdkVersionHelper.getSdkInt() < 5) {
      if (keyCode == KeyEvent.KEYCODE_BACK
          && event.getRepeatCount() == 0) {
        this.onBackPressed();
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The layout ids differ from the field names; an id missing from the layout would leave its
    // field null.
    errorLayout = ((LinearLayout) hasViews.findViewById(R.id.lin_error));
    actionBar = ((FsActionBar) hasViews.findViewById(R.id.ma_actionbar));
    webView = ((WebView) hasViews.findViewById(R.id.webView));
    final View view_reload = hasViews.findViewById(R.id.tv_reload);
    // A click listener is attached only when the layout has tv_reload.
    if (view_reload != null) {
      view_reload.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onReloadClick();
        }
      });
    }
    // initView runs after every view field is assigned, since setupPage uses actionBar, webView
    // and, on error, errorLayout.
    initView();
  }

  /**
   * Each field is set only when its key is present, so an absent key keeps the current value (0 or
   * null on first launch). The keys must match the builder's: test_report_lid, type, english_name,
   * fullUrl, url and report_date_time.
   */
  private void injectExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("test_report_lid")) {
        testReportLid = extras_.getString("test_report_lid");
      }
      if (extras_.containsKey("type")) {
        type = extras_.getInt("type");
      }
      if (extras_.containsKey("english_name")) {
        englishName = extras_.getString("english_name");
      }
      if (extras_.containsKey("fullUrl")) {
        fullUrl = extras_.getString("fullUrl");
      }
      if (extras_.containsKey("url")) {
        url = extras_.getString("url");
      }
      if (extras_.containsKey("report_date_time")) {
        reportDateTime = extras_.getLong("report_date_time");
      }
    }
  }

  @Override
  public void setIntent(Intent intent) {
    super.setIntent(intent);
    // Updates the fields from a replacement intent; the page is not reloaded here, so the new
    // values take effect only on a later setupPage.
    injectExtras();
  }

  @Override
  public void showShareButton() {
    // The parent body is posted to the main thread, so actionBar is touched only there; the call
    // returns before the share action appears.
    handler_.post(new Runnable() {
      @Override
      public void run() {
        ReportWebActivity_.super.showShareButton();
      }
    });
  }

  /**
   * Builds the launch intent for ReportWebActivity_. Each setter writes the key that injectExtras
   * reads, and the chained calls return the builder itself.
   */
  public static class ReportWebActivityIntentBuilder extends ActivityIntentBuilder<ReportWebActivity_.ReportWebActivityIntentBuilder> {
    private android.app.Fragment fragment_;
    private android.support.v4.app.Fragment supportFragment_;

    public ReportWebActivityIntentBuilder(Context context) {
      super(context, ReportWebActivity_.class);
    }

    public ReportWebActivityIntentBuilder(android.support.v4.app.Fragment supportFragment) {
      // Uses the fragment's activity as the context and keeps the fragment, so startForResult can
      // deliver the result to the fragment.
      super(supportFragment.getActivity(), ReportWebActivity_.class);
      supportFragment_ = supportFragment;
    }

    /**
     * Dispatch order is support fragment, then platform fragment, then an Activity context. A
     * context that is not an Activity cannot receive a result, so it is started plainly.
     * lastOptions reach the platform calls only on SDK 16 and later.
     */
    @Override
    public void startForResult(int requestCode) {
      if (supportFragment_ != null) {
        supportFragment_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          if (Build.VERSION.SDK_INT >= 16) {
            fragment_.startActivityForResult(intent, requestCode, lastOptions);
          } else {
            fragment_.startActivityForResult(intent, requestCode);
          }
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            if (Build.VERSION.SDK_INT >= 16) {
              context.startActivity(intent, lastOptions);
            } else {
              context.startActivity(intent);
            }
          }
        }
      }
    }

    public ReportWebActivity_.ReportWebActivityIntentBuilder testReportLid(String testReportLid) {
      // The key test_report_lid must match the one injectExtras checks, or the value is silently
      // dropped.
      return super.extra("test_report_lid", testReportLid);
    }

    public ReportWebActivity_.ReportWebActivityIntentBuilder type(int type) {
      return super.extra("type", type);
    }

    public ReportWebActivity_.ReportWebActivityIntentBuilder englishName(String englishName) {
      return super.extra("english_name", englishName);
    }

    public ReportWebActivity_.ReportWebActivityIntentBuilder fullUrl(String fullUrl) {
      return super.extra("fullUrl", fullUrl);
    }

    public ReportWebActivity_.ReportWebActivityIntentBuilder url(String url) {
      return super.extra("url", url);
    }

    public ReportWebActivity_.ReportWebActivityIntentBuilder reportDateTime(long reportDateTime) {
      // Stored as a long under report_date_time and read back with getLong, so the types must stay
      // in step.
      return super.extra("report_date_time", reportDateTime);
    }
  }
}
