/* Stand-in for the Tencent COS upload SDK v3's FileUploadTask (com.tencent.upload; a vendor SDK, not served by any
 * registry): the upload of one local file to a path in a COS bucket, authorised by a signature from the app's
 * backend. */
package com.tencent.upload.task.impl;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;

public class FileUploadTask extends ITask {
    private final String attribute;
    private final boolean insertOnly;
    private String auth;

    /**
     * @param bucket     the COS bucket
     * @param srcPath    the local file
     * @param destPath   the path in the bucket
     * @param attribute  custom attributes stored with the file, or null
     * @param insertOnly true: fail rather than overwrite an existing file
     */
    public FileUploadTask(String bucket, String srcPath, String destPath, String attribute, boolean insertOnly,
                          IUploadTaskListener listener) {
        super(bucket, srcPath, destPath, listener);
        this.attribute = attribute;
        this.insertOnly = insertOnly;
    }

    /** The signature the upload is authorised with. */
    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getAuth() {
        return auth;
    }

    public boolean isInsertOnly() {
        return insertOnly;
    }
}
