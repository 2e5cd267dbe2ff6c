/*
 * Subclass of TeacherClassifyListActivity that reads teacherType and teacher_list from the
 * launching Intent, binds the list, progress and action-bar views once the layout is set, and then
 * calls setup. onCreate registers this activity on its own OnViewChangedNotifier and reads extras
 * before running the base onCreate, restores the previous notifier, and then sets the layout. That
 * setContentView call triggers onViewChanged. TeacherClassifyIntentBuilder writes the two extras
 * under the keys read back here and chooses how to launch the screen.
 */
package cn.jalvemex.view.classgroup;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.jalvemex.R;
import cn.jalvemex.model.net.response.ClassMemberListRespMsg;
import cn.jalvemex.ui.FsActionBar;

import java.util.ArrayList;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TeacherClassifyListActivity_
    extends TeacherClassifyListActivity
    implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Making viewChangedNotifier current during registration attaches this activity to it;
    // restoring the old one afterwards leaves the registration only on this instance's notifier.
    OnViewChangedNotifier previousNotifier =
        OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    // Extras are read before super.onCreate, so teacherType and teacherList are already set when
    // the base class runs and, later, when setup picks the title and the load argument.
    registerListeners(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout after the notifier is restored is what first fires onViewChanged, so
    // setup runs only once the views exist.
    setContentView(R.layout.activity_teacher_classify_list);
  }

  private void registerListeners(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readIntentExtras();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every overload notifies after inflation, so a second setContentView runs onViewChanged, and
    // with it setup, again: the adapter is rebuilt and the load call is repeated.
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

  public static TeacherClassifyIntentBuilder createIntent(Context context) {
    return new TeacherClassifyIntentBuilder(context);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Below API 5 a first, non-repeated back press is routed to onBackPressed here, since the
    // framework does not do it there; super still receives the event.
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
    // All three view fields are assigned before setup, which uses actionBar and recyclerView,
    // while showLoading and showContent use loadingView; an id absent from the layout leaves its
    // field null.
    recyclerView = ((RecyclerView)hasViews.findViewById(R.id.recy_teacher));
    loadingView = ((View)hasViews.findViewById(R.id.loading_pbar));
    actionBar = ((FsActionBar)hasViews.findViewById(R.id.ma_actionbar));
    setup();
  }

  private void readIntentExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("teacher_list")) {
        // Only the ArrayList type is checked at run time by this cast; the element types are not.
        teacherList = ((ArrayList<cn.jalvemex.model.net.response.ClassMemberListRespMsg.MemberInfo>) extras_.getSerializable("teacher_list"));
      }
      // Absent keys leave a field unchanged, so a missing teacherType stays 0 and gets the type-2
      // title, click handling and load argument, but not the WeChat line.
      if (extras_.containsKey("teacherType")) {
        teacherType = extras_.getInt("teacherType");
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-reading keeps the fields in step with the new Intent; keys it lacks keep their earlier
    // values.
    super.setIntent(newIntent);
    readIntentExtras();
  }

  public static class TeacherClassifyIntentBuilder
      extends ActivityIntentBuilder<TeacherClassifyIntentBuilder> {
    private android.support.v4.app.Fragment supportFragment;
    private Fragment fragment;

    public TeacherClassifyIntentBuilder(Context context) {
      super(context, TeacherClassifyListActivity_.class);
    }

    @Override
    public void startForResult(int requestCode) {
      // Launch route by precedence: support fragment, then platform fragment, then an Activity
      // context; lastOptions is passed only from API 16 on or through ActivityCompat.
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment != null) {
          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            fragment.startActivityForResult(intent, requestCode, lastOptions);
          } else {
            fragment.startActivityForResult(intent, requestCode);
          }
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
              // A non-Activity context cannot return a result, so requestCode is dropped here.
              context.startActivity(intent, lastOptions);
            } else {
              context.startActivity(intent);
            }
          }
        }
      }
    }

    /**
     * Both setters store under the keys readIntentExtras reads; for example, teacherType(1) is
     * read back as 1, which gives the type-1 title and a load argument of 1.
     */
    public TeacherClassifyIntentBuilder withTeacherList(ArrayList<ClassMemberListRespMsg.MemberInfo> teacherList) {
      return super.extra("teacher_list", teacherList);
    }

    public TeacherClassifyIntentBuilder teacherType(int teacherType) {
      return super.extra("teacherType", teacherType);
    }
  }
}
