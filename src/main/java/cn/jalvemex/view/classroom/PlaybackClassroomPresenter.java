/*
 * Presents a replayed classroom lesson: it fetches the lesson's videos, quizzes, timed interaction
 * points and student data in parallel, merges them into one PlaybackModel, and hands it to
 * PlaybackClassroomActivity to play. While playing, the activity forwards player events to
 * onPlayerEvent, which logs warnings, moves on to the next video segment, and fires each
 * interaction point once when progress reaches its second. Users without full privilege get a
 * trial window, and playback controls are locked once progress passes it; a purchase event or
 * broadcast unlocks them again. Speech evaluation, a short prompt sound and answer submission are
 * also routed through here. listenForPurchase must run first, because it creates the media player
 * and evaluator the other methods use, and release ends the session.
 */
package cn.jalvemex.view.classroom;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import cn.jalvemex.R;
import cn.jalvemex.broadcostreceiver.IntentHandler;
import cn.jalvemex.speech.EvalCallback;
import cn.jalvemex.speech.SelfEvaluator;
import cn.jalvemex.speech.SpeechEvaluator2;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.PlaybackVoteResult;
import cn.jalvemex.model.Quiz;
import cn.jalvemex.model.bean.PlaybackModel;
import cn.jalvemex.model.bean.PlaybackTopItem;
import cn.jalvemex.model.bean.TimePoint;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.AnswerSubmitRespMsg;
import cn.jalvemex.model.net.response.QuizListRespMsg;
import cn.jalvemex.model.net.response.StudentInfoRespMsg;
import cn.jalvemex.model.net.response.TopicCourseInfoRespMsg;
import cn.jalvemex.model.net.response.VideoMultiGetRespMsg;
import cn.jalvemex.model.net.response.VideoTimepointListRespMsg;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.utils.eventbus.RxBus;
import cn.jalvemex.utils.eventbus.SubscriptionManager;
import cn.jalvemex.utils.eventbus.event.LessonPurchasedEvent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func4;
import rx.functions.Func5;
import rx.schedulers.Schedulers;

/**
 * Also handles broadcast intents; the one action it acts on grants full privilege, like the
 * purchase event in listenForPurchase.
 */
public class PlaybackClassroomPresenter implements IntentHandler {

    private static final Logger logger = LoggerFactory.getLogger(PlaybackClassroomPresenter.class);
    /**
     * Owning screen; most results end up as calls on it, and its videoUrlIndex, startOnPlay and
     * seekPosition fields are read and written here as shared playback state.
     */
    private PlaybackClassroomActivity activity;

    /**
     * Player for the short prompt sound, created in prepareBongSound and restarted by
     * playPromptSound and startEvaluation.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Merged lesson data from the last successful load; stays null until then, and most methods
     * that read it expect it to be set.
     */
    private PlaybackModel playbackModel;
    private XlhService service;
    private String videoLid;
    private String courseId;
    private Integer durationSeconds;
    Subscription subscription;

    /**
     * Interaction points keyed by "HH:MM:SS" plus the video lid, so a progress tick on a given
     * segment can find its point with one lookup.
     */
    private HashMap<String, TimePoint> timePoints = new HashMap<>();
    String lessonLid;
    private int loadMode;
    private int topicType;
    private String topicCourseLid;

    private CountDownTimer countDownTimer;

    /**
     * Trial length in seconds, compared directly with the player's progress value in
     * onPlayerEvent.
     */
    private int interactiveTryTimeLeft;

    private SpeechEvaluator2 speechEvaluator;
    private SpeechRecognizer speechRecognizer;
    private boolean evaluating = false;
    /**
     * Set when the evaluator reports an error before recording was stopped; stopEvaluation then
     * reports a substitute score itself.
     */
    private boolean evaluationFailed = false;
    /**
     * Set by stopEvaluation so that an evaluator error arriving afterwards reports a substitute
     * score instead of marking the evaluation as failed.
     */
    private boolean recordingStopped = false;
    private boolean hasPurchased;

    /**
     * Duration seen on the first progress tick that carries one; while it is still zero the start
     * event has not been logged.
     */
    private int playDurationRecorded = 0;
    private long lastPositionMs = -1;

