/*
 * Does the view binding and argument handling for VoteFragment. During onCreate it restores the
 * fragment arguments from the Bundle and registers its own view-change notifier. It inflates
 * fragment_vote when the parent returns no view, assigns every view field and wires the four
 * option views to their click handlers, then calls setupViews. VoteFragmentBuilder writes the same
 * Bundle keys that restoreArguments reads, so the two must change together: setActived, for
 * example, writes "isActived", which restoreArguments copies into actived.
 */
package cn.jalvemex.view.classroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.ChoiceProgressView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VoteFragment_
        extends VoteFragment
        implements HasViews, OnViewChangedListener
{

    private View rootView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The same notifier swap as in the other fragment: registration happens while
        // onViewChangedNotifier_ is current, then the previous notifier is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null while no root view exists, before onCreateView or after onDestroyView.
        if (rootView_ == null) {
            return null;
        }
        return rootView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.fragment_vote, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        rootView_ = null;
        super.onDestroyView();
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs inside onCreate before super.onCreate, so the argument fields are filled before any
        // view binding, and setupViews sees them when it decides whether to start the vote.
        restoreArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the HasViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments; chain the setters, then call create or
     * build.
     */
    public static VoteFragmentBuilder builder() {
        return new VoteFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids map to fields by suffix: tv_x to optionX, tv_x_one to oneX, tv_x_nb to countX,
        // progress_x to progressX, and lin_arrow to arrowLayout.
        progressB = ((ProgressBar) hasViews.findViewById(R.id.progress_b));
        optionA = ((TextView) hasViews.findViewById(R.id.tv_a));
        optionB = ((TextView) hasViews.findViewById(R.id.tv_b));
        optionD = ((TextView) hasViews.findViewById(R.id.tv_d));
        progressD = ((ProgressBar) hasViews.findViewById(R.id.progress_d));
        oneD = ((TextView) hasViews.findViewById(R.id.tv_d_one));
        countD = ((TextView) hasViews.findViewById(R.id.tv_d_nb));
        countA = ((TextView) hasViews.findViewById(R.id.tv_a_nb));
        oneA = ((TextView) hasViews.findViewById(R.id.tv_a_one));
        oneC = ((TextView) hasViews.findViewById(R.id.tv_c_one));
        progressView = ((ChoiceProgressView) hasViews.findViewById(R.id.mcf_progress_view));
        progressA = ((ProgressBar) hasViews.findViewById(R.id.progress_a));
        arrowLayout = ((LinearLayout) hasViews.findViewById(R.id.lin_arrow));
        oneB = ((TextView) hasViews.findViewById(R.id.tv_b_one));
        countB = ((TextView) hasViews.findViewById(R.id.tv_b_nb));
        countC = ((TextView) hasViews.findViewById(R.id.tv_c_nb));
        progressC = ((ProgressBar) hasViews.findViewById(R.id.progress_c));
        optionC = ((TextView) hasViews.findViewById(R.id.tv_c));
        {
            // Each option view is looked up again to attach its handler, and a missing view gets
            // none. Because updateState disables these views when a vote ends, their clicks stop
            // reaching the handlers.
            View view = hasViews.findViewById(R.id.tv_c);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        VoteFragment_.this.onOptionCClick();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.tv_b);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        VoteFragment_.this.onOptionBClick();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.tv_d);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        VoteFragment_.this.onOptionDClick();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.tv_a);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        VoteFragment_.this.onOptionAClick();
                    }

                });
            }
        }
        // Called last, after every field and listener is set, because setupViews may start the
        // vote and touch these views at once.
        setupViews();
    }

    /**
     * Only keys present in the Bundle overwrite fields, so a missing key leaves the field default:
     * actived false, playback false, duration null.
     */
    private void restoreArguments() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("isActived")) {
                actived = args_.getBoolean("isActived");
            }
            if (args_.containsKey("isPlayback")) {
                // Stored as a Serializable by setPlayback, so it is cast back to the boxed
                // Boolean.
                playback = ((Boolean) args_.getSerializable("isPlayback"));
            }
            if (args_.containsKey("mLessonLid")) {
                lessonLid = args_.getString("mLessonLid");
            }
            if (args_.containsKey("mVoteLid")) {
                voteLid = args_.getString("mVoteLid");
            }
            if (args_.containsKey("duration")) {
                // Stored as a Serializable by setDuration; if it is absent, duration stays null
                // and bindVote starts no vote.
                duration = ((Integer) args_.getSerializable("duration"));
            }
        }
    }

    /**
     * Collects the arguments in the FragmentBuilder's args Bundle, with one setter for each
     * argument field.
     */
    public static class VoteFragmentBuilder
            extends FragmentBuilder
    {


        @Override
        public Object build() {
            return create();
        }

        /**
         * Always returns a VoteFragment_ so that the binding and argument restoring above run;
         * build returns the same object typed as Object.
         */
        public VoteFragment create() {
            VoteFragment_ fragment_ = new VoteFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public VoteFragmentBuilder setActived(boolean actived) {
            args.putBoolean("isActived", actived);
            return this;
        }

        public VoteFragmentBuilder setPlayback(Boolean playback) {
            // Kept boxed as a Serializable so that restoreArguments can cast it back to Boolean.
            args.putSerializable("isPlayback", playback);
            return this;
        }

        public VoteFragmentBuilder setLessonLid(String lessonLid) {
            args.putString("mLessonLid", lessonLid);
            return this;
        }

        public VoteFragmentBuilder setVoteLid(String voteLid) {
            args.putString("mVoteLid", voteLid);
            return this;
        }

        public VoteFragmentBuilder setDuration(Integer duration) {
            args.putSerializable("duration", duration);
            return this;
        }
    }
}
