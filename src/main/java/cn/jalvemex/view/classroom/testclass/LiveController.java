/*
 * Drives one live lesson from entry to class over. onEnter asks the server through
 * ClassroomAvService. onEntered sorts the answer by status code and, on 200, updates LessonInfo
 * and then starts the privilege check, the student-info load, the quiz-list load and the room join
 * chain, which run independently. The teacher's commands arrive as ClassroomView callbacks: quiz
 * commands look up the asynchronously loaded quizList and go to QuizSpeechPresenter, whose
 * QuizFlowListener callbacks come back here and are passed on to ExamRoomActivity. onExit releases
 * the receiver registered in the constructor, together with the presenter and the room.
 */
package cn.jalvemex.view.classroom.testclass;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jalvemex.broadcostreceiver.IntentHandler;
import cn.jalvemex.broadcostreceiver.LocalBroadcastReceiver;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.Quiz;
import cn.jalvemex.model.bean.PlaybackTopItem;
import cn.jalvemex.model.bean.TopItem;
import cn.jalvemex.model.net.FsApiService;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.AnswerSubmitRespMsg;
import cn.jalvemex.model.net.response.EnterLessonRespMsg;
import cn.jalvemex.model.net.response.QuizListRespMsg;
import cn.jalvemex.model.net.response.StudentInfoRespMsg;
import cn.jalvemex.qcloud.avroom.ClassroomAvService;
import cn.jalvemex.view.classroom.BaseQuizFragment;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;

import retrofit2.Response;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The live lesson's panel: enters the lesson with the server, then the AV room and the IM group
 * (ClassroomAvService), and turns the teacher's commands into the screen's quizzes, votes, stars,
 * red packets and class over. Without full privilege the free interactive time counts down; at
 * its end the VIP-off page shows and the teacher's commands are no longer taken.
 */
