/*
 * Subclass of VersionWarningFragment that reads mTeacherName and mTeacherImgUrl from the arguments
 * and inflates fragment_version_warning. It then binds the three views, wires the update button to
 * checkUpgrade and calls showTeacherInfo. Its nested builder creates the fragment with those
 * arguments.
 */
package cn.jalvemex.view.classroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.jalvemex.R;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VersionWarningFragment_
    extends VersionWarningFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration happens while this instance's notifier is current, and the previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null outside the span between onCreateView and onDestroyView.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_version_warning is inflated only when the superclass supplies no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_version_warning, container, false);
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
        // Arguments are read during onCreate, so the fields hold them before showTeacherInfo runs.
        readArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged after the view exists.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for building the fragment with its arguments.
     */
    public static VersionWarningFragmentBuilder builder() {
        return new VersionWarningFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        updateButton = ((Button) hasViews.findViewById(R.id.update_btn));
        headerImageView = ((SimpleDraweeView) hasViews.findViewById(R.id.teacher_header_draweeview));
        tipsTextView = ((TextView) hasViews.findViewById(R.id.teacher_tips_textview));
        {
            View view = hasViews.findViewById(R.id.update_btn);
            // The click listener is attached only if the button exists in the layout.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        VersionWarningFragment_.this.checkUpgrade();
                    }

                });
            }
        }
        // Called last, after the fields it reads are assigned.
        showTeacherInfo();
    }

    private void readArguments() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // A missing key leaves the field at its current value; a present key overwrites it,
            // even with null.
            if (args_.containsKey("mTeacherImgUrl")) {
                mTeacherImgUrl = args_.getString("mTeacherImgUrl");
            }
            if (args_.containsKey("mTeacherName")) {
                mTeacherName = args_.getString("mTeacherName");
            }
        }
    }

    /**
     * Its keys match the ones readArguments looks up.
     */
    public static class VersionWarningFragmentBuilder
        extends FragmentBuilder<VersionWarningFragmentBuilder, VersionWarningFragment>
    {


        @Override
        public VersionWarningFragment build() {
            return buildFragment();
        }

        public VersionWarningFragment buildFragment() {
            // Creates the subclass rather than the base class, so argument reading and view
            // binding still happen.
            VersionWarningFragment_ fragment_ = new VersionWarningFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stored under "mTeacherImgUrl"; each setter returns the builder for chaining.
         */
        public VersionWarningFragmentBuilder teacherHeadImg(String teacherImgUrl) {
            args.putString("mTeacherImgUrl", teacherImgUrl);
            return this;
        }

        public VersionWarningFragmentBuilder teacherName(String teacherName) {
            args.putString("mTeacherName", teacherName);
            return this;
        }

    }

}
