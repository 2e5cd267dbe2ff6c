/* Stand-in for the Tencent IM SDK (v2 API, package com.tencent; not served by any registry): receives the messages delivered to this session. */
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> messages);
}
