/*
 * Runs the device check that comes before the month exam. checkBeforeExam signs in and opens the
 * detail page of an exam that started two hours ago and ends in one. It waits for the page to
 * decide that a check is needed, taps enter and opens the CheckCameraActivity this launches, and
 * the check then posts its result to the backend. saved finds that result among the backend's
 * device_diagnoses records by the signed-in user's lid. The two tests differ only in the shadow
 * camera list and the microphone permission, then assert on the stored record and on the check
 * screen.
 */
package cn.jalvemex.view.checkutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.TextView;

import backend.Backend;

import cn.jalvemex.AppTestRunner;
import cn.jalvemex.R;
import cn.jalvemex.Start;
import cn.jalvemex.view.buy.BuyVipTest;
import cn.jalvemex.view.classroom.monthexam.ExamSession;
import cn.jalvemex.view.classroom.monthexam.MonthExamActivity_;
import cn.jalvemex.view.main.LessonDetailActivity_;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/** The device check before the monthly exam lesson-6903 (in progress), started from the lesson detail's enter button. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceCheckTest {

    /** Signs in, taps enter on the exam's detail page once it knows a check is needed, and waits for the saved check. */
    static Activity checkBeforeExam(String mobile) throws Exception {
        BuyVipTest.signIn(mobile);
        // Start two hours before now and end one hour after puts now inside the exam window, so
        // the detail page treats the lesson as running.
        long now = System.currentTimeMillis();
        Intent intent = LessonDetailActivity_.createIntentBuilder(RuntimeEnvironment.getApplication())
                .lessonLid("lesson-6903").teacherLid("tea-2002").teacherName("Mr. Brown").courseLid("course-3001")
                .lessonType(5).startTime(new Date(now - 2 * 3600_000L)).endTime(new Date(now + 3600_000L)).get();
        Activity detail = Start.open(intent, 300);
        // needDiagnosis is a private field of the detail page, set only after its own request
        // returns; tapping enter before it is true would not lead to the check.
        Start.idleUntil(() -> ReflectionHelpers.<Boolean>getField(detail, "needDiagnosis"), 10000);
        detail.findViewById(R.id.ma_enter_button).performClick();
        // getNextStartedActivity removes the recorded intent as it returns it, so it is read once,
        // right after the click.
        Intent check = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CheckCameraActivity.class.getName(), check.getComponent().getClassName());
        Activity activity = Start.open(check, 300);
        // Waits until the backend holds a record for this user, then idles another 300 ms before
        // the callers read the screen.
        Start.idleUntil(() -> saved(mobile) != null, 10000);
        Start.idleUntil(() -> false, 300);
        return activity;
    }

    /** The check the backend recorded for the student signed in with this number. */
    static JsonObject saved(String mobile) {
        // Matches records by the lid of whoever is signed in now, not by the number passed in, so
        // the caller must still be signed in as that number; returns the first match, or null
        // while the backend has none.
        String lid = cn.jalvemex.account.UserInfoManager.getInstance().getUserLid2();
        for (JsonElement record : JsonParser.parseString(Backend.start().records("device_diagnoses")).getAsJsonArray()) {
            if (record.getAsJsonObject().get("user_lid").getAsString().equals(lid)) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void withoutACameraTheCheckFailsAndShowsTheTeachersWechat() throws Exception {
        Activity check = checkBeforeExam("13800000002");
        JsonObject record = saved("13800000002");
        assertEquals("lesson-6903", record.get("lesson_lid").getAsString());
        // With no camera registered, the stored result is 0 with type 1, the opposite of the
        // passing test's 1 and 0.
        assertEquals(0, record.get("diagnosis_result").getAsInt());
        assertEquals(1, record.get("diagnosis_type").getAsInt());
        assertTrue(((TextView) check.findViewById(R.id.tv_check_tip)).getText().toString().contains("teacher_wx_01"));
        // A failed check keeps the enter button disabled, so the exam cannot be opened from here.
        assertFalse(check.findViewById(R.id.btn_check_enter).isEnabled());
        Start.screenshot(check, "target/device-check-fail.png");
    }

    @Test
    public void withAFrontCameraAndTheMicrophoneTheCheckPassesAndOpensTheExam() throws Exception {
        // Registers one front-facing camera at index 0, which the check then finds.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // granted in the app's own process, whose id Start.application sets
        Shadows.shadowOf(Start.application()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity check = checkBeforeExam("13900000131");
        JsonObject record = saved("13900000131");
        assertEquals(1, record.get("diagnosis_result").getAsInt());
        assertEquals(0, record.get("diagnosis_type").getAsInt());
        Start.screenshot(check, "target/device-check-pass.png");
        // After a pass, enter starts MonthExamActivity_ and passes an ExamSession under
        // request_model that carries the lesson lid.
        check.findViewById(R.id.btn_check_enter).performClick();
        Intent exam = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MonthExamActivity_.class.getName(), exam.getComponent().getClassName());
        assertEquals("lesson-6903", ((ExamSession) exam.getSerializableExtra("request_model")).getLessonLid());
    }
}
