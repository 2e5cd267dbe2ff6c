/* Stand-in for the Tencent COS upload SDK v3's Const (com.tencent.upload; a vendor SDK, not served by any registry):
 * the kinds of file an UploadManager uploads. */
package com.tencent.upload;

public final class Const {
    private Const() {
    }

    public enum FileType {
        File
    }
}
