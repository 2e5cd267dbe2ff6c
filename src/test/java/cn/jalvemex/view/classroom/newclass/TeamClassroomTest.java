/*
 * Tests TeamClassroomActivity against the test backend. enter signs in a member, connects the
 * presence socket, waits for its first ping, then builds the room with the extras that the lesson
 * lists pass, and the After method closes the socket again through SocketClientTest.hangUp. The
 * tests call the Cocos helper singletons directly to load courseware, join the AV room and IM
 * group, record audio and close the classroom. They judge the results by logs, the QCloud session
 * state, class-over local broadcasts, presence events and backend records.
 */
package cn.jalvemex.view.classroom.newclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import backend.Backend;
import cn.jalvemex.AppTestRunner;
import cn.jalvemex.Start;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.cocos.Cocos2dxAvHelper;
import cn.jalvemex.config.AppConfig;
import cn.jalvemex.cocos.Cocos2dxUtilHelper;
import cn.jalvemex.cocos.CocosQuizService;
import cn.jalvemex.qcloud.QCloudManager;
import cn.jalvemex.socket.SocketClient;
import cn.jalvemex.socket.SocketClientTest;
import cn.jalvemex.view.classroom.testclass.LiveRoomTest;
import cn.jalvemex.view.buy.BuyVipTest;
import cn.jalvemex.view.main.IndexActivity_;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tencent.ImServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The team classroom of lesson 6003, opened as the lesson lists open it. The Cocos stand-in runs no game script, so
 * the test calls the helpers' public methods as the script would.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class TeamClassroomTest {

    /**
     * The socket is connected and has pinged before the room opens, so the presence events the
     * first test expects for this lid can reach the server.
     */
    private static ActivityController<TeamClassroomActivity> enter(String mobile) throws Exception {
        LiveRoomTest.becomeMember(LiveRoomTest.signIn(mobile));
        SocketClient.getInstance().connect();
        String lid = UserInfoManager.getInstance().getUserLid2();
        Start.idleUntil(() -> Backend.start().presence().lastPing(lid) > 0, 10000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamClassroomActivity.class)
                .putExtra("lessonLid", "lesson-6003").putExtra("coursewareLid", "cw-7003").putExtra("courseLid", "course-3001")
                .putExtra("teacherLid", "tea-2001").putExtra("teacherName", "Ms. Green");
        return Robolectric.buildActivity(TeamClassroomActivity.class, intent).setup();
    }

    /** The class-over broadcasts sent from now on. */
    private static List<String> classOverBroadcasts(Context context) {
        // Registers a receiver on the local broadcast manager that appends each action it gets.
        // The list only fills from this call on, so it must come before whatever closes the class.
        List<String> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("cn.jalvemex.class_over"));
        return broadcasts;
    }

    @After
    public void disconnect() {
        SocketClientTest.hangUp();
    }

    private static boolean logged(String text) {
        // ShadowLog holds every message logged so far in the test; this matches any that contains
        // the text.
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void theScriptJoinsTheRoomsLoadsTheCoursewareAndLeaves() throws Exception {
        ActivityController<TeamClassroomActivity> room = enter("13900000071");
        Start.screenshot(room.get(), "target/team-classroom.png");
        Cocos2dxUtilHelper util = Cocos2dxUtilHelper.getInstance();
        // The room has already handed its lesson lid to the util helper, as the script would read
        // it on start.
        assertEquals("lesson-6003", util.getEnterRoomParameters().getLessonLid());

        util.initRescourse("cw-7003", "course-3001", "tea-2001", "Ms. Green");
        Start.idleUntil(() -> logged("courseware loaded, coursewareLid:cw-7003"), 5000);
        assertTrue(logged("courseware loaded, coursewareLid:cw-7003"));
        Cocos2dxAvHelper.getInstance().joinQavRoom("600301");
        Cocos2dxAvHelper.getInstance().joinImGroup("lesson-6003");
        // isInRoom turns true only once the AV join has completed, so the test waits up to 5
        // seconds for it.
        Start.idleUntil(() -> QCloudManager.getInstance().getAvSession().getSessionManager().isInRoom(), 5000);
        assertTrue(QCloudManager.getInstance().getAvSession().getSessionManager().isInRoom());
        // already a member of the lesson's group
        assertEquals(10013, ImServer.get().addMember("lesson-6003", UserInfoManager.getInstance().getUserLid2()));

        List<String> broadcasts = classOverBroadcasts(room.get());
        util.closeClassroom();
        Start.idleUntil(() -> !broadcasts.isEmpty(), 5000);
        assertEquals(List.of("cn.jalvemex.class_over"), broadcasts);
        // a camera check afterwards leaves the classroom closed for the home screen
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With CAMERA granted, checkPermission(1) is followed by liveEnabled turning true while
        // sound stays off and the AV room stays left.
        util.checkPermission(1);
        Start.idleUntil(() -> AppConfig.liveEnabled, 3000);
        assertTrue(AppConfig.liveEnabled);
        assertEquals(false, AppConfig.getSoundEnabled());
        assertEquals(false, QCloudManager.getInstance().getAvSession().getSessionManager().isInRoom());
        room.pause().stop().destroy();
        // entered once the IM group was joined, left once
        String lid = UserInfoManager.getInstance().getUserLid2();
        // Idles a second after destroy so the exit message reaches the presence server before its
        // event list is read.
        Start.idleUntil(() -> false, 1000);
        assertEquals(List.of("IN_CLASS_ROOM lesson-6003", "EXIT_CLASS_ROOM lesson-6003"), Backend.start().presence().events(lid));
    }

    @Test
    public void aCameraStillOpeningWhenTheClassroomClosesLeavesTheRoom() throws Exception {
        ActivityController<TeamClassroomActivity> room = enter("13900000402");
        Cocos2dxAvHelper.getInstance().joinQavRoom("600301");
        Start.idleUntil(() -> QCloudManager.getInstance().getAvSession().getSessionManager().isInRoom(), 5000);
        List<String> broadcasts = classOverBroadcasts(room.get());
        // the script asks for the camera, which this machine lacks, and closes the classroom before the answer
        Cocos2dxAvHelper.getInstance().closeOrOpenCamera(true);
        Cocos2dxUtilHelper.getInstance().closeClassroom();
        Start.idleUntil(() -> !broadcasts.isEmpty(), 5000);
        assertEquals(List.of("cn.jalvemex.class_over"), broadcasts);
        // Closing while the camera request is still pending must still take the session out of the
        // AV room.
        assertEquals(false, QCloudManager.getInstance().getAvSession().getSessionManager().isInRoom());
        room.pause().stop().destroy();
    }

    @Test
    public void backOutOfTheLessonReturnsHomeWithoutOpeningItAgain() throws Exception {
        BuyVipTest.signIn("13900000403");
        ActivityController<IndexActivity_> home = Robolectric.buildActivity(IndexActivity_.class).setup();
        // Home is paused and stopped so it sits behind the lesson as it would after opening it.
        home.pause().stop();
        ActivityController<TeamClassroomActivity> room = enter("13900000403");
        room.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(room.get().isFinishing());
        // as Android orders it: the lesson pauses, home starts, then the lesson stops
        room.pause();
        // Each call removes one recorded intent, so the empty loop drains all of them; the check
        // below then sees only what home's restart starts.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens opened so far
        }
        home.restart().resume();
        // Home, once restarted and resumed, must not start the lesson again.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        room.stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void aRecordingIsUploaded() throws Exception {
        ActivityController<TeamClassroomActivity> room = enter("13900000072");
        // Counts audio uploads before recording so that uploads already held by the backend are
        // not counted.
        int before = uploads();
        CocosQuizService.getInstance().startAudioRecord();
        // Keeps the recording running for about a second before stopping it.
        Start.idleUntil(() -> false, 1000);
        CocosQuizService.getInstance().stopAudioRecord();
        Start.idleUntil(() -> uploads() > before, 10000);
        // Exactly one new audio upload came from this recording.
        assertEquals(before + 1, uploads());
        room.pause().stop().destroy();
    }

    private static int uploads() {
        // Counts only upload records whose kind is audio.
        int audio = 0;
        for (JsonElement record : JsonParser.parseString(Backend.start().records("uploads")).getAsJsonArray()) {
            audio += record.getAsJsonObject().get("kind").getAsString().equals("audio") ? 1 : 0;
        }
        return audio;
    }
}
