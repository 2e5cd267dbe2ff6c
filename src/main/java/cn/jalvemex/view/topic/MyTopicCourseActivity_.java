/*
 * Subclass of the activity that handles its view binding and offers intent builders for starting
 * it. onCreate registers the activity with its own notifier around the parent's onCreate, then
 * sets the layout. Each setContentView overload fires the notifier, which leads to onViewChanged:
 * it binds the views, connects the empty page's button to onChooseClick and calls initViews.
 * IntentBuilder_ starts the activity from a context or a support fragment and sends any result
 * back to whichever one started it.
 */
package cn.jalvemex.view.topic;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds the views and the empty page's button; this is the class to start.
 */
public final class MyTopicCourseActivity_ extends MyTopicCourseActivity
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

  @Override public void onCreate(Bundle savedInstanceState) {
    // The activity's notifier is current only while the parent's onCreate runs, then the previous
    // one is restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout here fires the notifier, so the views are bound and initViews runs within
    // onCreate.
    setContentView(R.layout.activity_my_topic_course);
  }

  @Override public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each overload fires the notifier, so every setContentView call binds the views again and
    // reruns initViews.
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

  public static IntentBuilder_ intentBuilder(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intentBuilder(Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  @Override public void onViewChanged(HasViews hasViews) {
    actionBar = (FsActionBar) hasViews.findViewById(R.id.actionbar);
    recyclerView = (RecyclerView) hasViews.findViewById(R.id.recycler_view);
    emptyLayout = hasViews.findViewById(R.id.empty_layout);
    loadingBar = hasViews.findViewById(R.id.loading_pbar);
    View chooseButton = hasViews.findViewById(R.id.choose_button);
    // The button is looked up by id; a listener is set only when the layout contains it.
    if (chooseButton != null) {
      chooseButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          MyTopicCourseActivity_.this.onChooseClick();
        }
      });
    }
    initViews();
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

    /**
     * Null when the builder was made from a context; it decides how startForResult delivers the
     * result.
     */
    private Fragment supportFragment;

    public IntentBuilder_(Context context) {
      super(context, MyTopicCourseActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's activity is the launch context, and the fragment is kept so it can receive
      // the result itself.
      super(fragment.getActivity(), MyTopicCourseActivity_.class);
      supportFragment = fragment;
    }

    /**
     * A support fragment receives the result itself; an Activity context through ActivityCompat.
     */
    @Override public void startForResult(int requestCode) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else if (context instanceof Activity) {
        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        context.startActivity(intent, lastOptions);
      } else {
        context.startActivity(intent);
      }
    }
  }
}
