/* Stand-in for the iFlytek MSC speech SDK's InitListener (a vendor download, not served by any registry): told when
 * an engine object has finished setting up. */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
