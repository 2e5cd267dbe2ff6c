/* Stand-in for the Tencent COS upload SDK v3's IUploadTaskListener (com.tencent.upload; a vendor SDK, not served by
 * any registry): the callbacks of an upload task. */
package com.tencent.upload.task;

import com.tencent.upload.task.data.FileInfo;

public interface IUploadTaskListener {
    void onUploadSucceed(FileInfo fileInfo);

    void onUploadFailed(int errorCode, String errorMsg);

    void onUploadProgress(long totalSize, long sentSize);

    void onUploadStateChange(ITask.TaskState state);
}
