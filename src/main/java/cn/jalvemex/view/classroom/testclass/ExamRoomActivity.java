/*
 * Runs a lesson room screen in which one fragment slot, found by the tag "fs", is shared by the
 * quiz, wait, vote, star list, version warning and VIP-off pages. Once the VIP-off page has gone
 * in, the vipOffActive latch stops most later slot changes and the free-time countdown. onCreate
 * turns the intent extras into lessonInfo. initViews injects the panel and calls onEnter, and
 * onPause and onDestroy pass the lifecycle on to it. The panel then calls the public show, hide
 * and set methods to drive the video, status cover, stars, votes, countdown and dialogs, and red
 * packet answers return through onResult.
 */
package cn.jalvemex.view.classroom.testclass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.bean.PlaybackTopItem;
import cn.jalvemex.model.bean.TopItem;
import cn.jalvemex.model.bean.pointcard.CardInfoEntity;
import cn.jalvemex.model.net.response.LessonDetailRespMsg;
import cn.jalvemex.model.net.response.LessonScheduleRespMsg;
import cn.jalvemex.model.net.response.OpenRedPackageRespMsg;
import cn.jalvemex.qcloud.ReGLRootView;
import cn.jalvemex.ui.ClassroomTopThreeView;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.StarCollectView;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.ui.classroom.ClassImLoadingView;
import cn.jalvemex.ui.classroom.ClassVideoLoadingView;
import cn.jalvemex.ui.dialog.ClassOverDialog;
import cn.jalvemex.ui.dialog.NoRedPackageDialog;
import cn.jalvemex.ui.dialog.NotSuperVipDialog;
import cn.jalvemex.ui.dialog.PointCardDialog;
import cn.jalvemex.ui.dialog.RedPackageDialog;
import cn.jalvemex.ui.widget.ExamAnimView;
import cn.jalvemex.ui.widget.speakerview.SpeakerView;
import cn.jalvemex.ui.widget.star.ClassroomStarView;
import cn.jalvemex.ui.widget.timecountview.CountdownView;
import cn.jalvemex.ui.widget.vote.VoteStartView;
import cn.jalvemex.view.buy.BuyClassActivity_;
import cn.jalvemex.view.buy.topic.ConfirmBuyActivity_;
import cn.jalvemex.view.classroom.BaseQuizFragment;
import cn.jalvemex.view.classroom.StarListFragment;
import cn.jalvemex.view.classroom.VersionWarningFragment_;
import cn.jalvemex.view.classroom.VipOffFragment;
import cn.jalvemex.view.classroom.VoteFragment;
import cn.jalvemex.view.classroom.VoteFragment_;
import cn.jalvemex.view.classroom.WaitFragment;
import cn.jalvemex.view.classroom.testclass.di.ExamRoomComponent;
import cn.jalvemex.view.classroom.testclass.di.ExamRoomModule;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.Date;

/**
 * The lesson room, live or replay: the teacher's video, the quiz slot, stars, votes, the free-VIP
 * countdown and the lesson status. ExamRoomActivity_ binds the views and then calls initViews; the
 * panel (LiveController or ExamRoomPlaybackPresenter, chosen by ExamRoomModule) drives the screen.
 */
public class ExamRoomActivity extends BaseActivity implements RedPackageDialog.RedPackageCountDown {
    /**
     * Extra keys shared by the start methods and onCreate. onCreate looks for the schedule first,
     * then the detail, and falls back to the params bundle only when neither is present.
     */
    private static final String EXTRA_SCHEDULE = "schedule";
    private static final String EXTRA_DETAIL = "lesson_detail";
    private static final String EXTRA_PARAMS = "lesson_params";
    private static final String EXTRA_PLAYBACK = "is_playback";
    private static final String EXTRA_FROM_TYPE = "from_type";

