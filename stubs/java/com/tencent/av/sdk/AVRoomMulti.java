/* Stand-in for the Tencent AV SDK's AVRoomMulti (not served by any registry): a room that nobody else is in. It has no
 * endpoints, so nobody sends video or audio and view requests fail; results arrive on the main looper. */
package com.tencent.av.sdk;

import android.os.Handler;

public class AVRoomMulti {
    /** The SDK's general failure code. */
    private static final int ERR_FAILED = 1;

    private final Handler mainHandler;

    AVRoomMulti(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    public static class EnterParam {
        final int roomId;

        EnterParam(int roomId) {
            this.roomId = roomId;
        }

        public static class Builder {
            private final int roomId;

            public Builder(int roomId) {
                this.roomId = roomId;
            }

            public Builder auth(long authBits, byte[] authBuffer) {
                return this;
            }

            public Builder autoCreateRoom(boolean autoCreate) {
                return this;
            }

            public Builder isEnableSpeaker(boolean enableSpeaker) {
                return this;
            }

            public Builder audioCategory(int audioCategory) {
                return this;
            }

            public Builder videoRecvMode(int videoRecvMode) {
                return this;
            }

            public Builder avControlRole(String role) {
                return this;
            }

            public EnterParam build() {
                return new EnterParam(roomId);
            }
        }
    }

    public interface EventListener {
        void onEnterRoomComplete(int result, String errInfo);

        void onRoomDisconnect(int result, String errInfo);

        void onExitRoomComplete();

        void onSwitchRoomComplete(int result, String errInfo);

        void onEndpointsUpdateInfo(int eventId, String[] identifiers);

        void onPrivilegeDiffNotify(int privilege);

        void onSemiAutoRecvCameraVideo(String[] identifiers);

        void onSemiAutoRecvScreenVideo(String[] identifiers);

        void onSemiAutoRecvMediaFileVideo(String[] identifiers);

        void onCameraSettingNotify(int cameraId, int width, int height);

        void onRoomEvent(int event, int errorCode, Object data);

        void onDisableAudioIssue();

        void onHwStateChangeNotify(boolean useSpeaker, boolean openCamera, boolean fromCamera, String module);

        void onRecvCustomData(AVCustomData customData, String identifier);
    }

    public static class AVCustomData {
    }

    public interface RequestViewListCompleteCallback {
        void OnComplete(String[] identifiers, AVView[] views, int count, int result, String errInfo);
    }

    /** Nobody else is in the room. */
    public AVEndpoint getEndpointById(String identifier) {
        return null;
    }

    /** The requested members are not in the room, so the request fails. */
    public int requestViewList(final String[] identifiers, final AVView[] views, final int count,
                               final RequestViewListCompleteCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.OnComplete(identifiers, views, count, ERR_FAILED, "endpoint not in room");
            }
        });
        return 0;
    }

    /** Accepted; no audio arrives from anyone. */
    public int requestAudioList(String[] identifiers) {
        return 0;
    }

    public int cancelAllView(final AVCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(0, "");
            }
        });
        return 0;
    }

    /** Nothing travels over a network, so nothing is lost and there is no delay. */
    public String getQualityParam() {
        return "{\"loss_rate_recv\":0,\"rtt\":0,\"loss_rate_recv_udt\":0}";
    }

    public AVQualityStats getAVQualityStats() {
        return new AVQualityStats();
    }
}
