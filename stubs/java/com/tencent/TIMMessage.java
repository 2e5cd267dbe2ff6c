/* Stand-in for the Tencent IM SDK (v2 API, package com.tencent; not served by any registry): a message, a list of
 * elements; once sent or received it knows its conversation, sender and time. */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    TIMConversation conversation;
    String sender;
    boolean self;
    long timestamp;
    TIMMessageStatus status = TIMMessageStatus.SendSucc;

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int index) {
        return index >= 0 && index < elements.size() ? elements.get(index) : null;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** Seconds since the epoch at which the IM server took the message. */
    public long timestamp() {
        return timestamp;
    }

    /** The copy a receiving session gets. */
    TIMMessage receivedBy(TIMConversation at, boolean bySelf) {
        TIMMessage copy = new TIMMessage();
        copy.elements.addAll(elements);
        copy.conversation = at;
        copy.sender = sender;
        copy.self = bySelf;
        copy.timestamp = timestamp;
        return copy;
    }
}
