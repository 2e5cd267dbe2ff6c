/*
 * Subclass that fills SubjectLessonFragment's annotated fields and starts its setup through the
 * Android Annotations view-change notifier. onCreate installs this instance's notifier only while
 * initState runs, so the registration made there lands on it, and initState also copies the
 * "serverTime" and "datas" arguments into their fields. onCreateView keeps the root view,
 * inflating fragment_subject_lesson when the superclass returns none, and findViewById searches
 * that root. onViewCreated fires the notifier, which calls onViewChanged to look up the list view
 * and run initAll once per created view.
 */
package cn.jalvemex.view.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jalvemex.R;
import cn.jalvemex.model.net.response.LessonScheduleRespMsg;

import java.util.Date;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubjectLessonFragment_ extends SubjectLessonFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier_ =
            new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        initState(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the previous notifier so registrations made by other objects are not sent to
        // this one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_subject_lesson, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the root makes findViewById return null once the view is destroyed.
        contentView_ = null;
        super.onDestroyView();
    }

    private void initState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {

        // Looked up by the id recyclerview; initAll relies on this field being set first.
        recyclerView = (RecyclerView) hasViews.findViewById(R.id.recyclerview);

        initAll();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A key missing from the arguments leaves its field as it was; initAll needs both fields
        // set.
        if (args_ != null) {
            if (args_.containsKey("serverTime")) {
                serverTime = (Date) args_.getSerializable("serverTime");
            }
            if (args_.containsKey("datas")) {
                timeSchedule = (LessonScheduleRespMsg.TimeSchedule) args_.getSerializable("datas");
            }
        }
    }


}
