/* Stand-in for the Tencent IM SDK (v2 API, package com.tencent; not served by any registry): state of a message. */
package com.tencent;

public enum TIMMessageStatus {
    SendSucc, HasDeleted
}
