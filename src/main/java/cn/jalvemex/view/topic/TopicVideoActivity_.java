/*
 * Subclass that does the wiring TopicVideoActivity's annotations ask for. onCreate registers it as
 * the view-change listener and copies the videoUrl extra. It then sets the layout, whose
 * setContentView override notifies the listener, so onViewChanged binds the video view and loading
 * bar and calls init. The static intentBuilder makes an intent naming this class and carrying the
 * extra.
 */
package cn.jalvemex.view.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.jalvemex.R;

import com.tencent.rtmp.ui.TXCloudVideoView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated-style subclass of TopicVideoActivity that reads the videoUrl extra, binds the views and
 * runs init. This is the class to start, through intentBuilder.
 */
public final class TopicVideoActivity_ extends TopicVideoActivity
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override public void onCreate(Bundle savedInstanceState) {
    // This activity's own notifier is swapped in around init_ and super.onCreate, so the
    // registration in init_ lands on it; the previous notifier is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // videoUrl must be read before setContentView below, since that call leads to init, which
    // hands videoUrl to TopicVideoModule.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after the listener is registered; if the layout were set first, onViewChanged would
    // never be called and the views and presenter would stay unset.
    setContentView(R.layout.activity_topic_video);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  /**
   * All three overloads notify, so the views bind and init runs however the content is set.
   */
  @Override public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static IntentBuilder_ intentBuilder(Context context) {
    return new IntentBuilder_(context);
  }

  /**
   * Both fields are filled before init because showVideo, reached through init, gives videoView to
   * the player and the play events change loadingBar.
   */
  @Override public void onViewChanged(HasViews hasViews) {
    videoView = ((TXCloudVideoView) hasViews.findViewById(R.id.video_view));
    loadingBar = ((ProgressBar) hasViews.findViewById(R.id.loading_pbar));
    init();
  }

  /**
   * With no extras, or no "videoUrl" key, videoUrl keeps its previous value, which is null on
   * first creation.
   */
  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("videoUrl")) {
        videoUrl = extras_.getString("videoUrl");
      }
    }
  }

  /**
   * A new intent only refreshes videoUrl; init is not run again, so a video already playing is not
   * restarted with the new URL.
   */
  @Override public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    injectExtras_();
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

    public IntentBuilder_(Context context) {
      super(context, TopicVideoActivity_.class);
    }

    /**
     * With an Activity context the result reaches that activity; otherwise requestCode is ignored,
     * and options are passed only on API 16 and up.
     */
    @Override public void startForResult(int requestCode) {
      if (context instanceof Activity) {
        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        context.startActivity(intent, lastOptions);
      } else {
        context.startActivity(intent);
      }
    }

    /**
     * Stores the URL under the same "videoUrl" key that injectExtras_ reads.
     */
    public IntentBuilder_ videoUrl(String videoUrl) {
      return super.extra("videoUrl", videoUrl);
    }
  }
}
