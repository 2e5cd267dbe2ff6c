/* Stand-in for the Tencent AV SDK's AVCallback (not served by any registry): the result of an asynchronous SDK call,
 * 0 for success. */
package com.tencent.av.sdk;

public interface AVCallback {
    void onComplete(int result, String errorInfo);
}