    TextView progressText;
    View networkStatusLayout;
    View statusLayout;
    ClassroomStarView starListView;
    TextView rttTipsText;
    TextView buyCountDownText;
    LinearLayout controlsLayout;
    ClassVideoLoadingView videoLoadingView;
    ExamAnimView animView;
    ClassroomTopThreeView topThreeView;
    LinearLayout freeVipLayout;
    RelativeLayout introLayout;
    SeekBar seekBar;
    ReGLRootView videoGlView;
    TextView infoText;
    TextView durationText;
    TextView imErrorDownText;
    CountdownView freeVipCountdown;
    TextView teacherNameText;
    TextView errorUpText;
    VoteStartView voteStartView;
    TextView statusText;
    SpeakerView speakerView;
    RelativeLayout statusContainer;
    View videoErrorLayout;
    TextView introText;
    TXCloudVideoView playbackVideoView;
    TextView tipView;
    TextView freeVipTimeText;
    ImageView lossPackIcon;
    TextView imErrorUpText;
    View imErrorLayout;
    FsActionBar actionBar;
    TextView errorDownText;
    ClassImLoadingView imLoadingView;
    TextView quizTitleText;
    StarCollectView starCollectView;
    ImageView statusLogo;

    /**
     * Filled by the inject call in initViews. onPause and onDestroy call it without a null check,
     * so they rely on initViews having run first.
     */
    ClassroomPanel controller;
    /** True between onResume and onPause. */
    boolean foreground;
    /** Cleared when the replay's network drops. */
    boolean initialized;
    /** True once the VIP-off page has replaced the quiz slot. */
    boolean vipOffActive;

    LessonInfo lessonInfo;
    int fromType;
    boolean playback;

    /**
     * No playback extra is put here, so onCreate reads false and the room opens as a live lesson.
     */
    public static void startWithSchedule(Activity activity, LessonScheduleRespMsg.Schedule schedule, int fromType) {
        Intent intent = new Intent(activity, ExamRoomActivity_.class);
        intent.putExtra(EXTRA_SCHEDULE, schedule);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        activity.startActivity(intent);
    }

    public static void startWithDetail(Activity activity, LessonDetailRespMsg.Data detail, boolean playback, int fromType) {
        Intent intent = new Intent(activity, ExamRoomActivity_.class);
        intent.putExtra(EXTRA_DETAIL, detail);
        intent.putExtra(EXTRA_PLAYBACK, playback);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        activity.startActivity(intent);
    }

    /**
     * Each key put in this bundle must match the key read back in the params branch of onCreate. A
     * missing key there yields null for strings and dates and 0 for the lesson type.
     */
    public static void startWithParams(Activity activity, String courseLid, String lessonLid, String teacherLid,
                                       String coursewareLid, int lessonType, Date startTime, String coursewareName,
                                       Date endTime, String teacherName, int fromType, boolean playback) {
        Intent intent = new Intent(activity, ExamRoomActivity_.class);
        Bundle params = new Bundle();
        params.putString("course_lid", courseLid);
        params.putString("lesson_lid", lessonLid);
        params.putString("teacher_lid", teacherLid);
        params.putString("courseware_lid", coursewareLid);
        params.putInt("lesson_type", lessonType);
        params.putSerializable("start_time", startTime);
        params.putString("courseware_name", coursewareName);
        params.putSerializable("end_time", endTime);
        params.putString("teacher_name", teacherName);
        intent.putExtra(EXTRA_PARAMS, params);
        intent.putExtra(EXTRA_PLAYBACK, playback);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        activity.startActivity(intent);
    }

