package cn.jalvemex.view.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.widget.timecountview.CountdownView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of LessonDetailActivity that binds its views, reads its intent extras and routes its
 * clicks; start it through createIntentBuilder so the extras use the keys read below.
 */
public final class LessonDetailActivity_
  extends LessonDetailActivity
  implements HasViews, OnViewChangedListener
{
  
  private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
  
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only around super.onCreate, so listeners registered there attach
    // to this activity's notifier; the previous one is restored right after.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
    // Extras are read here, before super.onCreate, so fields such as startTime and lessonLid are
    // already set when the parent's onCreate runs.
    registerListeners(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after the previous notifier is restored; the setContentView override below
    // still notifies this activity's own notifier, which then runs onViewChanged.
    setContentView(R.layout.activity_my_lesson_detail);
  }
  
  private void registerListeners(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    setupActionBar();
  }
  
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView variant fires onViewChanged, so view fields are rebound and initViews
    // runs again each time content is replaced.
    onViewChangedNotifier.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier.notifyViewChanged(this);
  }
  
  public static LessonDetailActivityBuilder createIntentBuilder(Context context) {
    return new LessonDetailActivityBuilder(context);
  }

  
  /**
   * Each lookup may return null if the layout lacks that id; only the enter button is null-checked
   * before use.
   */
  @Override
  public void onViewChanged(HasViews hasViews) {
    rootLayout = ((RelativeLayout) hasViews.findViewById(R.id.rela_other));
    teacherLayout = ((TextView) hasViews.findViewById(R.id.tv_subject_teacher));
    otherUnitTextView = ((TextView) hasViews.findViewById(R.id.tv_other_unit));
    otherTeacherTextView = ((TextView) hasViews.findViewById(R.id.tv_other_teacher));
    typeTextView = ((TextView) hasViews.findViewById(R.id.tv_subject_lesson_type));
    levelTextView = ((TextView) hasViews.findViewById(R.id.tv_level));
    actionBar = ((FsActionBar) hasViews.findViewById(R.id.ma_actionbar));
    lessonTypeTextView = ((TextView) hasViews.findViewById(R.id.tv_lesson_type));
    timeLayout = ((LinearLayout) hasViews.findViewById(R.id.lin_count_time));
    classTimeTextView = ((TextView) hasViews.findViewById(R.id.tv_time));
    classImage = ((SimpleDraweeView) hasViews.findViewById(R.id.image));
    courseNameTextView = ((TextView) hasViews.findViewById(R.id.tv_other_title));
    levelDescTextView = ((TextView) hasViews.findViewById(R.id.status_time));
    classTitleTextView = ((TextView) hasViews.findViewById(R.id.tv_courseware_name_cn));
    classTypeTextView = ((TextView) hasViews.findViewById(R.id.tv_subject_course_title));
    previewLayout = ((RelativeLayout) hasViews.findViewById(R.id.rela_subject));
    button = ((TextView) hasViews.findViewById(R.id.ma_enter_button));
    countDown = ((CountdownView) hasViews.findViewById(R.id.tv_time_count));
    bottomLayout = ((RelativeLayout) hasViews.findViewById(R.id.rela_main));
    commentTextView = ((TextView) hasViews.findViewById(R.id.tv_tips));
    subjectTitleTextView = ((TextView) hasViews.findViewById(R.id.tv_subject_lesson_title));
    if (button != null) {
      button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          LessonDetailActivity_.this.onEnterClick();
        }
      });
    }
    // Runs after all fields are bound, so initViews can use both the views and the extras read
    // earlier.
    initViews();
  }

  
  /**
   * Despite its name, this method only copies intent extras into fields; a key that is absent
   * leaves the field at its current value rather than resetting it.
   */
  private void setupActionBar() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("startTime")) {
        // getSerializable is cast without a type check, so a value of another type under this key
        // throws ClassCastException.
        startTime = ((Date) extras_.getSerializable("startTime"));
      }
      if (extras_.containsKey("lesson_lid")) {
        lessonLid = extras_.getString("lesson_lid");
      }
      if (extras_.containsKey("level_desc")) {
        levelDesc = extras_.getString("level_desc");
      }
      if (extras_.containsKey("mFromType")) {
        // An int extra stored under this key with another type falls back to 0.
        mFromType = extras_.getInt("mFromType");
      }
      if (extras_.containsKey("teacher_name")) {
        teacherName = extras_.getString("teacher_name");
      }
      if (extras_.containsKey("mIsTopicBuy")) {
        // Stored as a Boolean object, so a present key holding null assigns null, and unboxing
        // that value later would throw.
        isTopicBuy = ((Boolean) extras_.getSerializable("mIsTopicBuy"));
      }
      if (extras_.containsKey("subject_name")) {
        subjectName = extras_.getString("subject_name");
      }
      if (extras_.containsKey("topic_course_name_cn")) {
        topicCourseName = extras_.getString("topic_course_name_cn");
      }
      if (extras_.containsKey("notice_text")) {
        noticeText = extras_.getString("notice_text");
      }
      if (extras_.containsKey("courseware_name_cn")) {
        coursewareName = extras_.getString("courseware_name_cn");
      }
      if (extras_.containsKey("courseware_lid")) {
        coursewareLid = extras_.getString("courseware_lid");
      }
      if (extras_.containsKey("is_appoint")) {
        isAppoint = extras_.getInt("is_appoint");
      }
      if (extras_.containsKey("lesson_type")) {
        classType = extras_.getInt("lesson_type");
      }
      if (extras_.containsKey("teacher_lid")) {
        teacherLid = extras_.getString("teacher_lid");
      }
      if (extras_.containsKey("teacher_desc_full")) {
        teacherDescFull = extras_.getString("teacher_desc_full");
      }
      if (extras_.containsKey("unit_desc_full")) {
        // The extra key and the field name differ; keep this key in step with the builder's
        // unitDescFull method.
        unitName = extras_.getString("unit_desc_full");
      }
      if (extras_.containsKey("course_lid")) {
        courseLid = extras_.getString("course_lid");
      }
      if (extras_.containsKey("endTime")) {
        endTime = ((Date) extras_.getSerializable("endTime"));
      }
      if (extras_.containsKey("isPlayBack")) {
        isPlayBack = extras_.getBoolean("isPlayBack");
      }
      if (extras_.containsKey("courseware_pic")) {
        coursewarePic = extras_.getString("courseware_pic");
      }
      if (extras_.containsKey("courseware_name")) {
        // Key "courseware_name" fills subjectCourseName, while "courseware_name_cn" fills
        // coursewareName; the two are easy to swap.
        subjectCourseName = extras_.getString("courseware_name");
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Rereads extras on every new intent; keys missing from the new intent keep the values from
    // the earlier one.
    setupActionBar();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // Only request code 1 is handled; any other code falls through and is ignored.
      case 1:
      handleActivityResult(resultCode, data);
      break;
      default:
        break;
    }
  }

  @Override
  public void sendRefreshBroadcast() {
    // Runs the parent's sendRefreshBroadcast on a background thread after a 1000 ms delay instead
    // of on the caller's thread.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 1000, "") {
      @Override
      public void execute() {
        try {
          LessonDetailActivity_.super.sendRefreshBroadcast();
        } catch (Throwable e) {
          // Errors are passed to the default uncaught-exception handler so they are not silently
          // lost on the worker thread.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  /**
   * Builds the intent for LessonDetailActivity_; each setter writes the exact extra key that
   * setupActionBar reads.
   */
  public static class LessonDetailActivityBuilder

    extends ActivityIntentBuilder<LessonDetailActivityBuilder> {

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public LessonDetailActivityBuilder(Context context) {
      super(context, LessonDetailActivity_.class);
    }

    @Override
    public void startForResult(int requestCode) {
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Passing launch options to a fragment requires API 16 (JELLY_BEAN) or newer; older
            // versions drop lastOptions.
            fragment_.startActivityForResult(intent, requestCode, lastOptions);
          } else {
            fragment_.startActivityForResult(intent, requestCode);
          }
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
              // A non-Activity context needs its own task, and any request code is ignored on this
              // path.
              context.startActivity(intent, lastOptions);
            } else {
              context.startActivity(intent);
            }
          }
        }
      }
    }

    public LessonDetailActivityBuilder startTime(Date startTime) {
      return super.extra("startTime", startTime);
    }

    public LessonDetailActivityBuilder lessonLid(String lessonLid) {
      return super.extra("lesson_lid", lessonLid);
    }

    public LessonDetailActivityBuilder levelDesc(String levelDesc) {
      return super.extra("level_desc", levelDesc);
    }

    public LessonDetailActivityBuilder fromType(int fromType) {
      return super.extra("mFromType", fromType);
    }

    public LessonDetailActivityBuilder teacherName(String teacherName) {
      return super.extra("teacher_name", teacherName);
    }

    public LessonDetailActivityBuilder topicBuy(Boolean topicBuy) {
      return super.extra("mIsTopicBuy", topicBuy);
    }

    public LessonDetailActivityBuilder subjectName(String subjectName) {
      return super.extra("subject_name", subjectName);
    }

    public LessonDetailActivityBuilder topicCourseName(String topicCourseName) {
      return super.extra("topic_course_name_cn", topicCourseName);
    }

    public LessonDetailActivityBuilder noticeText(String noticeText) {
      return super.extra("notice_text", noticeText);
    }

    public LessonDetailActivityBuilder coursewareNameCn(String coursewareNameCn) {
      return super.extra("courseware_name_cn", coursewareNameCn);
    }

    public LessonDetailActivityBuilder coursewareLid(String coursewareLid) {
      return super.extra("courseware_lid", coursewareLid);
    }

    public LessonDetailActivityBuilder appoint(int appoint) {
      return super.extra("is_appoint", appoint);
    }

    public LessonDetailActivityBuilder lessonType(int lessonType) {
      return super.extra("lesson_type", lessonType);
    }

    public LessonDetailActivityBuilder teacherLid(String teacherLid) {
      return super.extra("teacher_lid", teacherLid);
    }

    public LessonDetailActivityBuilder teacherDescFull(String teacherDescFull) {
      return super.extra("teacher_desc_full", teacherDescFull);
    }

    public LessonDetailActivityBuilder unitDescFull(String unitDescFull) {
      return super.extra("unit_desc_full", unitDescFull);
    }

    public LessonDetailActivityBuilder courseLid(String courseLid) {
      return super.extra("course_lid", courseLid);
    }

    public LessonDetailActivityBuilder endTime(Date endTime) {
      return super.extra("endTime", endTime);
    }

    public LessonDetailActivityBuilder playBack(boolean isPlayBack) {
      return super.extra("isPlayBack", isPlayBack);
    }

    public LessonDetailActivityBuilder coursewarePic(String coursewarePic) {
      return super.extra("courseware_pic", coursewarePic);
    }

    public LessonDetailActivityBuilder coursewareName(String coursewareName) {
      return super.extra("courseware_name", coursewareName);
    }

  }

}
