/*
 * Logs failed Fresco image requests with their start time and duration. onRequestStart records the
 * wall-clock start for each request id. onRequestFailure removes that entry, works out the elapsed
 * time and writes one status line through AppLogger. The other callbacks are empty, and
 * requiresExtraMap returns false.
 */
package cn.jalvemex.model.net;

import cn.jalvemex.log.AppLogger;

import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

public class FsFrescoRequestListener implements RequestListener {

    /**
     * Keyed by request id. An entry stays here from onRequestStart until onRequestFailure removes
     * it.
     */
    @GuardedBy("this")
    private final Map<String, Long> mRequestStartTimeMap = new HashMap<>();

    private SimpleDateFormat sdf =  new SimpleDateFormat("[yyyy:MM:dd_HH:mm:ss]");

    @Override
    public void onRequestStart(ImageRequest request, Object callerContext, String requestId, boolean isPrefetch) {
        mRequestStartTimeMap.put(requestId, getTime());
    }

    @Override
    public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
    }

    @Override
    public void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
        // If no start was recorded for this id, the line shows the failure time and an elapsed
        // value of -1. For example, a start at 1000 and a failure at 1350 give "[350ms]".
        Long requestStartTime = mRequestStartTimeMap.remove(requestId);
        long curTime = getTime();
        String log = "[Status][fresco_req_failure]"+sdf.format(new Date(requestStartTime != null ? requestStartTime : curTime))+"["+getElapsedTime(requestStartTime, curTime) + "ms]__url_" + request.getSourceUri().toString() + "__throwable_" + throwable.toString();

        AppLogger.log(log);
    }

    @Override
    public void onRequestCancellation(String requestId) {
    }

    @Override
    public void onProducerStart(String requestId, String producerName) {
    }

    @Override
    public void onProducerEvent(String requestId, String producerName, String eventName) {
    }

    @Override
    public void onProducerFinishWithSuccess(String requestId, String producerName, Map<String, String> extraMap) {
    }

    @Override
    public void onProducerFinishWithFailure(String requestId, String producerName, Throwable throwable, Map<String, String> extraMap) {
    }

    @Override
    public void onProducerFinishWithCancellation(String requestId, String producerName, Map<String, String> extraMap) {
    }

    @Override
    public boolean requiresExtraMap(String requestId) {
        // Returning false tells the producers that this listener needs no extra maps.
        return false;
    }

    private static long getElapsedTime(@Nullable Long requestStartTime, long requestEndTime) {
        return requestStartTime != null ? requestEndTime - requestStartTime : -1;
    }

    private static long getTime() {
        return System.currentTimeMillis();
    }
}
