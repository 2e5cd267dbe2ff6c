/*
 * Starts the topic course detail screen and wires its extras and views. intent and intentBuilder
 * produce a builder that puts the topic lid and two entry flags into the Intent. On start,
 * onCreate reads those extras before the superclass injects the presenter; setContentView then
 * fires the view notifier. The notifier binds the four views, hooks the buy button to onBuyClicked
 * and calls initView. Every setContentView overload notifies, so replacing the content repeats the
 * binding.
 */
package cn.jalvemex.view.main.subject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubjectClassDetailActivity_ extends SubjectClassDetailActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Each instance keeps its own notifier; only listeners registered while it is current are told
   * of view changes.
   */
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

  /**
   * Extras load before super.onCreate, so the injection there sees topicLid; the layout is set
   * after it, so initView sees the presenter.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    // Made current only around init_ and super.onCreate, so this activity's registration goes to
    // its own notifier; the previous one is back before the layout is set.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_subject_class_detail);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  @Override public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Replacing the content binds the views again and reruns initView, which is why initView
    // unregisters the earlier receiver before creating a new one.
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

  /**
   * intent and intentBuilder are the same builder under the two names the callers use.
   */
  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  public static IntentBuilder_ intentBuilder(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intentBuilder(Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The manual back handling applies only below API level 5; on later levels the framework
    // handles the back key itself.
    if (SdkVersionHelper.getSdkInt() < 5
        && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override public void onViewChanged(HasViews hasViews) {
    actionBar = (FsActionBar) hasViews.findViewById(R.id.actionbar);
    recyclerView = (RecyclerView) hasViews.findViewById(R.id.recycler_view);
    buyButton = (TextView) hasViews.findViewById(R.id.buy_button);
    loadingBar = hasViews.findViewById(R.id.loading_pbar);
    // Without a buy_button in the layout, no click handler is set.
    if (buyButton != null) {
      buyButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          SubjectClassDetailActivity_.this.onBuyClicked();
        }
      });
    }
    // initView runs last, after every field is bound.
    initView();
  }

  /**
   * Only keys that are present overwrite a field.
   */
  private void injectExtras_() {
    // Reads getIntent(), so after setIntent it sees the new intent.
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey(IntentBuilder_.TOPIC_LID_EXTRA)) {
        topicLid = extras_.getString(IntentBuilder_.TOPIC_LID_EXTRA);
      }
      if (extras_.containsKey(IntentBuilder_.FROM_CLASSROOM_EXTRA)) {
        fromClassroom = extras_.getBoolean(IntentBuilder_.FROM_CLASSROOM_EXTRA);
      }
      if (extras_.containsKey(IntentBuilder_.FROM_TRIAL_END_EXTRA)) {
        fromTrialEnd = extras_.getBoolean(IntentBuilder_.FROM_TRIAL_END_EXTRA);
      }
    }
  }

  /**
   * Replacing the intent reloads the extras, but does not reload the course.
   */
  @Override public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    injectExtras_();
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

    /**
     * Keys shared by the builder's setters and injectExtras_.
     */
    static final String TOPIC_LID_EXTRA = "topicLid";
    static final String FROM_CLASSROOM_EXTRA = "fromClassroom";
    static final String FROM_TRIAL_END_EXTRA = "fromTrialEnd";

    /**
     * Set only by the fragment constructor; it decides which object receives the result in
     * startForResult.
     */
    private Fragment supportFragment;

    public IntentBuilder_(Context context) {
      super(context, SubjectClassDetailActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), SubjectClassDetailActivity_.class);
      supportFragment = fragment;
    }

    @Override public void startForResult(int requestCode) {
      // The fragment comes first, so onActivityResult reaches the fragment; then an Activity
      // context. Otherwise it falls back to a plain start, where the request code is dropped
      // because only an Activity can receive a result.
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else if (context instanceof Activity) {
        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
      } else {
        // The options bundle is passed only from API 16, where startActivity(Intent, Bundle)
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          context.startActivity(intent, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
    }

    /**
     * topicLid, courseLid and topicCourseLid write the same extra.
     */
    public IntentBuilder_ topicLid(String topicLid) {
      return super.extra(TOPIC_LID_EXTRA, topicLid);
    }

    public IntentBuilder_ courseLid(String courseLid) {
      // Used by the purchase screens, with the same key as topicLid.
      return super.extra(TOPIC_LID_EXTRA, courseLid);
    }

    public IntentBuilder_ topicCourseLid(String topicCourseLid) {
      return super.extra(TOPIC_LID_EXTRA, topicCourseLid);
    }

    public IntentBuilder_ fromClassroom(boolean fromClassroom) {
      return super.extra(FROM_CLASSROOM_EXTRA, fromClassroom);
    }

    public IntentBuilder_ fromTrialEnd(boolean fromTrialEnd) {
      return super.extra(FROM_TRIAL_END_EXTRA, fromTrialEnd);
    }
  }
}
