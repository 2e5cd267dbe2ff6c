/*
 * Uploads local files through the Tencent upload SDK in two steps. First it requests a signed
 * upload ticket from the app's own service: getLogCosSign for logs, getCosSign for images. Then,
 * on the main thread, it builds a FileUploadTask from the returned bucket, remote path and
 * signature, and queues it on the shared UploadManager. uploadLogFileAsync wraps this flow in an
 * Observable of true or false. uploadLogFile and uploadFile instead report to an optional
 * IUploadTaskListener, where failures before the upload arrive as code 0 with an empty message.
 * generateFileName supplies random .jpeg names for uploads.
 */
package cn.jalvemex.utils.upload;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.jalvemex.XlhApplication;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.log.Analytics;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.CosSignRespMsg;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.FileUploadTask;

import java.util.UUID;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tencent.tls.tools.MD5;

/**
 * 上传图片
 */
public class CosUploader {
    /**
     * Passed to the UploadManager as its app id through getAppId.
     */
    private final static String RELEASE_APP_ID = "YOUR_COS_APP_ID";

    /**
     * Created lazily by the first getInstance call; construction also builds the UploadManager and
     * fetches the service client.
     */
    private static CosUploader instance;
    /**
     * Shared by all three upload methods; each method queues its task here once the signature has
     * arrived.
     */
    private UploadManager uploadManager;

    private XlhService xlhService;


    public static CosUploader getInstance() {
        if (instance == null) {
            instance = new CosUploader();
        }

        return instance;
    }


    private CosUploader() {
        // Binds the manager to the application context and the id from getAppId, configured for
        // the file type.
        uploadManager = new UploadManager(XlhApplication.getInstance().getApplicationContext(), getAppId(), Const.FileType.File, null);
        xlhService = XlhApi.getInstance().getXlhService();
    }


    /**
     * 异步上传日志，异步方式上传，返回值 true false
     */
    public Observable<Boolean> uploadLogFileAsync(final String fileName, final String filePath) {

        // Each subscription starts its own sign request. It emits true only after the SDK reports
        // that the upload succeeded, and false on any earlier failure. Failures arrive as values
        // rather than as Rx errors, and the Observable never calls onCompleted.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscribeUpload(subscriber);
            }