    /**
     * Mirrors the model's full-privilege flag; checkPrivilege reads only this field to decide
     * access.
     */
    private boolean hasFullPrivilege;
    /**
     * True while a user without full privilege is inside the trial window; cleared once progress
     * passes interactiveTryTimeLeft.
     */
    private boolean quizGateActive = false;


    /**
     * Only stores its arguments; nothing is loaded until listenForPurchase runs.
     */
    public PlaybackClassroomPresenter(PlaybackClassroomActivity activity, XlhService service, String lessonLid, String videoLid, String courseId, Integer durationSeconds, int loadMode, String topicCourseLid, int topicType, boolean hasPurchased) {
        this.activity = activity;
        this.service = service;
        this.videoLid = videoLid;
        this.courseId = courseId;
        this.durationSeconds = durationSeconds;
        this.lessonLid = lessonLid;
        this.loadMode = loadMode;
        this.topicType = topicType;
        this.topicCourseLid = topicCourseLid;
        this.hasPurchased = hasPurchased;
    }

    /**
     * Ends the session: drops the purchase subscription, frees the prompt player, cancels any
     * countdown timer and logs the last progress value, with the lesson lid when one is known.
     */
    public void release() {
        SubscriptionManager.removeSubscription(subscription);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        released = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (!TextUtils.isEmpty(lessonLid)) {
            AppLogger.log("Event:playback_playtime:_" + currentProgressMs + "_lesslid:" + lessonLid);
        } else {
            AppLogger.log("Event:playback_playtime:_" + currentProgressMs + "_");
        }
    }

