/*
 * Generated subclass that binds the read-after fragment's views and then starts it. onCreate
 * registers this instance with a notifier of its own, and onCreateView inflates the layout when
 * the parent returns no view. onViewCreated fires that notifier, whose onViewChanged looks up each
 * view field by id and then calls loadQuiz. findViewById searches only the root view currently
 * held.
 */
package cn.jalvemex.view.classroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.CircleProgressVoiceView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuizOnceReadafterFragment_
        extends cn.jalvemex.view.classroom.QuizOnceReadafterFragment
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier as the current one only while registering and during
        // super.onCreate, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no root view is held.
        return rootView_ == null ? null : rootView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.fragment_quiz_once_picbook_readafter, container,
                    false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the root view first makes later lookups return null instead of views from the
        // destroyed hierarchy.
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
        // Runs after the view exists, so loadQuiz at the end sees every field bound. An id missing
        // from the layout leaves its field null.
        contentView = (TextView) hasViews.findViewById(R.id.qorf_word_content_textview);
        imageView = (SimpleDraweeView) hasViews.findViewById(R.id.qorf_word_image_imageview);
        progressView = (CircleProgressVoiceView) hasViews.findViewById(R.id.gorf_read_after_view);
        translationView = (TextView)
                hasViews.findViewById(R.id.qorf_word_chinese_content_textview);
        phoneticView = (TextView) hasViews.findViewById(R.id.qorf_word_yinbiao_textview);
        guideView = (TextView) hasViews.findViewById(R.id.qorf_word_guide);
        descView = (TextView) hasViews.findViewById(R.id.tv_quiz_desc);
        titleView = (TextView) hasViews.findViewById(R.id.tv_quiz_title);
        loadQuiz();
    }
}
