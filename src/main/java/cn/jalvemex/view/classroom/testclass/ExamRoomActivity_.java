/*
 * Subclass of ExamRoomActivity that fills the inherited view fields and wires clicks once a layout
 * is set. During onCreate it makes its own OnViewChangedNotifier the current one, registers
 * itself, runs super.onCreate, puts the previous notifier back, and then sets activity_exam_room.
 * Each of the three setContentView overloads tells the notifier, which calls back onViewChanged.
 * onViewChanged looks up every view by id, hooks three clicks to the parent's handlers and calls
 * initViews last, so initViews sees the fields already assigned.
 */
package cn.jalvemex.view.classroom.testclass;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.qcloud.ReGLRootView;
import cn.jalvemex.ui.ClassroomTopThreeView;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.StarCollectView;
import cn.jalvemex.ui.classroom.ClassImLoadingView;
import cn.jalvemex.ui.classroom.ClassVideoLoadingView;
import cn.jalvemex.ui.widget.ExamAnimView;
import cn.jalvemex.ui.widget.speakerview.SpeakerView;
import cn.jalvemex.ui.widget.star.ClassroomStarView;
import cn.jalvemex.ui.widget.timecountview.CountdownView;
import cn.jalvemex.ui.widget.vote.VoteStartView;

import com.tencent.rtmp.ui.TXCloudVideoView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExamRoomActivity_ extends ExamRoomActivity implements HasViews, OnViewChangedListener {
    /**
     * Owned by this activity and filled during onCreate; the setContentView overrides fire it, so
     * onViewChanged runs only after content has been set.
     */
    private final OnViewChangedNotifier examViewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned notifier is whichever one was current before, and it is kept so it can be
        // restored once this activity's registrations are done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(examViewNotifier);
        // Registration and the window feature request must come before any content is set, because
        // a window feature cannot be requested once content exists.
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        // After this restore, static registrations made elsewhere no longer go into this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the restore still reaches onViewChanged, because setContentView
        // notifies the field directly and not the current static notifier.
        setContentView(R.layout.activity_exam_room);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which during onCreate is examViewNotifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(1);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the superclass call means the new views already exist when onViewChanged
        // looks them up.
        examViewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        examViewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        examViewNotifier.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back handling is done here only below SDK 5: key code 4 with no repeat calls
        // onBackPressed, and the event still passes on to the superclass either way.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == 4 && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id; only the three views that get click
        // listeners below are null-checked.
        this.progressText = (TextView) hasViews.findViewById(R.id.tv_switch);
        this.networkStatusLayout = hasViews.findViewById(R.id.network_status_layout);
        this.statusLayout = hasViews.findViewById(R.id.status_layout);
        this.starListView = (ClassroomStarView) hasViews.findViewById(R.id.ca_star_list_view);
        this.rttTipsText = (TextView) hasViews.findViewById(R.id.tips_rtt_textview);
        this.buyCountDownText = (TextView) hasViews.findViewById(R.id.tv_count_down_buy);
        this.controlsLayout = (LinearLayout) hasViews.findViewById(R.id.play_back_seeker);
        this.videoLoadingView = (ClassVideoLoadingView) hasViews.findViewById(R.id.video_loading_layout);
        this.animView = (ExamAnimView) hasViews.findViewById(R.id.exam_anim_view);
        this.topThreeView = (ClassroomTopThreeView) hasViews.findViewById(R.id.top3_view);
        this.freeVipLayout = (LinearLayout) hasViews.findViewById(R.id.lin_free_vip);
        this.introLayout = (RelativeLayout) hasViews.findViewById(R.id.ca_video_intro_layout);
        this.seekBar = (SeekBar) hasViews.findViewById(R.id.seekbar);
        this.videoGlView = (ReGLRootView) hasViews.findViewById(R.id.video_glview);
        this.infoText = (TextView) hasViews.findViewById(R.id.tv_time_left);
        this.durationText = (TextView) hasViews.findViewById(R.id.tv_time);
        this.imErrorDownText = (TextView) hasViews.findViewById(R.id.im_error_down_textview);
        this.freeVipCountdown = (CountdownView) hasViews.findViewById(R.id.free_vip_count_down);
        this.teacherNameText = (TextView) hasViews.findViewById(R.id.teacher_name);
        this.errorUpText = (TextView) hasViews.findViewById(R.id.error_up_textview);
        this.voteStartView = (VoteStartView) hasViews.findViewById(R.id.ma_vote_start_view);
        this.statusText = (TextView) hasViews.findViewById(R.id.tv_lesson_status);
        this.speakerView = (SpeakerView) hasViews.findViewById(R.id.speaker);
        this.statusContainer = (RelativeLayout) hasViews.findViewById(R.id.ca_info_root);
        this.videoErrorLayout = hasViews.findViewById(R.id.video_error_layout);
        this.introText = (TextView) hasViews.findViewById(R.id.tv_video_start);
        this.playbackVideoView = (TXCloudVideoView) hasViews.findViewById(R.id.playback_video_view);
        this.tipView = (TextView) hasViews.findViewById(R.id.tv_left_room);
        this.freeVipTimeText = (TextView) hasViews.findViewById(R.id.free_vip_time);
        this.lossPackIcon = (ImageView) hasViews.findViewById(R.id.loss_pack_status_icon);
        this.imErrorUpText = (TextView) hasViews.findViewById(R.id.im_error_up_textview);
        this.imErrorLayout = hasViews.findViewById(R.id.im_error_layout);
        this.actionBar = (FsActionBar) hasViews.findViewById(R.id.actionbar);
        this.errorDownText = (TextView) hasViews.findViewById(R.id.error_down_textview);
        this.imLoadingView = (ClassImLoadingView) hasViews.findViewById(R.id.im_loading_layout);
        this.quizTitleText = (TextView) hasViews.findViewById(R.id.quiz_title_textview);
        this.starCollectView = (StarCollectView) hasViews.findViewById(R.id.ca_star_collect_view);
        this.statusLogo = (ImageView) hasViews.findViewById(R.id.iv_logo);
        // A missing view is skipped instead of failing, and each listener just forwards to the
        // parent's handler.
        if (this.buyCountDownText != null) {
            this.buyCountDownText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExamRoomActivity_.this.onBuyClick();
                }
            });
        }
        if (this.starCollectView != null) {
            this.starCollectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExamRoomActivity_.this.onStarClick();
                }
            });
        }
        if (this.tipView != null) {
            this.tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExamRoomActivity_.this.onBackClick();
                }
            });
        }
        // Runs last so it can rely on every field above having been assigned.
        initViews();
    }
}
