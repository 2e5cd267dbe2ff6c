/*
 * Subclass of NoticeActivity that copies intent extras into the inherited fields, binds the views
 * and the confirm click, and supplies an intent builder that writes those extras. During onCreate
 * it swaps in its own notifier, registers itself and reads the extras before super.onCreate, so
 * the fields are filled before any layout is set. Setting activity_notice then triggers
 * onViewChanged, which finds the views, wires to_do_button to onConfirmClick and calls showNotice.
 * NoticeIntentBuilder stores each extra under the key that injectExtras reads, and its intents
 * target NoticeActivity_, not NoticeActivity.
 */
package cn.jalvemex.view.classroom.testclass;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.net.response.LessonDetailRespMsg;
import cn.jalvemex.model.net.response.LessonScheduleRespMsg;
import cn.jalvemex.qcloud.ReGLRootView;

import java.util.Date;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoticeActivity_ extends NoticeActivity implements HasViews, OnViewChangedListener {
    /**
     * Holds the listeners registered during onCreate; the setContentView overrides fire it so that
     * onViewChanged follows every content change.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be restored after super.onCreate, which limits
        // registrations into this notifier to the onCreate window.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_notice);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate and before content is set, so showNotice, reached
        // through onViewChanged, already sees them.
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the superclass call lets onViewChanged find the views that were just
        // inflated.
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

    /**
     * Entry point for callers: returns a builder tied to the given context whose intent targets
     * this class.
     */
    public static NoticeIntentBuilder intentBuilder(Context context) {
        return new NoticeIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK 5: key code 4 without repeat calls onBackPressed, and the event is still
        // passed to the superclass.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == 4 && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The lookups come first so that showNotice, called at the end, finds descTextView
        // assigned.
        this.videoGlView = (ReGLRootView) hasViews.findViewById(R.id.video_glview);
        this.descTextView = (TextView) hasViews.findViewById(R.id.desc_textview);
        // to_do_button has no field; it is looked up only to attach the click, so a layout without
        // it just gets no confirm handler.
        View view = hasViews.findViewById(R.id.to_do_button);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoticeActivity_.this.onConfirmClick();
                }
            });
        }
        // Runs again on every later content change, which reapplies injection and the notice text.
        showNotice();
    }

    private void injectExtras() {
        // With no extras bundle every field keeps its default: null for objects, 0 for ints and
        // false for the boolean.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each key is read only when present, so a missing key keeps the field's current value
            // rather than resetting it; this matters when setIntent re-reads a new intent.
            if (extras.containsKey("mData")) {
                // Serializable extras are cast back to their declared types, so a value of another
                // type stored under this key would fail the cast.
                this.mData = (LessonDetailRespMsg.Data) extras.getSerializable("mData");
            }
            if (extras.containsKey("notice_text")) {
                this.notice_text = extras.getString("notice_text");
            }
            if (extras.containsKey("isPlayBack")) {
                this.isPlayBack = extras.getBoolean("isPlayBack");
            }
            if (extras.containsKey("mTeacherName")) {
                this.mTeacherName = extras.getString("mTeacherName");
            }
            if (extras.containsKey("mCoursewareLid")) {
                this.mCoursewareLid = extras.getString("mCoursewareLid");
            }
            if (extras.containsKey("mStartTime")) {
                this.mStartTime = (Date) extras.getSerializable("mStartTime");
            }
            if (extras.containsKey("mEndTime")) {
                this.mEndTime = (Date) extras.getSerializable("mEndTime");
            }
            if (extras.containsKey("mLessonLid")) {
                this.mLessonLid = extras.getString("mLessonLid");
            }
            if (extras.containsKey("mFromType")) {
                this.mFromType = extras.getInt("mFromType");
            }
            if (extras.containsKey("mLessonType")) {
                this.mLessonType = extras.getInt("mLessonType");
            }
            if (extras.containsKey("mCourseLid")) {
                this.mCourseLid = extras.getString("mCourseLid");
            }
            if (extras.containsKey("mTeacherLid")) {
                this.mTeacherLid = extras.getString("mTeacherLid");
            }
            if (extras.containsKey("mSchedule")) {
                this.mSchedule = (LessonScheduleRespMsg.Schedule) extras.getSerializable("mSchedule");
            }
            if (extras.containsKey("mCoursewareName")) {
                this.mCoursewareName = extras.getString("mCoursewareName");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-running injection makes the fields follow the new intent's extras, while fields whose
        // keys it lacks keep their earlier values; the notice already on screen is not refreshed
        // here.
        injectExtras();
    }

    /**
     * The fragment fields decide who receives the result: a support fragment is preferred, then a
     * platform fragment, and otherwise the context.
     */
    public static class NoticeIntentBuilder extends ActivityIntentBuilder<NoticeIntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public NoticeIntentBuilder(Context context) {
            super(context, NoticeActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // If the context is not an Activity, the intent is just started and no result can come
            // back.
            if (this.fragmentSupport != null) {
                this.fragmentSupport.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
                // Launch options need SDK 16 or later; below that they are dropped.
                if (Build.VERSION.SDK_INT >= 16) {
                    this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    this.fragment.startActivityForResult(this.intent, requestCode);
                }
            } else if (this.context instanceof Activity) {
                // ActivityCompat does its own version check before passing the options.
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else if (Build.VERSION.SDK_INT >= 16) {
                this.context.startActivity(this.intent, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }
        }

        /**
         * Each with-method stores one extra under exactly the key injectExtras reads; changing a
         * key on only one side would leave that field unset without any error.
         */
        public NoticeIntentBuilder withData(LessonDetailRespMsg.Data data) {
            return super.extra("mData", data);
        }

        public NoticeIntentBuilder withNoticeText(String noticeText) {
            return super.extra("notice_text", noticeText);
        }

        public NoticeIntentBuilder withPlayBack(boolean playBack) {
            return super.extra("isPlayBack", playBack);
        }

        public NoticeIntentBuilder withTeacherName(String teacherName) {
            return super.extra("mTeacherName", teacherName);
        }

        public NoticeIntentBuilder withCoursewareLid(String coursewareLid) {
            return super.extra("mCoursewareLid", coursewareLid);
        }

        public NoticeIntentBuilder withStartTime(Date startTime) {
            return super.extra("mStartTime", startTime);
        }

        public NoticeIntentBuilder withEndTime(Date endTime) {
            return super.extra("mEndTime", endTime);
        }

        public NoticeIntentBuilder withLessonLid(String lessonLid) {
            return super.extra("mLessonLid", lessonLid);
        }

        public NoticeIntentBuilder withFromType(int fromType) {
            return super.extra("mFromType", fromType);
        }

        public NoticeIntentBuilder withLessonType(int lessonType) {
            return super.extra("mLessonType", lessonType);
        }

        public NoticeIntentBuilder withCourseLid(String courseLid) {
            return super.extra("mCourseLid", courseLid);
        }

        public NoticeIntentBuilder withTeacherLid(String teacherLid) {
            return super.extra("mTeacherLid", teacherLid);
        }

        public NoticeIntentBuilder withSchedule(LessonScheduleRespMsg.Schedule schedule) {
            return super.extra("mSchedule", schedule);
        }

        public NoticeIntentBuilder withCoursewareName(String coursewareName) {
            return super.extra("mCoursewareName", coursewareName);
        }
    }
}
