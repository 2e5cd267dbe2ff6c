/*
 * Runs the live classroom screen. It sizes the video area, toggles the action bar and system bars
 * on touch, and swaps one fragment slot between quizzes, votes, the wait page, the star list and
 * the membership-expired page. The injected controller does the room, audio, recording and scoring
 * work. Several ClassroomView overrides, such as hideLoading and showAnswer, simply forward to it.
 * Each change to the quiz slot replaces R.id.ca_quiz_content_fragment under the tag "fs", so later
 * lookups by that tag find whatever was shown last. Flags such as uiVisible, voteActive,
 * vipOffShowing and starViewHidden carry state between touch handlers, lifecycle callbacks and
 * these screen operations.
 */
package cn.jalvemex.view.classroom;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.Quiz;
import cn.jalvemex.model.bean.NotificationList;
import cn.jalvemex.model.bean.TopItem;
import cn.jalvemex.model.bean.pointcard.CardInfoEntity;
import cn.jalvemex.model.net.response.OpenRedPackageRespMsg;
import cn.jalvemex.qcloud.QCloudManager;
import cn.jalvemex.qcloud.ReGLRootView;
import cn.jalvemex.qcloud.VideoCallbacks;
import cn.jalvemex.broadcostreceiver.LocalBroadcastReceiver;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.utils.AppRestarter;
import cn.jalvemex.utils.DebugLog;
import cn.jalvemex.utils.DensityUtils;
import cn.jalvemex.utils.eventbus.RxBus;
import cn.jalvemex.utils.eventbus.event.ClassroomEnterEvent;
import cn.jalvemex.utils.eventbus.event.ClassroomExitEvent;
import cn.jalvemex.view.classroom.di.ClassroomModule;
import cn.jalvemex.view.classroom.di.DaggerClassroomComponent;
import cn.jalvemex.ui.ClassroomTopThreeView;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.StarCollectView;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.ui.dialog.ClassOverDialog;
import cn.jalvemex.ui.dialog.CustomDialog;
import cn.jalvemex.ui.dialog.InNotificationDialog;
import cn.jalvemex.ui.dialog.NoRedPackageDialog;
import cn.jalvemex.ui.dialog.NotSuperVipDialog;
import cn.jalvemex.ui.dialog.PointCardDialog;
import cn.jalvemex.ui.dialog.RedPackageDialog;
import cn.jalvemex.ui.widget.star.ClassroomStarView;
import cn.jalvemex.ui.widget.timecountview.CountdownView;
import cn.jalvemex.ui.widget.vote.VoteStartView;
import cn.jalvemex.view.buy.BuyClassActivity_;
import cn.jalvemex.view.buy.topic.ConfirmBuyActivity_;
import cn.jalvemex.view.main.subject.SubjectClassDetailActivity_;

import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.av.opengl.ui.GLView;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_classroom2)
public class ClassroomActivity extends BaseActivity implements RedPackageDialog.RedPackageCountDown, ClassroomView {
    @ViewById(R.id.ca_video_glview)
    ReGLRootView videoView;

    @ViewById(R.id.ca_info_root)
    RelativeLayout infoRoot;
    @ViewById(R.id.iv_logo)
    ImageView logoView;
    @ViewById(R.id.tv_lesson_status)
    TextView lessonStatusText;
    @ViewById(R.id.tv_left_room)
    TextView leftRoomText;

    @ViewById(R.id.ca_top3_view)
    ClassroomTopThreeView topThreeView;
    @ViewById(R.id.ca_actionbar)
    FsActionBar actionBar;
    @ViewById(R.id.ca_status_layout)
    View statusLayout;

    @ViewById(R.id.ca_video_intro_layout)
    RelativeLayout videoIntroLayout;
    @ViewById(R.id.ca_teacher_name)
    TextView teacherNameText;
    @ViewById(R.id.ca_online_count)
    TextView onlineCountText;

    @ViewById(R.id.ca_video_error_layout)
    View videoErrorLayout;
    @ViewById(R.id.ca_error_up_textview)
    TextView errorUpText;
    @ViewById(R.id.ca_error_down_textview)
    TextView errorDownText;
    @ViewById(R.id.ca_video_loading_layout)
    View videoLoadingLayout;

    @ViewById(R.id.ca_im_loading_layout)
    View imLoadingLayout;
    @ViewById(R.id.ca_im_error_layout)
    View imErrorLayout;
    @ViewById(R.id.ca_im_error_up_textview)
    TextView imErrorUpText;
    @ViewById(R.id.ca_im_error_down_textview)
    TextView imErrorDownText;

    @ViewById(R.id.ca_star_list_view)
    ClassroomStarView starListView;

    @ViewById(R.id.ca_star_collect_view)
    StarCollectView starCollectView;

    @ViewById(R.id.ma_vote_start_view)
    VoteStartView voteStartView;

    @ViewById(R.id.lin_free_vip)
    LinearLayout freeVipLayout;
    @ViewById(R.id.free_vip_count_down)
    CountdownView freeVipCountDown;
    @ViewById(R.id.tv_count_down_buy)
    TextView countDownBuyText;
    @ViewById(R.id.tips_textview)
    TextView tipsTextView;
    @ViewById(R.id.tips_rtt_textview)
    TextView tipsRttTextView;
    @ViewById(R.id.loss_pack_status_icon)
    ImageView lossPackStatusIcon;
    @ViewById(R.id.network_status_layout)
    View networkStatusLayout;

    /**
     * Holds true after hideUi and false after showUi or when the system bars become visible. The
     * video touch handler reads it to decide which of the two to call next, so each touch flips
     * the bars.
     */
    public boolean uiVisible = true;
    /**
     * Set by showVote and by the delayed vote runnable once its commit succeeds, and cleared by
     * endVote.
     */
    public boolean voteActive;
    public boolean vipCountdownActive;
    /**
     * Set once the membership-expired fragment is committed. Nothing in this class clears it.
     * While true, the star list ignores clicks and onResume does not re-enable the speaker.
     */
    public boolean vipOffShowing;

    /**
     * Created while the activity is constructed on the main thread, so posted runnables such as
     * hideRunnable and showVoteRunnable run on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Receives score updates through updateScore. showFragment, showQuizByContentType,
     * showOpenResponse, showVocabsInSentence, showSentences and onAttachFragment reassign it;
     * other show methods leave the previous target in place.
     */
    public PositionConverter quizFragment;
    ClassroomPresenter controller;
    LocalBroadcastReceiver messageRegistrar;

