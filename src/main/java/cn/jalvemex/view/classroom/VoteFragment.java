/*
 * A four-option vote panel for a classroom. VoteFragment_ restores the vote id, lesson id,
 * duration, playback and actived arguments. Once the views are bound, bindVote injects the
 * presenter and, if the vote is active and has a duration, calls startVote. startVote posts
 * message 6 to enable the options and start the arrow bounce, starts the countdown in seconds, and
 * posts message 7 after the duration to disable the options again. Clicking an option plays a "+1"
 * animation, sends the choice through the presenter and plays a sound; updateVotes shows
 * per-option counts that never go down, and onDestroy drops pending messages and releases the
 * presenter.
 */
package cn.jalvemex.view.classroom;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalvemex.AppComponent;
import cn.jalvemex.AppModule;
import cn.jalvemex.DaggerAppComponent;
import cn.jalvemex.R;
import cn.jalvemex.ui.ChoiceProgressView;
import cn.jalvemex.utils.DebugLog;
import cn.jalvemex.view.classroom.di.DaggerVoteComponent;
import cn.jalvemex.view.classroom.di.VoteModule;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_vote)
public class VoteFragment extends Fragment {

    @ViewById
    ProgressBar progressA;
    @ViewById
    ProgressBar progressB;
    @ViewById
    ProgressBar progressC;
    @ViewById
    ProgressBar progressD;

    /**
     * Null until the first startArrowAnimation, which replaces it each time it runs.
     */
    ObjectAnimator arrowAnimator;

    @ViewById
    TextView countA;
    @ViewById
    TextView countB;
    @ViewById
    TextView countC;
    @ViewById
    TextView countD;

    @ViewById
    TextView oneA;
    @ViewById
    TextView oneB;
    @ViewById
    TextView oneC;
    @ViewById
    TextView oneD;

    @ViewById
    TextView optionA;
    @ViewById
    TextView optionB;
    @ViewById
    TextView optionC;
    @ViewById
    TextView optionD;

    @ViewById
    LinearLayout arrowLayout;

    @ViewById(R.id.mcf_progress_view)
    ChoiceProgressView progressView;

    @FragmentArg
    String voteLid;
    @FragmentArg
    String lessonLid;
    /**
     * In milliseconds: startVote delays message 7 by this value and passes it divided by 1000 to
     * the countdown. For example 30000 gives a 30 s countdown.
     */
    @FragmentArg
    Integer duration;
    @FragmentArg
    Boolean playback = false;

    /**
     * When false, bindVote starts no vote, so the options keep their layout state until startVote
     * is called from outside.
     */
    @FragmentArg
    boolean actived;

    private Thread soundThread;
    /**
     * Assigned by the Dagger injection in bindVote and used for voting, sound playback and
     * release.
     */
    VotePresenter presenter;

    /**
     * Set in onAttach; used to load the vote animator and to show the finish toast.
     */
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @AfterViews
    void setupViews() {
        bindVote();
    }

    /**
     * Builds a new app component and vote module on every call and injects them into this fragment
     * before any vote can start.
     */
    private void bindVote() {
        DaggerVoteComponent.builder()
                .appComponent(createComponent())
                .voteModule(new VoteModule(this))
                .build()
                .inject(VoteFragment.this);
        if(actived && null!=duration) {
            startVote(voteLid, lessonLid, duration);
        }
    }

    @Click(R.id.tv_a)
    void onOptionAClick() {
        // Every option handler follows the same order: stop the arrow, show and animate the
        // option's "+1" view, send the letter through the presenter, then play the sound.
        stopArrowAnimation();
        oneA.setVisibility(View.VISIBLE);
        animateVote(oneA);
        presenter.vote(voteLid, lessonLid, "A");
        playSound();
    }

    @Click(R.id.tv_b)
    void onOptionBClick() {
        stopArrowAnimation();
        oneB.setVisibility(View.VISIBLE);
        animateVote(oneB);
        presenter.vote(voteLid, lessonLid, "B");
        playSound();
    }

    @Click(R.id.tv_c)
    void onOptionCClick() {
        stopArrowAnimation();
        oneC.setVisibility(View.VISIBLE);
        animateVote(oneC);
        presenter.vote(voteLid, lessonLid, "C");
        playSound();
    }

    @Click(R.id.tv_d)
    void onOptionDClick() {
        stopArrowAnimation();
        oneD.setVisibility(View.VISIBLE);
        animateVote(oneD);
        presenter.vote(voteLid, lessonLid, "D");
        playSound();
    }

    /**
     * The highest count seen so far for each option; updateVotes never lowers them.
     */
    private int votesA;
    private int votesB;
    private int votesC;
    private int votesD;

    /**
     * The last bar maximum that computeMaxVotes worked out.
     */
    private int maxVotes;

