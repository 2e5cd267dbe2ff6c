/*
 * Lets callers create a QuizExplainFragment through a chained builder and does its view lookup and
 * argument loading at fixed lifecycle points. The builder's Bundle becomes the fragment arguments,
 * and onCreate reads them before the superclass runs. onCreateView keeps the root view that
 * findViewById searches. onViewCreated fires the notifier, which calls back onViewChanged on this
 * fragment, and onDestroyView drops the root so lookups return null until a new view is made.
 */
package cn.jalvemex.view.classroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.Quiz;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the layout's views, reads the "mQuiz" argument into quiz6, and calls
 * setupViews() once the view exists.
 */
public final class QuizExplainFragment_
    extends QuizExplainFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: the listener registered during onCreate is attached to this one, and
     * onViewCreated triggers it.
     */
    private final OnViewChangedNotifier notifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so the listener
        // must be registered between swapping this notifier in and restoring the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier_);
        registerAndLoad(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Searches only this fragment's own root, returning null before onCreateView or after
        // onDestroyView.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass wins; otherwise the fixed explain layout is inflated
        // without attaching, since the fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_quiz_explain, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void registerAndLoad(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // quiz6 is set here, before super.onCreate, so the superclass already sees it during
        // onCreate.
        loadQuizArgument();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for callers: chain quiz(...), then call build() or create().
     */
    public static QuizExplainFragmentBuilder bindQuiz() {
        return new QuizExplainFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the widget type in fragment_quiz_explain, and setupViews() runs
        // only after all four fields are set.
        contentView = ((TextView) hasViews.findViewById(R.id.tv_en));
        phoneticView = ((TextView) hasViews.findViewById(R.id.tv_phonogram));
        translationView = ((TextView) hasViews.findViewById(R.id.tv_ch));
        imageView = ((SimpleDraweeView) hasViews.findViewById(R.id.iv_image));
        setupViews();
    }

    private void loadQuizArgument() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("mQuiz")) {
                // The key must match the one written by quiz(); if the key is absent, quiz6
                // keeps its previous value.
                quiz6 = ((Quiz) args_.getSerializable("mQuiz"));
            }
        }
    }

    public static class QuizExplainFragmentBuilder
        extends FragmentBuilder<QuizExplainFragmentBuilder, QuizExplainFragment>
    {


        @Override
        public QuizExplainFragment build() {
            return create();
        }

        public QuizExplainFragment create() {
            QuizExplainFragment_ fragment_ = new QuizExplainFragment_();
            // args holds every value put by quiz(); they become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Returns this builder so calls can be chained before build().
         */
        public QuizExplainFragmentBuilder quiz(Quiz quiz) {
            args.putSerializable("mQuiz", quiz);
            return this;
        }

    }

}
