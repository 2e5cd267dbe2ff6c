/*
 * Collects, in a lazily created singleton, the lesson data, user credentials, API base address,
 * logging, permission, download and audio-effect operations used around the Cocos2d-x classroom.
 * It hands results back to native code through the native callbacks declared at the end. setData
 * must run before getEnterRoomParameters or initRescourse, because it fills the cached
 * CocosInitEntity and lessonLid that those methods read. Slow work goes to RxJava io workers and
 * classroom teardown goes to the Android main thread. Each callback into native code is posted to
 * the GL thread through Cocos2dxHelper.runOnGLThread. checkPermission creates its worker lazily,
 * and runIsHavePermission disposes of it once a result is reported.
 */
package cn.jalvemex.cocos;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.jalvemex.XlhApplication;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.courseware.CoursewareResourceLoader;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.log.Analytics;
import cn.jalvemex.model.bean.cocos.CocosInitEntity;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.qcloud.QCloudManager;
import cn.jalvemex.qcloud.avroom.QavRoomController;
import cn.jalvemex.utils.CoursewareDownloader;
import cn.jalvemex.utils.permission.PermissionUtils;

import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.lib.Cocos2dxHelper;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class Cocos2dxUtilHelper {

    /**
     * Shared instance, created on the first getInstance call and never replaced afterwards.
     */
    private static Cocos2dxUtilHelper mInstance = null;
    /**
     * Entry parameters built by setData; this stays null until setData runs, and
     * getEnterRoomParameters then returns null.
     */
    private CocosInitEntity mCocosInitEntity;
    /**
     * Io worker reused by checkPermission; runIsHavePermission unsubscribes it and sets it to
     * null, so the next check creates a fresh one.
     */
    private Scheduler.Worker checkPermissionWorker;
    /**
     * Io worker shared by both logDebug overloads, created on first use and then kept, so
     * analytics tasks run one after another in submission order.
     */
    private Scheduler.Worker mLogWorker;
    /**
     * Lesson id from the last setData call; initRescourse passes it to each
     * CoursewareResourceLoader it creates.
     */
    private String lessonLid;

    public static Cocos2dxUtilHelper getInstance() {
        if (mInstance == null) {
            mInstance = new Cocos2dxUtilHelper();
        }
        return mInstance;
    }

    /**
     * Replaces any previous entry parameters with a new entity built from the arguments. Both
     * permission flags are set to true without any check. The lesson id is also stored, and the
     * teacher id becomes the audio-video room identity.
     */
    public void setData(String lessonLid,
                        String coursewareLid,
                        String courseLid,
                        String teacherLid,
                        String teacherName) {
        AppLogger.info("- Cocos2dxUtilHelper - setData start -  ");
        AppLogger.info("lessonLid:{}", lessonLid);
        AppLogger.info("coursewareLid:{}", coursewareLid);
        this.mCocosInitEntity = new CocosInitEntity();
        mCocosInitEntity.setLessonLid(lessonLid);
        mCocosInitEntity.setCoursewareLid(coursewareLid);
        mCocosInitEntity.setCourseLid(courseLid);
        mCocosInitEntity.setTeacherLid(teacherLid);
        mCocosInitEntity.setTeacherName(teacherName);
        mCocosInitEntity.setHasCameraPermission(true);
        mCocosInitEntity.setHasAudioRecordPermission(true);
        this.lessonLid = lessonLid;
        setTeacherLid(teacherLid);
        AppLogger.info("- Cocos2dxUtilHelper - setData end - ");
    }

    /**
     * 设置音视频房间的身份标识
     *
     * @param identity
     */
    private void setTeacherLid(String identity) {
        // The controller is a local object; nothing here keeps a reference to it after
        // setIdentity.
        QavRoomController roomController = new QavRoomController();
        roomController.setIdentity(identity);
    }


    public String getLessonLid() {
        return lessonLid;
    }

    /**
     * Posts the teardown to the Android main thread, so callers on any thread can use it;
     * Cocos2dxAvHelper's onDestory runs later, not before this method returns.
     */
    public void closeClassroom() {
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                Cocos2dxAvHelper.getInstance().onDestory();
            }
        });
    }


    /**
     * Picks the API base address from the ENV_TAG entry in the app's manifest meta-data. TEST maps
     * to the dev-api host. RE consults isInterView to choose between two addresses. Any other tag
     * goes to the final branch. If the package lookup fails, the default RE is kept and handled
     * like an absent tag.
     */
    public String getHttpHeader() {

        String url = "RE";
        String packName = XlhApplication.getAppContext().getPackageName();
        PackageManager packageManager = XlhApplication.getAppContext().getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packName, PackageManager.GET_META_DATA);
            url = applicationInfo.metaData.getString("ENV_TAG", "RE");
        } catch (PackageManager.NameNotFoundException e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
        // Example: with ENV_TAG absent the value stays RE and the first branch is taken; ENV_TAG
        // set to TEST returns the dev-api address; an unlisted tag such as UAT falls to the last
        // branch.
        if (url.equals("RE")) {
            return isInterView() ? "http://api.service.example/" : "http://api.service.example/";
        } else if (url.equals("TEST")) {
            return "http://dev-api.service.example/";
        } else {
            return "http://api.service.example/";
        }
    }

    /**
     * 获取初始化数据
     *
     * @return
     */
    public CocosInitEntity getEnterRoomParameters() {
        // Returns the cached entity itself, so changes a caller makes to it remain visible in
        // later calls until setData builds a new one.
        if (mCocosInitEntity != null) {
            AppLogger.info("return enterRoomParameters : " + mCocosInitEntity.toString());
            return mCocosInitEntity;
        } else {
            AppLogger.info("enterRoomParameters is null");
            return null;
        }
    }

    /**
     * 获取用户lid
     *
     * @return lid
     */
    public String getUserLid() {
        // User id and token are read from UserInfoManager on each call; nothing is cached in this
        // class.
        return UserInfoManager.getInstance().getUserLid2();
    }

    /**
     * 获取用户token
     *
     * @return token
     */
    public String getUserToken() {
        return UserInfoManager.getInstance().getUserToken();
    }

    /**
     * 获取userAgent
     *
     * @return userAgent
     */
    public String getUserAgent() {
        return XlhApi.getInstance().getUserAgent();
    }


    /**
     * 初始化课件资源
     *
     * @param coursewareLid
     * @param courseLid
     * @param teacherLid
     * @param teacherName
     */
    public void initRescourse(String coursewareLid, String courseLid, String teacherLid, String teacherName) {
        // Builds a new loader on each call with the application context and attaches the lesson id
        // before load. If setData has not run yet, that lesson id is null.
        CoursewareResourceLoader coursewareResourceLoader = new CoursewareResourceLoader(coursewareLid,
                courseLid, teacherLid, teacherName, XlhApplication.getInstance().getApplicationContext());
        coursewareResourceLoader.setLessonLid(this.lessonLid);
        coursewareResourceLoader.load();
    }

    /**
     * 上报日志
     *
     * @param errorKey
     * @param errorMsg
     */
    public void logDebug(String errorKey, String errorMsg) {
        // Lazy creation of the shared log worker; both overloads check for it and create it the
        // same way.
        if (mLogWorker == null) {
            mLogWorker = Schedulers.io().createWorker();
        }
        mLogWorker.schedule(new Action0() {
            @Override
            public void call() {
                Analytics.getInstance().trackEvent(errorKey, errorMsg);
            }
        });
    }

    /**
     * 上报日志
     *
     * @param errorKey
     * @param errorMsg
     * @param errorContent
     */
    public void logDebug(String errorKey, String errorMsg, String errorContent) {
        if (mLogWorker == null) {
            mLogWorker = Schedulers.io().createWorker();
        }
        // Same path as the two-argument overload, but the extra content is sent through
        // trackEventDetail.
        mLogWorker.schedule(new Action0() {
            @Override
            public void call() {
                Analytics.getInstance().trackEventDetail(errorKey, errorMsg, errorContent);
            }
        });
    }

    /**
     * Runs the check on the shared io worker. Type 1 checks the camera permission, type 2 requests
     * the audio recording permission, and any other value schedules a task that does nothing.
     * runIsHavePermission releases this worker when a result is reported.
     */
    public void checkPermission(final int type) {
        if (checkPermissionWorker == null) {
            checkPermissionWorker = Schedulers.io().createWorker();
        }
        checkPermissionWorker.schedule(new Action0() {
            @Override
            public void call() {
                switch (type) {
                    case 1:
                        PermissionUtils.checkCameraPermission(XlhApplication.getInstance().getApplicationContext());
                        break;
                    case 2:
                        PermissionUtils.requestRecordAudioPermission(XlhApplication.getInstance().getApplicationContext());
                        break;
                }
            }
        });
    }

    /**
     * Opens the app settings screen from a one-off io worker, then schedules classroom teardown on
     * the main thread. The two tasks run on different threads with no ordering between them.
     */
    public void gotoSetting() {
        Schedulers.io().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                PermissionUtils.openAppSettings(XlhApplication.getInstance().getApplicationContext());
            }
        });
        closeClassroom();
    }

    /**
     * Runs CoursewareDownloader.checkForUpgrade on a one-off io worker that is not kept by this
     * class.
     */
    public void gotoDownload() {
        Schedulers.io().createWorker().schedule(new Action0() {
            @Override
            public void call() {
               CoursewareDownloader.checkForUpgrade();
            }
        });
    }

    public void playAudioByCode(int key) {
    }

    /**
     * 播放本地音频
     *
     * @param url
     * @param isLooping
     */
    public void playAudioByPath(String url, boolean isLooping) {
        // Plays a local file as a sound effect through the audio controller of the current AV
        // session, passing isLooping through unchanged; QCloudManager must already hold a session,
        // because getAvSession() is dereferenced directly.
        QCloudManager.getInstance().getAvSession().getAudioController().playEffect(url, isLooping);
    }

    public void stopAudio() {
        QCloudManager.getInstance().getAvSession().getAudioController().stopEffect();
    }

    /**
     * 判断是否是面试包
     *
     * @return
     */
    public boolean isInterView() {
        // Reads the INTERVIEW boolean from manifest meta-data and falls back to false when the key
        // is absent or the package lookup throws.
        boolean isInterView = false;
        String packName = XlhApplication.getAppContext().getPackageName();
        PackageManager packageManager = XlhApplication.getAppContext().getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packName, PackageManager.GET_META_DATA);
            isInterView = applicationInfo.metaData.getBoolean("INTERVIEW", false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        return isInterView;
    }


    /**
     * 初始化方法回调
     *
     * @param module
     * @param type
     * @param msg
     */
    public void runInitCallBack(final int module, final int type, final String msg) {
        // Posting to the GL thread makes the native initCallBack run on the Cocos2d-x render
        // thread; the arguments are captured as finals for the task.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxUtilHelper.this.initCallBack(module, type, msg);
            }
        });
    }

    /**
     * Implemented in native code; in this class it is invoked only from runInitCallBack's
     * GL-thread task.
     */
    public native void initCallBack(int module, int type, String msg);

    /**
     * 权限检查结果回调
     *
     * @param isHavePermission
     */
    public void runIsHavePermission(final boolean isHavePermission) {
        // Disposes of the worker used by checkPermission and clears the field, so a later
        // checkPermission call builds a new worker; the isUnsubscribed test skips a second
        // unsubscribe.
        if (checkPermissionWorker != null && !checkPermissionWorker.isUnsubscribed()) {
            checkPermissionWorker.unsubscribe();
            checkPermissionWorker = null;
        }
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxUtilHelper.this.isHavePermission(isHavePermission);
            }
        });
    }

    public native void isHavePermission(boolean isHavePermission);


    /**
     * 下载进度回调
     *
     * @param count
     * @param size
     */
    public void runDownloadProcess(final int count, final int size) {
        // Forwards download progress to native code on the GL thread; count and size pass through
        // unmodified, so (3, 10) reaches downloadProcess as (3, 10).
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxUtilHelper.this.downloadProcess(count, size);
            }
        });
    }

    public native void downloadProcess(int count, int size);


}