    private rx.g.d_2<Object, Object> eventSubject;
    /**
     * Top of the window's visible display frame, read in the video layout listener. It is used
     * both as the action bar's top margin and in hideUi's slide-out distance.
     */
    private int statusBarTop;
    /**
     * Stays 0 until the 3-second delayed setup in onCreate converts 56dp to pixels, so hideUi
     * calls made before that slide the bar by the status-bar offset alone.
     */
    private int actionBarHeight;
    /**
     * Toggled by the star list click handler; false means the collect view is currently shown.
     */
    private boolean starViewHidden = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content view is set, so this runs ahead
        // of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The event subject is created before injection and view setup, so getEventSubject returns
        // a non-null value to anything that asks during or after onCreate.
        eventSubject = new rx.g.c_2<>(rx.g.b_2.d());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // Defaults to 1 when the launching intent carries no "from_type". onBuyClick and
        // showVipOff branch on this value.
        fromType = getIntent().getIntExtra("from_type", 1);

        // Injection has to finish before the receiver registration below, because controller is
        // handed to it as the handler of both actions.
        DaggerClassroomComponent.builder()
                .appComponent(getAppComponent())
                .classroomModule(new ClassroomModule(this))
                .build()
                .inject(this);
        // The view fields are injected after this method returns, so the view setup is posted.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Waits 3000 ms after the first post. The listener, bar height and first hideUi
                // are set up late, while bindUiListeners, just after this call, runs right away on
                // the first post.
                videoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                            @Override
                            public void onSystemUiVisibilityChange(int visibility) {
                                Log.d("ClassroomActivity","onSystemUiVisibilityChange : " + visibility);
                                // A visibility of 0 means no system UI flags are set, i.e. the
                                // bars reappeared; marking uiVisible false makes the next video
                                // touch hide them again.
                                if (visibility == 0) {
                                    uiVisible = false;
                                }
                            }
                        });
                        Resources resource =  getResources();
                        // Converts 56dp to pixels for the current density; for example, at density
                        // 3.0 this gives 168 px.
                        actionBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, resource.getDisplayMetrics());
                        hideUi();
                    }
                }, 3000);
                bindUiListeners();
            }
        });

        // The receiver is unregistered in onDestroy. Both actions, the in-class message and a
        // successful lesson purchase, are delivered to controller.
        messageRegistrar = new LocalBroadcastReceiver(this);
        messageRegistrar.registerAction("cn.jalvemex.in_classroom_message", controller);
        messageRegistrar.registerAction("cn.jalvemex.buy_lesson_success", controller);
        // Paired with the ClassroomExitEvent posted in onDestroy, so RxBus subscribers can track
        // whether a classroom is open.
        RxBus.getInstance().post(new ClassroomEnterEvent());
        com.facebook.drawee.a.a.a_2.c().a();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.log("classroom_a_ondestory");
        // Clears the star list's click listener before destroying it, so the listener, which holds
        // this activity, is no longer referenced from the view.
        if (starListView != null) {
            starListView.setClickListener(null);
            starListView.detoryView();
        }

        if (messageRegistrar != null) {
            messageRegistrar.unregister();
        }
        // Releases the presenter last, after the receiver is unregistered, so no broadcast reaches
        // a released controller through this activity.
        controller.release();
        RxBus.getInstance().post(new ClassroomExitEvent());
    }

    /**
     * The cast is unchecked: any framework Fragment attached to this activity must implement
     * PositionConverter or a ClassCastException is thrown here.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        quizFragment = (PositionConverter) fragment;
    }

    private void bindUiListeners() {
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitConfirm();
            }
        });
        videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                // Sets a 3:2 frame using integer division before the multiply; a 1080 px width
                // gives 360 × 2 = 720, while a 1000 px width gives 333 × 2 = 666.
                layoutParams.height = videoView.getWidth() / 3 * 2;

                Rect rectangle = new Rect();
                Window window = getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                // Reading the visible frame here, after the first layout, gives the status bar
                // height as its top offset; the action bar is then pushed down by that amount.
                statusBarTop = rectangle.top;

                RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) actionBar.getLayoutParams();
                layoutParam.setMargins(0, statusBarTop, 0, 0);

                // removeOnGlobalLayoutListener only exists from API 16. Older devices use the
                // deprecated name. Removing the listener makes this sizing run once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    videoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // The star list is positioned at the bottom edge of the computed video height.
                starListView.setPositionY(layoutParams.height);
            }
        });

        infoRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams = infoRoot.getLayoutParams();
                // Gives the info overlay the same 3:2 height as the video, computed from the
                // video's width rather than its own.
                layoutParams.height = videoView.getWidth() / 3 * 2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    infoRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    infoRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        topThreeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(16)
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams = topThreeView.getLayoutParams();
                // Integer division runs first, so the height steps in units of 102. A 1080 px
                // width gives 3 × 102 = 306 and a 1000 px width gives 2 × 102 = 204; any width
                // under 360 gives 0.
                layoutParams.height = topThreeView.getWidth() / 360 * 102;
                topThreeView.setLayoutParams(layoutParams);
                topThreeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        starListView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while the membership-expired page is up, keeping the star
                // views hidden under it.
                if (!vipOffShowing) {
                    if (starViewHidden) {
                        starCollectView.setVisibility(View.VISIBLE);
                    } else {
                        starCollectView.setVisibility(View.GONE);
                    }
                    // hideView receives the flag's value before the toggle, and then the flag
                    // flips. From the initial false, the first click hides the collect view and
                    // sets the flag true.
                    starListView.hideView(starViewHidden);
                    starViewHidden = !starViewHidden;
                }
            }
        });
    }

    /**
     * Posts to the UI thread, so it can be called from a background callback. It binds the video
     * renderer to the GL root view from the layout.
     */
    public void initVideoView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QCloudManager.getInstance().getVideoController().bindRenderView(getApplicationContext(),
                        (GLRootView) findViewById(R.id.ca_video_glview),
                        new VideoCallbacks.ReGLCallback() {
                            @Override
                            public void onCreated() {

                            }
                        },
                        new GLView.OnTouchListener() {
                            @Override
                            public boolean onTouch(GLView view, MotionEvent event) {
                                Log.d("ClassroomActivity","touch事件 " + event.toString());
                                // Flips between hideUi and showUi using uiVisible. Returning false
                                // leaves the touch event unconsumed for the GL view.
                                if (!uiVisible) {
                                    hideUi();
                                } else {
                                    showUi();
                                }
                                return false;
                            }
                        });
            }
        });
    }

    /**
     * Posted by showUi with a 5-second delay so the bars fade out again on their own.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideUi();
        }
    };

    public void showUi() {
        // Drops any pending auto-hide first, so repeated touches restart the 5-second timer
        // instead of stacking hides.
        handler.removeCallbacks(hideRunnable);
        uiVisible = false;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        actionBar.animate()
                .translationY(0)
                .alpha(1)
                .setDuration(300)
                .start();
        // Each time the bars are shown, the presenter's submitAnswer2 is also triggered.
        controller.submitAnswer2();
        statusLayout.animate().alpha(1);
        handler.postDelayed(hideRunnable, 5000);
    }

    /**
     * Slides the bar upward by (actionBarHeight + statusBarTop) minus half the bar height, fading
     * it out, then hides the system bars in immersive sticky mode. With a 168 px bar and a 72 px
     * status bar, it moves by -240 + 84 = -156 px.
     */
    public void hideUi() {
        uiVisible = true;
        actionBar.animate()
                .translationY(-(actionBarHeight + statusBarTop) + actionBarHeight / 2)
                .alpha(0)
                .setDuration(300)
                .start();
        statusLayout.animate().alpha(0);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void showTitle(String classTitle) {
        if (actionBar != null)
            actionBar.setTitle(classTitle);
    }

    public void showTime(String time) {
        if (actionBar != null)
            actionBar.setTime(time);
    }

    //老师名字
    public void showTeacherName(String name) {
        if (teacherNameText != null) {
            teacherNameText.setText(name);
        }
    }

    //在线人数
    public void showOnlineCount(String onlineCount) {
        if (onlineCountText != null) {
            onlineCountText.setText(onlineCount);
        }
    }


    /**
     * A fromBroadcast of 0 builds a fresh fragment for the quiz type without starting it. Types 4,
     * 7, 8 and any unknown type change nothing. A nonzero value is a step number: it is applied to
     * the fragment already in the slot when the type matches, otherwise a new fragment opens at
     * that step.
     */
    public void showQuiz(Quiz quiz, int fromBroadcast) {
        if (fromBroadcast == 0) {
            // Type 1 goes on to the content-type switch, and fromBroadcast, which is 0 here, is
            // passed to the recognition and sentence builders as their step.
            switch (quiz.getQuiz_type()) {
                case 1:
                    //跟读
                    showQuizByContentType(quiz, false);
                    break;
                case 2:
                    //单选
                    showMultipleChoice(quiz, false);
                    break;
                case 3:
                    showOpenResponse(quiz);
                    break;
                case 5:
                    showExplain(quiz);
                    break;
                case 6:
                    showGapFilling(quiz);
                    break;
                case 12:
                    showDoodle(quiz);
                    break;
                case 9:
                    showRecognition(quiz, fromBroadcast);
                    break;
                case 10:
                    showVocabsInSentence(quiz);
                    break;
                case 11:
                    showSentences(quiz, fromBroadcast);
                    break;
            }
        } else {
            // In the step branch only the multi-sentence read-after (type 1, content 4),
            // recognition (9) and sentences (11) react; other types are ignored.
            if (quiz.getQuiz_type() == 1 && quiz.getContent_type() == 4) {
                android.support.v4.app.Fragment fragment = getSupportFragmentManager().findFragmentByTag("fs");
                if (fragment != null && fragment instanceof QuizMoreReadafterFragment) {
                    ((QuizMoreReadafterFragment) fragment).showStep(fromBroadcast);
                } else {
                    showFragment(QuizMoreReadafterFragment.newInstance(quiz, false, fromBroadcast, controller.getCourseUiModelTag()));
                }
            } else if (quiz.getQuiz_type() == 9) {
                // An existing recognition fragment is reused only when its quiz id matches; a new
                // fragment built for another quiz is not flagged restored, while one created from
                // an empty or different slot is.
                android.support.v4.app.Fragment fragment = getSupportFragmentManager().findFragmentByTag("fs");
                if (fragment != null && fragment instanceof QuizRecognitionFragnment) {
                    if (((QuizRecognitionFragnment) fragment).getQuizId() == quiz.getId()) {
                        ((QuizRecognitionFragnment) fragment).showStep(false, fromBroadcast);
                    } else {
                        showFragment(QuizRecognitionFragnment_.setupViews().quiz(quiz).step(fromBroadcast).build());
                    }
                } else {
                    showFragment(QuizRecognitionFragnment_.setupViews().quiz(quiz).restored(true).step(fromBroadcast).build());
                }
            } else if (quiz.getQuiz_type() == 11) {
                // Reuses the sentences fragment by rebinding it to the new quiz and step, rather
                // than replacing it.
                android.support.v4.app.Fragment fragment = getSupportFragmentManager().findFragmentByTag("fs");
                if (fragment != null && fragment instanceof QuizSentencesFragment) {
                    ((QuizSentencesFragment) fragment).bindItem(quiz, fromBroadcast);
                } else {
                    showFragment(QuizSentencesFragment_.loadAnswerItems().quiz(quiz).step(fromBroadcast).build());
                }
            }
        }
    }

    /**
     * Starts the quiz. The fragment in the "fs" slot is reused when its class matches the quiz
     * type; otherwise a new one is created with autoStart set. Types 5 and any unknown type do
     * nothing.
     */
    public void updateQuiz(Quiz quiz, int fromBroadcast) {
        android.support.v4.app.Fragment fragment = getSupportFragmentManager().findFragmentByTag("fs");

        // Type 1 is split again by content type: content 4 uses the multi-sentence read-after,
        // every other content type the single read-after.
        switch (quiz.getQuiz_type()) {
            case 1:
                if (quiz.getContent_type() == 4) {
                    if (fragment != null && fragment instanceof QuizMoreReadafterFragment) {
                        ((QuizMoreReadafterFragment) fragment).playQuiz(fromBroadcast);
                    } else {
                        showFragment(QuizMoreReadafterFragment.newInstance(quiz, true, fromBroadcast, controller.getCourseUiModelTag()));
                    }
                } else {
                    if (fragment != null && fragment instanceof QuizOnceReadafterFragment) {
                        ((QuizOnceReadafterFragment) fragment).startQuiz2();
                    } else {
                        showFragment(QuizOnceReadafterFragment.newInstance(quiz, true));
                    }
                }
                break;
            case 2:
                // Plays the cue sound before the countdown, whether the fragment is reused or
                // newly created.
                controller.playBong();
                if (fragment != null && fragment instanceof MultipleChoiceFragment) {
                    ((MultipleChoiceFragment) fragment).startCountdown();
                } else {
                    showFragment(MultipleChoiceFragment.newInstance(quiz, true));
                }
                break;
            case 3:
                if (fragment != null && fragment instanceof QuizOpenResponseFragment) {
                    ((QuizOpenResponseFragment) fragment).startQuiz3();
                } else {
                    showFragment(QuizOpenResponseFragment.newInstance(quiz, true));
                }
                break;
            case 6:
                if (fragment != null && fragment instanceof GapFillingFragment) {
                    ((GapFillingFragment) fragment).startCountdown();
                } else {
                    new GapFillingFragment_();
                    showFragment(GapFillingFragment_.initLists().quiz(quiz).autoStart(true).build());
                }
                break;
            case 12:
                if (fragment != null && fragment instanceof DoodleFragment) {
                    ((DoodleFragment) fragment).startQuiz();
                } else {
                    showFragment(DoodleFragment_.builder().quiz(quiz).autoStart(true).build());
                }
                break;
            case 9:
                if (fragment != null && fragment instanceof QuizRecognitionFragnment) {
                    ((QuizRecognitionFragnment) fragment).startQuiz();
                } else {
                    // A recognition fragment created at start time opens at the step equal to the
                    // number of answer items; with 4 items, step is 4. An empty list gives step 0.
                    int size = quiz.getAnswer_item_list().size();
                    showFragment(QuizRecognitionFragnment_.setupViews().quiz(quiz).step(size).restored(true).autoStart(true).build());
                }
                break;
            case 10:
                if (fragment != null && fragment instanceof QuizVocabsInSentenceFragment) {
                    ((QuizVocabsInSentenceFragment) fragment).startQuiz();
                } else {
                    showFragment(QuizVocabsInSentenceFragment_.setupContent().quiz(quiz).autoStart(true).build());
                }
                break;
            case 11:
                if (fragment != null && fragment instanceof QuizSentencesFragment) {
                    ((QuizSentencesFragment) fragment).startQuiz();
                } else {
                    showFragment(QuizSentencesFragment_.loadAnswerItems().quiz(quiz).autoStart(true).build());
                }
                break;
        }
    }


    /**
     * Sets voteActive before the lookup. A vote fragment already in the slot is restarted with the
     * new title, lid and duration. Otherwise a new one is shown in voting mode and the star panel
     * is hidden, which the reuse branch leaves as it is.
     */
    public void showVote(String title, String lid, int duration) {
        voteActive = true;
        android.support.v4.app.Fragment fragment = getSupportFragmentManager().findFragmentByTag("fs");
        if (fragment != null && fragment instanceof VoteFragment_) {
            ((VoteFragment_) fragment).startVote(title, lid, duration);
        } else {
            showFragment(VoteFragment_.bindVote().voting(true)
                    .title(title).lid(lid).duration(duration).build());
            concealStarPanel();
        }
    }

    /**
     * Passes the quiz through the "quiz" argument bundle rather than a builder, then places it in
     * the shared slot.
     */
    public void showQuizGuide(Quiz quiz) {
        QuizGuideFragment fragment = new QuizGuideFragment_();
        Bundle bundle = new Bundle();
        bundle.putSerializable("quiz", quiz);
        fragment.setArguments(bundle);
        try {
            // commitAllowingStateLoss lets the swap go through even after the activity state was
            // saved; an IllegalStateException is reported to CrashReport and otherwise swallowed,
            // leaving the slot unchanged.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.ca_quiz_content_fragment, fragment, "fs");
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Content types 1, 2 and 3 all map to the single read-after fragment and ignore autoStart;
     * only content 4 passes autoStart, with step 0. Any other content type leaves the slot and
     * quizFragment as they are.
     */
    public void showQuizByContentType(Quiz quiz, boolean autoStart) {
        BaseQuizFragment fragment = null;
        int contentType = quiz.getContent_type();
        switch (contentType) {
            case 1:
                fragment = QuizOnceReadafterFragment.newInstance(quiz, false);
                break;
            case 2:
                fragment = QuizOnceReadafterFragment.newInstance(quiz, false);
                break;
            case 3:
                fragment = QuizOnceReadafterFragment.newInstance(quiz, false);
                break;
            case 4:
                fragment = QuizMoreReadafterFragment.newInstance(quiz, autoStart, 0, controller.getCourseUiModelTag());
                break;
            default:
                break;
        }
        if (fragment != null) {
            quizFragment = (PositionConverter) fragment;
            try {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.ca_quiz_content_fragment, fragment, "fs");
                transaction.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                CrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * Unlike showFragment, this does not update quizFragment, so scores keep going to whichever
     * fragment was last registered.
     */
    public void showMultipleChoice(Quiz quiz, boolean autoStart) {
        MultipleChoiceFragment fragment = MultipleChoiceFragment.newInstance(quiz, autoStart);
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.ca_quiz_content_fragment, fragment, "fs");
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * quizFragment is reassigned before the commit, so it points at the new fragment even if the
     * commit then throws.
     */
    public void showOpenResponse(Quiz quiz) {
        QuizOpenResponseFragment fragment;
        fragment = QuizOpenResponseFragment.newInstance(quiz, false);
        if (fragment != null) {
            quizFragment = fragment;
        }
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.ca_quiz_content_fragment, fragment, "fs");
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            CrashReport.postCatchedException(e);
        }
    }

    public void showExplain(Quiz quiz) {
        QuizExplainFragment fragment = QuizExplainFragment_.bindQuiz().quiz(quiz).build();
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.ca_quiz_content_fragment, fragment, "fs");
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * allowClick becomes the fragment's step; showQuiz passes its fromBroadcast value here, which
     * is 0 on that path.
     */
    public void showRecognition(Quiz quiz, int allowClick) {
        QuizRecognitionFragnment fragment = QuizRecognitionFragnment_.setupViews().quiz(quiz).step(allowClick).build();
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.ca_quiz_content_fragment, fragment, "fs");
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            CrashReport.postCatchedException(e);
        }
    }

    public void showVocabsInSentence(Quiz quiz) {
        QuizVocabsInSentenceFragment fragment = QuizVocabsInSentenceFragment_.setupContent().quiz(quiz).build();
        if (fragment != null) {
            quizFragment = fragment;
        }
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.ca_quiz_content_fragment, fragment, "fs");
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            CrashReport.postCatchedException(e);
        }
    }

    public void showSentences(Quiz quiz, int allowClick) {
        QuizSentencesFragment fragment = QuizSentencesFragment_.loadAnswerItems().quiz(quiz).step(allowClick).build();
        if (fragment != null) {
            quizFragment = fragment;
        }
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.ca_quiz_content_fragment, fragment, "fs");
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Replaces the slot only when something tagged "fs" is already there and it is not a star
     * list; with an empty slot, or a star list already shown, nothing happens.
     */
    public void showStarList(String lid) {
        android.support.v4.app.Fragment fragment = getSupportFragmentManager().findFragmentByTag("fs");
        if (fragment != null && !(fragment instanceof StarListFragment)) {
            StarListFragment starListFragment = StarListFragment.newInstance(lid);
            try {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.ca_quiz_content_fragment, starListFragment, "fs");
                transaction.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                CrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * Plays the vote start animation and hides the stars at once, then opens the vote fragment
     * 1000 ms later through showVoteRunnable.
     */
    public void beginVote() {
        voteStartView.startBeginAnimator();
        concealStarPanel();
        handler.postDelayed(showVoteRunnable, 1000);
    }

    private Runnable showVoteRunnable = new Runnable() {
        @Override
        public void run() {
            VoteFragment fragment = VoteFragment_.bindVote().voting(false).build();
            try {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.ca_quiz_content_fragment, fragment, "fs");
                transaction.commitAllowingStateLoss();
                // voteActive is set only after the commit call returns, so a failed commit leaves
                // the flag unchanged.
                voteActive = true;
            } catch (IllegalStateException e) {
                CrashReport.postCatchedException(e);
            }
        }
    };

    /**
     * Acts only when the slot holds a vote fragment, so a stray end event while a quiz is shown
     * leaves the star panel hidden.
     */
    public void endVote() {
        android.support.v4.app.Fragment fragment = getSupportFragmentManager().findFragmentByTag("fs");
        if (fragment != null && fragment instanceof VoteFragment) {
            voteActive = false;
            voteStartView.startEndAnimator();
            revealStarPanel();
        }
    }

    /**
     * The fragment gets the lesson type, the course lid from the current schedule and fromType;
     * controller.schedule must already be set or this throws before the transaction.
     */
    public void showVipOff() {
        VipOffFragment fragment = VipOffFragment.newInstance(true, controller.lessonType, controller.schedule.getCourse_lid(), fromType);
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.ca_quiz_content_fragment, fragment, "fs");
            transaction.commitAllowingStateLoss();
            // The follow-up steps run only after a successful commit, because an exception jumps
            // straight to the catch. They set the flag, stop the video and speaker, show status 3,
            // and hide stars and the top-three list.
            vipOffShowing = true;
            hideSpeaker();
            updateUserStatus(3);
            concealStarPanel();
            hideTopThree();
        } catch (IllegalStateException e) {
            AppLogger.logException(e);
            CrashReport.postCatchedException(e);
            AppLogger.log("show vip off gragment error : " + e.toString());
        }
    }

    public void showGapFilling(Quiz quiz) {
        new GapFillingFragment_();
        GapFillingFragment gapFillingFragment = GapFillingFragment_.initLists().quiz(quiz).build();
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.ca_quiz_content_fragment, gapFillingFragment, "fs");
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            AppLogger.logException(e);
            CrashReport.postCatchedException(e);
            AppLogger.log("show gap filling fragment error : " + e.toString());
        }
    }

    public void showDoodle(Quiz quiz) {
        new DoodleFragment_();
        DoodleFragment doodlefragment = DoodleFragment_.builder().quiz(quiz).build();
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.ca_quiz_content_fragment, doodlefragment, "fs");
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            AppLogger.logException(e);
            CrashReport.postCatchedException(e);
            AppLogger.log("show gap filling fragment error : " + e.toString());
        }
    }

    /**
     * Shows the free-trial bar and labels its button by lesson type: 1 or 3 gets "购买会员", 2 or 4
     * gets "购买课程", and any other type keeps the current text.
     */
    public void startVipCountdown(long time) {
        freeVipLayout.setVisibility(View.VISIBLE);
        if (controller.lessonType == 1 || controller.lessonType == 3) {
            countDownBuyText.setText("购买会员");
        } else if (controller.lessonType == 2 || controller.lessonType == 4) {
            countDownBuyText.setText("购买课程");
        }
        vipCountdownActive = true;
        freeVipCountDown.start(time);
        // When the countdown ends, the bar is hidden first and then the membership-expired page is
        // shown.
        freeVipCountDown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                stopVipCountdown();
                showVipOff();
            }
        });
    }

    /**
     * Null-checks only the countdown view; freeVipLayout must already be bound.
     */
    public void stopVipCountdown() {
        vipCountdownActive = false;
        freeVipLayout.setVisibility(View.GONE);
        if (freeVipCountDown != null) {
            freeVipCountDown.stop();
        }
    }

    /**
     * Called from any thread; it switches to the UI thread and hands the text and completion
     * callback to the presenter's speech evaluator.
     */
    @Override
    public void showDialog(final String text, final Runnable result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.startSpeechEvaluator(text, result);
            }
        });
    }

    /**
     * Forwards the page number to the presenter, which stops speech evaluation; the view itself
     * changes nothing.
     */
    @Override
    public void showPage(int page) {
        controller.stopSpeechEvaluator(page);
    }

    /**
     * Forwards to the presenter to start recording; no loading view is touched here.
     */
    @Override
    public void hideLoading() {
        controller.startRecording();
    }

    /**
     * The duration is handed to the presenter's stopRecording; no countdown is drawn here.
     */
    @Override
    public void showCountdown(int duration) {
        controller.stopRecording(duration);
    }

    @Override
    public void showAnswer(String answer, String duration, String timestamp) {
        controller.submitAnswer(answer, duration, timestamp);
    }

    /**
     * The recognised text argument is not forwarded: an empty string is submitted with the
     * confidence, duration and timestamp.
     */
    @Override
    public void showResult(double confidence, String text, String duration, String timestamp) {
        controller.submitScoredAnswer(confidence, "", duration, timestamp);
    }

    /**
     * Does nothing when no PositionConverter has been registered yet.
     */
    public void updateScore(double score) {
        if (quizFragment != null) {
            quizFragment.toIndex(score);
        }
    }

    /**
     * Maps result codes 1 to 6 to score dialogs. Only codes 4 and 5 show a number, the duration
     * cast to int, so 87.9 shows as 87. The others pass -1 for no number, and codes outside 1 to 6
     * show nothing.
     */
    @Override
    public void updateProgress(int fromType, double duration) {
        switch (fromType) {
            case 1:
                showScoreDialog(R.layout.dialog_quiz_goodjob_choice, -1);
                break;
            case 2:
                showScoreDialog(R.layout.dialog_quiz_wrong_choice, -1);
                break;
            case 3:
                showScoreDialog(R.layout.dialog_quiz_timeover, -1);
                break;
            case 4:
                showScoreDialog(R.layout.dialog_quiz_goodjob, (int) duration);
                break;
            case 5:
                showScoreDialog(R.layout.dialog_quiz_good, (int) duration);
                break;
            case 6:
                showScoreDialog(R.layout.dialog_quiz_workhard, -1);
                break;
            default:
                break;
        }
    }

    public void showScoreDialog(int dialog_quiz_timeover, int score) {
        showScoreDialogWithText(dialog_quiz_timeover, score, "");
    }

    /**
     * The inflated layout must contain dqg_score_textview when a score is given and
     * dqt_intro_textview when text is given, or findViewById returns null and setText throws.
     */
    public void showScoreDialogWithText(int dialogLayout, int score, String text) {
        // 加载自定义的视图
        View view = LayoutInflater.from(this).inflate(dialogLayout, null);
        // -1 means no score is shown
        if (score != -1) {
            TextView scoreView = (TextView) view.findViewById(R.id.dqg_score_textview);
            scoreView.setText(score + "");
        }
        if (!TextUtils.isEmpty(text)) {
            TextView textView = (TextView) view.findViewById(R.id.dqt_intro_textview);
            textView.setText(text);
        }

        // 显示自定义对话框
        final Dialog dialog = new Dialog(this, R.style.result_dialog);
        // Outside touches cancel the dialog; cancelling, whether by touch or by the 3-second timer
        // below, runs hideUi so the system bars go back to immersive mode.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        // Sizes the dialog window to the full default display in pixels.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = display.getHeight();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                hideUi();
            }
        });

        // Skips showing when the activity is finishing, since a dialog attached to a finishing
        // activity's window can fail; the auto-cancel is posted only when the dialog is shown.
        if (!isFinishing()) {
            dialog.show();

            // After 3000 ms the dialog cancels itself if it is still up, which also triggers the
            // cancel listener above.
            actionBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                }
            }, 3000);
        }
    }

    /**
     * Pushes the int into the subject created in onCreate; anything subscribed through
     * getEventSubject receives it.
     */
    public void publishEvent(int event) {
        eventSubject.onNext(event);
    }

    @Override
    public rx.g.d_2<Object, Object> getEventSubject() {
        return eventSubject;
    }

    public void showWait(int fromType) {
        WaitFragment fragment = WaitFragment.newInstance(fromType);
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.ca_quiz_content_fragment, fragment, "fs");
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Generic slot swap; registers the fragment as the score target when it implements
     * PositionConverter before committing.
     */
    public void showFragment(android.support.v4.app.Fragment fragment) {
        if (fragment instanceof PositionConverter) {
            quizFragment = (PositionConverter) fragment;
        }
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.ca_quiz_content_fragment, fragment, "fs");
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            CrashReport.postCatchedException(e);
        }
    }

    public void showVideoIntro() {
        videoIntroLayout.setVisibility(View.VISIBLE);
    }

    public void hideVideoIntro() {
        videoIntroLayout.setVisibility(View.GONE);
    }

    /**
     * The dialog cannot be dismissed by an outside touch; its button reveals the left-room label
     * and then closes it.
     */
    public void showClassOverDialog() {
        final ClassOverDialog dialog = new ClassOverDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftRoomText.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showAccountError() {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle("账户异常");
        dialog.setContent("账号状态失效,请重新登录.");
        dialog.setPositive("确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The stored user is cleared first, then AppRestarter cleans up and schedules a
                // restart, and the analytics agent is told of the kill before System.exit ends the
                // process.
                UserInfoManager.getInstance().clearUserInfo();
                AppRestarter.cleanUp(ClassroomActivity.this);
                AppRestarter.scheduleRestart(ClassroomActivity.this);
                MobclickAgent.onKillProcess(ClassroomActivity.this);
                System.exit(0);
                Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    public void showNetworkError() {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle("网络异常");
        dialog.setContent("无法连接服务器,请检查你的网络设置.");
        dialog.setPositive("确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ClassroomActivity.this.finish();
            }
        });
        dialog.show();
    }

    public void showExitConfirm() {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setContent("确定要离开课堂吗");
        dialog.setPositive("离开", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ClassroomActivity.this.finish();
            }
        });
        // A null listener is passed for the negative button, so whatever CustomDialog does by
        // default happens on "取消".
        dialog.setNegative("取消", null);
        dialog.show();
    }

    /**
     * Kept so a later notification can update the dialog already on screen instead of stacking a
     * second one.
     */
    private InNotificationDialog notificationDialog;

    public void showNotification(NotificationList.NotificationMessage message) {
        // When the previous dialog has been closed, a new one is created and replaces the
        // reference.
        if (notificationDialog != null && notificationDialog.isShowing()) {
            notificationDialog.setInfo(message);
        } else {
            notificationDialog = new InNotificationDialog(this, message);
            notificationDialog.setCanceledOnTouchOutside(false);
            notificationDialog.show();
        }
    }

    /**
     * Passes this activity, which implements RedPackageCountDown, to the dialog; onResult below
     * handles the opened-package response.
     */
    public void showRedPackage(String title, String lid, int count, String remark) {
        RedPackageDialog dialog = new RedPackageDialog(this, title, lid, remark, count);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Mode 2 with the presenter's card info; onResult uses mode 1 with a card built from the
     * response.
     */
    public void showPointCard() {
        final PointCardDialog dialog = new PointCardDialog(this, 2, controller.cardInfo);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both close and get-card reveal the left-room label; only close dismisses the
                // dialog here.
                leftRoomText.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });
        dialog.setGetCardListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftRoomText.setVisibility(View.VISIBLE);
                dialog.getCard();
            }
        });
        dialog.show();
    }

    public void showVideoLoadError() {
        Log.e("ClassroomActivity", "showQAVLoadError");
        setVideoLoadingVisible(false);
        videoErrorLayout.setVisibility(View.VISIBLE);
        errorUpText.setText("加载失败");
        errorDownText.setText("点击重试");
        // Each call sets a new listener, replacing the previous one. Retry hides both error
        // layouts, since a room reinit also re-covers the courseware part.
        errorDownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoErrorLayout.setVisibility(View.GONE);
                imErrorLayout.setVisibility(View.GONE);
                controller.reinitRoom();
            }
        });
    }

    /**
     * Same pattern as the video error, but for the courseware join; retry re-enters the group
     * without touching the video error layout.
     */
    public void showImJoinError() {
        Log.e("ClassroomActivity", "showTIMJoinError");
        setImLoadingVisible(false);
        imErrorLayout.setVisibility(View.VISIBLE);
        imErrorUpText.setText("课件加载失败");
        imErrorDownText.setText("点击重试");
        imErrorDownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imErrorLayout.setVisibility(View.GONE);
                controller.reEnterGroup();
            }
        });
    }

    public void setVideoLoadingVisible(boolean visible) {
        if (visible) {
            videoLoadingLayout.setVisibility(View.VISIBLE);
        } else {
            videoLoadingLayout.setVisibility(View.GONE);
        }
    }

    public void setImLoadingVisible(boolean visible) {
        if (visible) {
            imLoadingLayout.setVisibility(View.VISIBLE);
        } else {
            imLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Shows the list and hides the view 20 seconds later; each call posts its own hide, and
     * earlier pending hides are not removed.
     */
    public void showTopThree(ArrayList<TopItem> topList) {
        if (topThreeView != null) {
            topThreeView.displayData(topList);
            topThreeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    topThreeView.setVisibility(View.GONE);
                }
            }, 20000);
        }
    }

    public void hideTopThree() {
        if (topThreeView != null) {
            topThreeView.hide();
        }
    }

    /**
     * 0 hides the overlay; 1 shows the no-teacher text with an invisible 188×104dp logo that still
     * takes space; 2 shows the class-over text and logo; 3 hides the text and shows the smaller
     * 119×50dp black logo. Any other value changes nothing.
     */
    public void updateUserStatus(int status) {
        DebugLog.debug("user id status --- " + status);
        switch (status) {
            case 0://课中
                infoRoot.setVisibility(View.GONE);
                break;
            case 1://无老师
                infoRoot.setVisibility(View.VISIBLE);
                lessonStatusText.setVisibility(View.VISIBLE);
                lessonStatusText.setText(getString(R.string.status_no_teacher));
                ViewGroup.LayoutParams layoutParams1 = logoView.getLayoutParams();
                layoutParams1.width = DensityUtils.dp2px(ClassroomActivity.this, 188);
                layoutParams1.height = DensityUtils.dp2px(ClassroomActivity.this, 104);
                logoView.setLayoutParams(layoutParams1);
                logoView.setVisibility(View.INVISIBLE);
                break;
            case 2://结束
                infoRoot.setVisibility(View.VISIBLE);
                lessonStatusText.setVisibility(View.VISIBLE);
                lessonStatusText.setText(getString(R.string.status_class_over));
                ViewGroup.LayoutParams layoutParams2 = logoView.getLayoutParams();
                layoutParams2.width = DensityUtils.dp2px(ClassroomActivity.this, 188);
                layoutParams2.height = DensityUtils.dp2px(ClassroomActivity.this, 104);
                logoView.setLayoutParams(layoutParams2);
                logoView.setVisibility(View.VISIBLE);
                logoView.setImageResource(R.drawable.ic_logo_lesson_status);
                break;
            case 3://会员过期
                infoRoot.setVisibility(View.VISIBLE);
                lessonStatusText.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams3 = logoView.getLayoutParams();
                layoutParams3.width = DensityUtils.dp2px(ClassroomActivity.this, 119);
                layoutParams3.height = DensityUtils.dp2px(ClassroomActivity.this, 50);
                logoView.setLayoutParams(layoutParams3);
                logoView.setVisibility(View.VISIBLE);
                logoView.setImageResource(R.drawable.ic_logo_black);
                break;
        }
    }

    /**
     * Pauses the GL view and the video controller, hides the teacher intro, then disables the
     * speaker in the presenter.
     */
    public void hideSpeaker() {
        DebugLog.debug("hide speaker --- ");
        if (videoView != null) {
            videoView.onPause();
        }
        QCloudManager.getInstance().getVideoController().pauseVideo();
        hideVideoIntro();
        controller.disableSpeaker();
    }

    /**
     * Resumes the GL view and re-registers video callbacks before enabling the speaker; it does
     * not touch the intro layout hidden by hideSpeaker.
     */
    public void showSpeaker() {
        DebugLog.debug("show speaker --- ");
        if (videoView != null) {
            videoView.onResume();
        }
        controller.registerVideoCallbacks();
        controller.enableSpeaker();
    }


    @Click(R.id.ca_teacher_area_layout)
    public void onLessonAreaClick() {
        controller.giveStars();
    }

    @Click(R.id.ca_action_back_imgbutton)
    void onBackClick() {
        showExitConfirm();
    }

    /**
     * Lesson types 1 and 3 open the membership purchase page; 2 and 4 open the course page chosen
     * by fromType (1 for course detail, 2 for purchase confirmation). The tracking events below
     * are sent on every click, even when no page opens.
     */
    @Click(R.id.tv_count_down_buy)
    void onBuyClick() {
        if (controller.lessonType == 1
                || controller.lessonType == 3) {
            Intent intent = new Intent();
            intent.setClass(this, BuyClassActivity_.class);
            startActivity(intent);
        } else if (controller.lessonType == 2
                || controller.lessonType == 4) {
            if (fromType == 1) {
                SubjectClassDetailActivity_.intent(this).courseLid(controller.schedule.getCourse_lid()).fromClassroom(true).start();
            } else if (fromType == 2) {
                ConfirmBuyActivity_.intent(this).courseLid(controller.schedule.getCourse_lid()).start();
            }
        }
        StatService.trackCustomEvent(this, getString(R.string.point_count_buy), getString(R.string.point_count_buy));
        MobclickAgent.onEvent(this, getString(R.string.point_count_buy));
    }

    /**
     * Makes the star list visible and loads both star views; the collect view's visibility is left
     * as it is.
     */
    public void showStarPanel(int teacherStarCount, int exchangeRate, int retainedCredits, int starNumber, boolean hasRedPackage) {
        starListView.setVisibility(View.VISIBLE);
        starListView.setTeacherStarCount(teacherStarCount);
        starCollectView.setHasRedPackage(hasRedPackage);
        starCollectView.setStarNumber(starNumber);
        starCollectView.setExchangeStarRate(exchangeRate);
        starCollectView.setRetainedCredits(retainedCredits);
    }

    /**
     * Delays the star refresh by 2500 ms.
     */
    public void refreshStarDelayed(final int starNumber, final int kind) {
        starCollectView.postDelayed(new Runnable() {
            @Override
            public void run() {
                starCollectView.refreshStar(starNumber, kind);
            }
        }, 2500);
    }

    /**
     * Uses the collect view's current position, truncated to whole pixels, as the flip target.
     */
    public void startFlipStar() {
        starListView.startFilp((int) starCollectView.getX(), (int) starCollectView.getY());
    }

    public void setStarNumber(int starNumber) {
        starCollectView.setStarNumber(starNumber);
    }

    public void addStarName(String studentName, int twoStar) {
        starListView.addName(studentName, twoStar);
    }

    /**
     * Hides both star views together; starViewHidden is not changed, so the list's own toggle
     * state is kept.
     */
    public void concealStarPanel() {
        starListView.setVisibility(View.GONE);
        starCollectView.setVisibility(View.GONE);
    }

    public void revealStarPanel() {
        starListView.setVisibility(View.VISIBLE);
        starCollectView.setVisibility(View.VISIBLE);
    }

    private Thread audioThread;

    /**
     * Plays the presenter's loaded sound on a worker thread, keeping the call off the UI thread.
     */
    public void playSound() {
        if (audioThread == null) {
            // a new thread per call; audioThread itself is never assigned
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    DebugLog.debug("run---");
                    controller.soundPool.play(controller.soundId, 1, 1, 0, 0, 1);
                }
            }.start();
        } else {
            audioThread.start();
        }
    }

    /**
     * If the slot does not already hold a vote fragment, a new one is created and shown. The
     * duration and options are then passed to whichever fragment is held.
     */
    public void showVoteWithOptions(int duration, int... options) {
        android.support.v4.app.Fragment fragment = getSupportFragmentManager().findFragmentByTag("fs");
        if (fragment != null && fragment instanceof VoteFragment_) {
        } else {
            fragment = new VoteFragment_();
            showFragment(fragment);
        }
        ((VoteFragment_) fragment).updateVotes(duration, options);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the leave confirmation and is consumed, so the activity does not
        // finish straight away.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitConfirm();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Disables the speaker whenever the activity leaves the screen; onResume turns it back on.
     */
    @Override
    protected void onStop() {
        super.onStop();
        controller.disableSpeaker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The speaker stays off after the membership-expired page has appeared, even when the
        // activity comes back to the front.
        if (!vipOffShowing) {
            controller.enableSpeaker();
        }
    }

    /**
     * Sends the same event key as both the event id and the label to StatService, and as the event
     * to MobclickAgent, choosing the key by VIP status.
     */
    public void trackEnterClass(boolean isVip) {
        if (isVip) {
            StatService.trackCustomEvent(this, getString(R.string.point_enter_class_isvip), getString(R.string.point_enter_class_isvip));
            MobclickAgent.onEvent(this, getString(R.string.point_enter_class_isvip));
        } else {
            StatService.trackCustomEvent(this, getString(R.string.point_enter_class_not_vip), getString(R.string.point_enter_class_not_vip));
            MobclickAgent.onEvent(this, getString(R.string.point_enter_class_not_vip));
        }
    }

    public ClassroomPresenter getController() {
        return controller;
    }

    @Override
    public void onResult(String redPackageLid, OpenRedPackageRespMsg msg, String userName) {
        // A status code of 200 means the package opened; any other code shows the no-red-package
        // dialog.
        if (msg.getStatusCode() == 200) {
            // Super-VIP users get a point card built from the response fields plus the package lid
            // and the current lesson lid, shown in mode 1; other users get a dialog built from the
            // response data.
            if (msg.getData().is_super_vip()) {
                CardInfoEntity cardInfo = new CardInfoEntity();
                cardInfo.setTitle(msg.getData().getTitle());
                cardInfo.setImage_url(msg.getData().getItem_image_url());
                cardInfo.setDesc(msg.getData().getItem_desc());
                cardInfo.setItem_lid(msg.getData().getItem_lid());
                cardInfo.setRed_package_lid(redPackageLid);
                cardInfo.setLesson_lid(controller.schedule.getLesson_lid());
                PointCardDialog pointCardDialog = new PointCardDialog(this, 1, cardInfo);
                pointCardDialog.setCanceledOnTouchOutside(false);
                pointCardDialog.show();
            } else {
                NotSuperVipDialog notSuperVipDialog = new NotSuperVipDialog(this, msg.getData());
                notSuperVipDialog.setCanceledOnTouchOutside(false);
                notSuperVipDialog.show();
            }
        } else {
            NoRedPackageDialog noRedPackageDialog = new NoRedPackageDialog(this);
            noRedPackageDialog.setCanceledOnTouchOutside(false);
            noRedPackageDialog.show();
        }
    }

    /**
     * Shows the signal bar on first use and picks the icon by round-trip time: under 100 ms is
     * level 4, under 200 ms is level 3, under 400 ms is level 2 (all on the black background), and
     * 400 ms or more is level 1 on red. For example, 250 gives level 2.
     */
    public void updateSignal(String tips, int rtt, int lossPack, int jitter) {
        if (networkStatusLayout.getVisibility()== View.GONE) {
            networkStatusLayout.setVisibility(View.VISIBLE);
        }

        // A negative rtt leaves the previous text in place, yet still falls into the under-100
        // branch below and shows level 4.
        if (rtt >= 0) {
            tipsRttTextView.setText(rtt + "ms");
        }

        if (rtt < 100) {
            networkStatusLayout.setBackgroundResource(R.drawable.shape_signal_black);
            lossPackStatusIcon.setImageResource(R.drawable.ic_signal_level4);
        } else if (rtt >= 100 && rtt < 200) {
            networkStatusLayout.setBackgroundResource(R.drawable.shape_signal_black);
            lossPackStatusIcon.setImageResource(R.drawable.ic_signal_level3);
        } else if (rtt >= 200 && rtt < 400) {
            networkStatusLayout.setBackgroundResource(R.drawable.shape_signal_black);
            lossPackStatusIcon.setImageResource(R.drawable.ic_signal_level2);
        } else {
            networkStatusLayout.setBackgroundResource(R.drawable.shape_signal_red);
            lossPackStatusIcon.setImageResource(R.drawable.ic_signal_level1);
        }
    }

    /**
     * Read by onBuyClick and showVipOff; onCreate overwrites this default with the intent extra.
     */
    int fromType = 1;

}
