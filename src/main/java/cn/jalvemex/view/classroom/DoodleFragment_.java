/*
 * Subclass of DoodleFragment that reads the fragment arguments into mQuiz and needActive, keeps
 * the inflated root view, and binds the three views before calling setupViews. onCreate registers
 * this fragment on its own notifier and reads the arguments before the parent onCreate runs.
 * onViewCreated fires the notifier, and that leads to onViewChanged. The nested builder puts
 * arguments into a Bundle and always produces this subclass, so binding and argument reading
 * happen.
 */
package cn.jalvemex.view.classroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jalvemex.R;
import cn.jalvemex.model.Quiz;
import cn.jalvemex.ui.widget.DoodleView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoodleFragment_
        extends DoodleFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // The arguments are read here, before super.onCreate, so mQuiz and needActive are already
        // set when the parent lifecycle code runs.
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, so view lookups outside that
        // span find nothing.
        return null == rootView ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (null == rootView) {
            // Falls back to inflating fragment_doodle when the parent creates no view.
            // attachToRoot is false because the fragment manager attaches the returned view.
            rootView = inflater.inflate(R.layout.fragment_doodle, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView, so lookups made during teardown already return null.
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
        // Runs onViewChanged, and so setupViews, each time a view is created, including after the
        // view is recreated.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        doodleView = (DoodleView) hasViews.findViewById(R.id.letter_doodleview);
        backgroundView = (SimpleDraweeView) hasViews.findViewById(R.id.letter_bg_draweeview);
        finishView = (SimpleDraweeView) hasViews.findViewById(R.id.letter_finish_draweeview);

        setupViews();
    }

    /**
     * Only keys present in the Bundle override the fields. Missing keys leave mQuiz null and
     * needActive false.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("mQuiz")) {
                mQuiz = (Quiz) args.getSerializable("mQuiz");
            }
            if (args.containsKey("needActive")) {
                needActive = args.getBoolean("needActive");
            }
        }
    }

    public static DoodleFragmentBuilder builder() {
        return new DoodleFragmentBuilder();
    }

    public static class DoodleFragmentBuilder extends FragmentBuilder<DoodleFragmentBuilder, DoodleFragment> {

        @Override
        public DoodleFragment build() {
            return buildFragment();
        }

        /**
         * Builds this subclass rather than DoodleFragment, so the arguments are read and the views
         * get bound.
         */
        public DoodleFragment buildFragment() {
            DoodleFragment_ fragment = new DoodleFragment_();
            fragment.setArguments(args);
            return fragment;
        }

        public DoodleFragmentBuilder quiz(Quiz quiz_) {
            args.putSerializable("mQuiz", quiz_);
            return this;
        }

        public DoodleFragmentBuilder needActive(boolean needActive_) {
            args.putBoolean("needActive", needActive_);
            return this;
        }
    }
}
