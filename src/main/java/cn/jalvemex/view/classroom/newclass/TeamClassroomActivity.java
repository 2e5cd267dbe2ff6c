/*
 * Runs a cocos2d-x classroom scene for one lesson and ties it to the lesson's socket session and
 * to app events. Lesson ids from the Intent are passed to Cocos2dxUtilHelper when the GL view is
 * created, and again on a new Intent. An RxBus subscription on the main thread handles RxEvent
 * types: 0 leaves the classroom and moves the task back, 1 finishes. needsReload links these
 * paths: while it is true, a new Intent reloads the data, coming to the foreground reloads the
 * script, and onDestroy skips the exit message.
 */
package cn.jalvemex.view.classroom.newclass;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jalvemex.cocos.Cocos2dxAvHelper;
import cn.jalvemex.cocos.Cocos2dxUtilHelper;
import cn.jalvemex.config.AppConfig;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.socket.SocketClient;
import cn.jalvemex.utils.eventbus.RxBus;
import cn.jalvemex.utils.eventbus.SubscriptionManager;
import cn.jalvemex.utils.eventbus.event.RxEvent;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class TeamClassroomActivity extends Cocos2dxActivity{


	/**
	 * Set only by a type 0 event and cleared only after the script reload on the GL thread;
	 * onNewIntent leaves it unchanged.
	 */
	private boolean needsReload = false;

	/**
	 * Read from the Intent in loadCoursewareData and sent with each exit-classroom message; null
	 * when the extra is absent.
	 */
	private String lessonLid;

    Subscription subscription = null;


	@Override
	public Cocos2dxGLSurfaceView onCreateView() {

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		loadCoursewareData();

		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Asks for 5-6-5 RGB with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent must come first because loadCoursewareData reads getIntent(); without it the
		// old Intent's extras would be loaded again.
		if (needsReload) {
			setIntent(intent);
			loadCoursewareData();
			AppLogger.logFormat("need to reload script",new Object[0]);
		} else {
			AppLogger.logFormat("not to reload script",new Object[0]);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Registered through a static Cocos2dxHelper call and set back to null in onDestroy. The
		// reload runs on the GL thread, and needsReload is cleared there only after reloadFsScript
		// returns.
		Cocos2dxHelper.setOnEnterForegroundListener(new Cocos2dxHelper.OnEnterForegroundListener() {
			@Override
			public void onEnterForeground() {

				if (needsReload) {
					Cocos2dxHelper.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							AppLogger.logFormat("reloadFsScript", new Object[0]);
							Cocos2dxAvHelper.getInstance().reloadFsScript();
							needsReload = false;
						}
					});

				}
			}
		});

        /**
		 * 注册eventbus
		 */

        SubscriptionManager.removeSubscription(subscription);
        // Any earlier subscription is removed just before. Delivery on the main thread lets
        // handleEvent finish the activity and touch the window directly; after onError, which does
        // nothing, no more events arrive.
        subscription =  RxBus.getInstance().toObservable(RxEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onNext(Object o) {
                RxEvent event = (RxEvent) o;
                handleEvent(event);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }


            private void handleEvent(RxEvent event) {

                switch (event.getType()) {

                    // leave the room and send this activity to the background
                    case 0:
                        AppLogger.logFormat("receive a event to pause the activity..", new Object[0]);
						//离开教室
						SocketClient.getInstance().sendExitClassRoom(lessonLid);
						LocalBroadcastManager.getInstance(TeamClassroomActivity.this).sendBroadcast(new Intent("cn.jalvemex.class_over"));
                        // Set before the task moves back, so the next onNewIntent reloads lesson
                        // data and the next foreground entry reloads the script.
                        needsReload = true;
						AppConfig.setSoundEnabled(false);
                        // moveAppToFront skips the current task and brings another task of this
                        // app forward; then moveTaskToBack(true) pushes this task behind even if
                        // this activity is not its root.
                        moveAppToFront();
                        moveTaskToBack(true);
                        break;
                    // Only finishes: the exit message is then sent in onDestroy, unless a type 0
                    // event came first.
                    case 1:
                        AppLogger.logFormat("receive a event to finish the activity..", new Object[0]);
                        TeamClassroomActivity.this.finish();
                        break;
                    default:
                        break;
                }

            }
        });
        SubscriptionManager.addSubscription(subscription);

	}

	@Override
	protected void onStart() {
		super.onStart();
		/**
		 * 开始播放声音
		 */
		AppConfig.setSoundEnabled(true);
	}

	private void loadCoursewareData(){
		lessonLid = getIntent().getStringExtra("lessonLid");
		String coursewareLid = getIntent().getStringExtra("coursewareLid");
		String courseLid = getIntent().getStringExtra("courseLid");
		String teacherLid = getIntent().getStringExtra("teacherLid");
		String teacherName = getIntent().getStringExtra("teacherName");
		Cocos2dxUtilHelper.getInstance().setData(lessonLid,coursewareLid,courseLid,teacherLid, teacherName);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppLogger.logFormat("onDestroy run",new Object[0]);

        // After a pause event the exit has been sent already.
        if (!needsReload) {
            SocketClient.getInstance().sendExitClassRoom(lessonLid);
        }

        SubscriptionManager.removeSubscription(subscription);

        Cocos2dxHelper.setOnEnterForegroundListener(null);
        // The lesson is left: the home screen no longer reopens it when it starts.
        AppConfig.setSoundEnabled(false);

    }

    public static void postEvent() {
        RxBus.getInstance().post(new RxEvent());
    }

	@Override
	public void finish() {
		// Home starts before this activity is destroyed and must not open the lesson again.
		AppConfig.setSoundEnabled(false);
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed: it finishes the activity and returns true, so the default handling is
		// skipped; all other keys go to the superclass.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Toast.makeText(TeamClassroomActivity.this, "click back", Toast.LENGTH_SHORT).show();
			AppLogger.log("exit finish ");
			TeamClassroomActivity.this.finish();
		} else {
			result =  super.onKeyDown(keyCode, event);
		}

		return result;


	}

    /**
     * 将程序从后台运行处于到前台.
     */
    private void moveAppToFront() {
        // Asks for at most 30 running tasks, most recent first, so entry 0 is taken to be the
        // current task and is dropped.
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = activityManager
                .getRunningTasks(30);

        if (!taskList.isEmpty()) {
            taskList.remove(0); // 当前activity
        }

        // The search starts at the first entry left after the removal.
        for (int i = 0; i < taskList.size(); i++) { // 获取要移到前台的taskInf
            ActivityManager.RunningTaskInfo taskInfo = taskList.get(i);
            // The first remaining task whose top activity is in this package moves forward and the
            // loop stops; if none matches, nothing moves. The version check exists because
            // moveTaskToFront is only available from API 11.
            if (taskInfo.topActivity.getPackageName().equals(getPackageName())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    activityManager.moveTaskToFront(taskInfo.id, 0);
                }
                break;
            }
        }
    }
}
