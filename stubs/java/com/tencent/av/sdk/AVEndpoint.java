/* Stand-in for the Tencent AV SDK's AVEndpoint (not served by any registry): a member of a room. The stand-in rooms are
 * empty, so no endpoint is ever handed out. */
package com.tencent.av.sdk;

public class AVEndpoint {
    AVEndpoint() {
    }

    public boolean hasCameraVideo() {
        return false;
    }
}
