/*
 * Lays out and drives a two-slot video call screen on top of the AV SDK's GL views. The
 * constructor creates two VideoRenderView slots and installs this group as the content pane of the
 * given GLRootView. It also adds a 1x1 SurfaceView window; when that window's surface is created,
 * the shared GraphicRendererMgr and the holder go to the session's AV context, and
 * SurfaceReadyListener fires. Slot 0 is the main view and slot 1 the smaller one. The show methods
 * bind a source id and stream type to a slot, and onLayout picks one of two arrangements from
 * needTeacherChange. release tears everything down, after which the context-guarded methods do
 * nothing.
 */
package cn.jalvemex.qcloud;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import cn.jalvemex.R;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.utils.DebugLog;
import cn.jalvemex.utils.DensityUtils;

import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.av.opengl.ui.GLView;
import com.tencent.av.opengl.ui.GLViewGroup;
import com.tencent.av.opengl.utils.Utils;
import com.tencent.av.utils.QLog;

/**
 * 一对一视频通话布局
 */
public class CoupleLivesView extends GLViewGroup {
    private SurfaceView cameraSurface = null;
    private GLRootView rootView;
    private VideoRenderView[] videoViews;
    private GLView.OnTouchListener touchListener;
    private VideoRenderView.AvStatusListener videoListener;
    private GraphicRendererMgr rendererMgr;
    private Context context;
    private SurfaceReadyListener readyListener;
    /**
     * Set from the constructor's src argument. When true, onLayout uses layoutSwappedVideoViews
     * instead of layoutVideoViews.
     */
    boolean needTeacherChange;

    /**
     * Registered on the 1x1 camera surface. Its surfaceCreated step connects rendering to the AV
     * context, so the renderer receives the holder only once that window's surface exists.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Surface surface = holder.getSurface();
            if (surface != null) {
                holder.setFixedSize(width, height);
                Log.e("memoryLeak", "memoryLeak surfaceChanged");
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            AvRoomCallbacks roomCallbacks = QCloudManager.getInstance().getAvSession().getSessionManager();
            // If the AV context does not exist yet, the holder is not handed over, but the ready
            // listener below still fires.
            if (roomCallbacks.hasAVContext()) {
                roomCallbacks.getAVContext().setRenderMgrAndHolder(rendererMgr, holder);
            }
            Log.e("memoryLeak", "memoryLeak surfaceCreated");
            if (readyListener != null) {
                readyListener.onSurfaceReady();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.e("memoryLeak", "memoryLeak surfaceDestroyed");
        }

    };

    /**
     * context, rootView, rendererMgr and readyListener are assigned before createVideoViews and
     * initCameraPreview, because those two methods and the surface callback read them.
     */
    public CoupleLivesView(Context context, GLRootView rootView, boolean src, SurfaceReadyListener listener) {
        this.context = context;
        this.rootView = rootView;
        this.needTeacherChange = src;
        this.rendererMgr = GraphicRendererMgr.getInstance();
        readyListener = listener;
        setBackgroundColor(Color.parseColor("#364253"));
        createVideoViews();
        initCameraPreview();
    }

    public interface SurfaceReadyListener {
        void onSurfaceReady();
    }
    /**
     * 设置视频区域点击事件监听对象。
     *
     * @param listener 点击事件监听对象。
     */
    public void setVideoTouchListener(GLView.OnTouchListener listener) {
        // Only slot 0 receives the new listener. Slot 1 keeps the value it got in
        // createVideoViews, and that value was still null during construction.
        touchListener = listener;
        if (videoViews[0] != null) {
            videoViews[0].setOnTouchListener(touchListener);
        }
    }

