/*
 * Subclass of ClassStudentDetailActivity that fills its fields from Intent extras, binds the
 * action bar and recycler view once the layout is set, and moves playSound onto a background
 * thread. onCreate makes this activity's OnViewChangedNotifier current, registers itself and reads
 * extras, runs the base onCreate, restores the previous notifier and only then sets the layout.
 * That setContentView call fires onViewChanged, which looks up the views and calls setup. The
 * nested builder lets callers put the three extras under the keys readIntentExtras expects and
 * start the screen.
 */
package cn.jalvemex.view.classgroup;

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
import android.widget.ImageButton;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassStudentDetailActivity_
  extends ClassStudentDetailActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Making this instance's notifier current is what lets registerOnViewChangedListener below
    // attach this activity to it rather than to whichever notifier was current before.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    // Extras are read before super.onCreate, so fields like studentId are already set when
    // the base class runs.
    registerListeners(savedInstanceState);
    super.onCreate(savedInstanceState);
    // The previous notifier is put back before setContentView; the listener stays registered on
    // viewChangedNotifier, which the setContentView overrides notify directly.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_class_student_detail);
  }

  private void registerListeners(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readIntentExtras();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each overload notifies only after the view is in place, so onViewChanged and setup run once
    // per call; setting the content twice runs setup twice.
    viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewChangedNotifier.notifyViewChanged(this);
  }

  public static StudentDetailIntentBuilder createIntent(Context context) {
    return new StudentDetailIntentBuilder(context);
  }

  public static StudentDetailIntentBuilder createIntent(Fragment fragment) {
    return new StudentDetailIntentBuilder(fragment);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Below API 5 the framework does not route back presses to onBackPressed, so a first,
    // non-repeated back press is sent there here; the event still goes to super in every case.
    if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)) {
      if (keyCode == KeyEvent.KEYCODE_BACK
          && event.getRepeatCount() == 0) {
        onBackPressed();
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Fields are assigned before setup is called so setup sees the inflated views; an id missing
    // from the layout leaves its field null.
    actionBar = ((FsActionBar) hasViews.findViewById(R.id.ma_actionbar));
    recyclerView = ((RecyclerView) hasViews.findViewById(R.id.content_recyclerview));
    setup();
  }

  private void readIntentExtras() {
    Bundle extras_ = getIntent().getExtras();
    // Each field is overwritten only when its key is present; an absent key keeps the field's
    // current value, which is its default on the first read.
    if (extras_!= null) {
      if (extras_.containsKey("student_type")) {
        showLogo = extras_.getInt("student_type");
      }
      if (extras_.containsKey("birthday_desc")) {
        birthYear = extras_.getString("birthday_desc");
      }
      if (extras_.containsKey("mStudentUserLid")) {
        studentId = extras_.getString("mStudentUserLid");
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-reading after setIntent keeps the fields in step with the new Intent, but keys missing
    // from it leave the earlier values in place.
    super.setIntent(newIntent);
    readIntentExtras();
  }

  @Override
  public void playSound(final String url, final ImageButton button) {
    // The base playSound runs as a BackgroundExecutor task with zero delay instead of on the
    // calling thread, and this call returns without waiting for it.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          ClassStudentDetailActivity_.super.playSound(url, button);
        } catch (Throwable e) {
          // Any throwable, errors included, is handed to the default uncaught-exception handler,
          // so a failure on the background thread is reported like an uncaught crash instead of
          // being lost inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  public static class StudentDetailIntentBuilder
      extends ActivityIntentBuilder<StudentDetailIntentBuilder> {

    private Fragment supportFragment;
    private android.app.Fragment appFragment;

    public StudentDetailIntentBuilder(Context context) {
      super(context, ClassStudentDetailActivity_.class);
    }

    public StudentDetailIntentBuilder(Fragment fragment) {
      // The context comes from the support fragment's activity, and the fragment is kept so
      // startForResult can launch through it and have the result delivered to that fragment.
      super(fragment.getActivity(), ClassStudentDetailActivity_.class);
      supportFragment = fragment;
    }

    @Override
    public void startForResult(int requestCode) {
      // Launch route by precedence: support fragment, then platform fragment, then an Activity
      // context; lastOptions is passed only from API 16 on or through ActivityCompat.
      if (supportFragment!= null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (appFragment!= null) {
          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            appFragment.startActivityForResult(intent, requestCode, lastOptions);
          } else {
            appFragment.startActivityForResult(intent, requestCode);
          }
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
              // A non-Activity context cannot receive a result, so requestCode is dropped and a
              // plain start is done.
              context.startActivity(intent, lastOptions);
            } else {
              context.startActivity(intent);
            }
          }
        }
      }
    }

    /**
     * Each setter writes under the exact key readIntentExtras looks for; for example,
     * studentType(2) is read back into showLogo as 2.
     */
    public StudentDetailIntentBuilder studentType(int studentType) {
      return super.extra("student_type", studentType);
    }

    public StudentDetailIntentBuilder birthdayDesc(String birthdayDesc) {
      return super.extra("birthday_desc", birthdayDesc);
    }

    public StudentDetailIntentBuilder userLid(String studentUserLid) {
      return super.extra("mStudentUserLid", studentUserLid);
    }

  }

}
