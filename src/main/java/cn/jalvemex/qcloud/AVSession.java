/*
 * Facade for the live audio and video session. It builds the audio, video and room managers once
 * per instance, forwards room enter, exit and stop calls to AvRoomCallbacks, and owns the camera
 * and screen renderers. Renderers are created by initCameraRenderer or initScreenRenderer and
 * dropped by releaseAll, and each display method does nothing while its renderer is null. One
 * renderCallback field is shared by both renderers and handed to whichever renderer is built next,
 * so a callback set before init carries over. The member and semi-auto listeners are stored here
 * and read back by the room listener in AvRoomCallbacks through the QCloudManager singleton.
 */
package cn.jalvemex.qcloud;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import cn.jalvemex.XlhApplication;
import cn.jalvemex.log.AppLogger;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.av.opengl.ui.GLView;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.utils.QLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 腾讯云直播，管理所有的音视频接口
 */
public class AVSession {
    private AvRoomCallbacks sessionManager;
    private VideoManager videoManager;
    private VideoCallbacks cameraRenderer;
    private CoupleLivesView screenRenderer;
    private MemberUpdateListener memberUpdateListener;
    private AvStatus.AvStatusListener renderCallback;
    private SemiAutoRecvListener semiAutoListener;
    private AudioRouteManager audioRouteManager;
    private MediaSessionHelper helper;
    private AudioController mediaEngine;
    private SurfaceView previewSurfaceView;

    /**
     * Binds the preview surface to the AV context's renderer. It reaches the session through the
     * QCloudManager singleton rather than this instance, and binds only if a context already
     * exists; a surface created before the context starts is not bound later by this callback.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            AvRoomCallbacks sessionManager = QCloudManager.getInstance().getAvSession().getSessionManager();
            if (sessionManager.hasAVContext()) {
                sessionManager.getAVContext().setRenderMgrAndHolder(
                        GraphicRendererMgr.getInstance(), holder);
            }
            Log.e("memoryLeak", "memoryLeak surfaceCreated");
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Pins the buffer to the size the system reports, so a change to 1x1 keeps a 1x1
            // buffer.
            if (holder.getSurface() != null) {
                holder.setFixedSize(width, height);
                Log.e("memoryLeak", "memoryLeak surfaceChanged");
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.e("memoryLeak", "memoryLeak surfaceDestroyed");
        }
    };

    /**
     * Builds every manager from the given context; the renderers and the preview surface come
     * later from their init methods.
     */
    public AVSession(final  Context context) {
        mediaEngine = new AudioController(context);
        videoManager = new VideoManager(context);
        sessionManager = new AvRoomCallbacks(context);
        audioRouteManager = new AudioRouteManager(context);
        helper = new MediaSessionHelper(context);
    }

    /**
     * Stores the callback and starts an IM logout at once through logout2; a successful logout
     * also stops and destroys the AV context.
     */
    public void setLogoutCallback(AvRoomCallbacks.LogoutCallback callback) {
        if (sessionManager != null) {
            sessionManager.logout2(callback);
        }
    }

    public AvRoomCallbacks getSessionManager() {
        return sessionManager;
    }
    public VideoManager getVideoManager() {
        return videoManager;
    }

    /**
     * Null when there is no session manager, when no context has been started, or after it was
     * stopped or failed to start.
     */
    public AVContext getAVContext() {
        return sessionManager == null ? null : sessionManager.getAVContext();
    }

    /**
     * Must run before any camera display call. The new renderer takes the last renderCallback set
     * through either setter, the same listener serves both touch hooks, and the VideoManager
     * camera flag is reset to false.
     */
    public void initCameraRenderer(Context context, GLRootView rootView,
                                   VideoCallbacks.ReGLCallback reGLCallback,
                                   GLView.OnTouchListener listener) {
        cameraRenderer = new VideoCallbacks(context, rootView, reGLCallback);
        cameraRenderer.setRenderCallback(renderCallback);
        cameraRenderer.setOnTouchListener(listener);
        cameraRenderer.setVideoTouchListener(listener);
        videoManager.resetCameraState();
    }