    /**
     * 设置视频区域状态监听对象。
     *
     * @param listener 状态监听对象。
     */
    public void setVideoListener(VideoRenderView.AvStatusListener listener) {
        videoListener = listener;
        if (videoViews[0] != null) {
            videoViews[0].setAvStatusListener(videoListener);
        }
    }
    public void setRenderCallback(VideoRenderView.AvStatusListener listener) { setVideoListener(listener); }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (QLog.isColorLevel()) {
            QLog.d("CoupleLivesView", 0, "onLayout|left: " + left + ", top: " + top + ", right: "
                    + right + ", bottom: "
                    + bottom);
        }
        if (needTeacherChange) {
            layoutSwappedVideoViews();
        } else {
            layoutVideoViews();
        }
    }

    /**
     * 释放资源
     */
    public void release()
    {
        // removeCameraPreview runs first because it still needs context to look up the
        // WindowManager; context is cleared only afterwards.
        Log.e("CoupleLivesView","onDestroy");
        removeCameraPreview();
        touchListener = null;
        readyListener = null;
        videoListener = null;
        context = null;
        mRootView = null;
        removeAllView();
        // Each slot is detached from the GL tree and released before its array entry is cleared.
        // Emptying rootView afterwards stops it from holding this group as its pane.
        for (int i = 0; i < videoViews.length; i++) {
            videoViews[i].onDetach();
            videoViews[i].release();
            videoViews[i] = null;
        }
        rootView.setOnTouchListener(null);
        rootView.setContentPane(null);
        rendererMgr = null;
        rootView = null;
        videoViews = null;
    }

    private void createVideoViews() {
        // There are exactly two slots: index 0 is the main view that gets the listeners, and index
        // 1 is the secondary view. Both start INVISIBLE until a show method makes them visible.
        videoViews = new VideoRenderView[2];
        videoViews[0] = new VideoRenderView(context.getApplicationContext(), rendererMgr);
        videoViews[0].setVisibility(View.INVISIBLE);
        videoViews[0].setBackgroundColor(Color.parseColor("#364253"));
        videoViews[0].setAvStatusListener(videoListener);
        videoViews[0].setOnTouchListener(touchListener);
        addView(videoViews[0]);

        videoViews[1] = new VideoRenderView(context.getApplicationContext(), rendererMgr);
        videoViews[1].setVisibility(View.INVISIBLE);
        videoViews[1].setBackgroundColor(Color.parseColor("#364253"));
        videoViews[1].setOnTouchListener(touchListener);
        addView(videoViews[1]);
        // Installing this group as the root's content pane is what puts both slots into the GL
        // view tree.
        rootView.setContentPane(this);
    }

    private void initCameraPreview() {
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Builds a 1x1, non-focusable, translucent toast-type window at the top-left corner. It is
        // added straight to the WindowManager, so the camera SurfaceView gets a real surface
        // without taking visible space in the layout.
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        wmParams.width = 1;
        wmParams.height = 1;
        wmParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.format = PixelFormat.TRANSLUCENT;
        wmParams.windowAnimations = 0;
        wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        try {
            cameraSurface = new SurfaceView(context);
            SurfaceHolder holder = cameraSurface.getHolder();
            holder.addCallback(surfaceCallback);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            cameraSurface.setZOrderMediaOverlay(true);
            mWindowManager.addView(cameraSurface, wmParams);
        } catch (IllegalStateException ise) {
            mWindowManager.updateViewLayout(cameraSurface, wmParams);
            if (QLog.isColorLevel()) {
                QLog.d("CoupleLivesView", 0, "add camera surface view fail: IllegalStateException." + ise);
            }
        } catch (Exception e) {
            if (QLog.isColorLevel()) {
                QLog.d("CoupleLivesView", 0, "add camera surface view fail." + e);
            }
        }
        Log.e("memoryLeak", "memoryLeak initCameraPreview");
    }

    private void removeCameraPreview() {
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        try {
            // The callback is detached before the window is removed, so no further surface events
            // from this view reach the AV context or the listener.
            if (surfaceCallback != null && cameraSurface != null) {
                SurfaceHolder holder = cameraSurface.getHolder();
                if (holder != null) {
                    holder.removeCallback(surfaceCallback);
                }
            }
            mWindowManager.removeView(cameraSurface);
            // Cleared only when removal succeeds. On an exception the reference is kept and the
            // error is logged.
            cameraSurface = null;
        } catch (Exception e) {
            if (QLog.isColorLevel()) {
                QLog.e("CoupleLivesView", 0, "remove camera view fail.", e);
            }
        }
    }

    /**
     * 显示老师的视频。
     *
     * @param enable true 显示老师的视频，false关闭老师的视频。
     * @param teacherId 老师的视频id
     * @return 当前环境支持视频显示时返回 true
     */
    public boolean showTeacherVideo(boolean enable, boolean big, String teacherId) {
        // Returns true whenever context is set and the GL version is not 1, for showing and hiding
        // alike. Otherwise nothing changes and false is returned.
        boolean result = false;
        if (context != null && Utils.getGLVersion(context) != 1) {
            if (enable) {
                // The teacher stream always goes to slot 1 with source type 1 and stream type 2,
                // audio unmuted and not full screen.
                VideoRenderView videoView = videoViews[1];
                videoView.setSource(teacherId, 1);
                videoView.setStreamType(2);
                if (videoView != null) {
                    videoView.setAudioMuted(false);
                    videoView.setFullScreen(false);
                    videoView.setVisibility(View.VISIBLE);
                }
            } else {
                hideVideo(1);
            }
            result = true;
        }
        return result;
    }

    /**
     * Shares slot 1 with showTeacherVideo, so whichever call runs last decides what slot 1 shows.
     * Here the caller supplies the source type, stream type and audio mute.
     */
    public void showStudentVideo(String selfId, int videoSrcType, boolean enable, boolean big, boolean muted, int streamType) {
        if (context != null && Utils.getGLVersion(context) != 1) {
            if (enable) {
                VideoRenderView videoView = videoViews[1];
                videoView.setSource(selfId, videoSrcType);
                videoView.setStreamType(streamType);
                if (videoView != null) {
                    videoView.setAudioMuted(muted);
                    videoView.setVideoMuted(false);
                    videoView.setVisibility(View.VISIBLE);
                }
            } else {
                hideVideo(1);
            }
        }
    }

    public void showMainVideo(String videoSelfId, int videoSrcType, boolean enable, boolean big,  boolean muted) {
        if (context != null && Utils.getGLVersion(context) != 1) {
            if (enable) {
                VideoRenderView videoView = videoViews[0];
                videoView.setSource(videoSelfId, videoSrcType);
                if (videoView != null) {
                    videoView.setAudioMuted(muted);
                    videoView.setVideoMuted(false);
                    videoView.setFullScreen(true);
                    videoView.setVisibility(View.VISIBLE);
                }

            } else {
                hideVideo(0);
            }
        }
    }

    public void layoutSmallTeacherView() {
        AppLogger.log("CoupleLivesView", "set teacher video :{}", "small");
        if (context != null) {
            // Places slot 0 as a 3:2 box in the strip to the right of a 3:2 area sized from the
            // height. For height 1080 and width 2340, left = 1620 and bottom = (2340 - 1620) * 2 /
            // 3 = 480.
            int right = getWidth();
            int left = (int) (1.0 * getHeight() * 3.0 / 2.0);
            int top = (right - left) * 2 / 3;
            videoViews[0].layout(left, 0, right, top);
            invalidate();
        }
    }

    public void layoutBigTeacherView() {
        AppLogger.log("CoupleLivesView", "set teacher video :{}", "big");
        if (context != null) {
            // Slot 0 fills a 3:2 area from the left edge: a height of 1080 gives bounds from 0,0
            // to 1620,1080. The next onLayout pass recomputes both slots and overrides this.
            int width = getWidth();
            int height = getHeight();
            int left = (int) (1.0 * height * 3.0 / 2.0);
            videoViews[0].layout(0, 0, left, height);
            invalidate();
        }
    }

    /**
     * Read only by layoutVideoViews: 0 uses no vertical offset, and any other value loads
     * video_small_view_offsetY.
     */
    int layoutMode = 0;
    /**
     * 默认的视频布局
     */
    void layoutVideoViews() {
        if (QLog.isColorLevel()) {
            QLog.d("CoupleLivesView", 0, "layoutVideoView needTeacherChange: " + needTeacherChange);
        }
        if (context != null) {
            int right = getWidth();
            int bottom = getHeight();
            int offsetX = context.getResources().getDimensionPixelSize(R.dimen.video_small_view_offsetX);
            int offsetY;
            if (layoutMode == 0) {
                offsetY = 0;
            } else {
                offsetY = context.getResources().getDimensionPixelSize(R.dimen.video_small_view_offsetY);
            }
            // Slot 0 spans the full width at 3:2, so a width of 1080 gives a height of 720.
            int videoHeight = (int) (1.0 * right / 3.0 * 2.0);
            int videoWidth = (right - 2 * offsetX) / 4;
            videoViews[0].layout(0, 0, right, videoHeight);
            videoViews[0].setBackgroundColor(Color.BLACK);
            // Slot 1 is a fixed box 160dp wide and 107dp tall, inset 27dp from the right and 10dp
            // above slot 0's bottom edge, so it overlaps the main view's lower-right corner.
            int smallLeft = right - DensityUtils.dipToPx(context, 187);
            int smallRight = right - DensityUtils.dipToPx(context, 27);
            int smallTop = videoHeight - DensityUtils.dipToPx(context, 117);
            int smallBottom = videoHeight - DensityUtils.dipToPx(context, 10);
            videoViews[1].layout(smallLeft, smallTop, smallRight, smallBottom);
            invalidate();
        }
    }

    int pendingState = 0;
    int rotation = 0;
    int lastRotation = 0;
    /**
     * needTeacherChange 为 true 时的视频布局
     */
    void layoutSwappedVideoViews() {
        if (QLog.isColorLevel()) {
            QLog.d("CoupleLivesView", 0, "layoutVideoView needTeacherChange: " + needTeacherChange);
        }
        if (context != null) {
            int right = getWidth();
            int height = getHeight();
            // Slot 0 takes a 3:2 area on the left, and slot 1 gets a 3:2 box in the remaining
            // strip, placed one box-height down. For height 1080 and width 2340: width = 1620, top
            // = (2340 - 1620) * 2 / 3 = 480 and bottom = 960, so slot 1 is 720 by 480.
            int width = (int) (1.0 * height * 3.0 / 2.0);
            videoViews[0].layout(0, 0, width, height);
            videoViews[0].setBackgroundColor(Color.BLACK);
            int top = (right - width) * 2 / 3;
            int bottom = top * 2;
            DebugLog.log("changeteacherview" + width + " " + right + " " + top + " " + bottom + " " + right + " " + height);
            videoViews[1].layout(width, top, right, bottom);
            videoViews[1].setBackgroundColor(Color.BLACK);
            invalidate();
        }
    }

    /**
     * 设置本人的id
     *
     * @param selfId 本人的id
     */
    public void setSelfId(String selfId) {
        if (rendererMgr != null) {
            // The id handed to the renderer manager carries an _1 suffix. After release,
            // rendererMgr is null and this call does nothing.
            rendererMgr.setSelfId(selfId+"_1");
        }
    }

    /**
     * 隐藏视频
     *
     * @param index 视频index
     */
    public void hideVideo(int index) {
        // Marks the slot hidden, clears full screen, unmutes audio and releases it. There is no
        // context check, so index must be 0 or 1, and the call must come before release.
        VideoRenderView videoView = videoViews[index];
        videoView.setVisibility(1);
        videoView.setHidden(true);
        videoView.setFullScreen(false);
        videoView.setAudioMuted(false);
        videoView.release();
    }

    @Override
    public void setRotation(int rotation){
        // After release, context is null and the call is ignored. Otherwise both rotation fields
        // are stored, and the value is forwarded to the video manager only when a session with an
        // AV context exists.
        if (context == null) {
            return;
        }
        this.rotation = rotation;
        this.lastRotation = rotation;
        AVSession avSession = QCloudManager.getInstance().getAvSession();
        if (avSession != null && avSession.getAVContext() != null) {
            avSession.getVideoManager().setRotation2(rotation);
        }
    }

}
