/* Stand-in for the Tencent IM SDK (v2 API, package com.tencent; not served by any registry): tells whether the IM core was initialised. */
package com.tencent.imsdk;

public class IMMsfCoreProxy {
    private static final IMMsfCoreProxy INSTANCE = new IMMsfCoreProxy();

    public boolean inited;

    public static IMMsfCoreProxy get() {
        return INSTANCE;
    }
}
