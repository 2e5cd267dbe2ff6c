/* Stand-in for the Tencent IM SDK (v2 API, package com.tencent; not served by any registry): a conversation of one
 * session with a peer (C2C) or a group; sending hands the message to the in-process IM server. */
package com.tencent;

public class TIMConversation {
    private final TIMManager session;
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMManager session, TIMConversationType type, String peer) {
        this.session = session;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** The other user's identifier, or the group's id. */
    public String getPeer() {
        return peer;
    }

    /** The account of the session the conversation belongs to (SDK spelling). */
    public String getIdentifer() {
        return session == null ? null : session.identifier;
    }

    public void sendMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callback) {
        session.send(this, message, callback);
    }

    @Override
    public String toString() {
        return type + ":" + peer;
    }
}
