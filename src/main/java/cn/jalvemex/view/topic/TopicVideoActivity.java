package cn.jalvemex.view.topic;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.jalvemex.R;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.view.topic.di.DaggerTopicVideoComponent;
import cn.jalvemex.view.topic.di.TopicVideoModule;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Plays a topic course's intro video full screen (started from the topic course detail header and
 * the lesson list). The presenter is built by injection once the views exist, and its constructor
 * calls showVideo with the URL from the intent.
 */
@EActivity(R.layout.activity_topic_video)
public class TopicVideoActivity extends BaseActivity implements TopicVideoContract.VideoView {

    @Extra
    String videoUrl;

    @ViewById(R.id.video_view)
    TXCloudVideoView videoView;

    @ViewById(R.id.loading_pbar)
    ProgressBar loadingBar;

    /** Set by TopicVideoMembersInjector. */
    TopicVideoContract.VideoPresenter listener;

    private TXLivePlayer player;

    @AfterViews
    void init() {
        // The module receives videoUrl, and the presenter built from it calls showVideo during
        // this injection. The player therefore starts only after the views are bound.
        DaggerTopicVideoComponent.builder()
                .appComponent(getAppComponent())
                .videoModule(new TopicVideoModule(this, videoUrl))
                .build()
                .injectMembers(this);
    }

    /**
     * Starts the video as an on-demand MP4 (play type 4) in the video view. The loading bar shows
     * until playback begins; a stream that cannot be played is reported with a toast.
     */
    @Override
    public void showVideo(String url) {
        // The player and its listener are created once. Later calls reuse them and just start the
        // new URL.
        if (player == null) {
            player = new TXLivePlayer(this);
            player.setPlayerView(videoView);
            player.setPlayListener(new ITXLivePlayListener() {
                @Override
                public void onPlayEvent(int event, Bundle param) {
                    switch (event) {
                        case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                            // Also fires on rebuffering mid-play, so the bar can reappear after
                            // playback has begun.
                            loadingBar.setVisibility(View.VISIBLE);
                            break;
                        case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                            loadingBar.setVisibility(View.GONE);
                            break;
                        case TXLiveConstants.PLAY_EVT_PLAY_END:
                            // false keeps the last frame on screen.
                            player.stopPlay(false);
                            break;
                        // Only this error is handled. Other events and error codes leave the
                        // screen unchanged.
                        case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                            loadingBar.setVisibility(View.GONE);
                            Toast.makeText(TopicVideoActivity.this, "视频播放失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onNetStatus(Bundle status) {
                }
            });
        }
        // A nonzero return means playback did not start, and no play events follow for this URL.
        if (player.startPlay(url, 4) != 0) {
            Toast.makeText(this, "视频地址无效", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player may still be null if onResume runs before showVideo has been called.
        if (player != null) {
            player.resume();
        }
        if (videoView != null) {
            videoView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
        if (videoView != null) {
            videoView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Unlike the end-of-play stop, which passes false to keep the last frame, this passes
            // true. It runs after super.onDestroy.
            player.stopPlay(true);
        }
        if (videoView != null) {
            videoView.onDestroy();
        }
    }
}
