/* Stand-in for the Tencent COS upload SDK v3's UploadManager (com.tencent.upload; a vendor SDK, not served by any
 * registry). The real manager sends each task's file to Tencent's COS storage hosts, which cannot be reached here (the
 * replacement backend signs COS uploads but has no COS storage endpoint), so no upload can succeed: every task is
 * reported, on the manager's own thread, as CONNECTING, then FAILED through onUploadFailed with ERROR_NETWORK. A task
 * whose file does not exist fails with ERROR_FILE_NOT_EXIST instead, as the SDK checks the file first. */
package com.tencent.upload;

import android.content.Context;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class UploadManager {
    /** The COS host could not be reached. */
    public static final int ERROR_NETWORK = -1;
    /** The file to upload does not exist. */
    public static final int ERROR_FILE_NOT_EXIST = -4008;

    private final String appId;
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
                String path = task.getSrcPath();
                if (path == null || !new File(path).isFile()) {
                    listener.onUploadStateChange(ITask.TaskState.FAILED);
                    listener.onUploadFailed(ERROR_FILE_NOT_EXIST, "file not exist: " + path);
                    return;
                }
                listener.onUploadStateChange(ITask.TaskState.CONNECTING);
                listener.onUploadStateChange(ITask.TaskState.FAILED);
                listener.onUploadFailed(ERROR_NETWORK, "network unreachable: no COS host for bucket " + task.getBucket() + " (app " + appId + ")");
            }
        });
        return true;
    }
}
