/* Stand-in for the Tencent IM SDK (v2 API, package com.tencent; not served by any registry): one member of a group. */
package com.tencent;

public class TIMGroupMemberInfo {
    private final String user;

    TIMGroupMemberInfo(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }
}
