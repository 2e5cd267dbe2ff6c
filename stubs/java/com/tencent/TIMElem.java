/* Stand-in for the Tencent IM SDK (v2 API, package com.tencent; not served by any registry): one element of a message. */
package com.tencent;

public class TIMElem {
    protected TIMElemType type;

    public TIMElemType getType() {
        return type;
    }
}