    public static void startWithIdentity(Activity activity, int lessonType, String lessonLid, String courseLid,
                                         boolean playback, int fromType) {
        // Only the lesson type and the course and lesson lids are known here. The teacher,
        // courseware and time fields go into the bundle as null and reach LessonInfo as null.
        startWithParams(activity, courseLid, lessonLid, null, null, lessonType, null, null, null, null, fromType, playback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // When the extra is missing, fromType defaults to 1. The value is later handed to
        // VipOffFragment.
        fromType = intent.getIntExtra(EXTRA_FROM_TYPE, 1);
        playback = intent.getBooleanExtra(EXTRA_PLAYBACK, false);
        // Every launch must carry one of the three extras. When neither a schedule nor a detail is
        // present, the params bundle is read without a null check.
        if (intent.hasExtra(EXTRA_SCHEDULE)) {
            lessonInfo = new LessonInfo((LessonScheduleRespMsg.Schedule) intent.getSerializableExtra(EXTRA_SCHEDULE));
        } else if (intent.hasExtra(EXTRA_DETAIL)) {
            lessonInfo = new LessonInfo((LessonDetailRespMsg.Data) intent.getSerializableExtra(EXTRA_DETAIL));
        } else {
            Bundle params = intent.getBundleExtra(EXTRA_PARAMS);
            lessonInfo = new LessonInfo(params.getString("course_lid"), params.getString("lesson_lid"),
                    params.getString("teacher_lid"), params.getString("courseware_lid"), params.getInt("lesson_type"),
                    (Date) params.getSerializable("start_time"), params.getString("courseware_name"),
                    (Date) params.getSerializable("end_time"), params.getString("teacher_name"));
        }
        // lessonInfo, playback and fromType are all set before super.onCreate runs, because
        // initViews and the buy and VIP-off paths read them.
        super.onCreate(savedInstanceState);
    }

    /** Called by ExamRoomActivity_ once the views are bound: builds the panel for a live lesson or a replay. */
    void initViews() {
        // The module gets mode 2 for a replay and 1 for a live lesson. inject then fills
        // controller with the panel the module provides for that mode.
        ExamRoomComponent.builder()
                .appComponent(getAppComponent())
                .examRoomModule(new ExamRoomModule(this, lessonInfo, playback ? 2 : 1))
                .build()
                .inject(this);
        // The flag is set before onEnter, so a panel that clears it on a network drop during entry
        // is not overwritten afterwards.
        initialized = true;
        controller.onEnter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
    }

    @Override
    protected void onPause() {
        // foreground is cleared before the panel pauses, so anything the panel checks during its
        // own pause already sees the screen as hidden.
        foreground = false;
        controller.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stopping the countdown keeps its end listener from calling showVipOff, and so starting a
        // fragment transaction, after the screen is gone.
        if (freeVipCountdown != null) {
            freeVipCountdown.stop();
        }
        controller.onExit();
        super.onDestroy();
    }

    void onBackClick() {
        finish();
    }

    /** Lesson types 1 and 3 offer membership, 2 and 4 the topic course of the lesson. */
    void onBuyClick() {
        // Example: lesson type 4 opens ConfirmBuyActivity_ for the lesson's course. Types 1 and 3,
        // and any type outside 1 to 4, open BuyClassActivity_.
        int lessonType = lessonInfo.getLessonType();
        if (lessonType == 2 || lessonType == 4) {
            ConfirmBuyActivity_.intent(this).courseLid(lessonInfo.getCourseLid()).start();
        } else {
            startActivity(new Intent(this, BuyClassActivity_.class));
        }
    }

    void onStarClick() {
        showStarList(lessonInfo.getLessonLid());
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public void setControlsVisible(boolean visible) {
        controlsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTeacherName(String name) {
        teacherNameText.setText(name);
    }

    public void showTitle(String title) {
        actionBar.setTitle(title);
    }

    // ---- the quiz slot ----

    private boolean replaceSlot(Fragment fragment) {
        // commitAllowingStateLoss lets the slot change even after the state has been saved. An
        // IllegalStateException is reported to Bugly and yields false, and showVipOff latches only
        // on a true result.
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The "fs" tag is how slot and every other slot check find the current fragment, so
            // each replacement must keep it.
            transaction.replace(R.id.ca_quiz_content_fragment, fragment, "fs");
            transaction.commitAllowingStateLoss();
            return true;
        } catch (IllegalStateException e) {
            CrashReport.postCatchedException(e);
            return false;
        }
    }

    private Fragment slot() {
        return getSupportFragmentManager().findFragmentByTag("fs");
    }

    public BaseQuizFragment getQuizFragment() {
        Fragment fragment = slot();
        // Returns null when the slot is empty or holds any non-quiz page, such as a vote or the
        // star list.
        return fragment instanceof BaseQuizFragment ? (BaseQuizFragment) fragment : null;
    }

    /** Puts a quiz into the slot under its title; nothing changes once the VIP-off page shows. */
    public boolean showQuiz(BaseQuizFragment fragment, String title) {
        if (vipOffActive) {
            return false;
        }
        // The title updates even when the same quiz instance is already in the slot.
        quizTitleText.setText(title);
        // The same instance returns true with no transaction. Otherwise the result is whether the
        // replacement committed.
        return fragment == getQuizFragment() || replaceSlot(fragment);
    }

    public void showWaitFragment(int type, int lessonType) {
        if (!vipOffActive) {
            replaceSlot(WaitFragment.newInstanceWithLessonType(type, lessonType));
        }
    }

    public void showVersionWarning(String teacherName, String teacherHeadImg) {
        // Unlike the other slot methods, this one does not check vipOffActive, so it replaces
        // whatever is in the slot, the VIP-off page included.
        replaceSlot(VersionWarningFragment_.builder().teacherName(teacherName).teacherHeadImg(teacherHeadImg).build());
    }

    public void showStarList(String lessonLid) {
        // If the star list is already shown, it is not rebuilt, which avoids a new instance
        // loading again.
        if (!(slot() instanceof StarListFragment) && !vipOffActive) {
            replaceSlot(StarListFragment.newInstance(lessonLid));
        }
    }

    /** The VIP-off page replaces the slot: the trial is over or the lesson is not paid for; a replay pauses. */
    public void showVipOff(boolean live) {
        // Repeated calls, for example from the countdown end and from the panel, leave the first
        // VIP-off page in place.
        if (vipOffActive) {
            return;
        }
        // All the teardown below happens only if the page actually went in. After a failed
        // transaction, nothing is latched and a later call can try again.
        if (replaceSlot(VipOffFragment.newInstance(live, lessonInfo.getLessonType(), lessonInfo.getCourseLid(), fromType))) {
            vipOffActive = true;
            hideFreeVip();
            // Mode 3 covers the video with the black logo and no text.
            setStatusMode(3);
            hideStarViews();
            hideTopThree();
            // A live panel is told through onVipOff and a replay panel pauses. Any other panel
            // type gets no call.
            if (controller instanceof LiveController) {
                ((LiveController) controller).onVipOff();
            } else if (controller instanceof ExamRoomPlaybackPresenter) {
                ((ExamRoomPlaybackPresenter) controller).pausePlayback();
            }
        }
    }

    // ---- video and status ----

    public TXCloudVideoView showPlaybackView() {
        // The GL view used for live video is hidden and the replay view is shown. The replay view
        // is returned for the player to render into.
        videoGlView.setVisibility(View.GONE);
        playbackVideoView.setVisibility(View.VISIBLE);
        return playbackVideoView;
    }

    public void resumePlayback() {
        if (controller instanceof ExamRoomPlaybackPresenter) {
            ((ExamRoomPlaybackPresenter) controller).resumePlayback();
        }
    }

    /** videoShown false shows the video error; loading shows the loading view over the video. */
    public void setVideoLoading(boolean videoShown, boolean loading) {
        // The two flags act independently. For example, (true, true) hides the error and shows the
        // loading view, while (false, false) shows only the error.
        videoErrorLayout.setVisibility(videoShown ? View.GONE : View.VISIBLE);
        videoLoadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void setImLoadingVisible(boolean visible) {
        imLoadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Status 0 is in class, 1 is no teacher, 2 is class over and 3 is membership expired. Other
     * values change nothing.
     */
    public void setStatusMode(int status) {
        // Example: setStatusMode(2) shows the cover with the class-over text and the lesson logo,
        // while 0 hides the whole cover whatever was shown before.
        switch (status) {
            case 0:
                statusContainer.setVisibility(View.GONE);
                break;
            case 1:
                statusContainer.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.status_no_teacher);
                // INVISIBLE rather than GONE keeps the logo's space, so the text stays where it
                // sits in mode 2.
                statusLogo.setVisibility(View.INVISIBLE);
                break;
            case 2:
                statusContainer.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.status_class_over);
                statusLogo.setVisibility(View.VISIBLE);
                statusLogo.setImageResource(R.drawable.ic_logo_lesson_status);
                break;
            case 3:
                statusContainer.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
                statusLogo.setVisibility(View.VISIBLE);
                statusLogo.setImageResource(R.drawable.ic_logo_black);
                break;
        }
    }

    public void playBeginAnimation() {
        animView.start();
    }

    public void startSpeaker(int duration) {
        speakerView.startSpeaker(duration);
    }

    /** The signal of the AV room: round-trip time and packet loss. */
    public void showNetworkStatus(String tips, boolean losingPackets) {
        // Nothing in this class hides the layout again once it has been shown. Later calls only
        // change the text and the loss icon.
        networkStatusLayout.setVisibility(View.VISIBLE);
        rttTipsText.setText(tips);
        // The loss icon shows only while packets are being lost and is removed from the layout
        // otherwise.
        lossPackIcon.setVisibility(losingPackets ? View.VISIBLE : View.GONE);
    }

    public void showImError(String up, String down) {
        imErrorLayout.setVisibility(View.VISIBLE);
        imErrorUpText.setText(up);
        imErrorDownText.setText(down);
    }

    /** A lesson the server refuses (not started, over, unknown): its message, then back. */
    public void showEnterError(String message) {
        videoErrorLayout.setVisibility(View.VISIBLE);
        errorUpText.setText(message);
        errorDownText.setText(R.string.tap_to_leave);
        // The lower error line becomes a button that leaves the room. Each call sets a new
        // listener, replacing the last one.
        errorDownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // ---- free VIP time ----

    /** The free interactive time left, in seconds; at its end the VIP-off page shows. */
    public void showFreeVipCountdown(long seconds, int lessonType) {
        // After the VIP-off page there is no countdown to run, and the end listener would only
        // call showVipOff again.
        if (vipOffActive) {
            return;
        }
        freeVipLayout.setVisibility(View.VISIBLE);
        // The buy label follows the lesson type in the same way as onBuyClick: one label for types
        // 1 and 3 and another for 2 and 4. Any other type keeps the label already in the view.
        if (lessonType == 1 || lessonType == 3) {
            buyCountDownText.setText("购买会员");
        } else if (lessonType == 2 || lessonType == 4) {
            buyCountDownText.setText("购买课程");
        }
        // Each call replaces the end listener, so only the latest countdown leads to the VIP-off
        // page, with live set to true.
        freeVipCountdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                showVipOff(true);
            }
        });
        // Seconds become milliseconds for the view. For example, 90 seconds starts a 90000 ms
        // countdown.
        freeVipCountdown.start(seconds * 1000L);
    }