public class LiveController extends ClassroomPanel
        implements IntentHandler, ClassroomView, QuizSpeechPresenter.QuizFlowListener {
    /**
     * Every screen change goes through this activity, and its vipOffActive and foreground flags
     * are read directly.
     */
    private final ExamRoomActivity activity;
    private final XlhService service;
    private final FsApiService fsService;
    private final ClassroomAvService avService;
    private final LessonInfo lessonInfo;
    private final QuizSpeechPresenter quizHandler;
    private final LocalBroadcastReceiver receiver;
    /**
     * Null until loadQuizList succeeds; until then findQuiz finds nothing, so quiz commands are
     * dropped.
     */
    ArrayList<Quiz> quizList;

    public LiveController(ExamRoomActivity activity, XlhService service, FsApiService fsService,
                          ClassroomAvService avService, LessonInfo lessonInfo, QuizSpeechPresenter quizHandler) {
        this.activity = activity;
        this.service = service;
        this.fsService = fsService;
        this.avService = avService;
        this.lessonInfo = lessonInfo;
        this.quizHandler = quizHandler;
        // Inherited panel fields, set from lessonInfo before any other use.
        this.status = lessonInfo.getLessonType();
        this.title = lessonInfo.getCourseLid();
        this.subtitle = lessonInfo.getLessonLid();
        // The presenter gets the lesson lid before any quiz is switched, and this controller as
        // its listener, so quiz events come back through onQuizReady and the other flow callbacks.
        quizHandler.setLessonId(lessonInfo.getLessonLid());
        quizHandler.setQuizListener(this);
        // Makes this controller the receiver of the teacher's commands from the room service.
        avService.setTeacherView(this);
        receiver = new LocalBroadcastReceiver(activity);
        // Registered once, here, and released only in onExit; purchase broadcasts reach
        // handleIntent.
        receiver.registerAction("cn.jalvemex.buy_lesson_success", this);
    }

    /** Enters the lesson: the server's permission, the teacher's video, the AV room, the IM group. */
    @Override
    public void onEnter() {
        activity.showTitle(lessonInfo.getCoursewareName());
        activity.setTeacherName(lessonInfo.getTeacherName());
        // The wait fragment and both loading indicators stay up until onEntered or one of the
        // error paths changes them.
        activity.showWaitFragment(0, lessonInfo.getLessonType());
        activity.setImLoadingVisible(true);
        activity.setVideoLoading(true, true);
        // No schedulers are set here, so the callbacks run on whatever thread enterClassroom
        // delivers on. For an unsuccessful HTTP response, Retrofit's body() is null, which
        // onEntered treats as a failed entry.
        avService.enterClassroom(fsService, lessonInfo.getLessonLid())
                .subscribe(new Subscriber<Response<EnterLessonRespMsg>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure is reported for crash tracking, and the user stays on
                        // the entry error screen.
                        CrashReport.postCatchedException(e);
                        activity.setImLoadingVisible(false);
                        activity.showEnterError("网络异常，请检查网络后重试");
                    }

                    @Override
                    public void onNext(Response<EnterLessonRespMsg> response) {
                        onEntered(response.body());
                    }
                });
    }

    private void onEntered(EnterLessonRespMsg msg) {
        // Each check returns early, so nothing after them runs unless the status is 200.
        if (msg == null) {
            activity.setImLoadingVisible(false);
            activity.showEnterError("进入教室失败");
            return;
        }
        // 1001 goes to the activity's noLogin handling, and the loading indicators are left as
        // they are.
        if (msg.getStatusCode() == 1001) {
            activity.noLogin();
            return;
        }
        // 1005 shows the VIP-off page instead of an error; loadQuizList reacts to 1005 in the same
        // way.
        if (msg.getStatusCode() == 1005) {
            activity.setImLoadingVisible(false);
            activity.setVideoLoading(true, false);
            activity.showVipOff(true);
            return;
        }
        if (msg.getStatusCode() != 200) {
            activity.setImLoadingVisible(false);
            activity.setVideoLoading(true, false);
            activity.showEnterError(msg.getStatusText());
            return;
        }
        // LessonInfo must be updated first, because the calls below read the room, group, teacher
        // and privilege values from it. The three network chains run independently, so the quiz
        // list may arrive after the teacher's first quiz command.
        lessonInfo.updateFromEnterLesson(msg);
        checkPrivilege();
        loadStudentInfo();
        loadQuizList();
        joinRoom();
    }

    /** Full privilege hides the countdown; otherwise the free time counts down, or is already over. */
    private void checkPrivilege() {
        if (lessonInfo.isHasFullPrivilege()) {
            activity.hideFreeVip();
        } else if (lessonInfo.getInteractiveTryTimeLeft() > 0) {
            // Integer division by 1000 drops the remainder: 90500 left gives a 90 second
            // countdown.
            activity.showFreeVipCountdown(lessonInfo.getInteractiveTryTimeLeft() / 1000L, lessonInfo.getLessonType());
        } else {
            activity.showVipOff(true);
        }
    }

    private void joinRoom() {
        // Each step starts only after the previous one emits: watch the teacher, enter the room,
        // bind the render view, join the group. The two inner steps ignore the Boolean they
        // receive, so only an error stops the chain.
        Observable.just(lessonInfo.getTeacherLid())
                .flatMap(avService.createWatchTeacherFunc())
                .flatMap(new Func1<Boolean, Observable<String>>() {
                    @Override
                    public Observable<String> call(Boolean watching) {
                        return Observable.just(lessonInfo.getRoomId());
                    }
                })
                .flatMap(avService.createEnterRoomFunc())
                .flatMap(new Func1<Boolean, Observable<String>>() {
                    @Override
                    public Observable<String> call(Boolean entered) {
                        // Ends the video loading state with the same call used on the failure
                        // paths. The GL view is bound after the room is entered and before the
                        // group join.
                        activity.setVideoLoading(true, false);
                        avService.setupRenderView(activity.videoGlView, null);
                        return Observable.just(lessonInfo.getGroupId());
                    }
                })
                .flatMap(avService.createJoinGroupFunc())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.logError(e);
                        activity.setImLoadingVisible(false);
                        // Any failing step lands here, with the IM loading indicator turned off.
                        activity.showImError("连接教室失败", "请退出后重新进入");
                    }

                    @Override
                    public void onNext(Boolean joined) {
                        // Listening for commands starts only here, after the whole join chain has
                        // succeeded.
                        activity.setImLoadingVisible(false);
                        avService.startListening();
                        activity.setStatusMode(0);
                    }
                });
    }

    private void loadStudentInfo() {
        // Runs at entry and again after each star award in showToast.
        service.loadUserStudentInfo(getUserToken(), getUserLid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StudentInfoRespMsg>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onNext(StudentInfoRespMsg msg) {
                        // A non-200 status or missing data is ignored; errors only go to crash
                        // reporting.
                        if (msg.getStatusCode() == 200 && msg.getData() != null) {
                            lessonInfo.updateFromStudentInfo(msg);
                            // While the VIP-off page shows, the star panel is not shown, but
                            // LessonInfo is still updated.
                            if (!activity.vipOffActive) {
                                activity.showStarCollect(lessonInfo.getTeacherStars(), lessonInfo.getExchangeStarRate(),
                                        msg.getData().getRetained_credits(), msg.getData().getStudent_stars(),
                                        lessonInfo.isHaveRedPackage());
                            }
                        }
                    }
                });
    }

    private void loadQuizList() {
        service.loadQuizList(getUserToken(), lessonInfo.getCoursewareLid(), lessonInfo.getLessonLid(), lessonInfo.getLessonType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QuizListRespMsg>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onNext(QuizListRespMsg msg) {
                        if (msg.getStatusCode() == 200) {
                            // Replaces the whole list; a status other than 200 or 1005 leaves the
                            // previous list as it was.
                            quizList = msg.getData().getQuiz_list();
                        } else if (msg.getStatusCode() == 1005) {
                            activity.showVipOff(true);
                        }
                    }
                });
    }

    private Quiz findQuiz(String id) {
        // Linear search comparing each quiz id in its string form: id 42 matches "42" but not
        // "042". A null list, an empty id or no match logs an event and returns null.
        if (quizList != null && !TextUtils.isEmpty(id)) {
            for (Quiz quiz : quizList) {
                if (String.valueOf(quiz.getId()).equals(id)) {
                    return quiz;
                }
            }
        }
        AppLogger.logEvent("Status:id:" + id + "_is_not_found");
        return null;
    }

    /** The VIP-off page is showing: the teacher's commands are no longer taken. */
    public void onVipOff() {
        // Nothing in this class turns the filter off again, even when handleIntent later grants
        // privilege.
        avService.setFilterVipMessages(true);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onExit() {
        // Releases what the constructor and onEnter set up; the receiver is not registered again,
        // so an entry after onExit receives no purchase broadcasts.
        receiver.unregister();
        quizHandler.release();
        avService.leaveClassroom();
    }

    /** A purchase made from the VIP-off page or the countdown's buy button gives the whole lesson. */
    @Override
    public void handleIntent(Context context, Intent intent) {
        // The action is compared case-insensitively. Full privilege set here also lets a later
        // class over offer the point card.
        if ("cn.jalvemex.buy_lesson_success".equalsIgnoreCase(intent.getAction())) {
            lessonInfo.setHasFullPrivilege(true);
            activity.hideFreeVip();
        }
    }

    // ---- the teacher's commands (ClassroomAvService) ----

    /** The teacher starts a quiz: it becomes active. */
    @Override
    public void showHint(String quizId, int index) {
        Quiz quiz = findQuiz(quizId);
        // An unknown id, or a quiz list not yet loaded, drops the command.
        if (quiz != null) {
            // The top-three list is hidden before any quiz shows.
            activity.hideTopThree();
            quizHandler.switchQuiz(quiz, index);
        }
    }

    /** The teacher switches to a quiz: it shows, not yet active. */
    @Override
    public void showMessage(String quizId, int index) {
        Quiz quiz = findQuiz(quizId);
        if (quiz != null) {
            activity.hideTopThree();
            quizHandler.showQuiz(quiz, index);
        }
    }

    @Override
    public void showDialog(String title, int buttons, String message) {
    }

    /** The teacher plays a quiz's audio for this long. */
    @Override
    public void setProgress(int duration) {
        activity.startSpeaker(duration);
    }

    @Override
    public void showTopItems(ArrayList<TopItem> items) {
        activity.showTopThree(items);
    }

    @Override
    public void showPlaybackItems(ArrayList<PlaybackTopItem> items) {
    }

    /** A vote starts: its id and length in milliseconds. */
    @Override
    public void showWarning(String voteId, int duration) {
        activity.startVoteBegin();
        // Both vote end callbacks, onRetry2 and showEmpty, call endVote.
        activity.showVote(voteId, lessonInfo.getLessonLid(), duration, false);
    }

    /** The vote is over. */
    @Override
    public void onRetry2() {
        activity.endVote();
    }

    @Override
    public void showEmpty() {
        activity.endVote();
    }

    @Override
    public void updateTabs(int total, int... votes) {
        activity.showVoteCount(total, votes);
    }

    /** The teacher pulls the stars: the star list of the lesson. */
    @Override
    public void hideEmpty() {
        activity.showStarList(lessonInfo.getLessonLid());
        activity.hideStarViews();
    }

    /** Stars given to a student; for this student the totals are read again. */
    @Override
    public void showToast(String studentName, int stars) {
        activity.addStarName(studentName, stars);
        // The reload happens for every award, whoever the student is, and refreshes the star panel
        // with the new totals.
        loadStudentInfo();
    }

    /** The teacher's red packet, open for this many seconds. */
    @Override
    public void showNotice(String redPackageLid, int duration) {
        activity.showRedPackage(lessonInfo.getLessonLid(), redPackageLid, duration, lessonInfo.getTeacherLid());
    }

    /** The exam part is over. */
    @Override
    public void hideLoading() {
        activity.showWaitFragment(6, lessonInfo.getLessonType());
    }

    /** Class over: the point card for a privileged student of a lesson with one, else the class-over dialog. */
    @Override
    public void showLoading() {
        activity.setStatusMode(2);
        // All four conditions must hold: full privilege, a card offered, card info present and a
        // non-empty title. A trial user with time left therefore still gets the class-over dialog.
        // The lesson is bound to the card before the card shows.
        if (lessonInfo.isHasFullPrivilege() && lessonInfo.isCanGetCard() && lessonInfo.getCardInfo() != null
                && !TextUtils.isEmpty(lessonInfo.getCardInfo().getTitle())) {
            lessonInfo.bindLessonToCard();
            activity.showPointCard(lessonInfo.getCardInfo());
        } else {
            activity.showClassOverDialog();
        }
    }

    @Override
    public boolean isActive() {
        // Passes on the activity's foreground flag unchanged.
        return activity.foreground;
    }

    @Override
    public void setCurrentTab(int index) {
    }

    // ---- the quiz flow (QuizSpeechPresenter) ----

    @Override
    public void onAnswerSubmitted(AnswerSubmitRespMsg respMsg) {
    }

    @Override
    public boolean onQuizReady(BaseQuizFragment fragment, String firstStepTitle) {
        // For a null fragment, a version warning shows with the teacher's name and picture, and
        // false goes back to the presenter; otherwise the activity's own answer is returned.
        if (fragment == null) {
            activity.showVersionWarning(lessonInfo.getTeacherName(), lessonInfo.getTeacherHeadImg());
            return false;
        }
        return activity.showQuiz(fragment, firstStepTitle);
    }

    /**
     * Each flow callback below maps to one result overlay on the activity; for example, onNext2
     * shows the wrong-choice result and onRetry shows the done result.
     */
    @Override
    public void onQuizPageChanged(int page) {
        activity.showGoodResult(page);
    }

    @Override
    public void onQuizScored(int score) {
        activity.showGoodJobScore(score);
    }

    @Override
    public void onQuizRecorded(int count) {
        activity.showGreatJobScore(count);
    }

    @Override
    public void onPrevious() {
        activity.showGoodJobChoice();
    }

    @Override
    public void onNext2() {
        activity.showWrongChoice();
    }

    @Override
    public void onRetry() {
        activity.showDoneResult();
    }

    @Override
    public void onFinish() {
        activity.showTimeOverResult();
    }

    @Override
    public void onReplay() {
        activity.showWorkHardResult();
    }

    @Override
    public BaseQuizFragment getCurrentFragment() {
        // The presenter reads the current fragment from the activity, not from the one it passed
        // to onQuizReady.
        return activity.getQuizFragment();
    }
}