    /**
     * Must run before any screen display call; like initCameraRenderer it takes the current
     * renderCallback and resets the camera flag.
     */
    public void initScreenRenderer(Context context, GLRootView rootView,
                                   boolean logic,
                                   CoupleLivesView.SurfaceReadyListener listener,
                                   GLView.OnTouchListener touchListener) {
        screenRenderer = new CoupleLivesView(context, rootView, logic, listener);
        screenRenderer.setRenderCallback(renderCallback);
        screenRenderer.setOnTouchListener(touchListener);
        screenRenderer.setVideoTouchListener(touchListener);
        videoManager.resetCameraState();
    }

    public void initCameraPreview() {
        addPreviewSurface();
    }
    /**
     * Attaches a 1x1 pixel, non-focusable toast-type window at the top-left corner whose surface
     * is handed to the AV renderer in surfaceCallback. Any preview already attached is removed
     * first, so at most one stays in the window manager.
     */
    private void addPreviewSurface() {
        WindowManager winManager = (WindowManager) XlhApplication.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = 1;
        params.height = 1;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = 0;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        if (previewSurfaceView != null) {
            winManager.removeView(previewSurfaceView);
            previewSurfaceView = null;
        }
        SurfaceView localSurfaceView = null;
        try {
            localSurfaceView = new SurfaceView(XlhApplication.getInstance().getApplicationContext());
            SurfaceHolder localSurfaceHolder = localSurfaceView.getHolder();
            localSurfaceHolder.addCallback(surfaceCallback);

            localSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            // Draws this surface above the ordinary surfaces of its window.
            localSurfaceView.setZOrderMediaOverlay(true);
            winManager.addView(localSurfaceView, params);
            // Recorded only after addView succeeds; on either failure previewSurfaceView stays
            // null, so the next call does not try to remove it.
            previewSurfaceView = localSurfaceView;
        } catch (IllegalStateException e) {
            // Re-applies the same layout to the new view; previewSurfaceView is left null here.
            winManager.updateViewLayout(localSurfaceView, params);
            if (QLog.isColorLevel()) {
                QLog.d("QavSdkManager", 0, "add camera surface view fail: IllegalStateException." + e);
            }
        } catch (Exception e) {
            if (QLog.isColorLevel()) {
                QLog.d("QavSdkManager", 0, "add camera surface view fail." + e);
            }
        }
        Log.e("memoryLeak", "memoryLeak initCameraPreview");
    }

    /**
     * No-op without a session manager; the callback is then never called.
     */
    public void enterRoom(int room, String role, AvRoomCallbacks.EnterRoomCallback callback) {
        if (sessionManager != null) {
            sessionManager.enterRoom(room, role, callback);
        }
    }
    /**
     * Here -1 means no session manager; AvRoomCallbacks.exitRoom also returns -1 when there is no
     * context.
     */
    public int exitRoom(AvRoomCallbacks.ExitRoomCallback callback) {
        return sessionManager == null ? -1 : sessionManager.exitRoom(callback);
    }
    public void stopContext(AvRoomCallbacks.StopContextCallback callback) {
        if (sessionManager != null) {
            sessionManager.stopContext(callback);
        }
    }

    /**
     * Does nothing until initCameraRenderer has run.
     */
    public void enableCameraVideo(boolean enable, String identifier) {
        if (cameraRenderer != null) {
            cameraRenderer.showVideo(identifier, 1, enable, false, true);
        }
    }

    /**
     * Stored even when no renderer exists, so the next renderer init uses it; this shares one
     * field with setScreenRenderCallback, so the later call wins.
     */
    public void setCameraRenderCallback(AvStatus.AvStatusListener callback) {
        if (cameraRenderer != null) {
            cameraRenderer.setRenderCallback(callback);
        }
        renderCallback = callback;
    }

