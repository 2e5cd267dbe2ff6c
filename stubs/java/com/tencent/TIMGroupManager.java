/* Stand-in for the Tencent IM SDK (v2 API, package com.tencent; not served by any registry): group calls of the app's
 * session, answered by the in-process ImServer. */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers group calls of the app's one session from the in-process ImServer, posting results to
 * the main thread.
 */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    private TIMManager session() {
        return TIMManager.getInstance();
    }

    /**
     * Unlike the SDK, this stub ignores reason.
     */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        session().whenLoggedIn(callback, user -> ImServer.get().join(groupId, user));
    }

    public void quitGroup(String groupId, TIMCallBack callback) {
        session().whenLoggedIn(callback, user -> ImServer.get().quit(groupId, user));
    }

    public void getGroupMembers(String groupId, final TIMValueCallBack<List<TIMGroupMemberInfo>> callback) {
        final List<String> members = ImServer.get().members(groupId);
        TIMManager.post(() -> {
            if (members == null) {
                callback.onError(ImServer.ERR_GROUP_NOT_FOUND, "no such group");
                return;
            }
            List<TIMGroupMemberInfo> infos = new ArrayList<>();
            for (String member : members) {
                infos.add(new TIMGroupMemberInfo(member));
            }
            callback.onSuccess(infos);
        });
    }

    public void getGroupDetailInfo(List<String> groupIds, final TIMValueCallBack<List<TIMGroupDetailInfo>> callback) {
        final List<TIMGroupDetailInfo> details = new ArrayList<>();
        for (String groupId : groupIds) {
            List<String> members = ImServer.get().members(groupId);
            if (members != null) {
                details.add(new TIMGroupDetailInfo(groupId, members.size()));
            }
        }
        TIMManager.post(() -> callback.onSuccess(details));
    }
}
