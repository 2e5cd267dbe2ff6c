package cn.jalvemex.qcloud;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.av.opengl.ui.GLView;
import com.tencent.av.opengl.ui.GLViewGroup;

/**
 * 单路视频布局: one video view filling the GL root view, the single-video counterpart of
 * CoupleLivesView.
 */
public class VideoCallbacks extends GLViewGroup {
    private GLRootView rootView;
    private VideoRenderView videoView;

    /**
     * Installs the view in the root view and then tells the callback it is ready.
     */
    public VideoCallbacks(Context context, GLRootView rootView, ReGLCallback callback) {
        this.rootView = rootView;
        // Same colour as the video view's own background, so hiding the video leaves no visible
        // seam.
        setBackgroundColor(Color.parseColor("#364253"));
        // Application context, so the view keeps no reference to the screen's activity.
        videoView = new VideoRenderView(context.getApplicationContext(), GraphicRendererMgr.getInstance());
        // Starts invisible; only showVideo with enable true makes it visible.
        videoView.setVisibility(View.INVISIBLE);
        videoView.setBackgroundColor(Color.parseColor("#364253"));
        addView(videoView);
        // Attached before onReady, so the callback finds the view already in the root view.
        rootView.setContentPane(this);
        if (callback != null) {
            // Runs before the constructor returns and before any setRenderCallback, so a listener
            // set later misses nothing only because no video has started yet.
            callback.onReady();
        }
    }

    public interface ReGLCallback {
        void onReady();
    }

    public void setRenderCallback(VideoRenderView.AvStatusListener listener) {
        videoView.setAvStatusListener(listener);
    }

    public void setVideoTouchListener(GLView.OnTouchListener listener) {
        videoView.setOnTouchListener(listener);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Fills the whole group in its own coordinates, e.g. bounds 100..500 give a video 400
        // pixels wide at x 0.
        videoView.layout(0, 0, right - left, bottom - top);
    }

    /**
     * 显示视频。
     *
     * @param identifier 成员id
     * @param videoSrcType 视频源类型
     * @param enable true 显示视频，false 隐藏视频
     * @param big 是否全屏
     * @param muted 是否静音
     */
    public void showVideo(String identifier, int videoSrcType, boolean enable, boolean big, boolean muted) {
        if (enable) {
            // Order matters: visibility is set last, so onVideoStart fires only after source, mute
            // and size are in place.
            videoView.setSource(identifier, videoSrcType);
            videoView.setAudioMuted(muted);
            videoView.setVideoMuted(false);
            videoView.setFullScreen(big);
            videoView.setVisibility(View.VISIBLE);
        } else {
            // Hiding first fires onVideoStop while the source is still bound.
            videoView.setVisibility(View.INVISIBLE);
            videoView.setHidden(true);
            videoView.setFullScreen(false);
            videoView.setAudioMuted(false);
            // Clears the source, so showing again needs a new setSource.
            videoView.release();
        }
    }

    /**
     * 释放资源; the view cannot be used afterwards.
     */
    public void release() {
        removeAllView();
        // onDetach before release: the listener is dropped first, so releasing a playing view
        // reports no onVideoStop.
        videoView.onDetach();
        videoView.release();
        rootView.setContentPane(null);
        // A second release() throws NullPointerException on videoView.
        rootView = null;
        videoView = null;
    }
}
