/*
 * Drives the classroom screen: the constructor reads the lesson schedule from the activity's
 * intent, starts the elapsed-time clock, and prepares sounds, dictation and pronunciation scoring
 * before starting room entry. Entry is one chain. It checks the audio/video context, posting a
 * ReLoginImEvent and waiting when the context is not started. It then calls the enter-classroom
 * API, enters the video room, joins the IM group and loads student info, which in turn loads the
 * quiz list and sets the privilege state. Teacher commands arrive as protobuf payloads in IM
 * custom or group system elements and are passed to the activity, with the last courses command
 * remembered so repeats are dropped. release must be the final call, since it cancels the timer
 * and leaves the group and room.
 */
package cn.jalvemex.view.classroom;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.jalvemex.R;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.broadcostreceiver.IntentHandler;
import cn.jalvemex.config.AppConfig;
import cn.jalvemex.exception.QavContextStartException;
import cn.jalvemex.exception.QavEnterRoomException;
import cn.jalvemex.exception.QuizGetException;
import cn.jalvemex.exception.TimJoinGroupException;
import cn.jalvemex.exception.UserTokenException;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.mediatransform.AudioEncoder;
import cn.jalvemex.model.Quiz;
import cn.jalvemex.model.bean.FsRecognizerResult;
import cn.jalvemex.model.bean.NotificationList;
import cn.jalvemex.model.bean.QualityParam;
import cn.jalvemex.model.bean.TopItem;
import cn.jalvemex.model.bean.VideoCallbackEntity;
import cn.jalvemex.model.bean.pointcard.CardInfoEntity;
import cn.jalvemex.model.net.HttpResultFunc;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.exception.AuthException;
import cn.jalvemex.model.net.protocal.CommandCourses;
import cn.jalvemex.model.net.protocal.CommandOther;
import cn.jalvemex.model.net.protocal.CommandRedpack;
import cn.jalvemex.model.net.protocal.CommandRoot;
import cn.jalvemex.model.net.protocal.CommandServer;
import cn.jalvemex.model.net.protocal.CommandVote;
import cn.jalvemex.model.net.response.AnswerSubmitRespMsg;
import cn.jalvemex.model.net.response.EnterLessonRespMsg;
import cn.jalvemex.model.net.response.GaveStarsRespMsg;
import cn.jalvemex.model.net.response.LessonScheduleRespMsg;
import cn.jalvemex.model.net.response.QuizListRespMsg;
import cn.jalvemex.model.net.response.StudentInfoRespMsg;
import cn.jalvemex.qcloud.AVSession;
import cn.jalvemex.qcloud.AudioController;
import cn.jalvemex.qcloud.AvRoomCallbacks;
import cn.jalvemex.qcloud.QCloudManager;
import cn.jalvemex.qcloud.VideoRenderView;
import cn.jalvemex.speech.EvalCallback;
import cn.jalvemex.speech.LiveEvaluator;
import cn.jalvemex.speech.SpeechEvaluator2;
import cn.jalvemex.utils.DateUtils;
import cn.jalvemex.utils.DebugLog;
import cn.jalvemex.utils.JsonUtils;
import cn.jalvemex.utils.PreferenceHelper;
import cn.jalvemex.utils.eventbus.RxBus;
import cn.jalvemex.utils.eventbus.SubscriptionManager;
import cn.jalvemex.utils.eventbus.event.ExitRoomEvent;
import cn.jalvemex.utils.eventbus.event.LessonPurchasedEvent;
import cn.jalvemex.utils.eventbus.event.ReLoginImEvent;

import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMValueCallBack;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVEndpoint;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVView;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.adapter.rxjava.HttpException;

import rx.a.b.a_2;
import rx.c_2;
import rx.i;
import rx.schedulers.Schedulers;

/**
 * 课堂页面的 Presenter：进入音视频房间、加入 IM 群，并处理老师下发的课堂指令。
 */
public class ClassroomPresenter implements IntentHandler {

  private static final Logger logger = LoggerFactory.getLogger(ClassroomPresenter.class);
  private ClassroomActivity activity;

  private XlhService service;

  /**
   * Lesson read from the intent extra "schedule" in the constructor; nearly every later step
   * dereferences it, so the activity must be started with that extra.
   */
  public LessonScheduleRespMsg.Schedule schedule;
  /**
   * Group and room ids come from the enter-classroom response; until then groupId is null, which
   * is why release, checkTeacherInClass and updateMemberCount test it for emptiness first.
   */
  private String groupId;
  private String roomId;
  /**
   * Taken from the schedule and set to true again when a LessonPurchasedEvent of type 1 arrives.
   */
  public boolean isBuy;
  /**
   * Set by the teacher's ClassroomFinish command; it stops onTeacherVideoStopped from showing the
   * intro and makes release broadcast cn.jalvemex.class_over.
   */
  private boolean classOver;

  /**
   * Taken from the enter-classroom response and forced to true by a purchase event or the
   * buy_lesson_success intent; with interactiveTryTimeLeft it decides whether video callbacks and
   * the teacher check run and which class state is shown.
   */
  private boolean hasFullPrivilege;

  public int lessonType;
  private String teacherLid;
  /**
   * Null until loadQuizList receives status 200; findQuiz returns null before that, so teacher
   * commands that arrive earlier are reported as QuizGetException and not shown.
   */
  private ArrayList<Quiz> quizList;

  /**
   * Source tags stored in VideoCallbackEntity.type: 1 for semi-auto camera receive, 2 for member
   * updates; requestTeacherView chooses its path by them.
   */
  private static final Integer SEMI_AUTO_RECV_TYPE = 1;
  private static final Integer MEMBER_UPDATE_TYPE = 2;

  /**
   * With cardInfo, decides at ClassroomFinish whether the point card replaces the class-over
   * dialog.
   */
  private boolean canGetCard;
  private boolean isVip;
  public CardInfoEntity cardInfo;

  /**
   * Percentage applied to the group member count before it is shown; 100 leaves the count
   * unchanged, and the enter response replaces it only when it carries a value.
   */
  private int videoQuality = 100;

  /**
   * One-slot arrays reused by every member-update view request: slot 0 holds the teacher's view
   * request and user id.
   */
  private AVView[] remoteViews = new AVView[1];
  private String[] userIds = new String[1];

  /**
   * PCM file of the current recording, replaced at each start; recordIndex is stored at stop and
   * consumed by encodeRecordedAudio, where 0 means nothing to encode.
   */
  private String audioFilePath;
  private int recordIndex;

  /**
   * Guard for requestTeacherView; a call made while it is true returns at once.
   */
  private boolean teacherViewRequesting = false;

  /**
   * Star values from the enter response, handed to the star panel; studentStars is the student's
   * own count, refreshed by student info, answer submissions and giveStars.
   */
  private int exchangeStarRate;
  private int teacherStars;
  private boolean haveRedPackage;
  private int studentStars = 0;
  /**
   * -1 means the voter count is unknown; an OrdinaryVoteStart command sets it, and otherwise a
   * vote push triggers a group member count lookup that fills it.
   */
  private int votePeopleNumber = -1;

  /**
   * Created when the group is joined and scheduled on timer.
   */
  TimerTask qualityTimerTask;

  /**
   * Last handled courses command as type, quiz id and child index; Prompt, Start and Switch
   * compare against it to drop a command identical to the previous one, and Stop and Rank reset
   * parts of it.
   */
  private CommandCourses.CoursesCommand.CoursesOptType lastOptType;
  private Integer lastQuizId;
  private Integer lastChildIndex;

  /**
   * Sets up per-lesson state in a fixed order: schedule fields first, because applyScheduleInfo,
   * recordEnterStatus and the entry chain read them, then sounds and speech engines, and initIm
   * near the end, since it starts the network entry that uses everything set before.
   */
  public ClassroomPresenter(ClassroomActivity activity, XlhService service) {
    this.activity = activity;
    this.service = service;

    // Image pool status is only logged; a failure here is sent to the crash report and
    // construction goes on.
    try {
      AppLogger.info("Status:MAX_BITMAP_COUNT:384");

      AppLogger.info("Status:MAX_BITMAP_TOTAL_SIZE:"
          + com.facebook.imagepipeline.memory.c_2.a);

      AppLogger.info("Status:BITMAP_COUNT_NOW:"
          + com.facebook.imagepipeline.memory.c_2.a().a());

      AppLogger.info("Status:BITMAP_TOTAL_SIZE_NOW:"
          + com.facebook.imagepipeline.memory.c_2.a().b());
    } catch (Exception ignored) {
      CrashReport.postCatchedException(ignored);
    }
    schedule = (LessonScheduleRespMsg.Schedule) this.activity.getIntent().getSerializableExtra("schedule");
    isBuy = schedule.is_buy(); // 已购买
    lessonType = schedule.getLesson_type();
    teacherLid = schedule.getTeacher_lid();

    applyScheduleInfo();

    // API 21 and later use SoundPool.Builder with game and music attributes; older versions use
    // the legacy constructor with up to 10 streams on the music stream.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      AudioAttributes audioAttributes = new AudioAttributes.Builder()
          .setUsage(AudioAttributes.USAGE_GAME)
          .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
          .build();
      soundPool = new SoundPool.Builder()
          .setAudioAttributes(audioAttributes)
          .build();
    } else {
      //noinspection deprecation
      soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    }

    // The star sound is loaded once and its id kept in soundId for later playback.
    soundId = soundPool.load(this.activity, R.raw.sound_send_star, 0);

    setupAudio();

    recordEnterStatus();

    setupSpeechRecognizer();

    reservedHook();