            public void subscribeUpload(final Subscriber<? super Boolean> subscriber) {

                // The sign request runs on an io thread, and its result is handled on the main
                // thread, where the upload task is built and queued.
                xlhService.getLogCosSign(getUserToken() , fileName
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<CosSignRespMsg>() {
                            @Override
                            public void onNext(CosSignRespMsg cosSignRespMsg) {
                                handleCosSign(cosSignRespMsg);
                            }

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed sign request becomes false rather than being forwarded
                                // as an error, so subscribers only need onNext.
                                AppLogger.info("onUploadFailed, exception :" + e.getMessage());
                                subscriber.onNext(false);
                            }

                            // A non-200 status or missing data emits false.
                            public void handleCosSign(CosSignRespMsg resultMsg) {
                                if (resultMsg.getStatusCode() == 200) {
                                    // The bucket and the remote path both come from the sign
                                    // response; only the local path comes from the caller.
                                    if (resultMsg.getData() != null) {
                                        // 验证通过
                                        FileUploadTask task = new FileUploadTask(
                                                resultMsg.getData().getBucket_name(),
                                                filePath,
                                                resultMsg.getData().getFile_path(),
                                                null,
                                                true,
                                                new IUploadTaskListener() {
                                    @Override
                                    public void onUploadSucceed(FileInfo fileInfo) {
                                        // Records the resulting URL in analytics before emitting
                                        // success.
                                        Analytics.getInstance().trackEvent("FSUploadLog", "FS_UploadLog_ToCOSOK", "filePath_"+fileInfo.url);
                                        AppLogger.info("onUploadSucceed, url : {} ",
                                                fileInfo.url
                                        );
                                        // 这里才是真正上传成功了
                                        subscriber.onNext(true);
                                    }

                                    @Override
                                    public void onUploadFailed(int code, String message) {
                                        // The SDK's code and message reach only analytics and the
                                        // log; the subscriber sees only false.
                                        Analytics.getInstance().trackEvent("FSUploadLog", "FS_UploadLog_ToCosFail", "code_"+code+"__msg_"+message);
                                        AppLogger.info("onUploadFailed, code,:{} msg : {} ",
                                                code,
                                                message
                                        );
                                        subscriber.onNext(false);
                                    }

                                    // Progress and state changes are not surfaced through the
                                    // Observable.
                                    @Override
                                    public void onUploadProgress(long totalSize, long sentSize) {

                                    }

                                    @Override
                                    public void onUploadStateChange(ITask.TaskState taskState) {

                                    }
                                });

                                // The server-issued signature is attached before the task is
                                // handed to the manager.
                                task.setAuth(resultMsg.getData().getSign());

                                // 这里是开始把文件上传到服务端
                                uploadManager.upload(task);
                                // Returning here skips the false that is emitted below for non-200
                                // or empty replies.
                                return;
                            }
                        }
                        subscriber.onNext(false);
                    }
                });
            }
        });
    }


    /**
     * 上传日志
     */

    public void uploadLogFile(final String fileName, final String filePath, final IUploadTaskListener listener) {
        // Follows the same two-step flow as uploadLogFileAsync, but results go to the listener,
        // and the SDK's own code and message are passed through on failure.
        xlhService.getLogCosSign(
                getUserToken(),
                fileName
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CosSignRespMsg>() {
                    @Override
                    public void onNext(CosSignRespMsg resultMsg) {
                        handleCosSign(resultMsg);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.info("onUploadFailed, exception :" + e.getMessage());
                        if (listener != null) {
                            // A failed sign request reaches the listener as code 0 with an empty
                            // message.
                            listener.onUploadFailed(0, "");
                        }
                    }

                    public void handleCosSign(CosSignRespMsg resultMsg) {
                        // A non-200 status or empty data is reported to the listener as a failure.
                        if (resultMsg.getStatusCode() == 200) {
                            // 验证通过
                            if (resultMsg.getData() != null) {

                                // 这一步才真正开始上传文件
                                FileUploadTask task = new FileUploadTask(
                                        resultMsg.getData().getBucket_name(),
                                        filePath,
                                        resultMsg.getData().getFile_path(),
                                        null,
                                        true,
                                        new IUploadTaskListener() {
                                            @Override
                                            public void onUploadSucceed(FileInfo fileInfo) {
                                                AppLogger.info("onUploadSucceed, url : {} ",
                                                        fileInfo.url
                                                );
                                                // Each callback checks listener, so null is accepted
                                                // and the upload then runs with logging only.
                                                if (listener != null) {
                                                    listener.onUploadSucceed(fileInfo);
                                                }
                                            }

                                            @Override
                                            public void onUploadFailed(int code, String message) {
                                                AppLogger.info("onUploadFailed, code,:{} msg : {} ",
                                                        code,
                                                        message
                                                );
                                                if (listener != null) {
                                                    listener.onUploadFailed(code, message);
                                                }
                                            }

                                            @Override
                                            public void onUploadProgress(long totalSize, long sentSize) {
                                                // Progress is forwarded without logging, unlike
                                                // uploadFile.
                                                if (listener != null) {
                                                    listener.onUploadProgress(totalSize, sentSize);
                                                }
                                            }

                                            @Override
                                            public void onUploadStateChange(ITask.TaskState taskState) {
                                                if (listener != null) {
                                                    listener.onUploadStateChange(taskState);
                                                }
                                            }
                                        });


                                // The server-issued signature is attached before the task is
                                // queued.
                                task.setAuth(resultMsg.getData().getSign());

                                uploadManager.upload(task);
                                return;
                            }
                        }
                        if (listener != null) {
                            listener.onUploadFailed(0, "");
                        }
                    }
                });
    }


    /**
     * 上传图片
     */
    public void uploadFile(final String fileName, final String filePath, final IUploadTaskListener listener) {
        // Uploads an image using the getCosSign endpoint. It also logs every progress and state
        // callback before forwarding it, which makes it the chattiest of the three flows.
        xlhService.getCosSign(
                getUserToken(),
                fileName
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CosSignRespMsg>() {
                    @Override
                    public void onNext(CosSignRespMsg resultMsg) {
                        handleCosSign(resultMsg);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.info("onUploadFailed, exception :" + e.getMessage());
                        if (listener != null) {
                            listener.onUploadFailed(0, "");
                        }
                    }

                    public void handleCosSign(CosSignRespMsg resultMsg) {
                        // Non-200 status or missing data is reported to the listener as a failure.
                        if (resultMsg.getStatusCode() == 200) {
                            // 验证通过
                            if (resultMsg.getData() != null) {
                                FileUploadTask task = new FileUploadTask(
                                        resultMsg.getData().getBucket_name(),
                                        filePath,
                                        resultMsg.getData().getFile_path(),
                                        null,
                                        true,
                                        new IUploadTaskListener() {
                                            @Override
                                            public void onUploadSucceed(FileInfo fileInfo) {
                                                AppLogger.info("onUploadSucceed, url : {} ",
                                                        fileInfo.url
                                                );
                                                if (listener != null) {
                                                    listener.onUploadSucceed(fileInfo);
                                                }
                                            }

                                            @Override
                                            public void onUploadFailed(int code, String message) {
                                                AppLogger.info("onUploadFailed, code,:{} msg : {} ",
                                                        code,
                                                        message
                                                );
                                                if (listener != null) {
                                                    listener.onUploadFailed(code, message);
                                                }
                                            }

                                            @Override
                                            public void onUploadProgress(long totalSize, long sentSize) {
                                                // Logs the total and sent byte counts on every
                                                // progress callback, then forwards them.
                                                AppLogger.info("onUploadProgress, num1 : {}, num2 : {}",
                                                        totalSize,
                                                        sentSize
                                                );
                                                if (listener != null) {
                                                    listener.onUploadProgress(totalSize, sentSize);
                                                }
                                            }

                                            @Override
                                            public void onUploadStateChange(ITask.TaskState taskState) {
                                                // Logs the SDK's description of each new task state.
                                                AppLogger.info("onUploadStateChange,desc:{}",
                                                        taskState.getDesc()
                                                );
                                                if (listener != null) {
                                                    listener.onUploadStateChange(taskState);
                                                }
                                            }
                                        });


                                // The task is authorised with the signature from the response and
                                // then queued for upload.
                                task.setAuth(resultMsg.getData().getSign());
                                uploadManager.upload(task);
                                return;
                            }
                        }
                        if (listener != null) {
                            listener.onUploadFailed(0, "");
                        }
                    }
                });
    }

    /**
     * 测试环境和正式环境参数
     */
    private String getAppId() {
        // Reads the ENV_TAG meta-data, which defaults to RE when the key is absent. Each branch
        // here, and the finally block, yields RELEASE_APP_ID, so the returned id does not depend
        // on the tag.
        try {
            ApplicationInfo applicationInfo = XlhApplication.getInstance().getPackageManager().getApplicationInfo(
                    XlhApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            String envTag = applicationInfo.metaData.getString("ENV_TAG", "RE");
            if (envTag.equals("RE") || envTag.equals("TEST")) {
                return RELEASE_APP_ID;
            } else {
                return RELEASE_APP_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package is reported to the crash service; the finally block still supplies
            // the id.
            CrashReport.postCatchedException(e);
        } finally {
            // returning here also swallows any exception thrown while reading the meta data
            if ("RE".equals("RE") || "RE".equals("TEST")) {
                return RELEASE_APP_ID;
            } else {
                return RELEASE_APP_ID;
            }
        }
    }

    public String generateFileName() {
        // Appends the device id to a random UUID, so names differ across calls and devices. A null
        // id is appended as the text null.
        String filename = UUID.randomUUID() + getDeviceId();
        // The digest string from MD5.toMD5 becomes the name, with .jpeg appended below.
        String encryption = MD5.toMD5(filename);

        AppLogger.info("filename : {}", encryption);

        return encryption + ".jpeg";
    }

    /**
     * The user token is sent with every sign request.
     */
    private String getUserToken() {
        return UserInfoManager.getInstance().getUserToken();
    }


    /**
     * The value from getUserLid2 serves as the device part of generated file names.
     */
    private String getDeviceId() {
        return UserInfoManager.getInstance().getUserLid2();
    }

}