    public void hideFreeVip() {
        freeVipLayout.setVisibility(View.GONE);
        // Stopping the countdown as well as hiding it means its end listener cannot fire after the
        // layout is gone.
        freeVipCountdown.stop();
    }

    // ---- stars and the top three ----

    public void showStarCollect(int teacherStars, int exchangeRate, int retainedCredits, int studentStars, boolean hasRedPackage) {
        // The teacher's star list and the student's star counter are both made visible here.
        // hideStarViews and showStarViews later toggle the same two views.
        starListView.setVisibility(View.VISIBLE);
        starListView.setTeacherStarCount(teacherStars);
        starCollectView.setVisibility(View.VISIBLE);
        starCollectView.setHasRedPackage(hasRedPackage);
        starCollectView.setStarNumber(studentStars);
        starCollectView.setExchangeStarRate(exchangeRate);
        starCollectView.setRetainedCredits(retainedCredits);
    }

    /** Stars the teacher gave a student: the name flies through the star list. */
    public void addStarName(String studentName, int stars) {
        starListView.addName(studentName, stars);
    }

    public void refreshStars(int studentStars, int retainedCredits) {
        starCollectView.refreshStar(studentStars, retainedCredits);
    }

    public void hideStarViews() {
        starListView.setVisibility(View.GONE);
        starCollectView.setVisibility(View.GONE);
    }

