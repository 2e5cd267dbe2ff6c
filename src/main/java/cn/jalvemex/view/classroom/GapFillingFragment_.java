/*
 * Builds a gap-filling quiz fragment whose quiz and needActive flag travel in its argument Bundle,
 * and binds its views once the layout exists. In onCreate, this fragment's own notifier is made
 * the current one while this listener registers and the arguments are read, and the previous
 * notifier is restored afterwards. onCreateView keeps the root view and findViewById searches only
 * inside it. onViewCreated fires the notifier, which binds five views and then calls setupViews.
 * onDestroyView drops the root, so lookups return null until a new view is created.
 */
package cn.jalvemex.view.classroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.Quiz;
import cn.jalvemex.ui.ChoiceProgressView;
import cn.jalvemex.ui.widget.FlowLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that reads the builder's arguments, inflates fragment_gap_filling, binds its views and
 * then calls setupViews(). Build it through initLists().quiz(..).needActive(..).build().
 */
public final class GapFillingFragment_
        extends GapFillingFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys shared by the builder's setters and readArguments; changing a key on one side
     * only leaves the field at its default.
     */
    public final static String MQUIZ_ARG = "mQuiz";
    public final static String NEEDACTIVE_ARG = "needActive";
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener attaches to whichever notifier is current, so this
        // fragment's notifier is made current for the registration and the previous one is
        // restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // With no root view, before onCreateView or after onDestroyView, every lookup returns
        // null.
        return null == rootView ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // A view returned by the superclass is kept; only without one is fragment_gap_filling
        // inflated, not attached, because the fragment manager adds it to the container.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_gap_filling, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the superclass has handled the new view, so the bound
        // fields and setupViews see the inflated layout.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageView = (SimpleDraweeView) hasViews.findViewById(R.id.gf_image);
        translationView = (TextView) hasViews.findViewById(R.id.gf_translation_textview);
        lettersLayout = (LinearLayout) hasViews.findViewById(R.id.gf_letters_layout);
        optionsLayout = (FlowLayout) hasViews.findViewById(R.id.gf_options_layout);
        progressView = (ChoiceProgressView) hasViews.findViewById(R.id.mcf_progress_view);
        // Runs with mQuiz and needActive already read in onCreate.
        setupViews();
    }

    private void readArguments() {
        Bundle args = getArguments();
        // Missing arguments or missing keys leave mQuiz and needActive at their current values.
        if (args != null) {
            if (args.containsKey(MQUIZ_ARG)) {
                mQuiz = (Quiz) args.getSerializable(MQUIZ_ARG);
            }
            if (args.containsKey(NEEDACTIVE_ARG)) {
                needActive = args.getBoolean(NEEDACTIVE_ARG);
            }
        }
    }

    public static GapFillingFragmentBuilder initLists() {
        return new GapFillingFragmentBuilder();
    }

    public static class GapFillingFragmentBuilder
            extends FragmentBuilder<GapFillingFragmentBuilder, GapFillingFragment> {

        @Override
        public GapFillingFragment build() {
            GapFillingFragment_ fragment = new GapFillingFragment_();
            // The builder's bundle becomes the fragment's arguments, which the framework keeps
            // when it recreates the fragment, so readArguments finds them again.
            fragment.setArguments(args);
            return fragment;
        }

        public GapFillingFragmentBuilder quiz(Quiz quiz) {
            args.putSerializable(MQUIZ_ARG, quiz);
            return this;
        }

        public GapFillingFragmentBuilder needActive(boolean needActive) {
            args.putBoolean(NEEDACTIVE_ARG, needActive);
            return this;
        }
    }
}
