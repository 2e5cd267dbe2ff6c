/* Stand-in for the Tencent IM SDK (v2 API, package com.tencent; not served by any registry): profile calls of the
 * app's session, answered by the in-process ImServer. */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void setSelfSignature(String signature, TIMCallBack callback) {
        TIMManager.getInstance().whenLoggedIn(callback, user -> {
            ImServer.get().setSelfSignature(user, signature);
            return 0;
        });
    }

    public void getUsersProfile(List<String> identifiers, final TIMValueCallBack<List<TIMUserProfile>> callback) {
        final List<TIMUserProfile> profiles = new ArrayList<>();
        for (String identifier : identifiers) {
            profiles.add(new TIMUserProfile(identifier, ImServer.get().selfSignature(identifier)));
        }
        TIMManager.post(() -> callback.onSuccess(profiles));
    }
}
