package cn.jalvemex.qcloud.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.jalvemex.AppTestRunner;
import cn.jalvemex.Start;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.XlhServiceTest;
import cn.jalvemex.model.net.response.StudentLoginRespMsg;

import com.tencent.ImServer;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ImManagerTest {

    private static final TIMCallBack IGNORE = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess() {
        }
    };

    @Test
    public void aGroupMessageReachesTheOtherMembersListener() throws Exception {
        // The student logs into IM the app's way: the backend's signature, then ImManager's login.
        StudentLoginRespMsg login = XlhServiceTest.login(XlhApi.getInstance().getXlhService(), "13800000001");
        List<Integer> loggedIn = new ArrayList<>();
        ImManager.loginIm(login.getData().getLid(), login.getData().getToken()).subscribe(loggedIn::add);
        Start.idleUntil(() -> !loggedIn.isEmpty(), 10000);
        assertEquals(0, (int) loggedIn.get(0));

        // The teacher is another user on another device.
        TIMManager teacher = new TIMManager();
        TIMUser user = new TIMUser();
        user.setIdentifier("tea-2001");
        teacher.login(0, user, ImServer.userSig("tea-2001"), IGNORE);
        ImServer.get().join("group-1", "tea-2001");
        TIMGroupManager.getInstance().applyJoinGroup("group-1", "", IGNORE);

        List<TIMMessage> received = new ArrayList<>();
        TIMManager.getInstance().addMessageListener(messages -> received.addAll(messages) && false);
        TIMMessage message = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("Good morning, class!");
        message.addElement(text);
        Start.idleUntil(() -> false, 100);
        teacher.getConversation(TIMConversationType.Group, "group-1").sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMMessage sent) {
            }
        });
        Start.idleUntil(() -> !received.isEmpty(), 5000);

        assertEquals(1, received.size());
        assertEquals("tea-2001", received.get(0).getSender());
        assertEquals("group-1", received.get(0).getConversation().getPeer());
        assertFalse(received.get(0).isSelf());
        assertEquals("Good morning, class!", ((TIMTextElem) received.get(0).getElement(0)).getText());
    }
}
