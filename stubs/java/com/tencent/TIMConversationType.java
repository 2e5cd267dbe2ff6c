/* Stand-in for the Tencent IM SDK (v2 API, package com.tencent; not served by any registry): kind of conversation. */
package com.tencent;

public enum TIMConversationType {
    C2C, Group
}
