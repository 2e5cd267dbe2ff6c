/* Stand-in for the Tencent COS upload SDK v3's FileInfo (com.tencent.upload; a vendor SDK, not served by any
 * registry): what an upload that succeeded reports about the stored file. */
package com.tencent.upload.task.data;

public class FileInfo {
    /** The URL the stored file is served at. */
    public String url;
}
