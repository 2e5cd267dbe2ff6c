/*
 * Concrete subclass that fills DayTestReportListActivity's fields. It reads the eng_name and type
 * extras, binds the views once content is set, hooks the error button to onReserveClick, and then
 * calls initialize. onCreate briefly installs its own notifier so the listener registration lands
 * on it, injects extras before super.onCreate, and then sets the layout, whose notification runs
 * onViewChanged. IntentBuilder builds intents with the same extra keys and starts the activity
 * from a fragment or a context.
 */
package cn.jalvemex.view.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DayTestReportListActivity_
  extends DayTestReportListActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Per-instance notifier that receives this activity's view-change listener and is fired by each
   * setContentView variant.
   */
  private final OnViewChangedNotifier notifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier it displaces, which is put back at 622 so registrations
    // outside this onCreate are unaffected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier_);
    // Extras are read before super.onCreate, so engName and reportType are set before any view
    // work.
    initFromBundle(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Called after the previous notifier is restored. Its override fires notifier_, which runs
    // onViewChanged and then initialize.
    setContentView(R.layout.activity_report_list);
  }

  private void initFromBundle(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView variant notifies, so the views are rebound and initialize runs again
    // each time content is replaced.
    notifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    notifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    notifier_.notifyViewChanged(this);
  }

  public static DayTestReportListActivity_.IntentBuilder intentBuilder(Fragment fragment) {
    return new DayTestReportListActivity_.IntentBuilder(fragment);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Before Eclair, the first back-key press is routed to onBackPressed. The event still goes to
    // the superclass afterwards.
    if ((SdkVersionHelper.getSdkInt() <Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Binds the views by id. An id absent from the layout leaves its field null.
    errorDownText = ((TextView) hasViews.findViewById(R.id.error_down_tv));
    actionBar = ((FsActionBar) hasViews.findViewById(R.id.ma_actionbar));
    errorLayout = ((LinearLayout) hasViews.findViewById(R.id.lin_error));
    errorUpText = ((TextView) hasViews.findViewById(R.id.error_up_tv));
    errorActionButton = ((Button) hasViews.findViewById(R.id.error_action_btn));
    recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recyclerview));
    {
      View view = hasViews.findViewById(R.id.error_action_btn);
      // The click hook is attached only if the layout has the button, so a layout without it does
      // not crash here.
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            DayTestReportListActivity_.this.onReserveClick();
          }

        }
        );
      }
    }
    // Runs last, after every view field is bound, since initialize uses actionBar, the error views
    // and recyclerView.
    initialize();
  }

  private void injectExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      // A missing key leaves the field at its default. A missing type gives 0, which matches no
      // report type, so no list request is made.
      if (extras_.containsKey("eng_name")) {
        this.engName = extras_.getString("eng_name");
      }
      if (extras_.containsKey("type")) {
        this.reportType = extras_.getInt("type");
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-reads extras from a replacing intent. The list already loaded is not reloaded here.
    super.setIntent(newIntent);
    injectExtras();
  }

  public static class IntentBuilder
    extends ActivityIntentBuilder<DayTestReportListActivity_.IntentBuilder>
  {

    private Fragment supportFragment;
    private android.app.Fragment nativeFragment;

    public IntentBuilder(Fragment fragment) {
      // The fragment's activity serves as the context that builds the intent.
      super(fragment.getActivity(), DayTestReportListActivity_.class);
      supportFragment = fragment;
    }

    @Override
    public void startForResult(int requestCode) {
      // Start target, in order: the support fragment, then a native fragment, then an Activity
      // context, then any other context.
      if (supportFragment!= null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (nativeFragment!= null) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            nativeFragment.startActivityForResult(intent, requestCode, lastOptions);
          } else {
            nativeFragment.startActivityForResult(intent, requestCode);
          }
        } else {
          if (context instanceof Activity) {
            // ActivityCompat forwards the options bundle where the platform supports it.
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A non-Activity context cannot receive a result, so it falls back to startActivity
            // and requestCode goes unused.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
              context.startActivity(intent, lastOptions);
            } else {
              context.startActivity(intent);
            }
          }
        }
      }
    }

    public DayTestReportListActivity_.IntentBuilder englishName(String engName) {
      // The keys here must match the ones injectExtras reads, or the activity gets default values.
      return super.extra("eng_name",engName);
    }

    public DayTestReportListActivity_.IntentBuilder reportType(int type) {
      return super.extra("type",type);
    }

  }

}
