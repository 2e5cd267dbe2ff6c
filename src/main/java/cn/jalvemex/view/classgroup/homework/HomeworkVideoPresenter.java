/*
 * Plays one homework video from a url with the Tencent player, showing it in the activity's video
 * view. The player is built with the presenter. startPlayback attaches the player to the view,
 * starts on-demand playback and registers a listener that reports errors, the first rendered frame
 * and the end of playback to analytics. stop ends playback. startPlayback needs the activity to be
 * able to return its video view when it is called.
 */
package cn.jalvemex.view.classgroup.homework;

import android.os.Bundle;

import cn.jalvemex.log.Analytics;
import cn.jalvemex.model.net.XlhService;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;

public class HomeworkVideoPresenter {
    HomeworkVideoActivity activity;
    XlhService service;
    TXLivePlayer player;
    String videoUrl;

    public HomeworkVideoPresenter(HomeworkVideoActivity activity, XlhService service, String videoUrl) {
        this.activity = activity;
        this.service = service;
        player = new TXLivePlayer(activity);
        this.videoUrl = videoUrl;
    }

    /**
     * Passes true, unlike the end-of-playback handler below, which passes false.
     */
    public void stop(){
        if (player!=null){
            player.stopPlay(true);
        }
    }

    public void startPlayback() {
        player.setPlayerView(activity.getVideoView());
        // A default play config; nothing in it is changed before it is applied.
        TXLivePlayConfig tl = new TXLivePlayConfig();
        player.setConfig(tl);

        // play type 4: MP4 on demand
        player.startPlay(videoUrl, 4);
        // render mode 1: adjust to the video resolution
        player.setRenderMode(1);

        player.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                switch (event){
                    // playback error and warning events
                    case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                    case 2101:
                    case 2102:
                    case 2103:
                    case 2104:
                    case 2105:
                        try {
                            // The event code is included, so the analytics entry shows which of
                            // the listed codes fired.
                            Analytics.getInstance().logError("VideoHomework", "playError", String.format("errorInfo: playError, code:%d", event));
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                        }
                        break;
                    case 2003:
                        //播放渲染首个视频数据包（IDR）
                        try {
                            // The url is included so the first-frame event can be matched to the
                            // video that produced it.
                            Analytics.getInstance().logEvent("VideoHomework", "playBeginSuccess", String.format("recieveFirstIFrame, videoUrl:%s",null==videoUrl?"null":videoUrl));
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                        }
                        break;
                    case TXLiveConstants.PLAY_EVT_PLAY_END:
                        //播放结束
                        player.stopPlay(false); // true代表清除最后一帧画面
                        try {
                            Analytics.getInstance().logEvent("VideoHomework", "playEnd", String.format("videoUrl:%s",null==videoUrl?"null":videoUrl));
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                        }
                        break;
                    // Any other event code is ignored.
                    default:
                        break;
                }
            }

            @Override
            public void onNetStatus(Bundle param) {

            }
        });
    }

}
