/* Stand-in for the Tencent IM SDK (v2 API, package com.tencent; not served by any registry): a notice the IM server sends to a group's members. */
package com.tencent;

public class TIMGroupSystemElem extends TIMElem {
    private final String groupId;
    private final TIMGroupSystemElemType subtype;
    private final byte[] userData;

    public TIMGroupSystemElem(String groupId, TIMGroupSystemElemType subtype, byte[] userData) {
        type = TIMElemType.GroupSystem;
        this.groupId = groupId;
        this.subtype = subtype;
        this.userData = userData;
    }

    public String getGroupId() {
        return groupId;
    }

    public TIMGroupSystemElemType getSubtype() {
        return subtype;
    }

    public byte[] getUserData() {
        return userData;
    }
}