    /**
     * Nothing is shown until the IM profile lookup for id answers; the view type comes from that
     * user's self signature.
     */
    public void showStudentVideo(boolean visible, final String id, String flag) {
        if (screenRenderer != null) {
            ArrayList<String> identifierList = new ArrayList<>();
            identifierList.add(id);
            TIMFriendshipManager.getInstance().getUsersProfile(identifierList, new TIMValueCallBack() {
                // A failed lookup shows nothing and reports nothing.
                @Override
                public void onError(int code, String desc) {
                }
                @Override
                public void onSuccess(Object data) {
                    handleProfiles((List<TIMUserProfile>)data);
                }

                // Maps the signature to a view type: empty gives -1, "iOS" 1, "Android" 2, "PC" 3,
                // and any other text stays -1; a profile signed "Android" is shown with viewType
                // 2. The requested id is passed rather than the profile's, and screenRenderer is
                // checked again because releaseAll may clear it while the lookup runs.
                public void handleProfiles(List<TIMUserProfile> profiles) {
                    for (final TIMUserProfile profile: profiles) {
                        AppLogger.info("profile:{}", profile.getSelfSignature());
                        int viewType = -1;
                        if (TextUtils.isEmpty(profile.getSelfSignature())) {
                            viewType = -1;
                        } else if (profile.getSelfSignature().equals("iOS")) {
                            viewType = 1;
                        } else if (profile.getSelfSignature().equals("Android")) {
                            viewType = 2;
                        } else if (profile.getSelfSignature().equals("PC")) {
                            viewType = 3;
                        }
                        if (screenRenderer != null) {
                            screenRenderer.showStudentVideo(id, 1, visible, false, true, viewType);
                        }
                    }
                }
            });
        }
    }

    public void enableScreenVideo(boolean enable, String id) {
        final ArrayList<String> identifierList = new ArrayList<>();
        identifierList.add(id);
        if (screenRenderer != null) {
            screenRenderer.showMainVideo(id, 1, enable, false, true);
        }

    }
    public void setSelfId(String id) {
        if (screenRenderer != null) {
            screenRenderer.setSelfId(id);
        }
    }

    public void showTeacherVideo(boolean visible, String id) {
        if (screenRenderer != null) {
            screenRenderer.showTeacherVideo(visible, false, id);
        }
    }

    /**
     * Screen start, stop and pause only change the layout on the screen renderer; none of them
     * touch the AV context.
     */
    public void startScreen() {
        if (screenRenderer != null) {
            screenRenderer.hideVideo(1);
        }
    }

    public void stopScreen() {
        if (screenRenderer != null) {
            screenRenderer.layoutSmallTeacherView();
        }
    }

    public void pauseScreen() {
        if (screenRenderer != null) {
            screenRenderer.layoutBigTeacherView();
        }
    }

    public void setScreenRenderCallback(AvStatus.AvStatusListener callback) {
        if (screenRenderer != null) {
            screenRenderer.setRenderCallback(callback);
        }
        renderCallback = callback;
    }

    /**
     * Called by the room listener in AvRoomCallbacks when the SDK reports camera streams for
     * semi-automatic receive.
     */
    public interface SemiAutoRecvListener {
        void onSemiAutoRecvCameraVideo(String[] strings);
    }
    public void setSemiAutoRecvListener(SemiAutoRecvListener listener) {
        this.semiAutoListener = listener;
    }
    public SemiAutoRecvListener getSemiAutoRecvListener() {
        return semiAutoListener;
    }
    /**
     * Clears only the stored field; renderers already built keep the callback they were given.
     */
    public void clearRenderCallback() {
        renderCallback = null;
    }

    /**
     * Called from AvRoomCallbacks.onEndpointsUpdateInfo with the SDK event id and the identifiers
     * it concerns.
     */
    public interface MemberUpdateListener {
        void onMemberUpdate(int arg0, String[] strings);
    }

    public void setMemberUpdateListener(MemberUpdateListener listener) {
        memberUpdateListener = listener;
    }

    public MemberUpdateListener getMemberUpdateListener() {
        return memberUpdateListener;
    }

    /**
     * Drops renderers and listeners but keeps the session manager, video manager and member update
     * listener. Renderer calls are no-ops until the matching init*Renderer runs again.
     */
    public void releaseAll() {
        semiAutoListener = null;
        renderCallback = null;
        if (cameraRenderer != null) {
            cameraRenderer.release();
            cameraRenderer = null;
        }
        if (screenRenderer != null) {
            screenRenderer.release();
            screenRenderer = null;
        }

    }

    public AudioController getAudioController() {
        return mediaEngine;
    }
}
