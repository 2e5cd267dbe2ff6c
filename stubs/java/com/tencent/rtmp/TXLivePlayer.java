/* Stand-in for the Tencent LiteAV SDK's TXLivePlayer (not served by any registry), as an on-demand player: a media
 * engine without a decoder. It knows a video's length from the `duration` query parameter of its URL (seconds), plays
 * it on the main looper's clock (SystemClock.uptimeMillis, Handler.postDelayed) and reports what the SDK reports:
 * PLAY_EVT_PLAY_LOADING then PLAY_EVT_PLAY_BEGIN after a start or a seek, PLAY_EVT_PLAY_PROGRESS at every whole second
 * of the position while playing, PLAY_EVT_PLAY_END at the end. Pause stops the clock, resume restarts it, seek moves
 * the position. A URL without a known length cannot be played: it is reported as PLAY_ERR_NET_DISCONNECT. Nothing is
 * drawn into the player view. Events arrive on the main thread. */
package com.tencent.rtmp;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;

    /** A stream is loaded: from startPlay until stopPlay or a failed load. */
    private boolean started;
    /** Loading is over and the position can move. */
    private boolean ready;
    private boolean paused;
    private boolean ended;
    private long durationMs;
    /** The position when the clock last stopped or started. */
    private long positionMs;
    /** uptimeMillis when the clock started, or -1 while it stands. */
    private long clockStart = -1;
    /** Changes with every start, seek and stop, so that work of an earlier stream or position is dropped. */
    private int generation;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    public TXLivePlayer(Context context) {
    }

    /** The defaults are kept; the stand-in has no cache or retries to set. */
    public void setConfig(TXLivePlayConfig config) {
    }

    /** No picture is decoded, so nothing is drawn into the view. */
    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    /** No picture is decoded, so there is nothing to fill or fit. */
    public void setRenderMode(int mode) {
    }

    /**
     * Starts the video at url from its beginning, replacing any stream that was playing. Returns -1 for an empty url,
     * otherwise 0; whether the video can be played is reported through the listener.
     */
    public int startPlay(String url, int playType) {
        // playType is ignored, so every url is played the same way, unlike the LiteAV player,
        // which uses it to choose between live and on-demand protocols.
        stopPlay(true);
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        durationMs = durationOf(url);
        started = true;
        positionMs = 0;
        load();
        return 0;
    }

    /** Stops the stream; no further events come from it. */
    public int stopPlay(boolean clearLastFrame) {
        mainHandler.removeCallbacksAndMessages(null);
        generation++;
        started = false;
        ready = false;
        paused = false;
        ended = false;
        durationMs = 0;
        positionMs = 0;
        clockStart = -1;
        return 0;
    }

    public void pause() {
        if (!started || paused) {
            return;
        }
        positionMs = position();
        clockStart = -1;
        mainHandler.removeCallbacks(tick);
        paused = true;
    }

    public void resume() {
        if (!started || !paused) {
            return;
        }
        paused = false;
        if (ready && !ended) {
            runClock();
        }
    }

    /** Moves to the given second, within the video, and loads from there; playback then goes on unless paused. */
    public int seek(int seconds) {
        if (!started) {
            return -1;
        }
        mainHandler.removeCallbacksAndMessages(null);
        generation++;
        positionMs = Math.max(0, seconds * 1000L);
        clockStart = -1;
        ready = false;
        ended = false;
        load();
        return 0;
    }

    /** True while a stream is loaded, not paused and not at its end. */
    public boolean isPlaying() {
        return started && !paused && !ended;
    }

    /**
     * Reports loading, then, on a later turn of the main looper, either the begin of playback at the current position
     * (kept within the video) or, for a video of unknown length, the failure to fetch it.
     */
    private void load() {
        final int loadGeneration = generation;
        post(TXLiveConstants.PLAY_EVT_PLAY_LOADING);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadGeneration != generation) {
                    return;
                }
                if (durationMs <= 0) {
                    started = false;
                    fire(TXLiveConstants.PLAY_ERR_NET_DISCONNECT, new Bundle());
                    return;
                }
                positionMs = Math.min(positionMs, durationMs);
                begin();
            }
        });
    }

    private void begin() {
        ready = true;
        if (!paused) {
            runClock();
        }
        fire(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
    }

    /** Starts the clock at the current position; the first progress report follows at once. */
    private void runClock() {
        clockStart = SystemClock.uptimeMillis();
        mainHandler.removeCallbacks(tick);
        mainHandler.post(tick);
    }

    private long position() {
        if (clockStart < 0) {
            return positionMs;
        }
        return Math.min(durationMs, positionMs + SystemClock.uptimeMillis() - clockStart);
    }

    /** Reports the position; schedules the next whole second, or ends the stream at its length. */
    private void onTick() {
        long now = position();
        Bundle progress = new Bundle();
        progress.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, (int) (now / 1000));
        progress.putInt(TXLiveConstants.EVT_PLAY_DURATION, (int) (durationMs / 1000));
        if (now >= durationMs) {
            positionMs = durationMs;
            clockStart = -1;
            ended = true;
            int endedGeneration = generation;
            fire(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, progress);
            if (endedGeneration == generation && ended) {
                fire(TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
            }
            return;
        }
        long next = Math.min((now / 1000 + 1) * 1000, durationMs);
        mainHandler.postDelayed(tick, next - now);
        fire(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, progress);
    }

    private void post(final int event) {
        final int postedGeneration = generation;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (postedGeneration == generation) {
                    fire(event, new Bundle());
                }
            }
        });
    }

    private void fire(int event, Bundle param) {
        if (listener != null) {
            listener.onPlayEvent(event, param);
        }
    }

    /** The length in milliseconds that the URL's `duration` query parameter gives in seconds, or 0 if unknown. */
    private static long durationOf(String url) {
        try {
            String duration = Uri.parse(url).getQueryParameter("duration");
            if (duration == null) {
                return 0;
            }
            return Math.max(0, Math.round(Double.parseDouble(duration) * 1000));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