    // 6: vote started, 7: vote finished
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 6 enables the options and message 7 disables them; both are posted by
            // startVote.
            switch (msg.what) {
                case 6:
                    updateState(6);
                    break;
                case 7:
                    updateState(7);
                    // The toast is shown only while the fragment is visible, so a vote that ends
                    // in the background only updates the options.
                    if(isVisible())
                        Toast.makeText(context,getString(R.string.vote_finish),Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * State 6 starts the arrow and gives each option its active background and enabled state;
     * state 7 stops the arrow, swaps in the disabled images and disables all four options so they
     * take no clicks.
     */
    private void updateState(int state) {
        switch (state) {
            case 6:
                DebugLog.log("vote--active");
                startArrowAnimation();
                optionA.setBackgroundResource(R.drawable.bg_vote_a);
                optionB.setBackgroundResource(R.drawable.bg_vote_b);
                optionC.setBackgroundResource(R.drawable.bg_vote_c);
                optionD.setBackgroundResource(R.drawable.bg_vote_d);
                optionA.setEnabled(true);
                optionB.setEnabled(true);
                optionC.setEnabled(true);
                optionD.setEnabled(true);
                break;
            case 7:
                stopArrowAnimation();
                optionA.setBackgroundResource(R.drawable.ic_a_disable);
                optionB.setBackgroundResource(R.drawable.ic_b_disable);
                optionC.setBackgroundResource(R.drawable.ic_c_disable);
                optionD.setBackgroundResource(R.drawable.ic_d_disable);
                optionA.setEnabled(false);
                optionB.setEnabled(false);
                optionC.setEnabled(false);
                optionD.setEnabled(false);
                break;
        }
    }

    /**
     * The view is scaled or moved around a pivot at its left edge, 20 px down. When the animation
     * ends the view is hidden again, so each click shows it once.
     */
    private void animateVote(final TextView countView) {
        Animator animator = AnimatorInflater.loadAnimator(context, R.animator.anim_add_one_vote);
        countView.setPivotX(0.0f);
        countView.setPivotY(20.0f);
        countView.invalidate();
        animator.setTarget(countView);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                countView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void startArrowAnimation() {
        arrowLayout.setVisibility(View.VISIBLE);
        // Bounces from its layout position (no translation) to half the layout height below and
        // back. Each cycle takes 400 ms and it repeats until stopArrowAnimation cancels it.
        arrowAnimator = ObjectAnimator.ofFloat(
                arrowLayout, "translationY",
                new float[]{
                        0f,
                        arrowLayout.getHeight() / 2,
                        0f
                });
        arrowAnimator.setDuration(400);
        arrowAnimator.setRepeatCount(Integer.MAX_VALUE);
        arrowAnimator.start();
    }

    /**
     * Checks for null, so it can be called before any start, as the option handlers may do.
     */
    private void stopArrowAnimation() {
        if (arrowAnimator != null) {
            arrowAnimator.cancel();
        }
        arrowLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Plays the presenter's loaded sound on a worker thread with full volume on both channels,
     * priority 0, no loop and normal rate.
     */
    public void playSound() {
        if (soundThread == null) {
            Thread soundThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    presenter.soundPool.play(presenter.soundId, 1, 1, 0, 0, 1);
                }
            };
            soundThread.start();

        } else {
            soundThread.start();
        }
    }

    /**
     * Reuses the current playback field for the four-argument overload.
     */
    public void startVote(String voteLid, String lesson_lid, int deadline) {
        startVote(voteLid,lesson_lid,deadline,playback);
    }

    /**
     * Message 6 is queued at once and handled on a later main-loop turn; message 7 follows
     * deadline ms later. For example a deadline of 2500 starts a 2-second countdown (integer
     * division) and disables the options after 2.5 s.
     */
    public void startVote(String voteLid, String lesson_lid, int deadline,Boolean playback) {
        this.voteLid = voteLid;
        this.lessonLid = lesson_lid;
        this.playback = playback;
        handler.sendEmptyMessage(6);
        progressView.beginProgress(deadline / 1000);
        handler.sendEmptyMessageDelayed(7, deadline);
    }

    /**
     * votes[0] to votes[3] map to options A to D and any further entries are ignored. Each bar's
     * maximum is the larger of total and the largest vote. For example total 10 with votes {3, 12}
     * sets each maximum to 12, and if A already showed 5, A keeps 5 because counts only rise.
     */
    public void updateVotes(int total, int... votes) {
        int max = computeMaxVotes(total, votes);
        if (votes != null && votes.length > 0) {
            for (int i = 0; i < votes.length; i++) {
                switch (i) {
                    case 0:
                        // A null bar means the views are not bound yet, and that option is
                        // skipped.
                        if (progressA != null) {
                            progressA.setMax(max);
                            votesA = votesA > votes[0] ? votesA : votes[0];
                            progressA.setProgress(votesA);
                            countA.setText(votesA + "");
                        }
                        break;
                    case 1:
                        if (progressB != null) {
                            progressB.setMax(max);
                            votesB = votesB > votes[1] ? votesB : votes[1];
                            progressB.setProgress(votesB);
                            countB.setText(votesB + "");
                        }
                        break;
                    case 2:
                        if (progressC != null) {
                            progressC.setMax(max);
                            votesC = votesC > votes[2] ? votesC : votes[2];
                            progressC.setProgress(votesC);
                            countC.setText(votesC + "");
                        }
                        break;
                    case 3:
                        if (progressD != null) {
                            progressD.setMax(max);
                            votesD = votesD > votes[3] ? votesD : votes[3];
                            progressD.setProgress(votesD);
                            countD.setText(votesD + "");
                        }
                        break;
                }
            }
        }
    }

    /**
     * Starts from total and raises it to any larger vote. For example total 4 with votes {2, 7, 1}
     * gives 7, and total 0 with an empty array gives 0.
     */
    private int computeMaxVotes(int total, int... votes) {
        maxVotes = total;

        for (int i = 0; i < votes.length; i++) {
            if (votes[i] > maxVotes) {
                maxVotes = votes[i] > maxVotes ? votes[i] : maxVotes;
            }
        }

        return maxVotes;
    }

    public AppComponent createComponent() {
        return DaggerAppComponent.builder()
                .appModule(new AppModule())
                .build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending 6 or 7 message so that no view update or toast runs after the fragment
        // is gone.
        handler.removeCallbacksAndMessages(null);
        presenter.release();
    }
}