    initIm();
    // Removing before adding keeps at most one purchase subscription registered through
    // SubscriptionManager.
    SubscriptionManager.removeSubscription(subscription);
    subscription = RxBus.getInstance().toObservable(LessonPurchasedEvent.class)
        .a(a_2.a())
        .b(new i() {
          @Override
          public void onNext(Object o) {
            handleLessonPurchased((LessonPurchasedEvent) o);
          }

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            AppLogger.info(e);
          }

          // Only type 1 unlocks the lesson: full privilege, the VIP-off flag cleared so IM
          // messages are handled again, and student info reloaded with onRefresh true so
          // updateClassState may show the speaker and wait state 5.
          public void handleLessonPurchased(LessonPurchasedEvent event) {
            if (event.getType() == 1) {
              hasFullPrivilege = true;
              ClassroomPresenter.this.activity.vipOffShowing = false;
              isBuy = true;
              loadStudentInfo(true);
              ClassroomPresenter.this.activity.revealStarPanel();
            }
          }
        });

    SubscriptionManager.addSubscription(subscription);
  }

  /**
   * Purchase-event subscription, created in the constructor and removed in release.
   */
  rx.j subscription;

  private void reservedHook() {

  }

  /**
   * Teardown runs subscriptions and timers first, then the audio players, then IM and AV
   * listeners, and only then quits the group and exits the room. A java.util.Timer accepts no new
   * tasks after cancel, so this presenter cannot re-enter a room after release.
   */
  public void release() {
    AppLogger.info("classroom_p_ondestory");
    SubscriptionManager.removeSubscription(subscription);
    SubscriptionManager.removeSubscription(enterSubscription);
    if (timer != null) {
      timer.cancel();
    }
    // A class ended by the teacher is announced to other receivers only here, when the screen goes
    // away.
    if (classOver) {
      Intent intent = new Intent("cn.jalvemex.class_over");
      LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }
    SubscriptionManager.removeSubscription(retrySubscription);
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
    if (soundPool != null) {
      soundPool.release();
    }
    soundPool = null;

    if (mediaPlayer != null) {
      mediaPlayer.release();
    }
    TIMManager.getInstance().removeMessageListener(messageListener);
    QCloudManager.getInstance().getSession().setMemberUpdateListener(null);
    QCloudManager.getInstance().getSession().setSemiAutoRecvListener(null);

    if (!TextUtils.isEmpty(groupId)) {
      TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
        @Override
        public void onError(int i, String s) {
          AppLogger.error("quitGroup error ,code={},text={},groupid={}", i, s, groupId);
        }

        @Override
        public void onSuccess() {
          AppLogger.info("quitGroup succees ,groupid={}", groupId);
        }
      });
    }

    // ExitRoomEvent is posted only if setExiting(true) was called before; it carries 1 after a
    // successful exit and session reset, 2 after an exit error.
    QCloudManager.getInstance().getSession().exitRoom(new AvRoomCallbacks.ExitRoomCallback() {
      @Override
      public void onExitSuccess() {
        QCloudManager.getInstance().getSession().resetSession();
        if (shouldReportExit){
          RxBus.getInstance().post(new ExitRoomEvent(1));
        }
      }

      @Override
      public void onExitError(int result) {
        AppLogger.error(logger, "exit room error ,result:{}", result);
        if (shouldReportExit){
          RxBus.getInstance().post(new ExitRoomEvent(2));
        }
      }
    });
  }

  private CountDownTimer countDownTimer;

  /**
   * Shows title and teacher and starts the lesson clock; it runs before any network work, so it
   * may use only schedule data.
   */
  private void applyScheduleInfo() {
    activity.showTitle(schedule.getCourseware_name());
    activity.showTeacherName(schedule.getTeacher_name());
    startCountdown(schedule);
  }

  /**
   * Picks the wait state from the stored time of the last entry: 0 before the lesson starts, 1 for
   * the first entry after the start (nothing stored, or a stored time before the start), 2 when an
   * entry after the start was already stored. Example: start at t, entry at t+5 min gives 1 and
   * stores t+5; re-entry at t+20 min finds t+5 ≥ t and gives 2.
   */
  private void recordEnterStatus() {
    Date currentTime = new Date();
    Date startTime = schedule.getStart_time();

    if (currentTime.getTime() < startTime.getTime()) {
      activity.showWait(0);
    } else {
      long lastClassTime = PreferenceHelper.getPrefs(activity).getLong("key_last_class_time", -1L);
      if (lastClassTime == -1 || lastClassTime < startTime.getTime()) {
        activity.showWait(1);
      } else if (lastClassTime >= startTime.getTime()) {
        activity.showWait(2);
      }
    }

    // The current time is stored on every call, including early ones; an early entry is still
    // before the start, so the first entry after the start still gets 1.
    PreferenceHelper.getPrefs(activity).putLong("key_last_class_time", currentTime.getTime());
  }

  private MediaPlayer mediaPlayer;

  /**
   * Sets the music stream to two thirds of its maximum with integer math, e.g. a maximum of 15
   * gives 10 and a maximum of 16 gives 32 / 3 = 10, logs several stream levels, then prepares the
   * bong prompt player.
   */
  private void setupAudio() {
    AudioManager systemService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    systemService.setStreamVolume(AudioManager.STREAM_MUSIC,
        systemService.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 2 / 3, 0);
    try {
      AppLogger.info(
          "Status:volume_stream_music:" + systemService.getStreamVolume(AudioManager.STREAM_MUSIC) + "_max:" + systemService
              .getStreamMaxVolume(
                  AudioManager.STREAM_MUSIC) + "_");

      AppLogger.info("Status:volume_stream_voice_call:"
          + systemService.getStreamVolume(AudioManager.STREAM_VOICE_CALL) + "_max:" + systemService
          .getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) + "_");

      AppLogger.info("Status:volume_stream_system:"
          + systemService.getStreamVolume(AudioManager.STREAM_SYSTEM) +
          "_max:" + systemService.getStreamMaxVolume(AudioManager.STREAM_SYSTEM) + "_");

      AppLogger.info("Status:volume_stream_DTMF:"
          + systemService.getStreamVolume(AudioManager.STREAM_DTMF) + "_max:" + systemService
          .getStreamMaxVolume(AudioManager.STREAM_DTMF) + "_");
    } catch (Exception ignored) {
      CrashReport.postCatchedException(ignored);
    }
    // MediaPlayer.create returns a player already prepared for the raw resource;
    // startSpeechEvaluator and playBong reuse this same instance.
    mediaPlayer = MediaPlayer.create(activity, R.raw.bong1);
    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
      @Override
      public boolean onError(MediaPlayer mp, int what, int extra) {
        AppLogger.error(logger, "MediaPlayer error code = {}, extra = {}", what, extra);
        // Returning false makes MediaPlayer go on to call the completion listener after the error.
        return false;
      }
    });
    // This listener releases the player; startSpeechEvaluator and playBong replace it with
    // listeners that only log.
    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mp) {
        mediaPlayer.release();
      }
    });
  }

  /**
   * Installs the teacher video status listener only with full privilege or remaining trial time;
   * otherwise no listener is set here. It runs after student info loads, when both values from the
   * enter response are known.
   */
  public void registerVideoCallbacks() {
    if (isFullPrivilege() || interactiveTryTimeLeft > 0) {
      QCloudManager.getInstance().getSession().setAvStatusListener(new VideoRenderView.AvStatusListener() {
        @Override
        public void onTeacherVideoStopped() {
          Log.e("ClassroomActivityPres..", "老师画面中止");
          // After class is over, a stopped teacher stream must not bring the video intro back.
          if (!classOver) {
            activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                activity.showVideoIntro();
              }
            });
          }
        }

        @Override
        public void onTeacherVideoStarted() {
          Log.e("ClassroomActivityPres..", "老师画面开始");
          // Uses user status 0, the same value checkTeacherInClass sets when the teacher is found,
          // and hides the intro on the UI thread.
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              activity.updateUserStatus(0);
              activity.hideVideoIntro();
            }
          });
        }
      });
    }
  }

  /**
   * Starts room entry: when the session's context holder reports started, enterClassroom runs at
   * once; otherwise it waits for a ReLoginImEvent reply, entering on type 2 and showing the enter
   * error on type 3. Both loading indicators go on first and are hidden only when the group join
   * completes.
   */
  private void initIm() {
    activity.setVideoLoadingVisible(true);
    activity.setImLoadingVisible(true);
    // Any earlier retry subscription is dropped so a repeated call, such as through reinitRoom,
    // leaves only one listener for re-login replies.
    SubscriptionManager.removeSubscription(retrySubscription);
    if (QCloudManager.getInstance().getSession().getContext() != null
        && QCloudManager.getInstance().getSession() != null
        && QCloudManager.getInstance().getSession().getContextHolder() != null
        && QCloudManager.getInstance().getSession().getContextHolder().isStarted()) {
      AppLogger.info("Event:QAV_Context_OK__Will_initEnterRoom");
      enterClassroom();
    } else {
      AppLogger.info("Event:im_not_run_will_retry.");
      AppLogger.info("im is not run,will retry", new Object[0]);
      // IM 未登录时先请求重新登录，登录结果到达后再进入课堂
      retrySubscription = RxBus.getInstance().toObservable(ReLoginImEvent.class)
          .b(new i() {
            @Override
            public void onNext(Object o) {
              handleReLogin((ReLoginImEvent) o);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
              AppLogger.info(e);
              CrashReport.postCatchedException(e);
            }

            // The subscription stays registered after handling, so each later event of type 2
            // calls enterClassroom again until release or the next initIm removes it.
            public void handleReLogin(ReLoginImEvent event) {
              if (event.getType() == 2) {
                AppLogger.info("im retry success", new Object[0]);
                AppLogger.info("Im_retry_success.");
                enterClassroom();
              } else if (event.getType() == 3) {
                AppLogger.info("im retry failed", new Object[0]);
                AppLogger.info("Im_retry_failed.");
                CrashReport.postCatchedException(new QavContextStartException(-1,
                    "ReLoginImEvent.RESP_RELOGIN_FAILED"));
                activity.showEnterRoomError();
              }
            }
          });
      SubscriptionManager.addSubscription(retrySubscription);
      // The subscription is in place before the type 1 request is posted.
      RxBus.getInstance().post(new ReLoginImEvent(1));
    }
  }

  /**
   * Runs the entry chain: enter-classroom API, then video room, then IM group; each stage starts
   * only after the previous one emits, and any failure ends in the single onError below, which
   * maps exception types to the activity's error screens.
   */
  private void enterClassroom() {
    enterSubscription = service.enterClassroom(getToken(), schedule.getLesson_lid())
        .b(new HttpResultFunc())
        .b(Schedulers.io())
        .a(a_2.a())
        .b(new rx.c.e_2() {
          @Override
          public Object call(Object o) {
            return onEnterLesson((EnterLessonRespMsg) o);
          }

          public c_2<Integer> onEnterLesson(EnterLessonRespMsg msg) {
            // On status 200 it wires the teacher video callbacks, stores the room data and enters
            // the room; any other status becomes a plain Exception with a user-facing network
            // message, which falls into the generic branch of onError.
            if (!TextUtils.isEmpty(msg.getStatusText())) {
              BuglyLog.d("ClassroomActivityPres..", "enterClassroom - StatusText : " + msg.getStatusText());
            }
            c_2<Integer> result;
            if (msg.getStatusCode() == 200) {
              // Teacher camera and member events are turned into requestTeacherView for event 3 or
              // cancelAllVideoViews for event 4; other event ids are ignored.
              videoCallbackObservable().a(new rx.c.b_2() {
                @Override
                public void call(Object o) {
                  onVideoCallback((VideoCallbackEntity) o);
                }

                public void onVideoCallback(VideoCallbackEntity entity) {
                  switch (entity.getEventId()) {
                    case 3:
                      requestTeacherView(teacherLid, entity.getType());
                      break;
                    case 4:
                      cancelAllVideoViews();
                      break;
                    default:
                      break;
                  }
                }
              });
              groupId = msg.getData().getGroup_id();
              roomId = msg.getData().getRoom_id();
              // A missing video_quality keeps the 100 percent scale for the member count.
              videoQuality = msg.getData().getVideo_quality() == null ? 100
                  : msg.getData().getVideo_quality().intValue();
              exchangeStarRate = msg.getData().getExchange_star_rate();
              teacherStars = msg.getData().getTeacher_stars();
              canGetCard = msg.getData().isCan_get_card();
              interactiveTryTimeLeft = msg.getData().getInteractive_try_time_left();
              // These privilege fields must be set before loadStudentInfo runs, because
              // updateClassState, checkTeacherInClass and registerVideoCallbacks read them.
              hasFullPrivilege = msg.getData().isHas_full_privilege();
              haveRedPackage = msg.getData().isHave_red_package();
              cardInfo = msg.getData().getCard_info();
              // The card is tagged with this lesson's lid before any later use.
              if (cardInfo != null) {
                cardInfo.setLesson_lid(schedule.getLesson_lid());
              }
              recordFirstEnterDates();
              AppLogger.info("[Enter-1]. Enter room api get success, group id = {}, room id = {}",
                  groupId, roomId);
              // roomId is parsed with Integer.parseInt inside enterVideoRoom, so a missing or
              // non-numeric room id fails the chain there.
              result = enterVideoRoom(roomId);
            } else {
              AppLogger.error("[Enter-1]. Enter room api get faild, resp code = {}, resp msg text = {}",
                  msg.getStatusCode(), msg.getStatusText());
              AppLogger.info("Event:enter_video_room_error___resp code_"
                  + (msg == null ? "respMsg_is_null" : "" + msg.getStatusCode()) + "resp_msg_text_"
                  + (msg == null ? "respMsg_is_null" : msg.getStatusText()));
              result = c_2.a(new Exception("网络连接错误，请稍后重试！"));
            }
            return result;
          }
        })
        .b(new rx.c.e_2() {
          @Override
          public Object call(Object o) {
            return joinAfterRoomEntered((Integer) o);
          }

          public c_2<TIMConversation> joinAfterRoomEntered(Integer code) {
            AppLogger.info("[Enter-2]. Enter vedio room success", new Object[0]);
            c_2<TIMConversation> result;
            // Only code 0 continues to the group join; enterVideoRoom emits 0 on success and
            // reports failures as errors instead.
            if (code.intValue() == 0) {
              activity.onVideoRoomEntered();
              result = joinGroup(groupId);
            } else {
              result = null;
            }
            return result;
          }
        })
        .a(a_2.a())
        .b(new i() {
          @Override
          public void onNext(Object o) {
            onGroupJoined((TIMConversation) o);
          }

          @Override
          public void onCompleted() {

          }

          // Each exception type picks one screen: token errors ask for login, auth errors show the
          // auth error, unknown host shows the network error, group join failures show the IM join
          // error, and HTTP, context, room, timeout and unlisted errors show the enter-room error.
          // Every error is also logged and sent to the crash report.
          @Override
          public void onError(Throwable e) {
            if (e instanceof UserTokenException) {
              activity.noLogin();
              AppLogger.info("Event:init_video_parmas_UserTokenException");
            } else if (e instanceof AuthException) {
              AppLogger.error(logger, "initVideoParmas onError - AuthException");
              AppLogger.info("Event:init_video_parmas_AuthException");
              activity.showAuthError();
            } else if (e instanceof HttpException) {
              activity.showEnterRoomError();
              AppLogger.info("Event:init_video_parmas_HttpException");
            } else if (e instanceof UnknownHostException) {
              activity.showNetworkError();
              AppLogger.info("Event:init_video_parmas_UnknownHostException");
            } else if (e instanceof QavContextStartException) {
              activity.showEnterRoomError();
              AppLogger.info("Event:init_video_parmas_QAVStartException");
            } else if (e instanceof QavEnterRoomException) {
              activity.showEnterRoomError();
              AppLogger.info("Event:init_video_parmas_QAVEnterRoomException");
            } else if (e instanceof TimJoinGroupException) {
              activity.showImJoinError();
              AppLogger.info("Event:init_video_parmas_TIMJoinException");
            } else if (e instanceof SocketTimeoutException) {
              activity.showEnterRoomError();
              AppLogger.info("Event:init_video_parmas_SocketTimeoutException");
            } else {
              AppLogger.info("Event:init_video_parmas_exception_is_not_handler");
              AppLogger.error(logger, "in initVideoParams the exception is not handler");
              BuglyLog.e("ClassroomActivityPres..", "in initVideoParams the exception is not handler");
              activity.showEnterRoomError();
            }
            AppLogger.error(logger, "initVideoParmas onError");
            AppLogger.info(logger, e);
            CrashReport.postCatchedException(e);
          }

          // Last step of entry: refresh the online count, start handling teacher messages, hide
          // both loaders, load student info (which loads quizzes and sets privilege UI), then
          // start the quality poll.
          public void onGroupJoined(TIMConversation conversation) {
            AppLogger.info(logger, "init video is done");
            updateMemberCount();
            TIMManager.getInstance().addMessageListener(messageListener);
            activity.setVideoLoadingVisible(false);
            activity.setImLoadingVisible(false);
            loadStudentInfo(false);
            // 定时把房间的网络质量参数刷新到界面
            qualityTimerTask = new TimerTask() {
              @Override
              public void run() {
                activity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    if (qualityPolling) {
                      if (QCloudManager.getInstance() != null && QCloudManager.getInstance().getSession() != null
                          && QCloudManager.getInstance().getSession().getContext() != null
                          && QCloudManager.getInstance().getSession().getContext().getRoom() != null) {
                        String qualityParam = QCloudManager.getInstance().getSession().getContext().getRoom()
                            .getQualityParam();
                        if (!TextUtils.isEmpty(qualityParam)) {
                          QualityParam param = JsonUtils.fromJson(qualityParam, QualityParam.class);
                          activity.showQualityParam(qualityParam, param.getRtt(), param.getLoss_rate_recv(),
                              param.getLoss_rate_recv_udt());
                        }
                      }
                    } else {
                      activity.showQualityParam("", 0, 0, 0);
                    }
                  }
                });
              }
            };
            // First run after 1 second, then every 1.8 seconds until release cancels the timer.
            timer.schedule(qualityTimerTask, 1000L, 1800L);
          }
        });
    SubscriptionManager.addSubscription(enterSubscription);
  }

  /**
   * Sets user status from group membership: 0 when the teacher lid is among the members, 1 when it
   * is not or teacherLid is null, and 0 without any lookup when no group id is known. It runs only
   * with full privilege or remaining trial time, and a failed member lookup is only logged.
   */
  private void checkTeacherInClass() {
    if (isFullPrivilege() || interactiveTryTimeLeft > 0) {
      if (!TextUtils.isEmpty(groupId)) {
        TIMGroupManager.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
          @Override
          public void onError(int i, String s) {
            DebugLog.log("get user id error  " + i + " " + s);
          }

          @Override
          public void onSuccess(List<TIMGroupMemberInfo> list) {
            boolean found = false;
            for (TIMGroupMemberInfo info : list) {
              if (teacherLid != null) {
                if (info.getUser().equals(teacherLid)) {
                  DebugLog.log("teacher is enter classroom");
                  found = true;
                  break;
                }
              }
            }
            if (found) {
              activity.updateUserStatus(0);
            } else {
              activity.updateUserStatus(1);
            }
          }
        });
      } else {
        activity.updateUserStatus(0);
      }
    }
  }

  /**
   * Fetches the student's stars and retained credits with retries; success with data triggers the
   * rest of classroom setup, so quizzes and privilege UI depend on this call. onRefresh is true
   * after a purchase and false on first entry.
   */
  private void loadStudentInfo(boolean onRefresh) {
    service.loadUserStudentInfo(getToken(), getUserLid())
        .b(new HttpResultFunc())
        .b(Schedulers.io())
        .a(a_2.a())
        .e(new rx.c.e_2() {
          @Override
          public Object call(Object o) {
            return retryFlow((c_2) o);
          }

          public c_2<?> retryFlow(c_2<? extends Throwable> observable) {
            return observable.b(new rx.c.e_2() {
              // The counter lives in this function object, which is created once per
              // loadStudentInfo call, so each call starts again from zero.
              private int retries = 0;

              @Override
              public Object call(Object o) {
                return handleRetryError((Throwable) o);
              }

              // 登录失效直接抛出，其余错误最多重试 3 次，间隔按 5 的幂次秒递增
              public c_2<?> handleRetryError(Throwable throwable) {
                // Worked numbers: the first three failures wait 5, 25 and 125 seconds (5 to the
                // power of retries) before the next attempt; a fourth failure, or any
                // UserTokenException at once, goes on to onError.
                return throwable instanceof UserTokenException || ++retries > 3 ?
                    c_2.a(throwable) :
                    c_2.a((Object) throwable)
                        .a(c_2.a(1, 3), new rx.c.f_2<Throwable, Integer, Integer>() {
                          @Override
                          public Integer a(Throwable throwable, Integer integer) {
                            return integer;
                          }
                        })
                        .b(new rx.c.e_2() {
                          @Override
                          public Object call(Object o) {
                            return retryDelay((Integer) o);
                          }

                          public c_2<?> retryDelay(Integer times) {
                            return c_2.b((long) Math.pow(5.0, retries), TimeUnit.SECONDS);
                          }
                        });
              }
            });
          }
        })
        .b(new i() {
          @Override
          public void onNext(Object o) {
            onStudentInfo((StudentInfoRespMsg) o);
          }

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            AppLogger.error(logger, "load student star error,userlid={}", getUserLid());
            CrashReport.postCatchedException(e);
            // Only a token error changes the UI; other failures, once retries are used up, are
            // just reported.
            if (e instanceof UserTokenException) {
              activity.noLogin();
            }
          }

          // A non-200 status or missing data leaves the classroom without quiz list, star panel or
          // privilege state, since every follow-up call sits inside this branch.
          public void onStudentInfo(StudentInfoRespMsg msg) {
            if (msg.getStatusCode() == 200) {
              if (msg.getData() != null) {
                loadQuizList(schedule.getCourseware_lid());
                int stars = msg.getData().getStudent_stars();
                int seconds = msg.getData().getRetained_credits();
                studentStars = stars;
                // seconds holds the retained credits; teacher stars, exchange rate and red package
                // flag come from the earlier enter response.
                activity.showStarPanel(teacherStars, exchangeStarRate, seconds, stars, haveRedPackage);
                isVip = msg.getData().is_vip();
                updateClassState(onRefresh);

                checkTeacherInClass();
                registerVideoCallbacks();
                activity.trackEnterClass(isVip);
              }
            }
          }
        });
  }

  /**
   * With full privilege the VIP countdown stops, and on a refresh with no countdown active the
   * speaker and wait state 5 are also shown. Without it, trial time of 0 or less shows the VIP-off
   * screen, and positive time starts the countdown from interactiveTryTimeLeft.
   */
  private void updateClassState(boolean onRefresh) {
    if (hasFullPrivilege) {
      if (onRefresh && !activity.vipCountdownActive) {
        activity.showSpeaker();
        activity.showWait(5);
      }
      activity.stopVipCountdown();
    } else {
      if (interactiveTryTimeLeft <= 0) {
        activity.stopVipCountdown();
        activity.showVipOff();
      } else {
        activity.startVipCountdown(interactiveTryTimeLeft);
      }
    }
  }

  public boolean isFullPrivilege() {
    return hasFullPrivilege;
  }

  private SpeechEvaluator2 evaluator;

  /**
   * Creates two engines: evaluator scores pronunciation for startSpeechEvaluator, and
   * speechRecognizer transcribes speech for startRecording; both get their audio through
   * writeAudio from the room's record callbacks.
   */
  private void setupSpeechRecognizer() {
    evaluator = new LiveEvaluator();
    evaluator.setContext(activity);
    evaluator.setCallback(new EvalCallback() {
      @Override
      public void onVolume(int volume) {
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            activity.publishEvent(volume);
          }
        });
      }

      @Override
      public void onAudio(byte[] audio) {

      }

      @Override
      public void onResult(final double score, String response, String file) {
        // The recording is encoded before the score is shown; encodeRecordedAudio does nothing
        // unless stopSpeechEvaluator already stored a non-zero recordIndex.
        encodeRecordedAudio();
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            activity.updateScore(score);
          }
        });
      }

      @Override
      public void onError(Throwable e) {
        // The fallback score is split with stopSpeechEvaluator: an error after stop shows a score
        // here, an error during recording sets evaluatorError so stopSpeechEvaluator shows it. The
        // score is uniform in [70, 90): nextDouble() in [0, 1) times 20 plus 70.
        if (e != null) {
          if (evaluatorStopped) { //录音结束之后出错，则分数直接返回
            activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                Random random = new Random();
                activity.updateScore(random.nextDouble() * 20.0 + 70.0);
              }
            });
          } else {
            evaluatorError = true;
          }
        }
        if (e != null && e instanceof SpeechError) {
          SpeechError speechError = (SpeechError) e;
          Log.e("ClassroomActivityPres..", "getErrorCode: " + speechError.getErrorCode());
          Log.e("ClassroomActivityPres..", speechError.getErrorDescription());
          CrashReport.postCatchedException(e);
          AppLogger.error(logger,"Evaluator onError getErrorCode:{}, des:{}", speechError.getErrorCode(), speechError.getErrorDescription());
        }
      }
    });
    // Created with a null init listener; the parameters select the iat domain and en_us language,
    // and audio reaches it through writeAudio in feedRecognizer.
    speechRecognizer = SpeechRecognizer.createRecognizer(activity, null);
    speechRecognizer.setParameter("domain", "iat");
    speechRecognizer.setParameter("language", "en_us");
    speechRecognizer.setParameter("audio_source", "-1");
    speechRecognizer.setParameter("vad_bos", "20000");
    speechRecognizer.setParameter("vad_eos", "10000");
  }

  /**
   * Dictation callbacks for startRecording: volume updates feed the UI and the PCM file, and
   * results decide whether the speech counts as valid.
   */
  private RecognizerListener recognizerListener = new RecognizerListener() {
    @Override
    public void onVolumeChanged(int i, byte[] audio) {
      // The saved PCM file is built only from the bytes delivered with these volume callbacks,
      // appended one call at a time.
      activity.publishEvent(i);
      writeAudioFile(audioFilePath, audio);
    }


    @Override
    public void onBeginOfSpeech() {

    }

    @Override
    public void onEndOfSpeech() {

    }

    @Override
    public void onResult(RecognizerResult result, boolean b) {
      Log.e("ClassroomActivityPres..", "isLast : " + b);
      Log.e("ClassroomActivityPres..", result.getResultString());
      DebugLog.log("encode  " + result.toString());
      // Words are counted across all results of one recording; three or more mark the speech as
      // valid, e.g. results of 2 and then 1 words reach 3. stopRecording reads the flag, so
      // results after it no longer change the score already shown.
      if (result != null) {
        Gson gson = new Gson();
        FsRecognizerResult temp = gson.fromJson(result.getResultString(), FsRecognizerResult.class);
        if (temp.getWords() != null) {
          wordCount += temp.getWords().size();
          if (wordCount >= 3) {
            hasValidSpeech = true;
          }
        }
        // Runs on every result, but encodeRecordedAudio clears recordIndex, so only the first
        // result after stopRecording produces a file.
        encodeRecordedAudio();
      }
    }

    @Override
    public void onError(SpeechError speechError) {
      CrashReport.postCatchedException(speechError);
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {

    }
  };

  private boolean hasValidSpeech = false;

  /**
   * Starts dictation: resets the word counter and flag, routes room audio frames to the
   * recognizer, starts the room recorder, chooses a new PCM path and starts listening.
   */
  public void startRecording() {
    wordCount = 0;
    hasValidSpeech = false;
    QCloudManager.getInstance().getSession().getAudioController().setRecordListener(new AudioController.RecordFrameListener() {
      @Override
      public void onFrame(AVAudioCtrl.AudioFrame frame) {
        feedRecognizer(frame);
      }
    });
    int r = QCloudManager.getInstance()
        .getSession().getAudioController().startAudioRecord(0);
    audioFilePath = createAudioFilePath("pcm");
    speechRecognizer.startListening(recognizerListener);

    AppLogger.info(logger, "record audio result start :" + r);
  }

  private int wordCount = 0;

  /**
   * Stops the room recorder and the recognizer, keeps i as the record index for encoding, and
   * scores at once: 100 when at least three words were recognised so far, otherwise 0.
   */
  public void stopRecording(final int i) {
    Log.e("ClassroomActivityPres..", "record audio result stop :" + hasValidSpeech);
    QCloudManager.getInstance().getSession().getAudioController().stopAudioRecord();

    recordIndex = i;
    speechRecognizer.stopListening();

    if (hasValidSpeech) {
      activity.updateScore(100.0);
    } else {
      activity.updateScore(0.0);
    }
  }

  private SpeechRecognizer speechRecognizer;
  /**
   * Single timer for the quality poll; release cancels it.
   */
  Timer timer = new Timer();

  /**
   * True only between startSpeechEvaluator and stopSpeechEvaluator; feedEvaluator drops frames
   * while it is false.
   */
  private boolean recording = false;

  /**
   * Starts a pronunciation test: plays the bong prompt, routes room audio frames to the evaluator,
   * starts recording to a new PCM path and starts the evaluator, then runs callback synchronously.
   * recording turns true only after evaluator.start, so frames arriving earlier are dropped.
   */
  public void startSpeechEvaluator(String answer, Runnable callback) {
    AppLogger.info(logger, "startSpeechEvaluator run, evaText={}", answer);
    // Both flags are reset so a fallback decision from a previous attempt does not carry into this
    // one.
    evaluatorError = false;
    evaluatorStopped = false;
    // seekTo(0) restarts a prompt that is still playing.
    if (mediaPlayer.isPlaying()) {
      mediaPlayer.seekTo(0);
    }
    mediaPlayer.start();
    // Replaces the listener set in setupAudio, so completion now only logs.
    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mp) {
        AppLogger.info(logger,"startSpeechEvaluator media play complete");
      }
    });
    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
      @Override
      public boolean onError(MediaPlayer mp, int what, int extra) {
        AppLogger.info("Event:classroom_mediaplayer_error_what:" + what + "_extra" + extra);
        return false;
      }
    });

    QCloudManager.getInstance().getSession().getAudioController().setRecordListener(new AudioController.RecordFrameListener() {
      @Override
      public void onFrame(AVAudioCtrl.AudioFrame frame) {
        feedEvaluator(frame);
      }
    });
    int r = QCloudManager.getInstance()
        .getSession().getAudioController().startAudioRecord(0);
    audioFilePath = createAudioFilePath("pcm");
    // indexOf == 0 is a prefix test: "[word]apple" uses Word and "apple pie" uses Sentence; the
    // whole string, prefix included, is passed to the evaluator.
    if (answer.indexOf("[word]") == 0) {
      evaluator.start(audioFilePath, SpeechEvaluator2.EvalType.Word, answer);
    } else {
      evaluator.start(audioFilePath, SpeechEvaluator2.EvalType.Sentence, answer);
    }
    recording = true;
    callback.run();
    AppLogger.info(logger, "record audio result start : {}", r);
    AppLogger.info("record_audio_result_start:" + r);
  }


  private boolean evaluatorError = false;
  private boolean evaluatorStopped = false;

  /**
   * Ends a pronunciation test; evaluatorStopped is set first so a later evaluator error shows the
   * fallback in onError instead of only setting the flag. i is kept as the record index used when
   * the result arrives.
   */
  public void stopSpeechEvaluator(final int i) {
    evaluatorStopped = true;
    // An error that came during recording is answered here with the same 70 to 90 fallback score.
    if (evaluatorError) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Random random = new Random();
          activity.updateScore(random.nextDouble() * 20.0 + 70.0);
        }
      });
    }
    AppLogger.info(logger, "record audio result stop :");
    recordIndex = i;
    evaluator.stop();
    recording = false;
    QCloudManager.getInstance().getSession().getAudioController().stopAudioRecord();
  }

  /**
   * Cancels every requested remote view when the teacher's member event 4 arrives; with no room
   * nothing happens.
   */
  private void cancelAllVideoViews() {
    AVRoomMulti room = QCloudManager.getInstance().getSession()
        .getContext().getRoom();
    if (room != null) {
      room.cancelAllView(new AVCallback() {
        @Override
        public void onComplete(int i, String s) {

        }
      });
    }
  }

  /**
   * Requests the teacher's video by type: semi-auto receive asks the session for it directly;
   * member update checks the room and the teacher's endpoint, requests one view and then asks for
   * the video only when that request succeeds and the endpoint has camera video, otherwise reports
   * none. A missing room or endpoint returns early after clearing the guard.
   */
  private void requestTeacherView(String teacherId, final Integer type) {
    if (teacherViewRequesting) {
      //当前有请求老师视频界面正在进行,这里直接返回
      AppLogger.info(logger, "have a teacher view request is doing,so return");
      return;
    }
    teacherViewRequesting = true;
    //根据老师ID请求老师的视频画面
    AppLogger.info(logger, "start request teacher view identifier = {}", teacherId);
    if (type == SEMI_AUTO_RECV_TYPE) {
      AppLogger.info(logger, "semiautorecv request teacher view");
      QCloudManager.getInstance().getSession().requestRemoteVideo(true, teacherId);

    } else if (type == MEMBER_UPDATE_TYPE) {
      //检查房间中是否存在老师
      final AVRoomMulti multi = QCloudManager.getInstance().getSession().getContext().getRoom();
      if (multi == null) {
        AppLogger.error(logger, "memberupdate request teacher view ,the room is null");
        teacherViewRequesting = false;
        return;
      }
      final AVEndpoint endpoint = multi.getEndpointById(teacherId);
      if (endpoint == null) {
        AppLogger.error(logger, "memberupdate teacher endpoint {} is not in the room", teacherId);
        QCloudManager.getInstance().getSession().requestRemoteVideo(false, teacherId);
        teacherViewRequesting = false;
        return;
      }
      // Slot 0 of the shared arrays is overwritten with a fresh view request and the teacher id,
      // and 1 is passed as the count.
      AVView view = new AVView();
      view.videoSrcType = 1;
      view.viewSizeType = 1;
      remoteViews[0] = view;
      userIds[0] = teacherId;
      multi.requestViewList(userIds, remoteViews, 1, new AVRoomMulti.RequestViewListCompleteCallback() {
        @Override
        public void OnComplete(String[] strings, AVView[] avViews, int srcType, int result, String errMsg) {
          AppLogger.info(logger, "memberupdate teacherview requestViewList result={}", result);
          if (result == 0) {
            if (endpoint.hasCameraVideo()) {//老师有视频
              AppLogger.info(logger, "memberupdate endpoint exist,has video");
              QCloudManager.getInstance().getSession().requestRemoteVideo(true, teacherId);
            } else {//老师没视频
              AppLogger.info(logger, "memberupdate endpoint exist,not video");
              QCloudManager.getInstance().getSession().requestRemoteVideo(false, teacherId);
            }
          } else {//请求画面失败
            QCloudManager.getInstance().getSession().requestRemoteVideo(false, teacherId);
          }
        }
      });
    }
    teacherViewRequesting = false;
  }

  /**
   * Sends IM messages to the classroom: the whole batch is dropped while the VIP-off overlay
   * shows, each message from another conversation is skipped, and within a message text and tips
   * elements are ignored, custom elements carry teacher commands and group system elements carry
   * group deletion or server pushes. It returns false on every path.
   */
  private TIMMessageListener messageListener = new TIMMessageListener() {
    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
      if(activity.vipOffShowing){
        AppLogger.info(logger,"[TIMMsg] - [filterVipMessage] is need filter message ");
        // A dropped batch is not handled later; clearing vipOffShowing affects only batches that
        // arrive afterwards.
        return false;
      }
      for (TIMMessage msg : list) {
        String peerGroupId = null;
        if (msg.getConversation() != null) {
          // A message from another conversation is skipped, and later messages in the same batch
          // are still handled.
          if (!TextUtils.isEmpty(msg.getConversation().getPeer())
              && !msg.getConversation().getPeer().equals(groupId)) {
            AppLogger.info(logger,"[TIMMsg]message conversation peer is not current classroom,so not handle.msg peer={},cur cls peer={}",
                msg.getConversation().getPeer(),groupId);

            //消息不是当前课堂所在群发的则不处理
            continue;
          }
        } else {
          AppLogger.error(logger, "[TIMMsg]message conversation is null");
        }

        for (int i = 0; i < msg.getElementCount(); i++) {//所有的消息体，一般只有一个元素
          TIMElem elem = msg.getElement(i);
          // peerGroupId comes from the first group system element and is used only in the log line
          // below.
          if (TextUtils.isEmpty(peerGroupId) && elem.getType() == TIMElemType.GroupSystem) {
            peerGroupId = ((TIMGroupSystemElem) elem).getGroupId();
          } else {
            AppLogger.error(logger,"[TIMMsg] message conversation peer is null");
          }
          AppLogger.info(logger,"[TIMMsg] handle a msg from {},elem type={}",
              peerGroupId,elem.getType());
          // Text and tips elements go straight to the next element.
          if (elem.getType() == TIMElemType.SNSTips || elem.getType() == TIMElemType.Text) {
            continue;
          } else if (elem.getType() == TIMElemType.Custom) {
            // A custom element before the context holder has started ends this message, skipping
            // its remaining elements; a null session or holder does not stop handling.
            if (QCloudManager.getInstance().getSession() != null
                && QCloudManager.getInstance().getSession().getContextHolder() != null
                && !QCloudManager.getInstance().getSession().getContextHolder().isStarted()){
              //未进入房间的，就不处理老师下发的消息了
              break;
            }
            AppLogger.info(logger, "[TIMMsg] message is teacher custom");
            try {
              TIMCustomElem customElem = (TIMCustomElem) elem;
              byte[] data = customElem.getData();
              CommandRoot.Command command = CommandRoot.Command.parseFrom(data);
              // A command without a type ends handling of this message.
              if (!command.hasCmdType()) {
                break;
              }
              switch (command.getCmdType()) {
                case CommandCourses:
                  AppLogger.info(logger, "[TIMMsg] - [Teacher] is command courses");
                  // Each nested payload is parsed from its parent's context bytes: root command,
                  // then courses command, then the specific message.
                  CommandCourses.CoursesCommand coursesCommand = CommandCourses.CoursesCommand.parseFrom(command.getContext());
                  if (coursesCommand.hasOptType()) {
                    switch (coursesCommand.getOptType()) {
                      case CoursesOptPrompt:
                        CommandCourses.MessageCoursesPrompt messageCoursesPrompt = CommandCourses.MessageCoursesPrompt.parseFrom(coursesCommand.getContext());
                        // Topic ids are decimal strings; a non-numeric id throws
                        // NumberFormatException, which the generic catch below reports.
                        Quiz guideQuiz = findQuiz(Integer.parseInt(messageCoursesPrompt.getTopicId()));
                        if (guideQuiz == null) {
                          BuglyLog.e("ClassroomActivityPres..", "guide quiz is not found quiz ,id: " + messageCoursesPrompt.getTopicId());
                          CrashReport.postCatchedException(new QuizGetException(Integer.parseInt(messageCoursesPrompt.getTopicId())));
                        } else {
                          if (lastOptType != null && lastQuizId != null) {
                            // A prompt is a repeat only when the previous command was a prompt for
                            // the same quiz; the child index plays no part and is cleared
                            // afterwards.
                            if (lastOptType == coursesCommand.getOptType() && lastQuizId.equals(guideQuiz.getId())) {
                              AppLogger.error(logger, "[TIMMsg] - [Teacher] command is repeat");
                              break;
                            }
                          }
                          activity.showQuizGuide(guideQuiz);
                          lastOptType = coursesCommand.getOptType();
                          lastQuizId = guideQuiz.getId();
                          lastChildIndex = null;
                        }
                        break;
                      case CoursesOptStart:
                        AppLogger.info(logger, "[TIMMsg] - [Teacher] message commond is start quiz");
                        CommandCourses.MessageCoursesStart messageCoursesStart =
                            CommandCourses.MessageCoursesStart.parseFrom(coursesCommand.getContext());
                        Quiz quiz = findQuiz(Integer.parseInt(messageCoursesStart.getTopicId()));
                        if (quiz == null) {
                          BuglyLog.e("ClassroomActivityPres..", "start quiz is not found quiz ,id: " + messageCoursesStart.getTopicId());
                          CrashReport.postCatchedException(new QuizGetException(Integer.parseInt(messageCoursesStart.getTopicId())));
                        } else {
                          int index = messageCoursesStart.getChildIndex();
                          if (lastOptType != null && lastQuizId != null && lastChildIndex != null) {
                            // Start repeats need the same type, quiz id and child index: starting
                            // quiz 7 at index 0 twice shows it once, while index 1 next is shown.
                            // After a prompt lastChildIndex is null, so that check is skipped.
                            if (lastOptType == coursesCommand.getOptType() && lastQuizId.equals(quiz.getId()) && lastChildIndex.equals(index)) {
                              AppLogger.error(logger, "[TIMMsg] - [Teacher] command is repeat");
                              break;
                            }
                          }
                          AppLogger.info(logger, "[TIMMsg][Teacher]the start quiz id = {}, index = {}", messageCoursesStart.getTopicId(), index);
                          activity.updateQuiz(quiz, index);
                          lastOptType = coursesCommand.getOptType();
                          lastQuizId = quiz.getId();
                          lastChildIndex = index;
                        }
                        break;
                      case CoursesOptStop:
                        CommandCourses.MessageCoursesStop messageCoursesStop = CommandCourses.MessageCoursesStop.parseFrom(coursesCommand.getContext());
                        int childIndex1 = messageCoursesStop.getChildIndex();
                        AppLogger.info(logger, "[TIMMsg] - [Teacher] commond is stop quiz, quiz id = {}, quiz index = {}", messageCoursesStop.getTopicId(), childIndex1);
                        // Stop clears lastQuizId, so the next start or switch of any quiz passes
                        // the repeat check.
                        lastOptType = coursesCommand.getOptType();
                        lastQuizId = null;
                        lastChildIndex = childIndex1;
                        break;
                      case CoursesOptSwitch:
                        // The running vote ends even when this switch turns out to be a repeat or
                        // its quiz is not found.
                        activity.endVote();
                        CommandCourses.MessageCoursesSwitch switchCoursesMessage = CommandCourses.MessageCoursesSwitch.parseFrom(coursesCommand.getContext());
                        AppLogger.info(logger, "====================quiz {} start==================", switchCoursesMessage.getTopicId());
                        AppLogger.info(logger, "[TIMMsg] - [Teacher] message commond is switch quiz");
                        Quiz swithQuiz = findQuiz(Integer.parseInt(switchCoursesMessage.getTopicId()));
                        if (swithQuiz == null) {
                          BuglyLog.e("ClassroomActivityPres..", "switch quiz is not found quiz ,id: " + switchCoursesMessage.getTopicId());
                          CrashReport.postCatchedException(new QuizGetException(Integer.parseInt(switchCoursesMessage.getTopicId())));
                        } else {
                          int childIndex = switchCoursesMessage.getChildIndex();
                          if (lastOptType != null && lastQuizId != null && lastChildIndex != null) {
                            if (lastOptType == coursesCommand.getOptType() && lastQuizId.equals(swithQuiz.getId()) && lastChildIndex.equals(childIndex)) {
                              AppLogger.error(logger, "[TIMMsg] - [Teacher] command is repeat");
                              break;
                            }
                          }
                          activity.hideTopThree();
                          activity.showQuiz(swithQuiz, childIndex);
                          lastOptType = coursesCommand.getOptType();
                          lastQuizId = swithQuiz.getId();
                          lastChildIndex = childIndex;
                          AppLogger.info(logger, "[TIMMsg] - [Teacher] the switch quiz id = {}, index = {}", switchCoursesMessage.getTopicId(), childIndex);
                        }
                        break;
                      case CoursesOptRank:
                        CommandCourses.MessageCoursesRanking messageCoursesRanking = CommandCourses.MessageCoursesRanking.parseFrom(coursesCommand.getContext());
                        List<CommandCourses.MessageCoursesRanking.RankingItem> rankingItems = messageCoursesRanking.getRankListList();
                        AppLogger.info(logger, "[TIMMsg] - [Teacher] get rank, size is {}", rankingItems == null ? 0 : rankingItems.size());
                        // Only names and head images are kept; the list is shown only when the
                        // command had at least one item.
                        ArrayList<TopItem> list1 = new ArrayList<>();
                        list1.clear();
                        if (rankingItems != null && rankingItems.size() > 0) {
                          for (CommandCourses.MessageCoursesRanking.RankingItem item : rankingItems) {
                            String name = item.getStudentName();
                            String imageUrl = item.getStudentHead();
                            TopItem item1 = new TopItem(name, imageUrl, null, 0);
                            list1.add(item1);
                          }
                          if (list1.size() > 0) {
                            activity.showTopThree(list1);
                          }
                        }

                        // Rank resets all repeat state, so the same prompt, start or switch can be
                        // shown again afterwards.
                        lastOptType = coursesCommand.getOptType();
                        lastQuizId = null;
                        lastChildIndex = null;
                        break;
                    }
                  }
                  break;
                case CommandOther:
                  AppLogger.info(logger, "[TIMMsg] - [Teacher] is command other");
                  CommandOther.OtherCommand otherCommand = CommandOther.OtherCommand.parseFrom(command.getContext());
                  if (otherCommand.hasOType()) {
                    switch (otherCommand.getOType()) {
                      case ClassroomBeginVideo:
                        AppLogger.info(logger, "message commond is teacher open video");
                        break;
                      case ClassroomFinish:
                        AppLogger.info(logger, "[TIMMsg][Teacher]message commond is class over");
                        // The point card needs card permission, full privilege and card info with
                        // non-empty image URL and title; otherwise the class-over dialog appears.
                        // classOver is set before stopSession, and onTeacherVideoStopped checks
                        // it.
                        if (canGetCard && isFullPrivilege() && cardInfo != null &&
                            !TextUtils.isEmpty(cardInfo.getImage_url()) &&
                            !TextUtils.isEmpty(cardInfo.getTitle())) {
                          activity.showPointCard();
                        } else {
                          activity.showClassOverDialog();
                        }
                        activity.updateUserStatus(2);
                        activity.showStarList(schedule.getLesson_lid());
                        activity.concealStarPanel();
                        classOver = true;
                        QCloudManager.getInstance().getSession().stopSession();
                        activity.hideVideoIntro();
                        break;
                      case ClassroomPullStars:
                        AppLogger.info(logger, "[TIMMsg][Teacher]message commond is pull stars");
                        activity.showStarList(schedule.getLesson_lid());
                        activity.concealStarPanel();
                        break;
                    }
                  }
                  break;
                case CommandVote:
                  CommandVote.VoteCommand voteCommand = CommandVote.VoteCommand.parseFrom(command.getContext());
                  AppLogger.info(logger, "[TIMMsg] - [Teacher] is vote  + " + voteCommand.toString());
                  if (voteCommand.hasOType()) {
                    switch (voteCommand.getOType()) {
                      case OrdinaryVoteType:
                        CommandVote.OrdinaryVoteCommand ordinaryVoteCommand = CommandVote.OrdinaryVoteCommand.parseFrom(voteCommand.getContext());
                        AppLogger.info(logger, "[TIMMsg][Teacher] message commond is vote ordinaryvotetype + " + ordinaryVoteCommand.toString());
                        if (ordinaryVoteCommand.hasOptType()) {
                          switch (ordinaryVoteCommand.getOptType()) {
                            case OrdinaryVoteOptSwitch:
                              activity.beginVote();
                              break;
                            case OrdinaryVoteOptStart:
                              CommandVote.OrdinaryVoteStart ordinaryVoteStart = CommandVote.OrdinaryVoteStart.parseFrom(ordinaryVoteCommand.getContext());
                              AppLogger.info(logger, "[TIMMsg][Teacher] message commond is vote ordinaryVoteStart + " + ordinaryVoteStart.toString());
                              // The time length is multiplied by 1000 before it is passed on, e.g.
                              // 30 becomes 30000.
                              activity.showVote(ordinaryVoteStart.getVoteId(), schedule.getLesson_lid(),
                                  ordinaryVoteStart.getTimeLength() * 1000);
                              // The announced voter count replaces the unknown value -1 for later
                              // vote pushes.
                              votePeopleNumber = ordinaryVoteStart.getPeopleNumber();
                              break;
                          }
                        }
                        break;
                    }
                  }
                  break;
                case CommandRedPack:
                  CommandRedpack.RedpackCommand redpackageCommand = CommandRedpack.RedpackCommand.parseFrom(command.getContext());
                  AppLogger.info(logger, "[TIMMsg] - [Teacher] is redpackage  + " + redpackageCommand.toString());
                  if (redpackageCommand.hasOType()) {
                    switch (redpackageCommand.getOType()) {
                      case RedpackOptStart:
                        CommandRedpack.RedpackageStart redpackageStart = CommandRedpack.RedpackageStart.parseFrom(redpackageCommand.getContext());
                        // A start without a red pack id is only logged.
                        if (redpackageStart.hasRedpackId()) {
                          AppLogger.info(logger, "[TIMMsg] - [Teacher] show redpackage , redpackageid is " + redpackageStart.getRedpackId() + " duration is " +
                              redpackageStart.getDuration());
                          activity.showRedPackage(schedule.getLesson_lid(), redpackageStart.getRedpackId(), redpackageStart.getDuration(),
                              teacherLid);
                        } else {
                          AppLogger.info(logger, "[TIMMsg] - [Teacher] has no redpackageid");
                          AppLogger.info("[TIMMsg] - [Teacher] has no redpackageid");
                        }
                        break;
                    }
                  }
                  break;
              }
            } catch (InvalidProtocolBufferException e) {
              e.printStackTrace();
              CrashReport.postCatchedException(e);
            } catch (ExceptionInInitializerError e) {
              e.printStackTrace();
              CrashReport.postCatchedException(e);
            } catch (Exception e) {
              e.printStackTrace();
              CrashReport.postCatchedException(e);
            }
          } else if (elem.getType() == TIMElemType.GroupSystem) {
            TIMGroupSystemElem groupSystemElem = (TIMGroupSystemElem) elem;

            // A system element for another group ends handling of this message; an empty group id
            // is treated as this group.
            if (!TextUtils.isEmpty(groupSystemElem.getGroupId()) && !groupSystemElem.getGroupId().equals(groupId)) {
              //消息不是当前课堂所在的群，则消息不处理
              break;
            }
            if (groupSystemElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE) {
              //解散群聊，通知上课的同学下课
              Intent intent = new Intent("cn.jalvemex.class_over");
              LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            } else if (groupSystemElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO) {
              try {
                // Custom group info carries the root command Base64-encoded in its user data.
                CommandRoot.Command command = CommandRoot.Command.parseFrom(Base64.decode(groupSystemElem.getUserData(), Base64.DEFAULT));
                if (!command.hasCmdType()) {
                  break;
                }
                switch (command.getCmdType()) {
                  case CommandServer:
                    CommandServer.ServerCommand serverCommand = CommandServer.ServerCommand.parseFrom(command.getContext());
                    if (serverCommand.hasCmdType()) {
                      switch (serverCommand.getCmdType()) {
                        case ServerOptPushStars:
                          CommandServer.MessageServerStars stars = CommandServer.MessageServerStars.parseFrom(serverCommand.getContext());
                          activity.addStarName(stars.getSendUserName(), stars.getSendNum());
                          break;
                        case ServerOptPushVote:
                          // Vote pushes are used only while a vote is active on screen.
                          if (activity.voteActive) {
                            CommandServer.MessageServerVote serverVote = CommandServer.MessageServerVote.parseFrom(serverCommand.getContext());
                            if (serverVote != null) {
                              if (votePeopleNumber != -1) {
                                // Results appear only with a known voter count and exactly four
                                // options; with an unknown count the push only triggers a member
                                // count lookup that sets votePeopleNumber, and its results are not
                                // shown.
                                if (serverVote.getListItemCount() == 4) {
                                  activity.showVoteWithOptions(votePeopleNumber, serverVote.getListItem(0).getNumber(), serverVote.getListItem(1).getNumber(),
                                      serverVote.getListItem(2).getNumber(), serverVote.getListItem(3).getNumber());
                                }
                              } else {
                                if (!TextUtils.isEmpty(groupId)) {
                                  getGroupMemberCount(groupId)
                                      .b(new i() {
                                        @Override
                                        public void onNext(Object o) {
                                          onMemberCount((Long) o);
                                        }

                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                          CrashReport.postCatchedException(e);
                                        }

                                        public void onMemberCount(Long count) {
                                          votePeopleNumber = count.intValue();
                                        }
                                      });
                                }
                              }
                            }
                          } else {
                            AppLogger.warn(logger,"vote push receive when vote is end~~~~");
                          }
                          break;
                      }
                    }
                    break;
                }
              } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
              }
            }
          }
        }
      }


      return false;
    }
  };

  /**
   * Loads the quiz list for the courseware and lesson: status 200 stores it for findQuiz, 1005
   * shows the VIP-off screen, and other statuses keep the previous list. It runs after student
   * info and again on group rejoin.
   */
  public void loadQuizList(String coursewareLid) {
    service.loadQuizList(getToken(), coursewareLid, schedule.getLesson_lid(), schedule.getLesson_type())
        .b(Schedulers.io())
        .a(a_2.a())
        .b(new i() {
          @Override
          public void onNext(Object o) {
            onQuizList((QuizListRespMsg) o);
          }

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            AppLogger.info(logger,e);
            CrashReport.postCatchedException(e);
          }

          public void onQuizList(QuizListRespMsg msg) {
            if (msg.getStatusCode() == 200) {
              quizList = ((QuizListRespMsg.Data) msg.getData()).getQuiz_list();
              AppLogger.info("Event:Quiz_load_success_" + "lesson_lid__" + (schedule != null && !TextUtils.isEmpty(schedule.getLesson_lid())?schedule.getLesson_lid():""));
            } else if (msg.getStatusCode() == 1005) {
              activity.showVipOff();
            }
          }
        });
  }

  /**
   * Linear search by id; returns null, after logging, when the list is not loaded, empty or lacks
   * the id. Callers report a null result as QuizGetException.
   */
  public Quiz findQuiz(int id) {
    if (quizList == null) {
      BuglyLog.e("ClassroomActivityPres..", "mQuizList is null");
    } else {
      if (quizList.size() == 0) {
        BuglyLog.e("ClassroomActivityPres..", "mQuizList size is 0");
      }
    }
    if (quizList != null) {
      if (quizList.size() > 0) {
        for (Quiz quiz : quizList) {
          if (quiz.getId().equals(id)) {
            return quiz;
          }
        }
      }
    }
    BuglyLog.e("ClassroomActivityPres..", "id : " + id + " is not found");
    return null;
  }

  /**
   * 监听老师在房间中的摄像头和成员变化，转换为 VideoCallbackEntity 发出。
   *
   * @return the VideoCallbackEntity observable
   */
  private c_2<VideoCallbackEntity> videoCallbackObservable() {
    return c_2.a(new c_2.a_2() {
      @Override
      public void call(Object o) {
        listenTeacherVideo((i) o);
      }

      // Each subscription installs both session listeners, and only entries equal to teacherLid
      // become events. Semi-auto receive always gives event 3 with type 1; member updates pass
      // their own event id with type 2. release sets both listeners to null.
      public void listenTeacherVideo(final i<? super VideoCallbackEntity> subscriber) {
        QCloudManager.getInstance().getSession().setSemiAutoRecvListener(new AVSession.SemiAutoRecvListener() {
          @Override
          public void onSemiAutoRecvCameraVideo(String[] strings) {
            for (String str : strings) {
              if (str.equals(teacherLid)) {
                AppLogger.info(logger, "onSemiAutoRecvCameraVideo str:{}", str);
                VideoCallbackEntity entity = new VideoCallbackEntity();
                entity.setEventId(3);
                entity.setType(SEMI_AUTO_RECV_TYPE);
                subscriber.onNext(entity);
              }
            }
          }
        });
        QCloudManager.getInstance().getSession().setMemberUpdateListener(new AVSession.MemberUpdateListener() {
          @Override
          public void onMemberUpdate(int eventId, String[] strings) {
            for (String str : strings) {
              if (str.equals(teacherLid)) {
                AppLogger.info(logger, "onMemberUpdate str:" + str);
                AppLogger.info(logger, "onMemberUpdate eventId:" + eventId);
                VideoCallbackEntity entity = new VideoCallbackEntity();
                entity.setEventId(eventId);
                entity.setType(MEMBER_UPDATE_TYPE);
                subscriber.onNext(entity);
                // Events 5 and 6 are also written to the app log; they reach the subscriber like
                // any other id.
                if (eventId == 5 || eventId == 6) {
                  AppLogger.info("onMemberUpdate_str:" + str + "_eventId:" + eventId);
                }
              }
            }
          }
        });
      }
    });
  }

  /**
   * 进入音视频房间，成功时发出 0
   */
  public c_2<Integer> enterVideoRoom(final String roomId) {
    return c_2.a(new c_2.a_2() {
      @Override
      public void call(Object o) {
        enter((i) o);
      }

      // On success the microphone is turned off and the room's audio data is set to 16-bit mono at
      // 16000 Hz, which is 32000 bytes per second, before 0 is emitted. On error the context is
      // stopped and the code is passed on in a QavContextStartException.
      public void enter(final i<? super Integer> subscriber) {
        if (!TextUtils.isEmpty(roomId)) {
          BuglyLog.d("ClassroomActivityPres..", roomId);
        } else {
          BuglyLog.d("ClassroomActivityPres..", "roomId is null");
        }
        // Integer.parseInt throws for an empty or non-numeric roomId, before enterRoom is called.
        QCloudManager.getInstance().getSession().enterRoom(Integer.parseInt(roomId), null, new AvRoomCallbacks.EnterRoomCallback() {
          @Override
          public void onEnterSuccess() {
            AppLogger.info("Event:on_enter_room_success");
            QCloudManager.getInstance().getSession().getContext().getAudioCtrl().enableMic(false);
            AVAudioCtrl.AudioFrameDesc desc = new AVAudioCtrl.AudioFrameDesc();
            desc.bits = 16;
            desc.channelNum = 1;
            desc.sampleRate = 16000;
            desc.srcTye = 0;
            QCloudManager.getInstance().getSession().getAudioController().setAudioDataFormat(0, desc);
            QCloudManager.getInstance().getSession().getAudioController().enableAudioDataCallback(0, true);
            subscriber.onNext(0);
          }

          @Override
          public void onEnterError(int code) {
            AppLogger.info("on_enter_room_error,code:" + code);
            AppLogger.error("onEnterRoomError,code:{}", code);
            BuglyLog.e("ClassroomActivityPres..", "onEnterRoomError,code :" + code + " message : null");
            // Code 10001 and every other code stop the context the same way; the code is kept in
            // the exception for reporting.
            if (code == 10001) {
              QCloudManager.getInstance().getSession().stopContext(new AvRoomCallbacks.StopContextCallback() {
                @Override
                public void onStopped() {
                  AppLogger.info("test stop context error", new Object[0]);
                }
              });
            } else {
              QCloudManager.getInstance().getSession().stopContext(new AvRoomCallbacks.StopContextCallback() {
                @Override
                public void onStopped() {
                  AppLogger.info("test stop context error", new Object[0]);
                }
              });
            }
            subscriber.onError(new QavContextStartException(code, ""));
          }
        });
      }
    });
  }

  /**
   * 入群
   */
  public c_2<TIMConversation> joinGroup(final String groupId) {
    return c_2.a(new c_2.a_2() {
      @Override
      public void call(Object o) {
        join((i) o);
      }

      // Joins the group and emits its conversation. Error 10013 is handled like success and emits
      // the conversation; 6014 also posts ReLoginImEvent(1) before failing; 10015 and all other
      // codes fail with TimJoinGroupException, which the entry chain maps to the IM join error
      // screen.
      public void join(final i<? super TIMConversation> subscriber) {
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", new TIMCallBack() {
          @Override
          public void onError(int i, String s) {
            BuglyLog.d("ClassroomActivityPres..", "applyJoinGroup onError code:" + i + " errmsg :" + s);
            if (!TextUtils.isEmpty(groupId)) {
              BuglyLog.d("ClassroomActivityPres..", "applyJoinGroup groupId: " + groupId);
            }
            AppLogger.error(logger,"applyJoinGroup onError code:" + i + " errmsg :" + s);
            if (i == 10013) {
              TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
              subscriber.onNext(conversation);
            } else if (i == 10015) {
              subscriber.onError(new TimJoinGroupException(i, s));
            } else if (i == 6014) {
              RxBus.getInstance().post(new ReLoginImEvent(1));
              subscriber.onError(new TimJoinGroupException(i, s));
            } else {
              subscriber.onError(new TimJoinGroupException(i, s));
            }
          }

          @Override
          public void onSuccess() {
            AppLogger.info(logger,"applyJoinGroup onSuccess");
            AppLogger.info("Event:join_group_success__" + (TextUtils.isEmpty(groupId) ? "" : groupId));
            TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
            subscriber.onNext(conversation);
          }
        });
      }
    });
  }

  /**
   * Passes each non-empty room audio frame to the recognizer in full; empty frames are skipped.
   */
  public void feedRecognizer(AVAudioCtrl.AudioFrame audioFrame) {
    byte[] data = audioFrame.data;
    if (data.length != 0) {
      speechRecognizer.writeAudio(data, 0, data.length);
    }

  }

  /**
   * 录音过程中把音频送给评测器
   *
   * @param audioFrame
   */
  public void feedEvaluator(AVAudioCtrl.AudioFrame audioFrame) {
    // Frames that arrive before startSpeechEvaluator sets recording, or after stopSpeechEvaluator
    // clears it, are dropped.
    if ((audioFrame.dataLen != 0) && recording) {
      evaluator.writeAudio(audioFrame.data);
    }
  }

  /**
   * 将听写的音频追加写入到文件
   *
   * @return 0 表示成功，1 表示失败
   */
  private int writeAudioFile(String path, byte[] data) {
    // Appends data to the file at path, creating missing parent directories; returns 0 on success
    // and 1 when opening, writing or closing fails. If the file never opened, outputStream is
    // still null, the close in finally throws, and the result is also 1.
    int count = 0;
    RandomAccessFile outputStream = null;
    try {
      File file = new File(path);
      if (!file.exists()) {
        // The parent directory is everything before the last '/', so path must contain one;
        // createAudioFilePath always supplies it.
        String temp = path.substring(0, path.lastIndexOf("/"));
        File dirFile = new File(temp);
        if (!dirFile.exists()) {
          dirFile.mkdirs();
        }
      }
      // 打开可以写入的输出流，不删除已有数据
      outputStream = new RandomAccessFile(path, "rw");
      long oldLen = outputStream.length();
      if (oldLen == 0) {
        AppLogger.info(logger, "xunfei writeAudioFile start");
      }
      outputStream.seek(oldLen);                // 指针指向最后
      outputStream.write(data, 0, data.length);
    } catch (Exception e) {
      e.printStackTrace();
      CrashReport.postCatchedException(e);
      count = 1;
    } finally {
      try {
        outputStream.close();
      } catch (Exception e) {
        count = 1;
      }
    }
    return count;
  }

  /**
   * Builds MIC_ plus a timestamp plus the suffix under a fixed directory, rooted at external
   * storage unless storage is unmounted and removable, in which case the path starts at the
   * filesystem root. The timestamp has one-second resolution, so two calls within the same second
   * give the same name apart from the suffix.
   */
  private String createAudioFilePath(String suffix) {
    String sdPath;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss");
    Date date = new Date();

    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && Environment.isExternalStorageRemovable()) {
      sdPath = "/tencent/com/tencent/mobileqq/avsdk/";
    } else {
      sdPath = Environment.getExternalStorageDirectory() + "/tencent/com/tencent/mobileqq/avsdk/";
    }
    sdPath += "MIC_";
    return sdPath + dateFormat.format(date) + "." + suffix;
  }

  /**
   * Submits a plain answer for the quiz in this lesson: status 200 replaces the local star and
   * credit counts, 1005 shows the VIP-off screen, and failures are only reported.
   */
  public void submitAnswer(String answer, String quiz, String audioFile) {
    service.submitAnswer(getToken(), quiz, schedule.getLesson_lid(), answer)
        .b(Schedulers.io())
        .a(a_2.a())
        .b(new i() {
          @Override
          public void onNext(Object o) {
            onAnswerSubmitted((AnswerSubmitRespMsg) o);
          }

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            CrashReport.postCatchedException(e);
          }

          public void onAnswerSubmitted(AnswerSubmitRespMsg msg) {
            if (msg.getStatusCode() == 200) {
              studentStars = msg.getData().getStudent_stars();
              activity.refreshStarDelayed(msg.getData().getStudent_stars(), msg.getData().getRetained_credits());
            } else if (msg.getStatusCode() == 1005) {
              activity.showVipOff();
            }
          }
        });
  }

  /**
   * Same handling as submitAnswer, but the evaluator score travels with the answer and the other
   * request arguments are fixed to null, null, 0.0 and 0.
   */
  public void submitScoredAnswer(double score, String answer, String quiz, String audioFile) {
    service.submitAnswer(getToken(), quiz, schedule.getLesson_lid(), score, answer, null, null, 0.0, 0)
        .b(Schedulers.io())
        .a(a_2.a())
        .b(new i() {
          @Override
          public void onNext(Object o) {
            onAnswerSubmitted((AnswerSubmitRespMsg) o);
          }

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            CrashReport.postCatchedException(e);
          }

          public void onAnswerSubmitted(AnswerSubmitRespMsg msg) {
            if (msg.getStatusCode() == 200) {
              studentStars = msg.getData().getStudent_stars();
              activity.refreshStarDelayed(msg.getData().getStudent_stars(), msg.getData().getRetained_credits());
            } else if (msg.getStatusCode() == 1005) {
              activity.showVipOff();
            }
          }
        });
  }

  public c_2<Long> getGroupMemberCount(final String groupId) {
    return c_2.a(new c_2.a_2() {
      @Override
      public void call(Object o) {
        queryMemberCount((i) o);
      }

      // Emits the member count of the first group detail returned; a null or empty result emits
      // nothing.
      public void queryMemberCount(final i<? super Long> subscriber) {
        ArrayList<String> groupList = new ArrayList<>();
        groupList.add(groupId);
        TIMGroupManager.getInstance().getGroupDetailInfo(groupList, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
          @Override
          public void onError(int i, String s) {


          }

          @Override
          public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
            if (timGroupDetailInfos != null) {
              if (timGroupDetailInfos.size() > 0) {
                TIMGroupDetailInfo info = timGroupDetailInfos.get(0);
                long memberNum = info.getMemberNum();
                subscriber.onNext(memberNum);
              }
            }
          }
        });
      }
    })
        .b(Schedulers.io())
        .a(a_2.a());
  }


  public void updateMemberCount() {
    if (!TextUtils.isEmpty(groupId)) {
      getGroupMemberCount(groupId)
          .b(new i() {
            @Override
            public void onNext(Object o) {
              onMemberCount((Long) o);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
              CrashReport.postCatchedException(e);
            }

            public void onMemberCount(Long count) {
              // Shown count is members × videoQuality / 100 in long math, truncated, with a floor
              // of 1: 30 members at 100 show 30, at 150 show 45, and 0 members show 1.
              int memberN = (int) (count * videoQuality / 100L);
              activity.showOnlineCount((memberN <= 0 ? 1 : memberN) + " 人");
            }
          });
    }
  }

  /**
   * The timer runs until 20 minutes after the scheduled end, e.g. 50 minutes when the lesson ends
   * in 30; it ticks every second but shows time elapsed since the start, not time left.
   */
  public void startCountdown(LessonScheduleRespMsg.Schedule schedule) {
    Date now = new Date();
    Date startTime = schedule.getStart_time();
    long timeLength = schedule.getEnd_time().getTime() - now.getTime(); // 下课当前的时差
    timeLength += 20 * 60 * 1000;
    countDownTimer = new CountDownTimer(timeLength, 1000) {
      @Override
      public void onTick(long millisLeft) {
        // Elapsed seconds are split into h:mm:ss with hours only when non-zero: 125 s shows 02:05
        // and 3725 s shows 01:02:05. Before the start it shows 00:00.
        if (System.currentTimeMillis() > startTime.getTime()) {
          long diff = (System.currentTimeMillis() - startTime.getTime()) / 1000;
          long seconds = diff;
          long minutes = diff / 60;
          long hour = minutes / 60;

          seconds = seconds % 60;
          minutes = minutes % 60;

          String hourStr = "";
          String minuteStr = padNumber(minutes, 2);
          String secondStr = padNumber(seconds, 2);

          if (hour > 0) {
            hourStr = padNumber(hour, 2) + ":";
          }

          activity.showTime(hourStr + minuteStr + ":" + secondStr);
        } else {
          activity.showTime("00:00");
        }
      }

      @Override
      public void onFinish() {
      }
    };

    countDownTimer.start();
  }

  /**
   * Zero-pads to the given width using %0Nd, e.g. padNumber(5, 2) gives 05; longer values are kept
   * whole, so 123 stays 123.
   */
  public static String padNumber(long hour, int digits) {
    return String.format("%0" + digits + "d", hour);
  }

  /**
   * Restarts entry from the context check; initIm replaces any retry subscription from the
   * previous attempt.
   */
  public void reinitRoom() {
    initIm();
  }

  /**
   * Rejoins the known group only, without re-entering the room; on success it refreshes the count
   * and quiz list and attaches the message listener, but neither reloads student info nor starts
   * another quality poll.
   */
  public void reEnterGroup() {
    activity.setImLoadingVisible(true);
    joinGroup(groupId)
        .b(new i() {
          @Override
          public void onNext(Object o) {
            onGroupJoined((TIMConversation) o);
          }

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            if (e instanceof TimJoinGroupException) {
              activity.showImJoinError();
            } else {
              e.printStackTrace();
            }
            CrashReport.postCatchedException(e);
          }

          public void onGroupJoined(TIMConversation conversation) {
            updateMemberCount();
            loadQuizList(schedule.getCourseware_lid());
            TIMManager.getInstance().addMessageListener(messageListener);
            activity.setVideoLoadingVisible(false);
            activity.setImLoadingVisible(false);
          }
        });
  }

  /**
   * 0 when there is no schedule or no tag.
   */
  public int getCourseUiModelTag() {
    return schedule != null && schedule.getCourse_ui_model_tag() != null ? schedule.getCourse_ui_model_tag().intValue() : 0;
  }

  /**
   * Released and set to null in release.
   */
  public SoundPool soundPool;
  public int soundId;


  /**
   * Optimistic update: with at least one star the shown count drops by one right after the request
   * is sent; success replaces it with the server count and failure adds the star back. Example: 5
   * stars show 4 at once, then the server value or 5 again. With 0 stars nothing is sent.
   */
  public void giveStars() {
    if (studentStars > 0) {
      activity.startFlipStar();
      service.gaveStars(getToken(), schedule.getLesson_lid())
          .b(Schedulers.io())
          .a(a_2.a())
          .b(new i() {
            @Override
            public void onNext(Object o) {
              onGaveStars((GaveStarsRespMsg) o);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
              CrashReport.postCatchedException(e);
              studentStars++;
              activity.setStarNumber(studentStars);
            }

            public void onGaveStars(GaveStarsRespMsg msg) {
              if (msg.getStatusCode() == 200) {
                activity.playSound();
                studentStars = msg.getData().getStudent_stars();
                activity.setStarNumber(studentStars);
              } else if (msg.getStatusCode() == 1005) {
                activity.showVipOff();
              }
            }
          });
      studentStars--;
      activity.setStarNumber(studentStars);
    }
  }

  @Override
  public void handleIntent(Context context, Intent intent) {
    // Handles two actions: an in-classroom notification is shown only when its target lesson lid
    // contains the current lesson's lid, and buy_lesson_success unlocks the lesson like a
    // LessonPurchasedEvent of type 1 but leaves isBuy unchanged. Other actions are ignored.
    if (intent.getAction().equalsIgnoreCase("cn.jalvemex.in_classroom_message")) {

      NotificationList.NotificationMessage message = (NotificationList.NotificationMessage) intent.getSerializableExtra("notification");
      if (message == null) {
        AppLogger.error("inside classroom message is null");
      } else {
        AppLogger.info("inside classroom message " + message.toString(), new Object[0]);
        AppLogger.info("message_lesson_id is : " + message.getTarget_to_lesson_lid() + " current_lesson_lid is : " + schedule.getLesson_lid(), new Object[0]);
        if (message.getTarget_to_lesson_lid() != null) {
          if (message.getTarget_to_lesson_lid().contains(schedule.getLesson_lid())) {
            activity.showNotification(message);
          }
        }
      }
    } else if (intent.getAction().equalsIgnoreCase("cn.jalvemex.buy_lesson_success")) {
      activity.vipOffShowing = false;
      hasFullPrivilege = true;
      loadStudentInfo(true);
      activity.revealStarPanel();
    }

  }

  private String getToken() {
    return UserInfoManager.getInstance().getUserToken();
  }

  private String getUserLid() {
    return UserInfoManager.getInstance().getUserLid();
  }

  /**
   * Starts encoding the current PCM file into a new wav path for recordIndex and this lesson; it
   * needs a non-empty path and a non-zero index, and clears the index so one recording is encoded
   * at most once.
   */
  private void encodeRecordedAudio() {
    DebugLog.log("encode---- start" + audioFilePath + " " + recordIndex);
    if (audioFilePath != null && !"".equalsIgnoreCase(audioFilePath) && recordIndex != 0) {
      AudioEncoder audioEncoder = new AudioEncoder(audioFilePath, createAudioFilePath("wav"), recordIndex, schedule.getLesson_lid());
      audioEncoder.start();
    }
    recordIndex = 0;
  }

  /**
   * Restarts the prompt from the beginning if it is still playing; a player in an illegal state is
   * only reported.
   */
  public void playBong() {
    try {
      if (mediaPlayer.isPlaying()) {
        mediaPlayer.seekTo(0);
      }
      mediaPlayer.start();
      mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
          AppLogger.info(logger,"startSpeechEvaluator media play complete");
        }
      });
    } catch (IllegalStateException e) {
      CrashReport.postCatchedException(e);
      e.printStackTrace();
    }
  }

  /**
   * Changes the speaker only when session, context, room and audio control all exist; otherwise
   * the call has no effect.
   */
  public void disableSpeaker() {
    AVSession session = QCloudManager.getInstance().getSession();
    if (session != null) {
      AVContext context = session.getContext();
      if (context != null) {
        if (context.getRoom() != null) {
          AVAudioCtrl audioCtrl = context.getAudioCtrl();
          if (audioCtrl != null) {
            audioCtrl.enableSpeaker(false);
          }
        }
      }
    }
  }

  /**
   * Same checks as disableSpeaker, turning the speaker on.
   */
  public void enableSpeaker() {
    AVSession session = QCloudManager.getInstance().getSession();
    if (session != null) {
      AVContext context = session.getContext();
      if (context != null) {
        if (context.getRoom() != null) {
          AVAudioCtrl audioCtrl = context.getAudioCtrl();
          if (audioCtrl != null) {
            audioCtrl.enableSpeaker(true);
          }
        }
      }
    }
  }

  /**
   * Sets two AppConfig flags from first-entry dates kept in session preferences: a stored 0 means
   * none, so the flag becomes true and now is stored; otherwise the flag is whether
   * DateUtils.isSameDay holds for the stored date. A stored date is never overwritten here, so the
   * flags stay true only on the day of that first entry.
   */
  private void recordFirstEnterDates() {
    long lastEnterDateForBi = PreferenceHelper.getSessionPrefs(activity).getLong("first_enter_class_date_bi", 0L);
    long lastEnterDateForSpell = PreferenceHelper.getSessionPrefs(activity).getLong("first_enter_class_date_spell", 0L);
    if (lastEnterDateForBi == 0) {
      AppConfig.initialized = true;
      PreferenceHelper.getSessionPrefs(activity).putLong("first_enter_class_date_bi", System.currentTimeMillis());
    } else {
      AppConfig.initialized = DateUtils.isSameDay(lastEnterDateForBi);
    }

    if (lastEnterDateForSpell == 0) {
      AppConfig.networkReady = true;
      PreferenceHelper.getSessionPrefs(activity).putLong("first_enter_class_date_spell", System.currentTimeMillis());
    } else {
      AppConfig.networkReady = DateUtils.isSameDay(lastEnterDateForSpell);
    }
  }

  private rx.j retrySubscription;
  private rx.j enterSubscription;
  /**
   * Trial time from the enter response; a value above 0 allows video callbacks and the teacher
   * check without full privilege, and it is passed to startVipCountdown.
   */
  private long interactiveTryTimeLeft;

  private boolean qualityPolling = true;

  /**
   * Set through setExiting; decides whether release posts an ExitRoomEvent.
   */
  private boolean shouldReportExit = false;

  public void setExiting(boolean exiting) {
    this.shouldReportExit = exiting;
  }
}
