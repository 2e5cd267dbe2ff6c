/* Stand-in for the Tencent IM SDK (v2 API, package com.tencent; not served by any registry): log level setting. */
package com.tencent;

public enum TIMLogLevel {
    DEBUG
}
