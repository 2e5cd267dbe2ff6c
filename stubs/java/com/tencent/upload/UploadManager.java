/* Stand-in for the Tencent COS upload SDK v3's UploadManager (com.tencent.upload; a vendor SDK, not served by any
 * registry). Each task's file goes, on the manager's own thread, to the COS host (cos.example, which stubs/hosts points
 * at the replacement backend) with the task's bucket, path and the backend's signature; the listener hears CONNECTING,
 * SENDING, the bytes sent, then SUCCEED with the stored file's URL, or FAILED with the host's code (ERROR_NETWORK when
 * it cannot be reached). A task whose file does not exist fails with ERROR_FILE_NOT_EXIST, as the SDK checks the file
 * first. */
package com.tencent.upload;

import android.content.Context;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.FileUploadTask;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager {
    /** The COS host could not be reached. */
    public static final int ERROR_NETWORK = -1;
    /** The file to upload does not exist. */
    public static final int ERROR_FILE_NOT_EXIST = -4008;

    private static final String UPLOAD_URL = "http://cos.example/files/v2/upload";

    private final String appId;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "cos-upload");
            thread.setDaemon(true);
            return thread;
        }
    });

    public UploadManager(Context context, String appId, Const.FileType fileType, String persistenceId) {
        this.appId = appId;
    }

    /** Queues the task; false when it cannot be queued (no task). */
    public boolean upload(final ITask task) {
        if (task == null) {
            return false;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                IUploadTaskListener listener = task.getListener();
                if (listener == null) {
                    return;
                }
                File file = task.getSrcPath() == null ? null : new File(task.getSrcPath());
                if (file == null || !file.isFile()) {
                    listener.onUploadStateChange(ITask.TaskState.FAILED);
                    listener.onUploadFailed(ERROR_FILE_NOT_EXIST, "file not exist: " + task.getSrcPath());
                    return;
                }
                listener.onUploadStateChange(ITask.TaskState.CONNECTING);
                FileUploadTask fileTask = (FileUploadTask) task;
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("appid", appId)
                        .addFormDataPart("bucket", task.getBucket())
                        .addFormDataPart("path", task.getDestPath())
                        .addFormDataPart("sign", String.valueOf(fileTask.getAuth()))
                        .addFormDataPart("insertOnly", fileTask.isInsertOnly() ? "1" : "0")
                        .addFormDataPart("filecontent", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                        .build();
                try (Response response = client.newCall(new Request.Builder().url(UPLOAD_URL).post(body).build()).execute()) {
                    listener.onUploadStateChange(ITask.TaskState.SENDING);
                    JSONObject answer = new JSONObject(response.body().string());
                    if (answer.optInt("statusCode") != 200) {
                        listener.onUploadStateChange(ITask.TaskState.FAILED);
                        listener.onUploadFailed(answer.optInt("statusCode"), answer.optString("statusText"));
                        return;
                    }
                    listener.onUploadProgress(file.length(), file.length());
                    FileInfo info = new FileInfo();
                    info.url = answer.getJSONObject("data").getString("access_url");
                    listener.onUploadStateChange(ITask.TaskState.SUCCEED);
                    listener.onUploadSucceed(info);
                } catch (IOException | JSONException e) {
                    listener.onUploadStateChange(ITask.TaskState.FAILED);
                    listener.onUploadFailed(ERROR_NETWORK, "network unreachable: " + e.getMessage());
                }
            }
        });
        return true;
    }
}
