/*
 * A concrete QuizSentencesFragment that binds its views and arguments. onCreate copies the bundle
 * values into index, mQuiz and needActive; onCreateView inflates the layout; and onViewCreated
 * looks up the four views by id and then calls initViews. Instances are made through the nested
 * Builder, which fills the arguments bundle under the three key constants.
 */
package cn.jalvemex.view.classroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.Quiz;
import cn.jalvemex.ui.CircleProgressVoiceView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 练习句子
 */
public final class QuizSentencesFragment_
        extends QuizSentencesFragment
        implements HasViews, OnViewChangedListener {

    /**
     * The bundle keys shared by the Builder setters and injectFragmentArguments_.
     */
    public final static String MQUIZ_ARG = "mQuiz";
    public final static String INDEX_ARG = "index";
    public final static String NEEDACTIVE_ARG = "needActive";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * The static notifier is swapped for this instance's, so that init_ registers this fragment
     * with its own notifier, and then the old one is restored. The arguments are injected before
     * super.onCreate runs.
     */
    @Override
    @SuppressWarnings({"unchecked", "TryWithIdenticalCatches"})
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView.
     */
    @Override
    public View findViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one. Otherwise the layout is inflated without
        // being attached, since the fragment machinery adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_quiz_sentences, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the view here makes findViewById return null until the next onCreateView.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    /**
     * Fires onViewChanged on each view creation, so initViews runs again whenever the view is
     * rebuilt.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a new Builder.
     */
    public static QuizSentencesFragment_.Builder loadAnswerItems() {
        return new QuizSentencesFragment_.Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The lookups must come before initViews, which uses these fields.
        readProgressView = ((CircleProgressVoiceView) hasViews.findViewById(R.id.gorf_read_after_view));
        sentenceView = ((TextView) hasViews.findViewById(R.id.tv_sentence));
        wordGuide = ((TextView) hasViews.findViewById(R.id.qmrf_word_guide));
        imageView = ((SimpleDraweeView) hasViews.findViewById(R.id.image));
        initViews();
    }

    /**
     * Keys absent from the bundle leave the defaults: index 0, mQuiz null and needActive false.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(INDEX_ARG)) {
                index = args_.getInt(INDEX_ARG);
            }
            if (args_.containsKey(MQUIZ_ARG)) {
                mQuiz = ((Quiz) args_.getSerializable(MQUIZ_ARG));
            }
            if (args_.containsKey(NEEDACTIVE_ARG)) {
                needActive = args_.getBoolean(NEEDACTIVE_ARG);
            }
        }
    }

    public static class Builder
            extends FragmentBuilder<QuizSentencesFragment_.Builder, QuizSentencesFragment> {

        /**
         * Each call makes a new fragment that carries the builder's bundle.
         */
        @Override
        public QuizSentencesFragment build() {
            QuizSentencesFragment_ fragment_ = new QuizSentencesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter writes into args under its key and returns this, so calls can be chained.
         */
        public QuizSentencesFragment_.Builder index(int index) {
            args.putInt(QuizSentencesFragment_.INDEX_ARG, index);
            return this;
        }

        public QuizSentencesFragment_.Builder quiz(Quiz quiz) {
            args.putSerializable(QuizSentencesFragment_.MQUIZ_ARG, quiz);
            return this;
        }

        public QuizSentencesFragment_.Builder needActive(boolean needActive) {
            args.putBoolean(QuizSentencesFragment_.NEEDACTIVE_ARG, needActive);
            return this;
        }
    }
}
