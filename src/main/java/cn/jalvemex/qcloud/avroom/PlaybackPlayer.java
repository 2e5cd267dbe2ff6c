/*
 * Plays a lesson recording made of several video segments as one timeline on a TXLivePlayer, and
 * fires classroom UI actions at marked moments. Three Rx Func1 steps load the state. bindVideoList
 * fills parallel per-segment lists and the total length, bindTimePoints indexes time points by
 * "HH:mm:ss" plus lid, and bindVideoView creates or reuses the player and attaches a listener. On
 * each progress event the listener builds the same key, hands a matching point to ClassroomView
 * and removes it, and at a segment end it starts the next segment. A bound seek bar maps an
 * absolute position to a segment index plus an offset in pendingSeek, which playVideo or the
 * PLAY_BEGIN event applies.
 */
package cn.jalvemex.qcloud.avroom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.XlhApplication;
import cn.jalvemex.model.bean.PlaybackTopItem;
import cn.jalvemex.model.bean.TimePoint;
import cn.jalvemex.model.bean.Video;
import cn.jalvemex.model.net.response.VideoMultiGetRespMsg;
import cn.jalvemex.utils.DebugLog;
import cn.jalvemex.view.classroom.testclass.ClassroomView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class PlaybackPlayer {
    /**
     * Created lazily by the bindVideoView step and kept afterwards; most methods check it for null
     * because it does not exist before that step runs.
     */
    TXLivePlayer player;
    TXCloudVideoView videoView;

    /**
     * Parallel to mp4Urls, lids and durations: index i in each list describes the same segment, in
     * the order the server returned the videos.
     */
    private List<String> hlsUrls;
    /**
     * Fallback source, used only when the HLS URL at the same index is empty.
     */
    private List<String> mp4Urls;

    /**
     * Segment ids, used to find a segment's URL and as the suffix of every time point key.
     */
    private List<String> lids;
    /**
     * Per-segment lengths. They are added to player progress values, so they must share the unit
     * of those values and of the seek bar.
     */
    private List<Integer> durations;

    /**
     * Kept after indexing so reloadTimePoints can rebuild the map once fired entries have been
     * removed from it.
     */
    private ArrayList<TimePoint> timePoints;

    /**
     * Key is formatted time plus lid. An entry is removed when it fires, so each point fires once
     * until the map is rebuilt.
     */
    private HashMap<String, TimePoint> timePointMap = new HashMap<>();

    /**
     * -1 means the video list has not been bound yet; while it is -1, isPlaybackFinished always
     * reports false.
     */
    private int totalDuration = -1;

    /**
     * Only fullListener forwards events here; with simpleListener this listener never hears
     * anything.
     */
    private ITXLivePlayListener userListener;

    private ClassroomView classroomView;

    SeekBar progressBar;

    /**
     * 当前播放序号
     */
    int currentIndex;

    /**
     * 延迟seek的位置
     */
    int pendingSeek;

    /**
     * 是否暂停状态
     */
    private boolean paused;

    /**
     * 是否有seekBar
     */
    private boolean hasSeekBar;

    /**
     * 是否在开始播放后自动seek
     */
    private boolean seekOnPrepared;

    boolean autoPlay = true;

    /**
     * 是否需要重新开始播放当前序号的视频
     */
    boolean advanced = false;

    /**
     * 是否第一次播放视频
     */
    private boolean firstPlay = true;

    public PlaybackPlayer() {

    }

    /**
     * Progress events call setCurrentTab on this view without a null check, so set it before
     * playback starts.
     */
    public void setTestView(ClassroomView classroomView) {
        this.classroomView = classroomView;
    }


    public void setPlayListener(ITXLivePlayListener listener) {
        this.userListener = listener;
    }

    /**
     * 设置用户UI进度条及播放控制按钮
     */
    public void bindControls(SeekBar progressBar, final TextView toggleButton, final TextView resumeButton) {
        // Set before the null check, so the seek-bar listener is chosen in bindVideoView and
        // playVideo may seek even when no bar was passed. Call this before the bindVideoView step.
        hasSeekBar = true;

        this.progressBar = progressBar;

        if (this.progressBar != null) {
            this.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                // A drag ends in one jump. The map is rebuilt, the target is resolved to a segment
                // and offset, playback is resumed if stopped, and then the segment is played or
                // seeked unless the target is at or past the end.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Points already fired and removed would otherwise never fire again after a
                    // seek back over them.
                    reloadTimePoints();

                    // Sets currentIndex, advanced and pendingSeek. For durations [100,200],
                    // dragging to 150 from segment 0 gives currentIndex 1, advanced true and
                    // pendingSeek 50.
                    seekToProgress(seekBar.getProgress());

                    if (player != null && !player.isPlaying()) {
                        resume();
                    }

                    boolean finished = isPlaybackFinished(true, seekBar.getProgress());
                    if (!finished) {
                        // With advanced true the new segment is started from its beginning.
                        // pendingSeek is then applied only by PLAY_BEGIN, and only when
                        // seekOnPrepared was set by playByLid. With advanced false the player
                        // seeks inside the current segment.
                        playVideo(currentIndex);
                    }
                }
            });
        }

        toggleButton.setOnClickListener(new View.OnClickListener() {
            // Calls the player directly rather than this class's pause and resume, so the video
            // view is not paused. The resume button is shown exactly while paused is true.
            @Override
            public void onClick(View view) {
                if (paused) {
                    toggleButton.setBackgroundResource(R.drawable.ic_seekbar_pause);
                    if (player != null) {
                        player.resume();
                    }
                    resumeButton.setVisibility(View.GONE);
                } else {
                    toggleButton.setBackgroundResource(R.drawable.ic_seekbar_start);
                    if (player != null) {
                        player.pause();
                    }
                    resumeButton.setVisibility(View.VISIBLE);
                }

                paused = !paused;
            }
        });

        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until the player exists; clearing paused keeps the toggle button's
                // next click consistent.
                if (player != null) {
                    toggleButton.setBackgroundResource(R.drawable.ic_seekbar_pause);
                    player.resume();
                    resumeButton.setVisibility(View.GONE);
                    paused = false;
                }
            }
        });
    }

    /**
     * 绑定视频列表
     */
    public Func1<VideoMultiGetRespMsg.Data, Observable<Boolean>> bindVideoList() {
        // Returned for use in an Rx chain. Each call replaces all four lists, so indexes from an
        // earlier list must not be reused. It emits true once and never completes.
        return new Func1<VideoMultiGetRespMsg.Data, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(final VideoMultiGetRespMsg.Data data) {
                return Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        emit(subscriber);
                    }

                    public void emit(Subscriber<? super Boolean> subscriber) {
                        hlsUrls = new ArrayList<>();
                        mp4Urls = new ArrayList<>();

                        lids = new ArrayList<>();
                        durations = new ArrayList<>();

                        for (Video video : data.getVideos()) {
                            hlsUrls.add(video.getVideo_hls_url());
                            mp4Urls.add(video.getVideo_mp4_url());

                            lids.add(video.getVideo_lid());
                            durations.add(video.getVideo_duration());
                        }

                        // Taken from the server's total rather than summed from durations; seek
                        // and end checks compare against this value.
                        totalDuration = data.getVideo_duration_total();

                        if (hasSeekBar) {
                            // Requires a non-null bar whenever bindControls was called.
                            progressBar.setMax(totalDuration);
                        }

                        subscriber.onNext(true);
                    }
                });
            }
        };
    }

    /**
     * 绑定并处理时间点
     */
    public Func1<ArrayList<TimePoint>, Observable<Boolean>> bindTimePoints() {
        // Emits true once after the given list has been stored and indexed.
        return new Func1<ArrayList<TimePoint>, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(final ArrayList<TimePoint> timePoints) {
                return Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        emit(subscriber);
                    }

                    public void emit(Subscriber<? super Boolean> subscriber) {
                        // Kept so later seeks can re-index the full list.
                        PlaybackPlayer.this.timePoints = timePoints;

                        indexTimePoints(PlaybackPlayer.this.timePoints);

                        subscriber.onNext(true);
                    }
                });
            }
        };
    }

    /**
     * Emits true once the player draws into the given view; calling it again with a new view
     * reuses the same player.
     */
    public Func1<TXCloudVideoView, Observable<Boolean>> bindVideoView() {
        return new Func1<TXCloudVideoView, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(final TXCloudVideoView view) {
                return Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        emit(subscriber);
                    }

                    // The player is created only once and then reused, and each call hands it the
                    // new view. Which listener it gets depends on hasSeekBar, so bindControls must
                    // run before this step to get the full listener.
                    public void emit(Subscriber<? super Boolean> subscriber) {
                        videoView = view;
                        if (player == null) {
                            player = new TXLivePlayer(XlhApplication.getInstance());

                            TXLivePlayConfig config = new TXLivePlayConfig();
                            player.setConfig(config);
                        }
                        player.setPlayerView(videoView);

                        if (hasSeekBar) {
                            player.setPlayListener(fullListener);
                        } else {
                            player.setPlayListener(simpleListener);
                        }

                        // 0: 铺满屏幕
                        player.setRenderMode(0);

                        subscriber.onNext(true);
                    }
                });
            }
        };
    }

    /**
     * Used when a seek bar is bound. Besides dispatching time points, it adds real_progress and
     * total_duration to progress bundles, extra flags to end bundles, and forwards every event to
     * userListener.
     */
    private ITXLivePlayListener fullListener = new ITXLivePlayListener() {
        @Override
        public void onPlayEvent(int i, Bundle bundle) {
            switch (i) {
                case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                    int progress = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                    bundle.getInt(TXLiveConstants.EVT_PLAY_DURATION);

                    // Turns segment-relative progress into timeline progress, for example
                    // currentIndex 1, durations [100,200] and progress 30 give 130.
                    bundle.putInt("real_progress", getAbsoluteProgress(progress));

                    bundle.putInt("total_duration", totalDuration);

                    // Receives the progress within the segment, not the timeline value.
                    classroomView.setCurrentTab(progress);

                    if (timePointMap != null && timePointMap.size() > 0) {
                        String lid = lids.get(currentIndex);

                        // A progress of 75 in the segment with lid "x" gives key "00:01:15x",
                        // matching a point whose point_time is 75000 and whose lid is "x".
                        String key = formatSeconds((long) bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS)) + lid;
                        if (timePointMap.containsKey(key)) {
                            TimePoint timePoint = timePointMap.get(key);
                            // 防止每秒都来
                            timePointMap.remove(key);
                            // Types 1 and 5 show a message, 1 also clearing the view first; 2 and
                            // 6 show a dialog; 3 shows a list parsed from JSON; 4 clears the empty
                            // state; 7 hides loading. Any other type is dropped after removal.
                            switch (timePoint.getPoint_type()) {
                                case 1:
                                    if (classroomView != null) {
                                        classroomView.showEmpty();
                                        classroomView.showMessage(timePoint.getQuiz_id() + "", timePoint.getQuiz_item_index());
                                    }
                                    break;
                                case 2:
                                    if (classroomView != null) {
                                        classroomView.showDialog(timePoint.getQuiz_id() + "", timePoint.getQuiz_item_index(), timePoint.getPoint_content());
                                    }
                                    break;
                                case 3:
                                    if (classroomView != null) {

                                        // The anonymous TypeToken subclass keeps the generic type,
                                        // so Gson builds PlaybackTopItem objects rather than maps.
                                        Type type = new TypeToken<ArrayList<PlaybackTopItem>>() {
                                        }.getType();
                                        ArrayList<PlaybackTopItem> mData = new Gson().fromJson(timePoint.getPoint_content(), type);

                                        // Gson returns null for null content, so nothing is shown
                                        // in that case.
                                        if (mData != null) {
                                            classroomView.showPlaybackItems(mData);
                                        }
                                    }
                                    break;
                                case 4:
                                    classroomView.hideEmpty();
                                    break;
                                case 5:
                                    classroomView.showMessage(timePoint.getQuiz_id() + "", timePoint.getQuiz_item_index());
                                    break;
                                case 6:
                                    classroomView.showDialog(timePoint.getQuiz_id() + "", timePoint.getQuiz_item_index(), timePoint.getPoint_content());
                                    break;
                                case 7:
                                    if (classroomView != null) {
                                        classroomView.hideLoading();
                                    }
                                    break;
                            }
                        }
                    }
                    break;
                // The end of a segment moves on to the next one, started with startPlay
                // (advanced is set before playVideo), in the same order as simpleListener. The end
                // of the last segment ends the whole playback.
                case TXLiveConstants.PLAY_EVT_PLAY_END:
                    DebugLog.log("playend --- " + currentIndex);
                    boolean finished = isPlaybackFinished(false, 0);
                    if (!finished) {
                        currentIndex++;
                        advanced = true;

                        playVideo(currentIndex);
                        // Tells userListener that the next segment was started.
                        bundle.putBoolean("is_video_play", true);
                    } else {
                        if (classroomView != null) {
                            classroomView.showLoading();
                        }
                        // Pauses both the view and the player; the toggle button's paused flag is
                        // not changed.
                        pause();
                        // Lets userListener react to the end of the whole recording.
                        bundle.putBoolean("is_all_end", true);
                    }
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                    // Applies the offset stored by playByLid once the new stream begins; 0 means
                    // there is nothing to seek.
                    if (pendingSeek != 0 && player != null && seekOnPrepared) {
                        player.seek(pendingSeek);
                        pendingSeek = 0;
                    }
                    break;
            }

            userListener.onPlayEvent(i, bundle);
        }

        @Override
        public void onNetStatus(Bundle bundle) {

        }
    };

    /**
     * Used without a seek bar. It runs the same time point dispatch but adds no bundle extras and
     * forwards nothing to userListener. At the last segment's end it only shows loading and does
     * not pause.
     */
    private ITXLivePlayListener simpleListener = new ITXLivePlayListener() {
        @Override
        public void onPlayEvent(int i, Bundle bundle) {
            switch (i) {
                case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                    int progress = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                    bundle.getInt(TXLiveConstants.EVT_PLAY_DURATION);

                    classroomView.setCurrentTab(progress);

                    if (timePointMap != null && timePointMap.size() > 0) {
                        String lid = lids.get(currentIndex);

                        String key = formatSeconds((long) bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS)) + lid;
                        if (timePointMap.containsKey(key)) {
                            TimePoint timePoint = timePointMap.get(key);
                            // 防止每秒都来
                            timePointMap.remove(key);
                            switch (timePoint.getPoint_type()) {
                                case 1:
                                    if (classroomView != null) {
                                        classroomView.showEmpty();
                                        classroomView.showMessage(timePoint.getQuiz_id() + "", timePoint.getQuiz_item_index());
                                    }
                                    break;
                                case 2:
                                    if (classroomView != null) {
                                        classroomView.showDialog(timePoint.getQuiz_id() + "", timePoint.getQuiz_item_index(), timePoint.getPoint_content());
                                    }
                                    break;
                                case 3:
                                    if (classroomView != null) {

                                        Type type = new TypeToken<ArrayList<PlaybackTopItem>>() {
                                        }.getType();
                                        ArrayList<PlaybackTopItem> mData = new Gson().fromJson(timePoint.getPoint_content(), type);

                                        if (mData != null) {
                                            classroomView.showPlaybackItems(mData);
                                        }
                                    }
                                    break;
                                case 4:
                                    classroomView.hideEmpty();
                                    break;
                                case 5:
                                    classroomView.showMessage(timePoint.getQuiz_id() + "", timePoint.getQuiz_item_index());
                                    break;
                                case 6:
                                    classroomView.showDialog(timePoint.getQuiz_id() + "", timePoint.getQuiz_item_index(), timePoint.getPoint_content());
                                    break;
                                case 7:
                                    if (classroomView != null) {
                                        classroomView.hideLoading();
                                    }
                                    break;
                            }
                        }
                    }

                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_END:
                    boolean finished = isPlaybackFinished(false, 0);
                    if (!finished) {
                        currentIndex++;
                        advanced = true;
                        playVideo(currentIndex);
                    } else if (classroomView != null) {
                        classroomView.showLoading();
                    }
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                    if (pendingSeek != 0 && player != null && seekOnPrepared) {
                        player.seek(pendingSeek);
                        pendingSeek = 0;
                    }
                    break;
            }
        }

        @Override
        public void onNetStatus(Bundle bundle) {

        }
    };

    /**
     * Stops playback and destroys the view but keeps the player, so a later bindVideoView can
     * attach a fresh view to it.
     */
    public void release() {
        if (player != null) {
            player.stopPlay(true);
        }

        if (videoView != null) {
            videoView.onDestroy();
            videoView = null;
        }
    }

    /**
     * Plays segment playIndex, preferring HLS and falling back to MP4; if both are empty nothing
     * happens. The first call always starts a stream. Later calls start one only when advanced is
     * true, otherwise they seek by pendingSeek when a seek bar is bound.
     */
    public void playVideo(int playIndex) {
        // Set even when no URL is found, so time point keys and absolute progress follow this
        // index.
        currentIndex = playIndex;

        String url = hlsUrls.get(playIndex);
        if (TextUtils.isEmpty(url)) {
            url = mp4Urls.get(playIndex);
        }

        if (!TextUtils.isEmpty(url)) {
            if (firstPlay) {
                if (player != null) {
                    player.startPlay(url, 3);
                    // Cleared only after a real start, so a call made before the player exists
                    // still counts as the first.
                    firstPlay = false;
                }
            } else {
                // advanced stays true until seekToProgress lands inside the current segment and
                // resets it.
                if (advanced) {
                    if (player != null) {
                        player.startPlay(url, 3);
                    }
                } else if (hasSeekBar) {
                    if (player != null) {
                        player.seek(pendingSeek);
                        pendingSeek = 0;
                    }
                }
            }
        }
    }

    /**
     * Starts the segment with this lid and, for a nonzero lastProgress in milliseconds, schedules
     * a seek in whole seconds: 90500 becomes 90, applied on PLAY_BEGIN. It uses the player without
     * a null check and does not touch firstPlay, so the bindVideoView step must come first.
     */
    public void playByLid(String lid, long lastProgress) {
        String url = findUrlByLid(lid);

        if (!TextUtils.isEmpty(url)) {
            player.startPlay(url, 3);
            if (lastProgress != 0) {
                pendingSeek = (int) (lastProgress / 1000);
                seekOnPrepared = true;
            }
        }
    }

    /**
     * Returns the HLS URL, else the MP4 URL, of the first matching lid that has one; otherwise
     * null, including before the list is bound. Each match also sets currentIndex, so a matching
     * segment with no URLs still moves the index.
     */
    private String findUrlByLid(String lid) {
        if (lids != null) {
            for (int i = 0; i < lids.size(); i++) {
                if (TextUtils.equals(lids.get(i), lid)) {
                    currentIndex = i;
                    if (hlsUrls != null && !TextUtils.isEmpty(hlsUrls.get(i))) {
                        return hlsUrls.get(i);
                    }
                    if (mp4Urls != null && !TextUtils.isEmpty(mp4Urls.get(i))) {
                        return mp4Urls.get(i);
                    }
                }
            }
        }

        return null;
    }

    /**
     * In seek mode, finished means the target is at or past totalDuration. In end mode, it means
     * the current segment is the last one: with three segments, index 2 is finished.
     */
    private boolean isPlaybackFinished(boolean isSeek, int progress) {
        boolean finished = false;

        if (totalDuration != -1) {
            if (isSeek) {
                if (progress >= totalDuration) {
                    finished = true;
                }
            } else {
                if (currentIndex >= durations.size() - 1) {
                    // 已到最后一个
                    finished = true;
                }
            }
        }

        return finished;
    }

    /**
     * Adds the durations of all segments before currentIndex to the given offset; at index 0 the
     * offset is returned as is.
     */
    public int getAbsoluteProgress(int progress) {

        int count = 0;

        if (currentIndex > 0) {
            for (int i = 1; i <= currentIndex; i++) {
                count += durations.get(i - 1);
            }
        }

        return count + progress;
    }

    /**
     * Walks the cumulative segment ends. With durations [100,200] and total 300, 100 moves to
     * segment 1 and leaves pendingSeek unchanged, while 300 stays on segment 1 with pendingSeek
     * 200. A value past every end changes nothing.
     */
    public void seekToProgress(int progress) {
        int preCount = 0;
        int curCount = 0;

        for (int i = 0; i <= durations.size() - 1; i++) {
            curCount += durations.get(i);

            if (progress < curCount) {
                if (currentIndex == i) {
                    advanced = false;
                } else {
                    advanced = true;
                    currentIndex = i;
                }

                // For segment 0 the offset is the progress itself; otherwise preCount, the sum of
                // earlier segments, is subtracted.
                if (i == 0) {
                    pendingSeek = progress;
                } else {
                    pendingSeek = progress - preCount;
                }
                break;
            } else if (progress == curCount) {
                advanced = true;

                if (curCount >= totalDuration) {
                    pendingSeek = durations.get(i);
                    currentIndex = i;
                } else {
                    currentIndex = i + 1;
                }

                break;
            }

            preCount = curCount;
        }
    }

    /**
     * Does nothing until bindTimePoints has stored a list.
     */
    public void reloadTimePoints() {
        if (timePoints != null) {
            indexTimePoints(timePoints);
        }
    }

    /**
     * A null or empty list leaves the current map untouched. Two points with the same time and lid
     * share a key, so the later one in the list replaces the earlier.
     */
    private void indexTimePoints(ArrayList<TimePoint> timePoints) {

        if (timePoints != null && timePoints.size() > 0) {

            if (timePointMap == null) {
                timePointMap = new HashMap<>();
            } else {
                timePointMap.clear();
            }

            for (TimePoint timePoint : timePoints) {
                // point_time is treated as milliseconds, while progress events are formatted from
                // seconds, so both sides produce the same key text.
                String key = formatMillis(timePoint.getPoint_time()) + timePoint.getVideo_lid();

                timePointMap.put(key, timePoint);
            }
        }
    }

    /**
     * 将秒数格式化为 HH:mm:ss
     */
    private String formatSeconds(long seconds) {
        // Converts seconds to milliseconds so one formatter builds keys for both sources.
        long newSeconds = seconds * 1000;

        return formatMillis(newSeconds);
    }

    /**
     * Builds "HH:mm:ss", subtracting whole hours from minutes and whole minutes from seconds:
     * 3725000 ms gives "01:02:05". Hours do not wrap, so 100 hours prints three digits.
     */
    private String formatMillis(long millis) {

        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }

    /**
     * Returns -1 until the video list has been bound.
     */
    public int getTotalDuration() {
        return totalDuration;
    }

    /**
     * Unlike the toggle button, this also pauses the video view; neither the paused flag nor the
     * buttons change.
     */
    public void pause() {
        if (videoView != null) {
            videoView.onPause();
        }

        if (player != null) {
            player.pause();
        }
    }

    /**
     * Resumes the view as well as the player and, like pause, leaves the paused flag and buttons
     * as they are.
     */
    public void resume() {
        if (videoView != null) {
            videoView.onResume();
        }

        if (player != null) {
            player.resume();
        }
    }
}
