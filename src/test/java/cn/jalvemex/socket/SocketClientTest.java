/*
 * Checks the presence socket end to end: a signed-in student connects, the backend's presence
 * server records a ping for that student's lid, and two room messages sent back to back arrive
 * there as two events in the order they were sent. hangUp is static so other tests can close the
 * channel and clear the singleton, letting the next getInstance build a fresh client.
 */
package cn.jalvemex.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Backend;
import backend.PresenceServer;

import cn.jalvemex.AppTestRunner;
import cn.jalvemex.Start;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.view.classroom.testclass.LiveRoomTest;

import io.netty.channel.ChannelFuture;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

/** The presence socket, connected as the home screen (MainPresenter) does after login, to the replacement server. */
@RunWith(AppTestRunner.class)
public class SocketClientTest {

    /** The connection would outlive the test and keep pinging as whoever signs in next. */
    @After
    public void disconnect() {
        hangUp();
    }

    /**
     * Reads the private channelFuture by reflection to reach the channel. It is null when connect
     * was never called. The close is awaited before the singleton is cleared, so the next test
     * never meets the old channel still open.
     */
    public static void hangUp() {
        ChannelFuture connection = ReflectionHelpers.getField(SocketClient.getInstance(), "channelFuture");
        if (connection != null) {
            connection.channel().close().syncUninterruptibly();
        }
        // Clearing the singleton makes the next getInstance create a new client instead of
        // returning this closed one.
        SocketClient.instance = null;
    }

    @Test
    public void theServerHearsTheStudentEnterAndLeaveALesson() throws Exception {
        LiveRoomTest.signIn("13900000141");
        String lid = UserInfoManager.getInstance().getUserLid2();
        PresenceServer presence = Backend.start().presence();

        // connect returns before the exchange with the server is done, so the test polls for up to
        // 10 seconds for the first ping time of this lid instead of asserting at once.
        SocketClient.getInstance().connect();
        Start.idleUntil(() -> presence.lastPing(lid) > 0, 10000);
        assertTrue("the server answered AUTH and a PING followed", presence.lastPing(lid) > 0);

        SocketClient.getInstance().sendInClassRoom("lesson-7001");
        SocketClient.getInstance().sendExitClassRoom("lesson-7001");
        // Waits for exactly two events; the assertion then also fixes their order, IN before EXIT.
        Start.idleUntil(() -> presence.events(lid).size() == 2, 5000);
        assertEquals(Arrays.asList("IN_CLASS_ROOM lesson-7001", "EXIT_CLASS_ROOM lesson-7001"), presence.events(lid));
    }
}