    public void showStarViews() {
        starListView.setVisibility(View.VISIBLE);
        starCollectView.setVisibility(View.VISIBLE);
    }

    public void showTopThree(ArrayList<TopItem> items) {
        topThreeView.displayData(items);
        // The view is set to GONE 20 seconds after each call. A second call within that window
        // does not cancel the first call's hide, so the newer list can disappear early.
        topThreeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                topThreeView.setVisibility(View.GONE);
            }
        }, 20000);
    }

    public void showPlaybackTopThree(ArrayList<PlaybackTopItem> items) {
        // The replay version passes the lesson lid as well and sets no timed hide.
        topThreeView.displayData(items, lessonInfo.getLessonLid());
    }

    public void hideTopThree() {
        topThreeView.hide();
    }

    // ---- votes ----

    /** The vote fragment takes the slot (or, when one is there, starts the new vote). */
    public void showVote(String voteLid, String lessonLid, int duration, boolean playback) {
        if (vipOffActive) {
            return;
        }
        Fragment fragment = slot();
        // A vote already in the slot is reused and told to start the new vote, so its view is not
        // rebuilt between votes.
        if (fragment instanceof VoteFragment) {
            ((VoteFragment) fragment).startVote(voteLid, lessonLid, duration, playback);
        } else {
            replaceSlot(VoteFragment_.builder().setActived(true).setVoteLid(voteLid).setLessonLid(lessonLid)
                    .setDuration(duration).setPlayback(playback).create());
            // Stars are hidden only when a new vote page goes in. endVote brings them back.
            hideStarViews();
        }
    }

    public void showVoteCount(int total, int... votes) {
        Fragment fragment = slot();
        // When the slot holds anything other than a vote, the counts are dropped.
        if (fragment instanceof VoteFragment) {
            ((VoteFragment) fragment).updateVotes(total, votes);
        }
    }

    public void startVoteBegin() {
        voteStartView.startBeginAnimator();
        hideStarViews();
    }

    public void endVote() {
        // The end animation and the star views come back only if a vote page is in the slot, so a
        // stray end with no vote changes nothing.
        if (slot() instanceof VoteFragment) {
            voteStartView.startEndAnimator();
            showStarViews();
        }
    }

    // ---- dialogs ----

    public void showClassOverDialog() {
        final ClassOverDialog dialog = new ClassOverDialog(this);
        // Taps outside do not close this dialog. Its button both dismisses it and closes the room.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    public void showPointCard(CardInfoEntity cardInfo) {
        final PointCardDialog dialog = new PointCardDialog(this, 2, cardInfo);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Either button reveals tipView. Closing dismisses the dialog here, while getting
                // the card leaves dismissal to the dialog.
                tipView.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });
        dialog.setGetCardListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipView.setVisibility(View.VISIBLE);
                dialog.getCard();
            }
        });
        dialog.show();
    }

    /** The teacher's red packet: it counts down, then opens with the server's answer. */
    public void showRedPackage(String title, String lid, int count, String remark) {
        // Note the argument order: the dialog takes the remark before the count, the reverse of
        // this method's parameters.
        RedPackageDialog dialog = new RedPackageDialog(this, title, lid, remark, count);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * A red packet's answer: 200 opens it, and a super VIP gets its item as a card; others see
     * what a super VIP would have got. Any other status shows the empty packet.
     */
    @Override
    public void onResult(String redPackageLid, OpenRedPackageRespMsg msg, String userName) {
        // Only a 200 status reads the response data. Any other status opens the empty-packet
        // dialog without touching it.
        if (msg.getStatusCode() == 200) {
            if (msg.getData().is_super_vip()) {
                // The card is built from the opened packet's item, plus the packet and lesson lids
                // needed to claim it, and is shown in mode 1 rather than the mode 2 used by
                // showPointCard.
                CardInfoEntity cardInfo = new CardInfoEntity();
                cardInfo.setTitle(msg.getData().getTitle());
                cardInfo.setImage_url(msg.getData().getItem_image_url());
                cardInfo.setDesc(msg.getData().getItem_desc());
                cardInfo.setItem_lid(msg.getData().getItem_lid());
                cardInfo.setRed_package_lid(redPackageLid);
                cardInfo.setLesson_lid(lessonInfo.getLessonLid());
                PointCardDialog pointCardDialog = new PointCardDialog(this, 1, cardInfo);
                pointCardDialog.setCanceledOnTouchOutside(false);
                pointCardDialog.show();
            } else {
                NotSuperVipDialog notSuperVipDialog = new NotSuperVipDialog(this, msg.getData());
                notSuperVipDialog.setCanceledOnTouchOutside(false);
                notSuperVipDialog.show();
            }
        } else {
            NoRedPackageDialog noRedPackageDialog = new NoRedPackageDialog(this);
            noRedPackageDialog.setCanceledOnTouchOutside(false);
            noRedPackageDialog.show();
        }
    }

    public void showGoodJobChoice() {
        // Passing -1 tells showResultDialog that the layout has no score to fill.
        showResultDialog(R.layout.dialog_quiz_goodjob_choice, -1);
    }

    public void showWrongChoice() {
        showResultDialog(R.layout.dialog_quiz_wrong_choice, -1);
    }

    public void showTimeOverResult() {
        showResultDialog(R.layout.dialog_quiz_timeover, -1);
    }

    public void showGoodJobScore(int score) {
        showResultDialog(R.layout.dialog_quiz_goodjob, score);
    }

    public void showGoodResult(int score) {
        showResultDialog(R.layout.dialog_quiz_good, score);
    }

    public void showGreatJobScore(int score) {
        showResultDialog(R.layout.dialog_quiz_greatjob, score);
    }

    public void showWorkHardResult() {
        showResultDialog(R.layout.dialog_quiz_workhard, -1);
    }

    public void showDoneResult() {
        showResultDialog(R.layout.dialog_quiz_done, -1);
    }

    /** A quiz result over the whole screen for 3 s; -1 shows no score. */
    private void showResultDialog(int layout, int score) {
        // The layout is inflated without a parent. Its size comes from the window attributes set
        // below rather than from layout parameters.
        View view = LayoutInflater.from(this).inflate(layout, null);
        // Example: a score of 85 sets "85" in dqg_score_textview. Every layout that is passed a
        // score other than -1 must contain that view, or the cast fails on null.
        if (score != -1) {
            ((TextView) view.findViewById(R.id.dqg_score_textview)).setText(String.valueOf(score));
        }
        final Dialog dialog = new Dialog(this, R.style.result_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        // The window is stretched to match the parent in both directions, so the result covers the
        // whole screen.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        // If the screen is already finishing, the dialog is never shown and no timer is posted.
        if (!isFinishing()) {
            dialog.show();
            // The action bar only serves as a handler for the 3 second delay. The isShowing check
            // covers a user who has already tapped the dialog away.
            actionBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }
                }
            }, 3000);
        }
    }
}
