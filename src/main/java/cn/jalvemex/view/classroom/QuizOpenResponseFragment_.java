/*
 * Generated subclass that binds the open-response fragment's views and then starts it. onCreate
 * registers this instance with its own notifier, and onCreateView inflates the layout when the
 * parent gives no view. onViewCreated fires that notifier, so onViewChanged looks up each view
 * field by id and calls loadQuiz.
 */
package cn.jalvemex.view.classroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.CircleProgressVoiceView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuizOpenResponseFragment_
        extends QuizOpenResponseFragment
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier as the current one only for registration and
        // super.onCreate, then puts the previous notifier back.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null whenever no root view is held, before onCreateView and after onDestroyView.
        return rootView_ == null ? null : rootView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.fragment_quiz_open_response, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root view first keeps lookups from returning views of the destroyed
        // hierarchy.
        rootView_ = null;
        super.onDestroyView();
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is bound before loadQuiz runs. An id missing from the layout leaves its
        // field null.
        progressView =
                (CircleProgressVoiceView) hasViews.findViewById(R.id.qoprf_read_after_view);
        responseLayout = (LinearLayout) hasViews.findViewById(R.id.lin_respon);
        chineseQuestionView = (TextView)
                hasViews.findViewById(R.id.qoprf_chinese_question_textview);
        questionView = (TextView) hasViews.findViewById(R.id.qoprf_question_textview);
        guideView = (TextView) hasViews.findViewById(R.id.qorf_word_guide);
        loadQuiz();
    }
}
