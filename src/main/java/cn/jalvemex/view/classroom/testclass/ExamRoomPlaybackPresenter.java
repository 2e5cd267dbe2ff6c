/*
 * Runs the playback screen of a recorded lesson, linking the player, the quiz handler and the
 * activity. The constructor makes this object the quiz listener, the test view and, when not
 * loading, the play listener. It then starts two separate request flows. The video chain runs in
 * order: multi-video data, then the video list bind, then timepoints, then the view bind, then
 * answer progress, which picks where playback starts. The quiz list fills quizList and
 * currentQuizId, which showMessage and showDialog look up by id. The timerRunning, playerStarted
 * and inherited enabled flags carry state between the player callbacks and the request handlers.
 */
package cn.jalvemex.view.classroom.testclass;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.jalvemex.broadcostreceiver.IntentHandler;
import cn.jalvemex.broadcostreceiver.LocalBroadcastReceiver;
import cn.jalvemex.exception.UserTokenException;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.PlaybackVoteResult;
import cn.jalvemex.model.Quiz;
import cn.jalvemex.model.bean.PlaybackTopItem;
import cn.jalvemex.model.bean.TimePoint;
import cn.jalvemex.model.bean.TopItem;
import cn.jalvemex.model.net.HttpResultFunc;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.AnswerSubmitRespMsg;
import cn.jalvemex.model.net.response.QuizListRespMsg;
import cn.jalvemex.model.net.response.StuAnswerProcessRespMsg;
import cn.jalvemex.model.net.response.StudentInfoRespMsg;
import cn.jalvemex.model.net.response.VideoMultiGetRespMsg;
import cn.jalvemex.model.net.response.VideoTimepointListRespMsg;
import cn.jalvemex.qcloud.avroom.PlaybackPlayer;
import cn.jalvemex.view.classroom.BaseQuizFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class ExamRoomPlaybackPresenter extends ClassroomPanel
        implements IntentHandler, ClassroomView, QuizSpeechPresenter.QuizFlowListener, ITXLivePlayListener {
    private static final Logger LOG = LoggerFactory.getLogger(ExamRoomPlaybackPresenter.class);
    PlaybackPlayer player;                       // 播放控制对象
    ExamRoomActivity activity;                   // 课堂Activity
    LocalBroadcastReceiver receiver;             // 广播处理对象
    XlhService service;                          // 网络服务对象
    QuizSpeechPresenter quizHandler;             // 测试管理者
    LessonInfo playbackData;                     // 课堂播放数据(含回放数据)
    /**
     * Set only in initPlayer when not loading; onPlayEvent updates the time labels and seek bar
     * only when it is true.
     */
    boolean playerStarted;                       // 播放器已经开始播放

    /**
     * Set in handleMultiVideo when the lesson lacks full privilege and cleared in setCurrentTab
     * once the free time is used up; while it is false, setCurrentTab does nothing.
     */
    boolean timerRunning;                        // 计时器已经启动
    /**
     * Stays -1 until a successful quiz list arrives, and also when that list is empty, so no quiz
     * id matches the begin-animation check in showMessage.
     */
    int currentQuizId = -1;                      // 第一个测验的id
    ArrayList<Quiz> quizList;                   // 测验列表数据

    public ExamRoomPlaybackPresenter(ExamRoomActivity activity, XlhService service, LessonInfo data,
                                     QuizSpeechPresenter quizHandler, PlaybackPlayer player) {
        this.activity = activity;
        this.service = service;
        this.playbackData = data;
        this.status = data.getLessonType();
        this.subtitle = this.playbackData.getLessonLid();
        this.title = this.playbackData.getCourseLid();
        this.quizHandler = quizHandler;
        this.quizHandler.setLessonId(this.playbackData.getLessonLid());
        this.quizHandler.setQuizListener(this);
        this.quizHandler.setOfflineMode(true);
        this.player = player;
        this.player.setTestView(this);
        if (!isLoading()) {
            this.player.setPlayListener(this);
        }
        // Seeds the lesson's current index with the first segment before any video has been
        // prepared.
        this.playbackData.setCurrentIndex(0);
        // handleIntent only acts on the purchase-success action; for it, it grants privilege and
        // may resume playback.
        this.receiver = new LocalBroadcastReceiver(this.activity);
        this.receiver.registerAction("cn.jalvemex.in_classroom_message", this);
        this.receiver.registerAction("cn.jalvemex.buy_lesson_success", this);
        initActivityState();
        initPlayer();
        // The quiz list and video requests run in parallel, so quiz callbacks can arrive before
        // quizList is set; findQuizById then logs and returns null.
        loadQuizList();
        loadMultiVideo();
    }

    /**
     * True only for status 3 or 4; for example status 1 or 2 gives false, and so does any other
     * value such as 5.
     */
    @Override
    public boolean isLoading() {
        return status != 1 && status != 2
                && (status == 3 ||
                status == 4);
    }

    @Override
    public boolean isReady() {
        // True for any view type other than 0 and 1.
        return this.playbackData.getViewType() != 0 &&
                this.playbackData.getViewType() != 1;
    }

    private void initActivityState() {
        // 显示等待界面
        this.activity.showWaitFragment(0,
                isLoading() ? 2 : 1);
    }

    private void initPlayer() {
        this.activity.showTitle(this.playbackData.getCoursewareName());
        this.activity.setTeacherName(this.playbackData.getTeacherName());
        // Only outside loading are the controls shown and bound to the seek bar and the two
        // labels.
        if (!isLoading()) {
            this.activity.setControlsVisible(true);
            this.player.bindControls(
                    this.activity.getSeekBar(),
                    this.activity.progressText,
                    this.activity.introText
            );
            this.playerStarted = true;
        }
    }

    private void loadQuizList() {
        // The request runs on the io scheduler and is handled on the main thread; an error is only
        // logged and reported, so quizList stays null.
        this.service.loadQuizListByVideoLid(getUserToken(), null, playbackData.getLessonLid())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QuizListRespMsg>() {
                    @Override
                    public void onNext(QuizListRespMsg quizListRespMsg) {
                        handleQuizList(quizListRespMsg);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppLogger.logError(LOG, throwable);
                        CrashReport.postCatchedException(throwable);
                    }
                });
    }

    /**
     * The first quiz's id is kept so that its begin animation can be played; a lesson without
     * quizzes keeps none. Status 1005 shows the VIP-expired notice instead.
     */
    private void handleQuizList(QuizListRespMsg msg) {
        if (msg.getStatusCode() == 200) {
            quizList = msg.getData().getQuiz_list();
            // For example, quiz ids [12, 15] give currentQuizId 12.
            currentQuizId = quizList.isEmpty() ? -1 : quizList.get(0).getId();
            // The is_bukao flag from the response is handed to the quiz handler.
            quizHandler.markStarted(msg.getData().getIs_bukao());
            AppLogger.logEvent("Event:Quiz_load_success_lesson_lid__" + ((playbackData != null &&
                    !TextUtils.isEmpty(playbackData.getLessonLid())) ? playbackData.getLessonLid() : ""));
        } else if (msg.getStatusCode() == 1005){
            activity.showVipOff(false);
        }
    }

    /**
     * Retries with a delay of 5 to the power of n seconds; a UserTokenException is never retried
     * and ends in activity.noLogin.
     */
    private void loadStudentInfo() {
        this.service.loadUserStudentInfo(this.getUserToken(), this.getUserLid())
                .flatMap(new HttpResultFunc())
                // 异常重试策略,　5^n秒后进行重试
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> attempts) {
                        // A one-element array serves as a mutable counter for the anonymous
                        // functions; it is created once per retryWhen subscription.
                        final int[] retries = {0};
                        return attempts.flatMap(new Func1<Throwable, Observable<?>>() {
                            @Override
                            public Observable<?> call(Throwable throwable) {
                                // Trace: the first failure sets the count to 1 and waits 5 s, the
                                // second sets 2 and waits 25 s, the third sets 3 and waits 125 s.
                                // A fourth failure finds retries[0] >= 3 and passes the error on
                                // to onError.
                                return throwable instanceof UserTokenException || retries[0] >= 3 ?
                                        Observable.error(throwable) :
                                        Observable.just(throwable).zipWith(
                                                Observable.range(++retries[0], 1),
                                                new Func2<Throwable, Integer, Integer>() {
                                                    @Override
                                                    public Integer call(Throwable throwable, Integer attempts) {
                                                        return attempts;
                                                    }
                                                }
                                        ).flatMap(
                                                new Func1<Integer, Observable<?>>() {
                                                    @Override
                                                    public Observable<?> call(Integer attempts) {
                                                        // When the timer fires, retryWhen resubscribes to
                                                        // the request.
                                                        return Observable.timer(
                                                                (long) Math.pow(5, attempts),
                                                                TimeUnit.SECONDS
                                                        );
                                                    }
                                                }
                                        );
                            }
                        });
                    }
                })
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The subscriber is raw, so each item is cast to StudentInfoRespMsg.
                        handleStudentInfo((StudentInfoRespMsg) o);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppLogger.logFormatted(LOG, "load student star error,userlid={}",
                                getUserLid());
                        CrashReport.postCatchedException(throwable);
                        if (throwable instanceof UserTokenException) {
                            activity.noLogin();
                        }
                    }
                });
    }

    void handleStudentInfo(StudentInfoRespMsg msg) {
        // Nothing is shown when the status is not 200 or the data is null.
        if (msg.getStatusCode() == 200 && msg.getData() != null) {
            int totalStarCount = msg.getData().getStudent_stars();
            int retainedStarCount = msg.getData().getRetained_credits();
            // Combines the student's total and retained stars from the response with the lesson's
            // teacher stars and exchange rate.
            this.activity.showStarCollect(
                    this.playbackData.getTeacherStars(),
                    this.playbackData.getExchangeStarRate(), retainedStarCount,
                    totalStarCount, false);
        }
    }

    private void loadMultiVideo() {
        // Each step needs the one before it: handleMultiVideo fills lesson data before the player
        // binds the list, and the timepoints are fetched only after that bind. An error at any
        // step ends in onError, so onVideoReady never runs.
        this.service.getMultiVideo(this.getUserToken(), this.playbackData.getLessonLid())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<VideoMultiGetRespMsg, VideoMultiGetRespMsg.Data>() {
                    @Override
                    public VideoMultiGetRespMsg.Data call(VideoMultiGetRespMsg o) {
                        // Runs on the main thread because this map comes after observeOn.
                        return handleMultiVideo(o);
                    }
                })
                .flatMap(this.player.bindVideoList())
                .flatMap(new Func1<Boolean, Observable<ArrayList<TimePoint>>>() {
                    @Override
                    public Observable<ArrayList<TimePoint>> call(Boolean o) {
                        return loadTimePoints(o);
                    }
                })
                .flatMap(this.player.bindTimePoints())
                .map(new Func1<Boolean, TXCloudVideoView>() {
                    @Override
                    public TXCloudVideoView call(Boolean o) {
                        return getVideoView(o);
                    }
                })
                .flatMap(this.player.bindVideoView())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onNext(Boolean o) {
                        onVideoReady(o);
                    }
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        AppLogger.logError(throwable);
                        CrashReport.postCatchedException(throwable);
                    }
                });
    }

    VideoMultiGetRespMsg.Data handleMultiVideo(VideoMultiGetRespMsg msg) {
        // Lesson data is updated first so that handlePrivilege reads the new privilege flag.
        this.playbackData.updateFromVideoMulti(msg);
        // 没有完整权限时启动免费倒计时
        this.timerRunning = !handlePrivilege(false);
        // Student stars are loaded only outside loading, once the video data has arrived.
        if (!isLoading()) {
            loadStudentInfo();
        }
        return msg.getData();
    }

    Observable<ArrayList<TimePoint>> loadTimePoints(Boolean isLocal) {
        // Observable.create defers the timepoint request until the chain subscribes, which happens
        // only after the video list bind emits.
        return Observable.create(new Observable.OnSubscribe<ArrayList<TimePoint>>() {
            @Override
            public void call(Subscriber<? super ArrayList<TimePoint>> subscriber) {
                subscribeTimePoints(subscriber);
            }
        });
    }

    /**
     * The subscriber gets exactly one onNext and is never completed. A failed timepoint request is
     * passed on to the video chain as an error.
     */
    void subscribeTimePoints(final Subscriber<? super ArrayList<TimePoint>> subscriber) {
        this.service.loadVideoTimepointMultiList(this.getUserToken(), this.playbackData.getLessonLid())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VideoTimepointListRespMsg>() {
                    @Override
                    public void onNext(VideoTimepointListRespMsg msg) {
                        handleTimePoints(msg, subscriber);
                    }
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        CrashReport.postCatchedException(throwable);
                        AppLogger.logError(throwable);
                        // Passing the error on ends the video chain in its onError.
                        subscriber.onError(throwable);
                    }
                });
    }

    void handleTimePoints(VideoTimepointListRespMsg msg, Subscriber<? super ArrayList<TimePoint>> subscriber) {
        // Emits the lesson's updated time points, not the raw response; no status code is checked
        // here.
        this.playbackData.updateTimePoints(msg);
        subscriber.onNext(this.playbackData.getTimePoints());
    }

    TXCloudVideoView getVideoView(Boolean isLocal) {
        // The view returned by the activity is handed to player.bindVideoView in the chain.
        return this.activity.showPlaybackView();
    }

    void onVideoReady(Boolean isLocal) {
        this.activity.setVideoLoading(false, false);
        this.activity.setImLoadingVisible(false);
        // Runs in video phase, so the answer progress decides which video starts and where.
        loadAnswerProcess(true);
    }

    /**
     * isVideoPhase true means choosing the start video; false means the end-of-lesson check for a
     * study card.
     */
    private void loadAnswerProcess(final boolean isVideoPhase) {
        this.service.loadStuAnswerProcess(getUserToken(), this.playbackData.getLessonLid(), getUserLid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleAnswerProcess((StuAnswerProcessRespMsg) o, isVideoPhase);
                    }
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        CrashReport.postCatchedException(throwable);
                        // On failure the video phase falls back to playing video index 0, and the
                        // end phase shows the class-over dialog.
                        if (isVideoPhase) {
                            player.playVideo(0);
                        } else {
                            activity.showClassOverDialog();
                            AppLogger.logEvent("Status:ClassOver_NO_Card__Throwable");
                        }
                    }
                });
    }

    private void handleAnswerProcess(StuAnswerProcessRespMsg msg, boolean isVideoPhase) {
        // A null or non-200 response returns here without playing or showing anything.
        if (msg == null || msg.getData() == null ||
                msg.getStatusCode() != 200) {
            return;
        }
        if (isVideoPhase) {
            // 开始播放合适的视频
            if (TextUtils.isEmpty(msg.getData().getVideo_lid())) {
                this.player.playVideo(0);
            } else {
                this.player.playByLid(msg.getData().getVideo_lid(), msg.getData().getNext_quiz_time());
            }
        } else {
            // 完成课程时显示星卡，否则显示下课提醒
            if (msg.getData().getIs_complete_lesson()) {
                // The card is bound to the lesson before the card info is read for display.
                this.playbackData.bindLessonToCard();
                this.activity.showPointCard(this.playbackData.getCardInfo());
            } else {
                AppLogger.logEvent("Status:ClassOver_NO_Card__Is_complete_lesson_false");
                this.activity.showClassOverDialog();
            }
        }
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // The player is released after the superclass entry handling.
        this.player.release();
    }

    @Override
    public void showMessage(String s, int i) {
        // 播放测验
        this.activity.hideTopThree();
        // The quiz id arrives as a decimal string; Integer.parseInt throws NumberFormatException
        // for non-numeric text.
        int quizId = Integer.parseInt(s);
        // The begin animation plays only for the first quiz in the list and only while loading.
        if (quizId == this.currentQuizId && isLoading()) {
            this.activity.playBeginAnimation();
        }
        Quiz quiz = findQuizById(quizId);
        if (quiz != null) {
            // 投票测试的显示过程
            if (quiz.getQuiz_type().intValue() == 4) {
                onRetry2();
            } else {
                this.quizHandler.showQuiz(quiz, i);
            }
        }
    }

    @Override
    public void showHint(String s, int i) {
    }

    @Override
    public void showDialog(String s, int i, String msg) {
        // A non-vote quiz is switched in the quiz handler; a vote shows the vote panel and may
        // animate the results.
        Quiz quiz = findQuizById(Integer.parseInt(s));
        if (quiz != null) {
            if (quiz.getQuiz_type().intValue() != 4) {
                this.quizHandler.switchQuiz(quiz, i);
            } else {
                // The duration is in seconds, so it is multiplied by 1000 for the vote view.
                showWarning("" + quiz.getId(), quiz.getDuration() * 1000);
                //投票统计结果
                if (quiz.getQuiz_type().intValue() == 4 && !TextUtils.isEmpty(msg)) {
                    Gson gson = new Gson();
                    final ArrayList<PlaybackVoteResult> data = gson.fromJson(msg,
                            new TypeToken<ArrayList<PlaybackVoteResult>>() {
                            }.getType());
                    // Counts reach their full value when the animated progress equals usedTime,
                    // which is half the duration.
                    final int usedTime = quiz.getDuration() / 2;

                    // The animation runs only when the JSON holds exactly four results.
                    if (data != null && data.size() == 4) {
                        // Trace with duration 20: usedTime is 10 and the animator goes from 1 to
                        // 10 over 10000 ms. An item with 30 votes shows 30*5/10 = 15 at progress 5
                        // and 30 at progress 10.
                        ValueAnimator va =
                                ObjectAnimator.ofInt(
                                        1,
                                        quiz.getDuration() / 2
                                );
                        va.setDuration(quiz.getDuration() * 1000 / 2);
                        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int progress = (Integer) animation.getAnimatedValue();
                                // maxCount, the largest item count, is computed again on each
                                // frame and passed as the scale.
                                int maxCount = 0;
                                for (PlaybackVoteResult item : data) {
                                    maxCount = Math.max(maxCount, item.getItem_number());
                                }

                                activity.showVoteCount(maxCount,
                                        data.get(0).getItem_number() * progress / usedTime,
                                        data.get(1).getItem_number() * progress / usedTime,
                                        data.get(2).getItem_number() * progress / usedTime,
                                        data.get(3).getItem_number() * progress / usedTime
                                );
                            }
                        });
                        va.start();
                    }
                }
            }
        }
    }

    private Quiz findQuizById(int id) {
        // A null list and an empty list are logged separately before the search.
        if (quizList == null) {
            BuglyLog.e("ExamRoomPlaybac..", "mQuizList is null");
            AppLogger.logEvent("Status:quizlist_is_null");
        } else if (quizList.size() == 0) {
            BuglyLog.e("ExamRoomPlaybac..", "mQuizList size is 0");
            AppLogger.logEvent("Status:quizlist_size_is_0");
        }
        if (quizList != null && quizList.size() > 0) {
            // Linear search; the first quiz with a matching id wins, and a miss is logged before
            // returning null.
            for (Quiz quiz : quizList) {
                if (quiz.getId().equals(id)) {
                    return quiz;
                }
            }
        }
        BuglyLog.e("ExamRoomPlaybac..", "id : " + id + " is not found");
        AppLogger.logEvent("Status:id:" + id + "_is_not_found");
        return null;
    }

    @Override
    public void hideLoading() {
        // The same wait view as the constructor, with first argument 6.
        this.activity.showWaitFragment(6,
                isLoading() ? 2 : 1);
    }

    @Override
    public void showLoading() {
        // 已经播放完毕
        this.enabled = true;
        this.activity.setStatusMode(2);
        // 如果有权限且未超时，获取学习卡
        if (this.playbackData.isHasFullPrivilege() && this.playbackData.isCanGetCard()
                && this.playbackData.getCardInfo() != null
                && !TextUtils.isEmpty(this.playbackData.getCardInfo().getImage_url())
                && !TextUtils.isEmpty(this.playbackData.getCardInfo().getTitle())) {
            loadAnswerProcess(false);
        } else {
            AppLogger.logEvent("Status:ClassOver_NO_Card__isHaveFullPrivilege:" + this.playbackData.isHasFullPrivilege()
                    + "__isLate:" + this.playbackData.isCanGetCard());
            this.activity.showClassOverDialog();
        }
    }

    @Override
    public void onRetry2() {
        this.activity.startVoteBegin();
    }

    @Override
    public void showWarning(String s, int i) {
        // The lesson lid is added to the vote id and duration passed in; showDialog passes the
        // duration in milliseconds.
        this.activity.showVote(s, this.playbackData.getLessonLid(), i, true);
    }

    @Override
    public void showNotice(String s, int i) {
    }

    @Override
    public void updateTabs(int i, int... results) {
        this.activity.showVoteCount(i,results);
    }

    @Override
    public boolean isActive() {
        return this.activity.foreground;
    }

    @Override
    public void showEmpty() {
        this.activity.endVote();
    }

    @Override
    public void setCurrentTab(int duration) {
        // Trace: with 60000 ms of free time left, the limit is 60 s. Duration 45 shows a countdown
        // of 15; duration 61 stops the timer, hides the free-VIP view and shows the VIP-off
        // notice.
        if (this.timerRunning) {
            if (duration <= this.playbackData.getVideoInteractiveTimeLeft() / 1000L) {
                this.activity.showFreeVipCountdown(this.playbackData.getVideoInteractiveTimeLeft() / 1000L - duration,  this.playbackData.getLessonType());
            } else {
                this.timerRunning = false;
                this.activity.hideFreeVip();
                this.activity.showVipOff(false);
            }
        }
    }

    @Override
    public void showToast(String s, int i) {
        this.activity.addStarName(s,i);
    }

    @Override
    public void hideEmpty() {
        // Shows the lesson's star list, then hides the other star views.
        this.activity.showStarList(this.playbackData.getLessonLid());
        this.activity.hideStarViews();
    }

    @Override
    public void showTopItems(ArrayList<TopItem> items) {
        // The top-three lists are suppressed while loading.
        if (!isLoading()) {
            this.activity.showTopThree(items);
        }
    }

    @Override
    public void showPlaybackItems(ArrayList<PlaybackTopItem> items) {
        if (!isLoading()) {
            this.activity.showPlaybackTopThree(items);
        }
    }

    @Override
    public void setProgress(int speakerIndex) {
        this.activity.startSpeaker(speakerIndex);
    }

    @Override
    public void onPrevious() {
        this.activity.showGoodJobChoice();
    }

    @Override
    public void onNext2() {
        this.activity.showWrongChoice();
    }

    @Override
    public void onQuizPageChanged(int page) {
        this.activity.showGoodResult(page);
    }

    @Override
    public void onQuizScored(int score) {
        this.activity.showGoodJobScore(score);
    }

    @Override
    public void onRetry() {
        this.activity.showDoneResult();
    }

    @Override
    public void onFinish() {
        this.activity.showTimeOverResult();
    }

    @Override
    public void onReplay() {
        this.activity.showWorkHardResult();
    }

    @Override
    public void onQuizRecorded(int count) {
        this.activity.showGreatJobScore(count);
    }

    @Override
    public BaseQuizFragment getCurrentFragment() {
        return this.activity.getQuizFragment();
    }

    @Override
    public boolean onQuizReady(BaseQuizFragment fragment, String quizId) {
        // A null fragment shows the version warning only if the panel is still visible, then hides
        // the panel, so later calls return false.
        if (fragment == null) {
            if (isVisible()) {
                this.activity.showVersionWarning(this.playbackData.getTeacherName(),
                        this.playbackData.getTeacherHeadImg());
            }
            this.setVisible(false);
        }
        // A fragment is shown only while the panel is visible.
        return isVisible() ? this.activity.showQuiz(fragment, quizId) : false;
    }

    @Override
    public void onAnswerSubmitted(AnswerSubmitRespMsg msg) {
    }

    /**
     * 收到播放事件
     */
    @Override
    public void onPlayEvent(int event, Bundle param) {
        switch (event) {
            case TXLiveConstants.PLAY_ERR_NET_DISCONNECT: // 网络断开
                // A network disconnect clears the activity's initialized flag.
                this.activity.initialized = false;
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN: // 开始播放
                this.activity.setVideoLoading(true, false);
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS: // 播放进度
                if (this.playerStarted) {
                    // Both values are formatted as seconds. For example, current 125 gives
                    // "02:05", and total 300 gives remain 175, shown as "02:55".
                    int current = param.getInt("real_progress");
                    int remain = param.getInt("total_duration") - current;
                    this.activity.durationText.setText(String.format(
                            "%02d:%02d",
                            current / 60,
                            current % 60
                    ));
                    this.activity.infoText.setText(String.format(
                            "%02d:%02d",
                            remain / 60,
                            remain % 60
                    ));
                    if (this.activity.seekBar != null) {
                        // The seek bar progress is set in the same seconds as the labels.
                        this.activity.seekBar.setProgress(current);
                    }
                    // A one-shot step armed by showLoading: it runs once on the next progress
                    // event and then clears enabled.
                    if (this.enabled) {
                        this.activity.setStatusMode(0);
                        this.player.resume();
                        this.activity.tipView.setVisibility(View.GONE);
                        this.enabled = false;
                    }
                }
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_END: // 播放结束
                // The end status is set only when the event reports that all videos have ended.
                if (param.getBoolean("is_all_end")) {
                    this.activity.setStatusMode(2);
                }
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_LOADING: // 加载中
                this.activity.setVideoLoading(true, true);
                break;
        }
    }

    /**
     * 收到网络状态反馈
     */
    @Override
    public void onNetStatus(Bundle param) {
    }

    /**
     * Returns whether the lesson has full privilege. With isEnterName set, it also resumes
     * playback, sets status mode 0 and shows wait view 5.
     */
    private boolean handlePrivilege(boolean isEnterName) {
        if (this.playbackData.isHasFullPrivilege()) {
            this.activity.hideFreeVip();
            if (isEnterName) {
                this.activity.resumePlayback();
                this.activity.setStatusMode(0);
                this.activity.showWaitFragment(5,
                        isLoading() ? 2 : 1);
            }
            return true;
        } else {
            return false;
        }
    }

    public void pausePlayback() {
        // player is null-checked because these methods are public.
        if (this.player != null) {
            this.player.pause();
        }
    }

    public void resumePlayback() {
        if (this.player != null) {
            this.player.resume();
        }
    }

    @Override
    public void handleIntent(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("cn.jalvemex.buy_lesson_success")) {
            this.playbackData.setHasFullPrivilege(true);
            // Playback resumes only when the VIP-off notice is not active; otherwise only the
            // free-VIP view is hidden.
            handlePrivilege(this.activity.vipOffActive ? false : true);
        }
    }

    @Override
    public String getTitle2() {
        // Returns the course lid, the same value the constructor assigns to title.
        return this.playbackData.getCourseLid();
    }
}
