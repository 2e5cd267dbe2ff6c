/*
 * Wires MyLessonFragment into the AndroidAnnotations runtime. onCreate copies the fragment
 * arguments into the annotated fields, onCreateView inflates fragment_lessons, and onViewCreated
 * triggers onViewChanged, which looks up each view by id, attaches the click handlers and finally
 * calls setUpViews. refreshLessons is overridden to run the parent's body on BackgroundExecutor
 * after one second. Because setUpViews is reached through onViewCreated, it runs again whenever
 * the view is recreated, while arguments are injected only in onCreate.
 */
package cn.jalvemex.view.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.bean.StudentInfo;
import cn.jalvemex.model.net.response.LessonScheduleRespMsg;
import cn.jalvemex.ui.widget.timecountview.CountdownView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyLessonFragment_
    extends MyLessonFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * This instance's notifier; onCreate installs it as the current one, so registrations made
     * during init_ go to this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier around init_ and then restores the previous one; the
        // arguments are in place before super.onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, so view lookups outside that
     * window yield null.
     */
    @Override
    public View findViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence; otherwise fragment_lessons is
        // inflated without attaching it to the container, since the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_lessons, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root before super.onDestroyView makes findViewById return null from this
        // point on.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier onCreate installed, which is onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment, with the fragment itself as the source for view
        // lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These are the ids the fields actually bind to; for example, buyIcon comes from iv_is_buy
        // and unitText from tv_other_unit. An id missing from the layout leaves its field null.
        otherLayout = ((RelativeLayout) hasViews.findViewById(R.id.rela_other));
        subjectLayout = ((RelativeLayout) hasViews.findViewById(R.id.rela_subject));
        groupClassDetailText = ((TextView) hasViews.findViewById(R.id.tv_group_class_detail));
        relaMain = ((RelativeLayout) hasViews.findViewById(R.id.rela_main));
        coursewareNameCnText = ((TextView) hasViews.findViewById(R.id.tv_courseware_name_cn));
        teacherText = ((TextView) hasViews.findViewById(R.id.tv_subject_teacher));
        unitText = ((TextView) hasViews.findViewById(R.id.tv_other_unit));
        lessonTitle = ((TextView) hasViews.findViewById(R.id.tv_subject_lesson_title));
        statusText = ((TextView) hasViews.findViewById(R.id.status_time));
        countdownView = ((CountdownView) hasViews.findViewById(R.id.tv_time_count));
        courseImage = ((SimpleDraweeView) hasViews.findViewById(R.id.image));
        courseTitle = ((TextView) hasViews.findViewById(R.id.tv_subject_course_title));
        buyIcon = ((ImageView) hasViews.findViewById(R.id.iv_is_buy));
        tipsText = ((TextView) hasViews.findViewById(R.id.tv_tips));
        otherTitleText = ((TextView) hasViews.findViewById(R.id.tv_other_title));
        levelText = ((TextView) hasViews.findViewById(R.id.tv_level));
        otherTeacherText = ((TextView) hasViews.findViewById(R.id.tv_other_teacher));
        enterButton = ((TextView) hasViews.findViewById(R.id.ma_enter_button));
        countTimeLayout = ((LinearLayout) hasViews.findViewById(R.id.lin_count_time));
        timeText = ((TextView) hasViews.findViewById(R.id.tv_time));
        lessonTypeText = ((TextView) hasViews.findViewById(R.id.tv_lesson_type));
        subjectClassType = ((TextView) hasViews.findViewById(R.id.tv_subject_class_type));
        // A listener is attached only when its view exists; free_mem and get_mem are looked up
        // only to attach their click handlers.
        if (groupClassDetailText!= null) {
            groupClassDetailText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyLessonFragment_.this.onClassDetailClicked();
                }

            }
            );
        }
        if (enterButton!= null) {
            enterButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyLessonFragment_.this.onEnterClicked();
                }

            }
            );
        }
        {
            View view = hasViews.findViewById(R.id.free_mem);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyLessonFragment_.this.onFreeMemClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.get_mem);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyLessonFragment_.this.onGetMemClicked();
                    }

                }
                );
            }
        }
        // Runs last, so every field above is bound before setUpViews reads it.
        setUpViews();
    }

    /**
     * Only keys present in the bundle overwrite fields. A missing key leaves its field at the
     * default (null, or false for allowSign), and a null bundle skips all of them.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("serverTime")) {
                serverTime = ((Date) args_.getSerializable("serverTime"));
            }
            if (args_.containsKey("allow_sign")) {
                allowSign = args_.getBoolean("allow_sign");
            }
            if (args_.containsKey("datas")) {
                schedule = ((LessonScheduleRespMsg.Schedule) args_.getSerializable("datas"));
            }
            if (args_.containsKey("level")) {
                lessonLevel = args_.getString("level");
            }
            if (args_.containsKey("studentInfo")) {
                studentInfo = ((StudentInfo) args_.getSerializable("studentInfo"));
            }
            if (args_.containsKey("signed_awards_lid")) {
                signedAwardsLid = args_.getString("signed_awards_lid");
            }
        }
    }

    @Override
    public void refreshLessons() {
        // The Task has an empty id and serial and a 1000 ms delay. The parent's body runs on a
        // background thread, and any Throwable is passed to the default uncaught exception
        // handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 1000, "") {


            @Override
            public void execute() {
                try {
                    MyLessonFragment_.super.refreshLessons();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
