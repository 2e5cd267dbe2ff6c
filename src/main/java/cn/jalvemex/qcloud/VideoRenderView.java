package cn.jalvemex.qcloud;

import android.content.Context;
import android.view.View;

import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.opengl.ui.GLView;

/**
 * Shows the video of one source (a member id and its video source type) inside a GL view tree.
 * The video counts as started while a source is set and the view is visible, not hidden and not
 * video-muted; the listener hears each change. Frames come from the renderer manager; none arrive
 * in the AV stand-in, so nothing is drawn.
 */
public class VideoRenderView extends GLView implements AvStatus {
    private Context context;
    private GraphicRendererMgr rendererMgr;
    private AvStatusListener avStatusListener;
    private String identifier;
    private int videoSrcType;
    private int streamType;
    /**
     * Does not affect the started state; only videoMuted does.
     */
    private boolean audioMuted;
    private boolean videoMuted;
    private boolean fullScreen;
    private boolean hidden;
    /**
     * Last state told to the listener, so updateVideoState reports only changes.
     */
    private boolean videoStarted;

    public VideoRenderView(Context context, GraphicRendererMgr rendererMgr) {
        this.context = context;
        this.rendererMgr = rendererMgr;
    }

    @Override
    public void setAvStatusListener(AvStatusListener listener) {
        avStatusListener = listener;
    }

    /**
     * Binds the view to a new source, which also ends a previous setHidden(true).
     */
    public void setSource(String identifier, int videoSrcType) {
        this.identifier = identifier;
        this.videoSrcType = videoSrcType;
        hidden = false;
        updateVideoState();
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setAudioMuted(boolean muted) {
        // No updateVideoState: audio mute never starts or stops the video, and neither does full
        // screen.
        audioMuted = muted;
    }

    public void setVideoMuted(boolean muted) {
        videoMuted = muted;
        updateVideoState();
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        updateVideoState();
    }

    @Override
    public void setVisibility(int visibility) {
        // super first, so getVisibility() in updateVideoState sees the new value.
        super.setVisibility(visibility);
        updateVideoState();
    }

    /**
     * Unbinds the source; show* calls set it again.
     */
    public void release() {
        identifier = null;
        updateVideoState();
    }

    /**
     * Leaves the renderer manager and stops reporting to the listener.
     */
    public void onDetach() {
        rendererMgr = null;
        // Only the references go; videoStarted keeps its value, so later changes still compare
        // against it.
        avStatusListener = null;
    }

    private void updateVideoState() {
        // Example: source set, visible, not hidden but video-muted gives false, so
        // setVideoMuted(true) on a playing view sends onVideoStop.
        boolean started = identifier != null && !hidden && !videoMuted && getVisibility() == View.VISIBLE;
        if (started == videoStarted) {
            // No event when nothing changed, e.g. two setVisibility(VISIBLE) calls in a row.
            return;
        }
        // Updated even with no listener, so one set later hears only the next change, not the
        // current state.
        videoStarted = started;
        if (avStatusListener != null) {
            if (started) {
                avStatusListener.onVideoStart();
            } else {
                avStatusListener.onVideoStop();
            }
        }
    }
}
