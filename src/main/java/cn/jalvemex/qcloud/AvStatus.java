package cn.jalvemex.qcloud;

/**
 * A video view that tells a listener when its video starts and stops showing. Implementers carry
 * the listener type as a member, so VideoRenderView.AvStatusListener is this same type.
 */
public interface AvStatus {

    void setAvStatusListener(AvStatusListener listener);

    /**
     * In VideoRenderView, start and stop alternate: never two of the same in a row.
     */
    interface AvStatusListener {
        void onVideoStart();

        void onVideoStop();
    }
}
