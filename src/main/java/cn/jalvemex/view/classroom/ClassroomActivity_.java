/*
 * Subclass of ClassroomActivity that binds its view fields and click handlers whenever a content
 * view is set. onCreate makes its own notifier current, registers this activity with it, runs the
 * parent onCreate, restores the earlier notifier, and then sets the activity_classroom2 layout.
 * Each setContentView overload fires the notifier, which calls onViewChanged to look up every view
 * by id and attach three click listeners that forward to handler methods in ClassroomActivity.
 * Until a content view is set, the bound fields stay null.
 */
package cn.jalvemex.view.classroom;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvemex.qcloud.ReGLRootView;
import cn.jalvemex.ui.ClassroomTopThreeView;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.StarCollectView;
import cn.jalvemex.ui.widget.star.ClassroomStarView;
import cn.jalvemex.ui.widget.timecountview.CountdownView;
import cn.jalvemex.ui.widget.vote.VoteStartView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassroomActivity_
        extends ClassroomActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds this activity as its only registered listener; each setContentView overload notifies
     * it.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While viewNotifier is current, registerOnViewChangedListener adds this activity to it.
        // Restoring the earlier notifier afterwards keeps later registrations from other
        // components out of this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate returns, so code in the parent onCreate sees
        // null view fields unless a content view is set there first.
        setContentView(cn.jalvemex.R.layout.activity_classroom2);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Calls onViewChanged on this activity, so the fields are looked up again against the
        // newly set layout.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view,
                               ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 the back key does not lead to onBackPressed, so the first press (repeat
        // count 0) is forwarded by hand. The key event still goes on to super either way.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById gives null for an id missing from the layout, and the fields take that null
        // as is. A view of another type at one of these ids makes its cast throw
        // ClassCastException.
        logoView = (ImageView) hasViews.findViewById(cn.jalvemex.R.id.iv_logo);
        tipsRttTextView = (TextView) hasViews.findViewById(cn.jalvemex.R.id.tips_rtt_textview);
        starListView = (ClassroomStarView) hasViews.findViewById(cn.jalvemex.R.id.ca_star_list_view);
        videoErrorLayout = hasViews.findViewById(cn.jalvemex.R.id.ca_video_error_layout);
        starCollectView = (StarCollectView) hasViews.findViewById(cn.jalvemex.R.id.ca_star_collect_view);
        imLoadingLayout = hasViews.findViewById(cn.jalvemex.R.id.ca_im_loading_layout);
        videoIntroLayout = (RelativeLayout) hasViews.findViewById(cn.jalvemex.R.id.ca_video_intro_layout);
        errorUpText = (TextView) hasViews.findViewById(cn.jalvemex.R.id.ca_error_up_textview);
        countDownBuyText = (TextView) hasViews.findViewById(cn.jalvemex.R.id.tv_count_down_buy);
        imErrorUpText = (TextView) hasViews.findViewById(cn.jalvemex.R.id.ca_im_error_up_textview);
        videoLoadingLayout = hasViews.findViewById(cn.jalvemex.R.id.ca_video_loading_layout);
        tipsTextView = (TextView) hasViews.findViewById(cn.jalvemex.R.id.tips_textview);
        leftRoomText = (TextView) hasViews.findViewById(cn.jalvemex.R.id.tv_left_room);
        lossPackStatusIcon = (ImageView) hasViews.findViewById(cn.jalvemex.R.id.loss_pack_status_icon);
        topThreeView = (ClassroomTopThreeView) hasViews.findViewById(cn.jalvemex.R.id.ca_top3_view);
        freeVipCountDown = (CountdownView) hasViews.findViewById(cn.jalvemex.R.id.free_vip_count_down);
        statusLayout = hasViews.findViewById(cn.jalvemex.R.id.ca_status_layout);
        networkStatusLayout = hasViews.findViewById(cn.jalvemex.R.id.network_status_layout);
        errorDownText = (TextView) hasViews.findViewById(cn.jalvemex.R.id.ca_error_down_textview);
        teacherNameText = (TextView) hasViews.findViewById(cn.jalvemex.R.id.ca_teacher_name);
        imErrorDownText = (TextView) hasViews.findViewById(cn.jalvemex.R.id.ca_im_error_down_textview);
        imErrorLayout = hasViews.findViewById(cn.jalvemex.R.id.ca_im_error_layout);
        freeVipLayout = (LinearLayout) hasViews.findViewById(cn.jalvemex.R.id.lin_free_vip);
        voteStartView = (VoteStartView) hasViews.findViewById(cn.jalvemex.R.id.ma_vote_start_view);
        videoView = (ReGLRootView) hasViews.findViewById(cn.jalvemex.R.id.ca_video_glview);
        onlineCountText = (TextView) hasViews.findViewById(cn.jalvemex.R.id.ca_online_count);
        lessonStatusText = (TextView) hasViews.findViewById(cn.jalvemex.R.id.tv_lesson_status);
        infoRoot = (RelativeLayout) hasViews.findViewById(cn.jalvemex.R.id.ca_info_root);
        actionBar = (FsActionBar) hasViews.findViewById(cn.jalvemex.R.id.ca_actionbar);
        // Listeners are attached only to views that exist, so a layout without one of these ids
        // does not crash here. Each click calls the matching handler in ClassroomActivity.
        if (starCollectView != null) {
            starCollectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClassroomActivity_.this.onLessonAreaClick();
                }
            });
        }
        if (countDownBuyText != null) {
            countDownBuyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClassroomActivity_.this.onBuyClick();
                }
            });
        }
        if (leftRoomText != null) {
            leftRoomText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClassroomActivity_.this.onBackClick();
                }
            });
        }
    }
}
