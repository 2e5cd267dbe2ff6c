/*
 * Extends RecoverDetailActivity, reading the launch extras and binding views. onCreate registers
 * the activity with its own view notifier and copies lessonLid and from_type from the intent into
 * lessonId and source, all before super.onCreate runs. It then restores the previous notifier and
 * sets the layout. Each setContentView override fires the notifier, whose onViewChanged looks up
 * the views, wires the enroll button and calls init. setIntent reads the extras again, and
 * IntentBuilder_ builds intents carrying the same keys.
 */
package cn.jalvemex.view.recover;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecoverDetailActivity_
  extends RecoverDetailActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Extras are read before super.onCreate, so lessonId and source are already set when the
    // parent's onCreate runs.
    registerListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Called after the previous notifier is restored. It still fires this instance's own notifier,
    // whose listener was registered while that notifier was current.
    setContentView(R.layout.activity_recover_detail);
  }

  private void registerListener(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    renderLesson();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView variant notifies, so the views are bound whichever one is used.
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

  public static RecoverDetailActivity_.IntentBuilder_ builder(Context context) {
    return new RecoverDetailActivity_.IntentBuilder_(context);
  }

  /**
   * The plain Activity base declares a generic findViewById; HasViews needs this View-typed one.
   */
  @Override
  public View findViewById(int id) {
    return super.findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Fields are bound by id; a view missing from the layout leaves its field null.
    teacherText = (TextView) hasViews.findViewById(R.id.tv_other_teacher);
    lessonTitle = (TextView) hasViews.findViewById(R.id.tv_subject_lesson_title);
    actionBar = (FsActionBar) hasViews.findViewById(R.id.ma_actionbar);
    lessonLayout = (RelativeLayout) hasViews.findViewById(R.id.rela_other);
    coverImage = (SimpleDraweeView) hasViews.findViewById(R.id.image);
    coursewareText = (TextView) hasViews.findViewById(R.id.tv_other_title);
    coursewareCnText = (TextView) hasViews.findViewById(R.id.tv_courseware_name_cn);
    noticeLayout = (RelativeLayout) hasViews.findViewById(R.id.rela_test);
    subjectText = (TextView) hasViews.findViewById(R.id.tv_lesson_type);
    teacherName = (TextView) hasViews.findViewById(R.id.tv_subject_teacher);
    levelText = (TextView) hasViews.findViewById(R.id.tv_level);
    subjectTag = (TextView) hasViews.findViewById(R.id.tv_class_type);
    unitText = (TextView) hasViews.findViewById(R.id.tv_other_unit);
    courseTitle = (TextView) hasViews.findViewById(R.id.tv_subject_course_title);
    {
      View view = hasViews.findViewById(R.id.ma_enter_button);
      // The enroll click is wired only when the button exists in the layout.
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            RecoverDetailActivity_.this.onEnrollClick();
          }

        }
        );
      }
    }
    // Runs after every field above is bound.
    init();
  }

  private void renderLesson() {
    Bundle extras_ = getIntent().getExtras();
    // A null bundle or a missing key leaves lessonId or source at its current value. Example: an
    // intent with only lessonLid sets lessonId and keeps the previous source.
    if (extras_ != null) {
      if (extras_.containsKey("lessonLid")) {
        lessonId = extras_.getString("lessonLid");
      }
      if (extras_.containsKey("from_type")) {
        source = extras_.getInt("from_type");
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Replacing the intent re-reads the extras, so later code sees the new lessonLid and
    // from_type.
    super.setIntent(newIntent);
    renderLesson();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<RecoverDetailActivity_.IntentBuilder_> {

    private android.support.v4.app.Fragment supportFragment;
    private Fragment fragment;

    public IntentBuilder_(Context context) {
      super(context, RecoverDetailActivity_.class);
    }

    @Override
    public void startForResult(int requestCode) {
      // Chooses who launches in this order: support fragment, platform fragment, then the context
      // itself. Options are passed to a platform fragment only from Jelly Bean on. A context that
      // is not an Activity starts the screen through startActivity, with no request code, so no
      // result comes back.
      if (supportFragment!= null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment!= null) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment.startActivityForResult(intent, requestCode, lastOptions);
          } else {
            fragment.startActivityForResult(intent, requestCode);
          }
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
              context.startActivity(intent, lastOptions);
            } else {
              context.startActivity(intent);
            }
          }
        }
      }
    }

    public RecoverDetailActivity_.IntentBuilder_ lessonLid(String lessonId) {
      // Stored under "lessonLid", the key renderLesson reads into lessonId.
      return super.extra("lessonLid", lessonId);
    }

    public RecoverDetailActivity_.IntentBuilder_ fromType(int fromType) {
      // Stored under "from_type", which renderLesson reads into source.
      return super.extra("from_type", fromType);
    }

    /**
     * The same value as fromType, under the name ClassStudentDetailActivity uses.
     */
    public RecoverDetailActivity_.IntentBuilder_ sourceType(int sourceType) {
      // Writes the same key as fromType, so if both are called, the value from the last call is
      // kept.
      return super.extra("from_type", sourceType);
    }

  }

}
