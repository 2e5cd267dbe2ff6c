/* Stand-in for the Tencent COS upload SDK v3's ITask (com.tencent.upload; a vendor SDK, not served by any registry):
 * an upload task and the states it goes through. */
package com.tencent.upload.task;

public abstract class ITask {
    private final String bucket;
    private final String srcPath;
    private final String destPath;
    private final IUploadTaskListener listener;

    protected ITask(String bucket, String srcPath, String destPath, IUploadTaskListener listener) {
        this.bucket = bucket;
        this.srcPath = srcPath;
        this.destPath = destPath;
        this.listener = listener;
    }

    public String getBucket() {
        return bucket;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public String getDestPath() {
        return destPath;
    }

    public IUploadTaskListener getListener() {
        return listener;
    }

    public enum TaskState {
        WAITING("waiting"),
        CONNECTING("connecting"),
        SENDING("sending"),
        SUCCEED("succeed"),
        FAILED("failed"),
        CANCEL("cancel");

        private final String desc;

        TaskState(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }
}
