/*
 * Extends LessonDetailActivity to copy its launch extras into fields, bind its layout's views and
 * wire the enter button. It also adds a builder that packs those extras into an intent. onCreate
 * makes this instance's notifier current, registers the activity with it and reads the extras,
 * then runs the parent's onCreate, restores the previous notifier and sets the layout. Setting the
 * layout fires the notifier, which calls onViewChanged to assign the view fields and then
 * initViews. As a result, fields already hold extras during the parent's onCreate, but views are
 * still unbound. setIntent re-reads the extras, and sendRefreshBroadcast is moved onto a delayed
 * background task.
 */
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

public final class LessonDetailActivity_
  extends LessonDetailActivity
  implements HasViews, OnViewChangedListener
{
  
  /**
   * Holds this activity as its listener; it fires only from the setContentView overloads, so view
   * lookups happen once a layout is attached.
   */
  private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
  
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier makes this notifier the target of the static registerOnViewChangedListener
    // call below, and returns the displaced one so it can be put back after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
    // Extras are read here, before super.onCreate, so fields such as mStartTime and lessonLid are
    // already set when the parent's onCreate runs.
    registerListeners(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Restored before setContentView, so listeners registered anywhere after this point go to the
    // previous notifier rather than this activity's.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after the parent's onCreate, so every view field is still null there; this call is what
    // triggers onViewChanged and initViews.
    setContentView(R.layout.activity_my_lesson_detail);
  }
  
  private void registerListeners(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    setupActionBar();
  }
  
  /**
   * Each overload notifies only after the layout is attached, so the lookups in onViewChanged find
   * the new views; calling any overload again rebinds every field and reruns initViews.
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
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
  
  /**
   * Callers chain setters on the returned builder, then call start or startForResult.
   */
  public static LessonDetailActivityBuilder createIntentBuilder(Context context) {
    return new LessonDetailActivityBuilder(context);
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
    // Each lookup is cast to the field's type: an id absent from the layout leaves that field
    // null, and a view of another class throws ClassCastException here.
    actionBar = ((FsActionBar) hasViews.findViewById(R.id.ma_actionbar));
    mainLayout = ((RelativeLayout) hasViews.findViewById(R.id.rela_main));
    imageView = ((SimpleDraweeView) hasViews.findViewById(R.id.image));
    previewLayout = ((RelativeLayout) hasViews.findViewById(R.id.rela_subject));
    typeTipView = ((TextView) hasViews.findViewById(R.id.typeTipView));
    lessonTitleView = ((TextView) hasViews.findViewById(R.id.tv_subject_lesson_title));
    courseTitleView = ((TextView) hasViews.findViewById(R.id.tv_subject_course_title));
    timeView = ((TextView) hasViews.findViewById(R.id.tv_time));
    teacherView = ((TextView) hasViews.findViewById(R.id.tv_subject_teacher));
    classLayout = ((RelativeLayout) hasViews.findViewById(R.id.rela_other));
    hintView = ((TextView) hasViews.findViewById(R.id.hintView));
    startTimeView = ((TextView) hasViews.findViewById(R.id.startTimeView));
    locationView = ((TextView) hasViews.findViewById(R.id.locationView));
    titleView = ((TextView) hasViews.findViewById(R.id.titleView));
    remarkView = ((TextView) hasViews.findViewById(R.id.remarkView));
    teacherNameView = ((TextView) hasViews.findViewById(R.id.teacherNameView));
    tipsView = ((TextView) hasViews.findViewById(R.id.tv_tips));
    enterButton = ((TextView) hasViews.findViewById(R.id.ma_enter_button));
    countdownView = ((CountdownView) hasViews.findViewById(R.id.tv_time_count));
    statusView = ((TextView) hasViews.findViewById(R.id.status_time));
    countTimeLayout = ((LinearLayout) hasViews.findViewById(R.id.lin_count_time));
    // The null check lets a layout without this button skip the click wiring instead of throwing.
    if (enterButton != null) {
      enterButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          LessonDetailActivity_.this.onEnterClick();
        }
      });
    }
    // Called last, after every field above has been assigned.
    initViews();
  }

  
  /**
   * Despite its name, this method only copies intent extras into fields; a key that is absent
   * leaves the field at its current value rather than resetting it. Each key is the field's name.
   */
  private void setupActionBar() {
    // In onCreate this is the launching intent; when called from setIntent it is the newly set
    // one.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("lessonLid")) {
        lessonLid = extras_.getString("lessonLid");
      }
      if (extras_.containsKey("coursewareLid")) {
        coursewareLid = extras_.getString("coursewareLid");
      }
      if (extras_.containsKey("teacherLabel")) {
        teacherLabel = extras_.getString("teacherLabel");
      }
      if (extras_.containsKey("imageUrl")) {
        imageUrl = extras_.getString("imageUrl");
      }
      if (extras_.containsKey("courseTitle")) {
        courseTitle = extras_.getString("courseTitle");
      }
      if (extras_.containsKey("lessonType")) {
        lessonType = extras_.getInt("lessonType");
      }
      if (extras_.containsKey("isPreview")) {
        // Stored as a Boolean object, so a present key holding null assigns null.
        isPreview = ((Boolean) extras_.getSerializable("isPreview"));
      }
      if (extras_.containsKey("remark")) {
        remark = extras_.getString("remark");
      }
      if (extras_.containsKey("examIndex")) {
        // isAppoint stores a boxed Integer, and getInt still reads it because the bundle holds an
        // Integer object; a value of any other type reads as 0.
        examIndex = extras_.getInt("examIndex");
      }
      if (extras_.containsKey("isPlayback")) {
        // getBoolean gives false when the key is present but holds no boolean.
        isPlayback = extras_.getBoolean("isPlayback");
      }
      if (extras_.containsKey("lessonTitle")) {
        lessonTitle = extras_.getString("lessonTitle");
      }
      if (extras_.containsKey("teacherName")) {
        teacherName = extras_.getString("teacherName");
      }
      if (extras_.containsKey("teacherLid")) {
        teacherLid = extras_.getString("teacherLid");
      }
      if (extras_.containsKey("courseLid")) {
        courseLid = extras_.getString("courseLid");
      }
      if (extras_.containsKey("tipText")) {
        tipText = extras_.getString("tipText");
      }
      if (extras_.containsKey("noticeText")) {
        noticeText = extras_.getString("noticeText");
      }
      if (extras_.containsKey("timeText")) {
        timeText = extras_.getString("timeText");
      }
      if (extras_.containsKey("locationText")) {
        locationText = extras_.getString("locationText");
      }
      if (extras_.containsKey("mStartTime")) {
        // Dates travel as Serializable, so a present key holding null sets mStartTime (or mEndTime
        // below) to null.
        mStartTime = ((Date) extras_.getSerializable("mStartTime"));
      }
      if (extras_.containsKey("mEndTime")) {
        mEndTime = ((Date) extras_.getSerializable("mEndTime"));
      }
      if (extras_.containsKey("mPageSource")) {
        mPageSource = extras_.getInt("mPageSource");
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-reads extras from the new intent, but keys it lacks keep their old values: a new intent
    // carrying only lessonLid keeps the previous mStartTime. No view is refreshed here.
    super.setIntent(newIntent);
    setupActionBar();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 1 reaches handleActivityResult, with the result code and data; every other
    // code ends after the parent's handling.
    switch (requestCode) {
      case 1:
      handleActivityResult(resultCode, data);
      break;
      default:
        break;
    }
  }

  @Override
  public void sendRefreshBroadcast() {
    // The parent's broadcast runs on a BackgroundExecutor task after a 1000 ms delay, so the
    // caller returns at once.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 1000, "") {
      @Override
      public void execute() {
        try {
          // The qualified super call reaches the parent's method; an unqualified
          // sendRefreshBroadcast() would re-enter this override and schedule itself again
          // endlessly.
          LessonDetailActivity_.super.sendRefreshBroadcast();
        } catch (Throwable e) {
          // Failures go to the default uncaught handler instead of being lost on the worker
          // thread.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  /**
   * Builds the intent for LessonDetailActivity_; each setter writes the exact extra key that
   * setupActionBar reads, except the few marked below that this screen does not read.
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
      // Launch order is support fragment, then framework fragment, then an Activity context, so
      // the result returns to whichever object started the activity.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Options are passed only from API 16 up, where this three-argument overload exists.
            fragment_.startActivityForResult(intent, requestCode, lastOptions);
          } else {
            fragment_.startActivityForResult(intent, requestCode);
          }
        } else {
          if (context instanceof Activity) {
            // ActivityCompat accepts the options on any API level.
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A non-Activity context cannot receive a result, so requestCode is dropped and the
            // activity is simply started.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
              context.startActivity(intent, lastOptions);
            } else {
              context.startActivity(intent);
            }
          }
        }
      }
    }

    // Setters named as the callers (RecoverFragment, SubjectClassDetailAdapter) call them. Where
    // two callers name one value differently, both names write the same field key.

    public LessonDetailActivityBuilder lessonLid(String lessonLid) {
      // extra stores the value on the intent and returns this builder, so calls chain; a second
      // write to the same key replaces the first.
      return super.extra("lessonLid", lessonLid);
    }

    public LessonDetailActivityBuilder coursewareLid(String coursewareLid) {
      return super.extra("coursewareLid", coursewareLid);
    }

    /**
     * Writes the same key as coursewareLid, so when both are called, the later call wins.
     */
    public LessonDetailActivityBuilder lessonCoursewareLid(String lessonCoursewareLid) {
      return super.extra("coursewareLid", lessonCoursewareLid);
    }

    public LessonDetailActivityBuilder courseLid(String courseLid) {
      return super.extra("courseLid", courseLid);
    }

    public LessonDetailActivityBuilder teacherLid(String teacherLid) {
      return super.extra("teacherLid", teacherLid);
    }

    public LessonDetailActivityBuilder teacherName(String teacherName) {
      return super.extra("teacherName", teacherName);
    }

    /** The teacher's full description, shown as the teacher label. */
    public LessonDetailActivityBuilder teacherDesc(String teacherDesc) {
      return super.extra("teacherLabel", teacherDesc);
    }

    /**
     * Writes the same teacherLabel key as teacherDesc; the later call wins.
     */
    public LessonDetailActivityBuilder teacherDescFull(String teacherDescFull) {
      return super.extra("teacherLabel", teacherDescFull);
    }

    public LessonDetailActivityBuilder lessonType(int lessonType) {
      return super.extra("lessonType", lessonType);
    }

    /**
     * startTime and lessonStartTime both fill mStartTime, and the endTime pair below fills
     * mEndTime the same way.
     */
    public LessonDetailActivityBuilder startTime(Date startTime) {
      return super.extra("mStartTime", startTime);
    }

    public LessonDetailActivityBuilder lessonStartTime(Date lessonStartTime) {
      return super.extra("mStartTime", lessonStartTime);
    }

    public LessonDetailActivityBuilder endTime(Date endTime) {
      return super.extra("mEndTime", endTime);
    }

    public LessonDetailActivityBuilder lessonEndTime(Date lessonEndTime) {
      return super.extra("mEndTime", lessonEndTime);
    }

    /** The cover image. */
    public LessonDetailActivityBuilder imageUrl(String imageUrl) {
      return super.extra("imageUrl", imageUrl);
    }

    public LessonDetailActivityBuilder coursewarePic(String coursewarePic) {
      // Shares the imageUrl key with the setter above.
      return super.extra("imageUrl", coursewarePic);
    }

    /** The lesson's (English) name, shown as the lesson title. */
    public LessonDetailActivityBuilder lessonName(String lessonName) {
      return super.extra("lessonTitle", lessonName);
    }

    public LessonDetailActivityBuilder coursewareNameEn(String coursewareNameEn) {
      // Shares the lessonTitle key with lessonName.
      return super.extra("lessonTitle", coursewareNameEn);
    }

    /** The (Chinese) course name, shown as the course title. */
    public LessonDetailActivityBuilder coursewareNameCn(String coursewareNameCn) {
      return super.extra("courseTitle", coursewareNameCn);
    }

    public LessonDetailActivityBuilder topicName(String topicName) {
      // Also writes courseTitle, replacing a coursewareNameCn value set earlier.
      return super.extra("courseTitle", topicName);
    }

    /** The course description, shown as the remark. */
    public LessonDetailActivityBuilder courseDesc(String courseDesc) {
      return super.extra("remark", courseDesc);
    }

    /** The appointment index of an exam; 0 reads "进入考场". A null value is read as 0. */
    public LessonDetailActivityBuilder isAppoint(Integer isAppoint) {
      // Kept as a boxed Integer, so a null argument is stored as null instead of failing on
      // unboxing.
      return super.extra("examIndex", (java.io.Serializable) isAppoint);
    }

    public LessonDetailActivityBuilder noticeText(String noticeText) {
      return super.extra("noticeText", noticeText);
    }

    public LessonDetailActivityBuilder fromType(int fromType) {
      // The caller's fromType becomes mPageSource on the detail screen.
      return super.extra("mPageSource", fromType);
    }

    // The values below are carried on the intent under their own names; this screen reads none
    // of them.

    public LessonDetailActivityBuilder levelDesc(String levelDesc) {
      return super.extra("levelDesc", levelDesc);
    }

    public LessonDetailActivityBuilder subjectName(String subjectName) {
      return super.extra("subjectName", subjectName);
    }

    public LessonDetailActivityBuilder examSubjectName(String examSubjectName) {
      return super.extra("examSubjectName", examSubjectName);
    }

    public LessonDetailActivityBuilder fromRecover(boolean fromRecover) {
      return super.extra("fromRecover", fromRecover);
    }

    public LessonDetailActivityBuilder isRegularLesson(boolean isRegularLesson) {
      return super.extra("isRegularLesson", isRegularLesson);
    }

    public LessonDetailActivityBuilder isBuy(Boolean isBuy) {
      // Stored boxed as a Serializable, so null is accepted.
      return super.extra("isBuy", (java.io.Serializable) isBuy);
    }

    public LessonDetailActivityBuilder topicId(String topicId) {
      return super.extra("topicId", topicId);
    }

  }

}
