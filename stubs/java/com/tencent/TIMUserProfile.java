/* Stand-in for the Tencent IM SDK (v2 API, package com.tencent; not served by any registry): a user's profile as the IM server keeps it. */
package com.tencent;

public class TIMUserProfile {
    private final String identifier;
    private final String selfSignature;

    TIMUserProfile(String identifier, String selfSignature) {
        this.identifier = identifier;
        this.selfSignature = selfSignature;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getSelfSignature() {
        return selfSignature;
    }
}