    /**
     * Starts a session: shows the waiting view, prepares the prompt sound and speech evaluator,
     * starts the load, then listens for purchase events on the app event bus.
     */
    public void listenForPurchase() {
        activity.showWaitFragment(4);
        prepareBongSound();
        initSpeechEvaluator();
        loadPlayback();
        // Removing the old subscription first keeps a repeated call from stacking a second
        // purchase listener.
        SubscriptionManager.removeSubscription(subscription);
        subscription = RxBus.getInstance().toObservable(LessonPurchasedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<LessonPurchasedEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                AppLogger.log(throwable);
            }

            @Override
            public void onNext(LessonPurchasedEvent event) {
                // Only type 1 events grant access here; the model flags are updated too, so later
                // privilege checks on the model agree.
                if (event.getType() == 1) {
                    hasPurchased = true;
                    hasFullPrivilege = true;
                    if (playbackModel != null) {
                        playbackModel.setBuyTopic(true);
                        playbackModel.setHas_full_privilege(true);
                    }
                    activity.vipOffShowing = false;
                    activity.starCollectView.setVisibility(View.VISIBLE);
                    activity.setControlsEnabled(true);
                    // Refetching student info lets checkPrivilege run again with the new privilege
                    // and resume playback.
                    refreshStudentInfo();
                }
            }
        });
        SubscriptionManager.addSubscription(subscription);
    }

    /**
     * Builds the self evaluator, whose callbacks arrive off the UI thread, so each one posts its
     * work to the activity's UI thread.
     */
    private void initSpeechEvaluator() {
        speechEvaluator = new SelfEvaluator();
        speechEvaluator.setContext(activity);
        speechEvaluator.setCallback(new EvalCallback() {
            @Override
            public void onVolume(final int volume) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Feeds the live recording volume to the activity, for example to animate
                        // a level meter.
                        activity.emitEvent(volume);
                    }
                });

            }

            @Override
            public void onAudio(byte[] audio) {
            }

            @Override
            public void onResult(final double score, String position, String error) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.updateFragmentProgress(score);
                    }
                });

            }

            @Override
            public void onError(Throwable e) {
                // With recording already stopped, the error is answered at once with a random
                // score in the range 70 to 90; before that, it is only flagged, so stopEvaluation
                // can answer it later.
                if (e != null) {
                    if (recordingStopped) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Random random = new Random();
                                activity.updateFragmentProgress(70 + random.nextDouble() * 20);
                            }
                        });
                    } else {
                        evaluationFailed = true;
                    }
                }
                // Speech errors also send their code and description to the log and to the crash
                // reporter.
                if (e != null && e instanceof SpeechError) {
                    AppLogger.error(logger, "getErrorCode: " + ((SpeechError) e).getErrorCode());
                    AppLogger.error(logger, ((SpeechError) e).getErrorDescription());
                    CrashReport.postCatchedException(e);
                    AppLogger.error(logger, "Evaluator onError getErrorCode:{}, des:{}", ((SpeechError) e).getErrorCode(), ((SpeechError) e).getErrorDescription());
                }
            }
        });

        // The recognizer gets its English language setting and other parameters right after
        // creation, before anything uses it.
        speechRecognizer = com.iflytek.cloud.SpeechRecognizer.createRecognizer(activity, null);
        speechRecognizer.setParameter("domain", "iat");
        speechRecognizer.setParameter("language", "en_us");
        speechRecognizer.setParameter("audio_source", "-1");
        speechRecognizer.setParameter("vad_bos", "20000");
        speechRecognizer.setParameter("vad_eos", "10000");
    }

    /**
     * Loads using the mode passed to the constructor.
     */
    public void loadPlayback() {
        loadPlaybackByMode(getLoadMode());
    }

    /**
     * Mode 1 zips four requests and mode 2 adds a fifth for topic course info; any other value
     * sends no request.
     */
    public void loadPlaybackByMode(int mode) {
        activity.setLoading(false, true);
        switch (mode) {
            case 1:
                // zip emits only after every request has returned a value, so the model is always
                // built from a full set of responses, and a failure in any one goes straight to
                // onError.
                Observable.zip(
                        service.getMultiVideo(getToken(), lessonLid),
                        service.loadQuizListByVideoLid(getToken(), videoLid, null),
                        service.loadVideoTimepointMultiList(getToken(), lessonLid),
                        service.loadUserStudentInfo(getToken(), getUserId()),
                        new Func4<VideoMultiGetRespMsg, QuizListRespMsg, VideoTimepointListRespMsg, StudentInfoRespMsg, PlaybackModel>() {
                            @Override
                            public PlaybackModel call(VideoMultiGetRespMsg videoMultiGetRespMsg, QuizListRespMsg quizListRespMsg, VideoTimepointListRespMsg videoTimepointListRespMsg, StudentInfoRespMsg studentInfoRespMsg) {
                                PlaybackModel playbackModel = new PlaybackModel(videoMultiGetRespMsg, quizListRespMsg, videoTimepointListRespMsg,
                                        studentInfoRespMsg);
                                return playbackModel;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PlaybackModel>() {
                            @Override
                            public void onNext(PlaybackModel model) {
                                playbackModel = model;
                                hasFullPrivilege = model.isHas_full_privilege();
                                // The cast binds before the division, so the millisecond trial
                                // length becomes whole seconds, for example 300000 gives 300.
                                interactiveTryTimeLeft = (int) model.getInteractive_try_time_left() / 1000;
                                // Without full privilege the trial gate opens; checkPrivilege is
                                // called with resume false, so nothing restarts here.
                                quizGateActive = !checkPrivilege(false, model);
                                if (playbackModel.getStar() != null) {
                                    activity.updateStarPanel(playbackModel.getStar().getTeacher_stars(), playbackModel.getStar().getExchange_star_rate(), playbackModel.getStar().getRetained_credits(), playbackModel.getStar().getStudent_stars());
                                }
                                if (playbackModel.getVideo_point_time_list() != null) {
                                    indexTimePoints(playbackModel.getVideo_point_time_list());
                                }
                                // On a mobile connection a warning is shown in place of starting
                                // playback.
                                if (isOnWifiOrOffline()) {
                                    activity.playModel(playbackModel);
                                } else {
                                    activity.showNonWifiWarning();
                                }
                                activity.setLoading(false, false);
                            }

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                AppLogger.log(throwable);
                                CrashReport.postCatchedException(throwable);
                                activity.showLoadError();
                            }
                        });
                break;
            case 2:
                // Same flow as mode 1, with the topic course response also passed to the model.
                Observable.zip(
                        service.getMultiVideo(getToken(), lessonLid),
                        service.loadQuizListByVideoLid(getToken(), videoLid, null),
                        service.loadVideoTimepointMultiList(getToken(), lessonLid),
                        service.loadUserStudentInfo(getToken(), getUserId()),
                        service.getTopicCourseInfo(getToken(), getTopicCourseLid(), getUserId()),
                        new Func5<VideoMultiGetRespMsg, QuizListRespMsg, VideoTimepointListRespMsg, StudentInfoRespMsg, TopicCourseInfoRespMsg, PlaybackModel>() {
                            @Override
                            public PlaybackModel call(VideoMultiGetRespMsg videoMultiGetRespMsg, QuizListRespMsg quizListRespMsg, VideoTimepointListRespMsg videoTimepointListRespMsg, StudentInfoRespMsg studentInfoRespMsg, TopicCourseInfoRespMsg topicCourseInfoRespMsg) {
                                PlaybackModel playbackModel = new PlaybackModel(videoMultiGetRespMsg, quizListRespMsg, videoTimepointListRespMsg,
                                        studentInfoRespMsg, topicCourseInfoRespMsg);
                                return playbackModel;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PlaybackModel>() {
                            @Override
                            public void onNext(PlaybackModel model) {
                                playbackModel = model;
                                hasFullPrivilege = model.isHas_full_privilege();
                                interactiveTryTimeLeft = (int) model.getInteractive_try_time_left() / 1000;
                                quizGateActive = !checkPrivilege(false, model);
                                if (playbackModel.getStar() != null) {
                                    activity.updateStarPanel(playbackModel.getStar().getTeacher_stars(), playbackModel.getStar().getExchange_star_rate(), playbackModel.getStar().getRetained_credits(), playbackModel.getStar().getStudent_stars());
                                }
                                if (playbackModel.getVideo_point_time_list() != null) {
                                    indexTimePoints(playbackModel.getVideo_point_time_list());
                                }
                                if (isOnWifiOrOffline()) {
                                    activity.playModel(playbackModel);
                                } else {
                                    activity.showNonWifiWarning();
                                }
                                activity.setLoading(false, false);
                            }

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                AppLogger.log(throwable);
                                CrashReport.postCatchedException(throwable);
                                activity.showLoadError();
                            }
                        });
                break;
        }

    }

    /**
     * Refetches student data after a purchase and rechecks privilege, resuming playback only when
     * the free trial view is not showing; expects playbackModel to be loaded already.
     */
    private void refreshStudentInfo() {
        service.loadUserStudentInfo(getToken(), getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<StudentInfoRespMsg>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onNext(StudentInfoRespMsg studentInfoRespMsg) {
                        playbackModel.refreshStudentInfo(studentInfoRespMsg);
                        quizGateActive = !checkPrivilege(!activity.freeVipShowing, playbackModel);
                    }
                });
    }

    /**
     * Replays the cached model if one exists, which avoids a second network load, and otherwise
     * loads from scratch.
     */
    public void restorePlayback() {
        if (playbackModel != null) {
            activity.playModel(playbackModel);
        } else {
            loadPlayback();
        }
    }

    private long currentProgressMs = -1;

    /**
     * Progress and finish events drive the interaction points and segment changes, while the other
     * handled codes are only logged with the lesson lid.
     */
    public void onPlayerEvent(int event, Bundle bundle) {
        switch (event) {
            case -2301:
                if (!TextUtils.isEmpty(lessonLid)) {
                    AppLogger.log("PLAY_ERR_NET_DISCONNECT" + "___" + "LessonLid:" + lessonLid);
                } else {
                    AppLogger.log("PLAY_ERR_NET_DISCONNECT" + "___" + "LessonLidIsEmpty");
                }
                break;
            case 2006:
                // At the end of a segment that is not the last, moves to the next video URL and
                // plays it at once; at the end of the last one, logs the finish and sets status 2.
                if (!isPlaybackFinished(false, 0)) {
                    activity.videoUrlIndex = activity.videoUrlIndex + 1;
                    activity.startOnPlay = true;
                    activity.playModel(playbackModel);
                    activity.playerStarted = true;
                } else {
                    if (!TextUtils.isEmpty(lessonLid)) {
                        AppLogger.log("Event:playback_finish_lesslid:" + lessonLid);
                    } else {
                        AppLogger.log("Event:playback_finish");
                    }
                    activity.setStatus(2);
                }
                break;
            case 2005:
                // Progress is handled as whole seconds: it is checked against
                // interactiveTryTimeLeft and formatted through formatSeconds.
                int progress = bundle.getInt("EVT_PLAY_PROGRESS");
                int timeLeft = (bundle.getInt("EVT_PLAY_DURATION") - progress);
                currentProgressMs = progress;
                // Inside the trial the remaining seconds are shown; for example, with a 300 second
                // trial and progress 120, 180 is shown. The first tick past the limit closes the
                // gate, disables controls and shows the paywall view.
                if (quizGateActive) {
                    if (progress <= interactiveTryTimeLeft) {
                        activity.updateFreeVipTime(interactiveTryTimeLeft - progress);
                    } else {
                        quizGateActive = false;
                        activity.setControlsEnabled(false);
                        activity.hideFreeVip();
                        activity.showVipOff(loadMode, topicCourseLid, topicType);
                    }
                }


                if (timePoints != null && timePoints.size() > 0) {
                    // Logs the playback start just once, on the first tick that reports a positive
                    // duration.
                    if (playDurationRecorded <= 0 && bundle.getInt("EVT_PLAY_DURATION") > 0) {
                        playDurationRecorded = bundle.getInt("EVT_PLAY_DURATION");
                        if (!TextUtils.isEmpty(lessonLid)) {
                            AppLogger.log("Event:playback_start_lessonLid:" + lessonLid);
                        } else {
                            AppLogger.log("Event:playback_start");
                        }
                    }
                    // The key pairs the current second with the lid of the segment being played,
                    // matching how indexTimePoints builds keys; for example, progress 65 on lid
                    // "v2" gives "00:01:05v2".
                    String lid = playbackModel.getVideo_lids().get(activity.videoUrlIndex);
                    String key = formatSeconds((long) bundle.getInt("EVT_PLAY_PROGRESS")) + lid;
                    // Points fire only with full privilege or inside the trial. Each point is
                    // removed as it fires, so further ticks within the same second cannot fire it
                    // again.
                    if (timePoints.containsKey(key) && (isPlaybackAvailable() || isQuizGateActive())) {
                        TimePoint point = timePoints.get(key);
                        timePoints.remove(key);
                        switch (point.getPoint_type()) {
                            // 显示前三名
                            case 3:
                                // The point content is a JSON list of top items; nothing is shown
                                // if it parses to null.
                                Gson gson = new Gson();
                                ArrayList<PlaybackTopItem> list = gson.fromJson(point.getPoint_content(), new TypeToken<ArrayList<PlaybackTopItem>>() {
                                }.getType());
                                if (list != null) {
                                    activity.displayTopThree(list);
                                }
                                break;
                            // 显示明星列表
                            case 4:
                                // The star views are hidden while the star list is showing.
                                activity.showStarList(lessonLid);
                                activity.hideStarViews();
                                break;
                            // 刷新题目，投票题播放投票结果动画
                            case 2:
                                // Quiz ids arrive as strings; a non-numeric id makes parseInt
                                // throw here. An unknown id only skips this point.
                                Quiz quiz = findQuizById(Integer.parseInt(point.getQuiz_id()));
                                if (quiz == null) {
                                    break;
                                }
                                activity.refreshQuiz(quiz, point.getQuiz_item_index());

                                // For quiz type 4, the JSON content must hold exactly four results
                                // before the counts are animated.
                                if (quiz.getQuiz_type() == 4) {
                                    if (!TextUtils.isEmpty(point.getPoint_content())) {
                                        final ArrayList<PlaybackVoteResult> results = new Gson().fromJson(point.getPoint_content(), new TypeToken<ArrayList<PlaybackVoteResult>>() {
                                        }.getType());
                                        final int half = quiz.getDuration() / 2;
                                        if (results != null && results.size() == 4) {
                                            // Animates from 1 up to half the quiz duration over
                                            // that many seconds; each frame scales every count by
                                            // progress over half. For a 20 second quiz, half is
                                            // 10, and a count of 30 shows as 15 at step 5.
                                            ValueAnimator animator = ObjectAnimator.ofInt(1, quiz.getDuration() / 2);
                                            animator.setDuration(quiz.getDuration() * 1000 / 2);
                                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                                @Override
                                                public void onAnimationUpdate(ValueAnimator animation) {
                                                    int progress = (int) animation.getAnimatedValue();

                                                    // The largest raw count is passed to the activity
                                                    // with the scaled counts, for example as the scale
                                                    // of the bars.
                                                    int max = 0;
                                                    for (PlaybackVoteResult result : results) {
                                                        max = Math.max(max, result.getItem_number());
                                                    }

                                                    activity.updateVote(max, results.get(0).getItem_number() * progress / half, results.get(1).getItem_number()
                                                            * progress / half, results.get(2).getItem_number() * progress / half, results.get(3).getItem_number() * progress / half);
                                                }
                                            });

                                            animator.start();
                                        }
                                    }
                                }
                                break;
                            // 显示答题窗口
                            case 1:
                                // Clears the top-three panel and any running vote display before
                                // showing the quiz at the point's item index.
                                activity.hideTopThree();
                                activity.endVote();
                                activity.showQuiz(findQuizById(Integer.parseInt(point.getQuiz_id())), point.getQuiz_item_index());
                                break;
                            // Opens the quiz at item 1, leaving the vote display as it is.
                            case 5:
                                activity.hideTopThree();
                                activity.showQuiz(findQuizById(Integer.parseInt(point.getQuiz_id())), 1);
                                break;
                            // Refreshes the open quiz at item 1 without reopening it.
                            case 6:
                                activity.refreshQuiz(findQuizById(Integer.parseInt(point.getQuiz_id())), 1);
                                break;
                        }
                    }
                }
                break;
            case 2101:
                if (!TextUtils.isEmpty(lessonLid)) {
                    AppLogger.log("PLAY_WARNING_VIDEO_DECODE_FAIL" + "___" + "LessonLid:" + lessonLid);
                } else {
                    AppLogger.log("PLAY_WARNING_VIDEO_DECODE_FAIL" + "___" + "LessonLidIsEmpty");
                }
                break;
            case 2102:
                if (!TextUtils.isEmpty(lessonLid)) {
                    AppLogger.log("PLAY_WARNING_AUDIO_DECODE_FAIL" + "___" + "LessonLid:" + lessonLid);
                } else {
                    AppLogger.log("PLAY_WARNING_AUDIO_DECODE_FAIL" + "___" + "LessonLidIsEmpty");
                }
                break;
            case 2103:
                if (!TextUtils.isEmpty(lessonLid)) {
                    AppLogger.log("PLAY_WARNING_RECONNECT" + "___" + "LessonLid:" + lessonLid);
                } else {
                    AppLogger.log("PLAY_WARNING_RECONNECT" + "___" + "LessonLidIsEmpty");
                }
                break;
            case 2104:
                if (!TextUtils.isEmpty(lessonLid)) {
                    AppLogger.log("PLAY_WARNING_RECV_DATA_LAG" + "___" + "LessonLid:" + lessonLid);
                } else {
                    AppLogger.log("PLAY_WARNING_RECV_DATA_LAG" + "___" + "LessonLidIsEmpty");
                }
                break;
            case 2105:
                if (!TextUtils.isEmpty(lessonLid)) {
                    AppLogger.log("PLAY_WARNING_VIDEO_PLAY_LAG" + "___" + "LessonLid:" + lessonLid);
                } else {
                    AppLogger.log("PLAY_WARNING_VIDEO_PLAY_LAG" + "___" + "LessonLidIsEmpty");
                }
                break;

        }
    }

    private boolean released = false;

    /**
     * Sets the music stream to two thirds of its maximum, for example 10 when the maximum is 15,
     * then loads the prompt sound onto that stream.
     */
    private void prepareBongSound() {
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 2 / 3, 0);

        mediaPlayer = MediaPlayer.create(activity, R.raw.bong1);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Errors are only logged; returning false leaves the player's default error handling in
        // place.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                //出错处理
                AppLogger.error(logger, "MediaPlayer error code = {}, extra = {}", what, extra);
                return false;
            }
        });

        // playPromptSound and startEvaluation replace this completion listener with one that only
        // logs.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.release();
            }
        });
    }

    /**
     * Rebuilds the whole index from the model, bringing back points already fired and removed, for
     * example after a seek.
     */
    public void reloadTimePoints() {
        if (playbackModel.getVideo_point_time_list() != null) {
            indexTimePoints(playbackModel.getVideo_point_time_list());
        }
    }

    /**
     * Replaces the index contents, keying each point by its time, formatted from milliseconds,
     * followed by its video lid; a second point with the same key replaces the first.
     */
    private void indexTimePoints(ArrayList<TimePoint> points) {
        if (points != null || points.size() > 0) {
            if (timePoints == null) {
                timePoints = new HashMap<>();
            } else {
                timePoints.clear();
            }
            for (TimePoint point : points) {
                timePoints.put(formatMillis(point.getPoint_time()) + point.getVideo_lid(), point);
            }
        }

    }

    /**
     * Turns whole seconds into the same key form as formatMillis, for example 65 gives "00:01:05".
     */
    private String formatSeconds(long seconds) {
        return formatMillis(seconds * 1000L);
    }

    /**
     * Formats hours, minutes left over and seconds left over as two-digit fields; for example
     * 3723000 ms gives "01:02:03". Hours are not wrapped, so 100 hours prints as "100:00:00".
     */
    private String formatMillis(long millis) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * Restarts the prompt from the beginning if it is already playing. An IllegalStateException
     * from the player is reported rather than thrown.
     */
    public void playPromptSound() {
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(0);
            }
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    AppLogger.log(logger, "startSpeechEvaluator media play complete");
                }
            });
        } catch (IllegalStateException e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    /**
     * Linear search over the model's quiz list; returns null when the model, the list or a
     * matching id is missing.
     */
    private Quiz findQuizById(int id) {
        if (playbackModel != null && playbackModel.getQuiz_list() != null) {
            for (Quiz quiz : playbackModel.getQuiz_list()) {
                if (quiz.getId().equals(id))
                    return quiz;
            }
        }
        return null;
    }

    /**
     * Token and user lid come from the shared account manager on each call, so a login change is
     * picked up on the next request.
     */
    private String getToken() {
        return UserInfoManager.getInstance().getUserToken();
    }

    private String getUserId() {
        return UserInfoManager.getInstance().getUserLid2();
    }

    /**
     * Resets both error flags, plays the prompt, then starts evaluation. Text beginning with
     * "[word]" is scored as a word and anything else as a sentence; the full text, prefix
     * included, is passed in either case.
     */
    public void startEvaluation(final String evaText, final Runnable onStart) {
        AppLogger.log(logger, "startSpeechEvaluator run, evaText={}", evaText);
        evaluationFailed = false;
        recordingStopped = false;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(0);
        }
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                AppLogger.log(logger, "startSpeechEvaluator media play complete");
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                AppLogger.log("Event:" + "playbackclassroom_mediaplayer_error_what:" + what + "_" + "extra" + extra);
                return false;
            }
        });

        if (evaText.indexOf("[word]") == 0) {
            speechEvaluator.start("", SpeechEvaluator2.EvalType.Word, evaText);
        } else {
            speechEvaluator.start("", SpeechEvaluator2.EvalType.Sentence, evaText);
        }

        evaluating = true;
        // onStart runs on the calling thread right after the evaluator is started.
        onStart.run();
    }

    /**
     * Setting recordingStopped before stopping means an error that arrives later is answered in
     * onError. An error that came earlier is answered here with a random score from 70 to 90.
     */
    public void stopEvaluation(int extraDelay) {
        recordingStopped = true;
        if (evaluationFailed) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Random random = new Random();
                    activity.updateFragmentProgress(70 + random.nextDouble() * 20);
                }
            });
        }
        AppLogger.log(logger, "record audio result stop :");
        speechEvaluator.stop();
        evaluating = false;
    }

    /**
     * True when there is no activity, no active network, or the active network is Wi-Fi, so only a
     * known non-Wi-Fi connection returns false.
     */
    private boolean isOnWifiOrOffline() {
        boolean result = true;
        if (activity != null) {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                result = info.getType() == ConnectivityManager.TYPE_WIFI;
            }
        }
        return result;
    }

    /**
     * Submits a typed answer for this lesson; on status 200 the returned student stars and
     * retained credits are scheduled for display. Errors go only to the crash reporter.
     */
    public void submitTextAnswer(String studentAnswer, String quizId) {
        service.submitAnswer(getToken(), quizId, lessonLid, studentAnswer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AnswerSubmitRespMsg>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onNext(AnswerSubmitRespMsg answerSubmitRespMsg) {
                        if (answerSubmitRespMsg.getStatusCode() == 200) {
                            activity.scheduleStarRefresh(answerSubmitRespMsg.getData().getStudent_stars(), answerSubmitRespMsg.getData().getRetained_credits());
                        }
                    }
                });
    }

    /**
     * Submits a speech score with its pause position; the result is handled the same way as in
     * submitTextAnswer.
     */
    public void submitScoreAnswer(double score, String pause_position, String quizId) {
        service.submitAnswer(getToken(), quizId, lessonLid, score, pause_position, null, null, 0D, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AnswerSubmitRespMsg>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onNext(AnswerSubmitRespMsg answerSubmitRespMsg) {
                        if (answerSubmitRespMsg.getStatusCode() == 200) {
                            activity.scheduleStarRefresh(answerSubmitRespMsg.getData().getStudent_stars(), answerSubmitRespMsg.getData().getRetained_credits());
                        }
                    }
                });
    }

    /**
     * Each call also runs checkPrivilege, which hides the free trial view when full privilege is
     * held.
     */
    public boolean isPlaybackAvailable() {
        return checkPrivilege(false, playbackModel);
    }

    /**
     * The result depends only on hasFullPrivilege. When it is held, the trial view is hidden, and
     * with resume true playback also resumes with status 0, the star views and waiting view 5.
     */
    private boolean checkPrivilege(boolean resume, PlaybackModel model) {
        boolean result = false;
        if (hasFullPrivilege) {
            activity.hideFreeVip();
            if (resume) {
                activity.resumePlayback();
                activity.setStatus(0);
                activity.showStarViews();
                activity.showWaitFragment(5);
            }
            result = true;
        }
        return result;
    }

    @Override
    public void handleIntent(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("cn.jalvemex.buy_lesson_success")) {
            hasFullPrivilege = true;
            activity.vipOffShowing = false;
            activity.starCollectView.setVisibility(View.VISIBLE);
            activity.setControlsEnabled(true);
            refreshStudentInfo();
        }
    }

    /**
     * With bySecond, compares the given seconds against the model's total duration. Otherwise it
     * is true once the current segment is the last; for three segments, index 2 counts as
     * finished. Without a model it always returns false.
     */
    public boolean isPlaybackFinished(boolean bySecond, int seconds) {
        boolean result = false;
        if (playbackModel != null) {
            if (bySecond) {
                if (seconds >= playbackModel.getVideo_duration_total()) {
                    result = true;
                }
            } else {
                if (activity.videoUrlIndex >= playbackModel.getVideo_durations().size() - 1) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Adds the full durations of all earlier segments to the position within the current one; for
     * durations 100, 200, 150 at index 2 and position 30, it returns 330.
     */
    public int getElapsedTime(int position) {
        int elapsed = 0;
        if (activity.videoUrlIndex > 0) {
            for (int i = 1; i <= activity.videoUrlIndex; i++) {
                elapsed = elapsed + playbackModel.getVideo_durations().get(i - 1);
            }
        }
        return elapsed + position;
    }

    /**
     * Maps an overall time to a segment and an offset. For durations 100, 200, 150, time 250
     * selects index 1 at offset 150, and time 100 (a boundary) moves to index 1 without changing
     * seekPosition.
     */
    public void seekTo(int nextEventTime) {
        int elapsed = 0;
        for (int i = 0; i <= playbackModel.getVideo_durations().size() - 1; i++) {
            elapsed = elapsed + playbackModel.getVideo_durations().get(i);
            if (nextEventTime < elapsed) {
                // When the target is already in the current segment, startOnPlay is cleared, so
                // only the seek position changes.
                if (activity.videoUrlIndex == i) {
                    activity.startOnPlay = false;
                } else {
                    activity.startOnPlay = true;
                    activity.videoUrlIndex = i;
                }
                if (i == 0) {
                    activity.seekPosition = nextEventTime;
                } else {
                    activity.seekPosition = nextEventTime - (elapsed - playbackModel.getVideo_durations().get(i));
                }
                break;
            } else if (nextEventTime == elapsed) {
                activity.startOnPlay = true;
                if (elapsed >= playbackModel.getVideo_duration_total()) {
                    activity.seekPosition = playbackModel.getVideo_durations().get(i);
                    activity.videoUrlIndex = i;
                } else {
                    activity.videoUrlIndex = i + 1;
                }
                break;
            }
        }
    }

    public boolean isQuizGateActive() {
        return quizGateActive;
    }

    public int getLoadMode() {
        return loadMode;
    }

    public int getTopicType() {
        return topicType;
    }

    public String getTopicCourseLid() {
        return topicCourseLid;
    }
}
