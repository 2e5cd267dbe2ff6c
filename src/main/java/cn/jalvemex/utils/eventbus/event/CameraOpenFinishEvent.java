package cn.jalvemex.utils.eventbus.event;

/**
 * Posted by Cocos2dxAvHelper when a camera open has finished (whatever its result), so that a close that waited
 * for it can go ahead.
 */
public class CameraOpenFinishEvent {

    /**
     * Takes no arguments; posting a new instance is the whole signal.
     */
    public CameraOpenFinishEvent() {
    }
}
