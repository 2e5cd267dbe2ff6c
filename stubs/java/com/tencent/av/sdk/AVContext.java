/* Stand-in for the Tencent AV SDK's AVContext (not served by any registry). The context is local to this process, so
 * starting it succeeds; a room entered through it is an empty one (see AVRoomMulti). Results arrive later on the main
 * looper, as the SDK delivers them. */
package com.tencent.av.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.tencent.av.opengl.GraphicRendererMgr;

public class AVContext {
    /** The SDK's code for "no such room": exitRoom while not in a room. */
    private static final int ERR_ROOM_NOT_EXIST = 1201;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();
    private final AVVideoCtrl videoCtrl = new AVVideoCtrl();
    private AVRoomMulti room;
    private AVRoomMulti.EventListener roomListener;

    private AVContext() {
    }

    public static AVContext createInstance(Context context, boolean isTestEnvironment) {
        return new AVContext();
    }

    public static class StartParam {
        public int sdkAppId;
        public String accountType;
        public String appIdAt3rd;
        public String identifier;
    }

    public void start(StartParam param, final AVCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(0, "");
            }
        });
    }

    /** Leaves the room, if any, without further callbacks. */
    public void stop() {
        room = null;
        roomListener = null;
    }

    /** Nothing native is held, so there is nothing to free. */
    public void destroy() {
    }

    public int enterRoom(final AVRoomMulti.EventListener listener, AVRoomMulti.EnterParam param) {
        room = new AVRoomMulti(mainHandler);
        roomListener = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onEnterRoomComplete(0, "");
            }
        });
        return 0;
    }

    public int exitRoom() {
        final AVRoomMulti.EventListener listener = roomListener;
        if (room == null) {
            return ERR_ROOM_NOT_EXIST;
        }
        room = null;
        roomListener = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onExitRoomComplete();
            }
        });
        return 0;
    }

    /** The room entered last, or null when not in a room. */
    public AVRoomMulti getRoom() {
        return room;
    }

    public AVAudioCtrl getAudioCtrl() {
        return audioCtrl;
    }

    public AVVideoCtrl getVideoCtrl() {
        return videoCtrl;
    }

    /** The holder would receive the local camera preview; there is no camera, so nothing is drawn into it. */
    public void setRenderMgrAndHolder(GraphicRendererMgr rendererMgr, SurfaceHolder holder) {
    }
}
