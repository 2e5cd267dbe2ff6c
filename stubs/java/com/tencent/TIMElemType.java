/* Stand-in for the Tencent IM SDK (v2 API, package com.tencent; not served by any registry): kind of message element. */
package com.tencent;

public enum TIMElemType {
    Text, Custom, GroupSystem, SNSTips
}
