/*
 * Binds the playback classroom screen's views and click handlers once its content view is set.
 * onCreate registers this activity on its own OnViewChangedNotifier, removes the title bar, runs
 * the superclass onCreate and then sets the layout. Every setContentView overload fires the
 * notifier, so onViewChanged fills the view fields, attaches the buy, leave and star click
 * handlers and calls init. A back-key handler covers platforms below API level 5.
 */
package cn.jalvemex.view.classroom;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.ClassroomTopThreeView;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.StarCollectView;
import cn.jalvemex.ui.widget.star.ClassroomStarView;
import cn.jalvemex.ui.widget.vote.VoteStartView;

import com.tencent.rtmp.ui.TXCloudVideoView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlaybackClassroomActivity_
    extends PlaybackClassroomActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; this activity registers with it in initWindow and it is fired from
     * each setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in initWindow goes to whichever notifier is current, so this one is
        // installed first and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initWindow(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the previous notifier is restored; the notification still reaches this
        // activity because the overrides below call this instance's notifier directly.
        setContentView(R.layout.activity_playback_classroom);
    }

    private void initWindow(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window features must be requested before any content is added, which is why this runs
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the layout is attached so findViewById in onViewChanged sees the new views.
        // Each overload does the same, so replacing the content rebinds every field and calls init
        // again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // From API level 5 the platform calls onBackPressed itself; below that, a first,
        // non-repeated back press is routed there by hand. The event is still passed to the
        // superclass in every case.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout leaves its field null; only the three clickable views are
        // null-checked before a listener is attached.
        startButton = ((TextView) hasViews.findViewById(R.id.tv_video_start));
        leaveRoomText = ((TextView) hasViews.findViewById(R.id.tv_left_room));
        timeText = ((TextView) hasViews.findViewById(R.id.tv_time));
        starCollectView = ((StarCollectView) hasViews.findViewById(R.id.pca_star_collect_view));
        timeLeftText = ((TextView) hasViews.findViewById(R.id.tv_time_left));
        starListView = ((ClassroomStarView) hasViews.findViewById(R.id.pca_star_list_view));
        loadingLayout = hasViews.findViewById(R.id.pca_video_loading_layout);
        errorUpText = ((TextView) hasViews.findViewById(R.id.pca_error_up_textview));
        switchButton = ((TextView) hasViews.findViewById(R.id.tv_switch));
        statusText = ((TextView) hasViews.findViewById(R.id.tv_lesson_status));
        statusContainer = ((RelativeLayout) hasViews.findViewById(R.id.ca_info_root));
        actionBar = ((FsActionBar) hasViews.findViewById(R.id.pca_actionbar));
        voteStartView = ((VoteStartView) hasViews.findViewById(R.id.ma_vote_start_view));
        videoContainer = ((RelativeLayout) hasViews.findViewById(R.id.rela_video));
        videoView = ((TXCloudVideoView) hasViews.findViewById(R.id.pca_video_view));
        statusLayout = hasViews.findViewById(R.id.pca_status_layout);
        freeVipTimeText = ((TextView) hasViews.findViewById(R.id.free_vip_time));
        statusImage = ((ImageView) hasViews.findViewById(R.id.iv_logo));
        top3View = ((ClassroomTopThreeView) hasViews.findViewById(R.id.pca_top3_view));
        errorLayout = hasViews.findViewById(R.id.pca_video_error_layout);
        errorDownText = ((TextView) hasViews.findViewById(R.id.pca_error_down_textview));
        freeVipLayout = ((LinearLayout) hasViews.findViewById(R.id.lin_free_vip));
        seekBar = ((SeekBar) hasViews.findViewById(R.id.seekbar));
        countDownBuyText = ((TextView) hasViews.findViewById(R.id.tv_count_down_buy));
        if (countDownBuyText!= null) {
            countDownBuyText.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PlaybackClassroomActivity_.this.onBuyClick();
                }

            }
            );
        }
        if (leaveRoomText!= null) {
            leaveRoomText.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PlaybackClassroomActivity_.this.onLeaveClick();
                }

            }
            );
        }
        if (starCollectView!= null) {
            starCollectView.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PlaybackClassroomActivity_.this.showStarToast();
                }

            }
            );
        }
        // Called after every field and listener is set, so it can rely on the bound views.
        init();
    }

}
