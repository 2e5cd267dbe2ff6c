/*
 * Exercises the settings page reached from the profile tab's "more" row. openMore blocks on the
 * student-info request and passes its invite URL in the intent, as the profile tab does. The first
 * test follows the invite row into its web page and checks that logout posts exactly one
 * ForceOfflineEvent on RxBus. The second test writes a small IM log where the SDK would keep it
 * and runs the network diagnosis. It then reads the test backend's network_diagnoses and cos_files
 * records to check what was measured and that the log was uploaded.
 */
package cn.jalvemex.view.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import backend.Backend;

import cn.jalvemex.AppTestRunner;
import cn.jalvemex.R;
import cn.jalvemex.Start;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.bean.StudentInfo;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.view.buy.BuyVipTest;
import cn.jalvemex.utils.eventbus.RxBus;
import cn.jalvemex.utils.eventbus.event.ForceOfflineEvent;
import cn.jalvemex.view.profile.network.NetworkDiagnosticActivity_;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import rx.Subscription;

/** The settings page the profile tab's "more" row opens: invite page, version, network diagnosis, logout. */
@RunWith(AppTestRunner.class)
public class MoreTest {

    /** Opens the page with the invite URL from the student's record, as the profile tab does. */
    static Activity openMore(String token) throws Exception {
        // The request is blocking, so the URL is known before the intent is built and the page is
        // created.
        StudentInfo info = XlhApi.getInstance().getXlhService().loadUserStudentInfo(token, "").toBlocking().single().getData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreActivity_.class);
        intent.putExtra("invite_url", info.getInvite_user_url());
        return Start.open(intent, 500);
    }

    private static Intent nextStarted(Activity activity) {
        // Each call takes the next intent from the activity's shadow queue, so repeated calls
        // return later starts.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theInvitePageAndVersionShowAndLogoutIsPosted() throws Exception {
        String token = BuyVipTest.signIn("13900000184");
        Activity more = openMore(token);
        assertEquals("1.0", ModifyProfileTest.text(more, R.id.pa_version_textview));
        Start.screenshot(more, "target/more.png");

        more.findViewById(R.id.lin_invite).performClick();
        Intent invite = nextStarted(more);
        assertEquals(IntroduceWebActivity_.class.getName(), invite.getComponent().getClassName());
        String lid = UserInfoManager.getInstance().getUserLid2();
        // The invite link carries the signed-in user's lid as its user_lid parameter.
        assertEquals("http://share-site.example/invite?user_lid=" + lid, invite.getStringExtra("url"));
        Activity page = Start.open(invite, 300);
        // The web view must have loaded exactly the URL that the intent carried.
        assertEquals(invite.getStringExtra("url"), Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // logout is posted as ForceOfflineEvent; ending the session is its subscribers' work (the home screen)
        List<ForceOfflineEvent> posted = new ArrayList<>();
        // The subscription exists only around the dialog click, so the event has to be posted
        // during that click to be counted.
        Subscription subscription = RxBus.getInstance().toObservable(ForceOfflineEvent.class).subscribe(posted::add);
        more.findViewById(R.id.tv_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        subscription.unsubscribe();
        // Exactly one event is expected; a second post from the same click would also fail the
        // test.
        assertEquals(1, posted.size());
    }

    @Test
    public void theNetworkDiagnosisSavesWhatItMeasuredAndUploadsTheImLog() throws Exception {
        BuyVipTest.signIn("13900000185");
        String lid = UserInfoManager.getInstance().getUserLid2();
        // Today's log of the IM SDK, where the SDK writes it.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        File logs = new File(Environment.getExternalStorageDirectory(), "tencent/imsdklogs/cn/jalvemex");
        logs.mkdirs();
        // "[I] login ok\n" is 13 bytes in UTF-8, and the uploaded file's size must match it.
        byte[] log = "[I] login ok\n".getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream out = new FileOutputStream(new File(logs, "imsdk_" + today + ".log"))) {
            out.write(log);
        }

        Activity more = openMore(UserInfoManager.getInstance().getUserToken());
        more.findViewById(R.id.lin_network_diagnosis).performClick();
        Intent started = nextStarted(more);
        assertEquals(NetworkDiagnosticActivity_.class.getName(), started.getComponent().getClassName());
        Activity diagnosis = Start.open(started, 300);
        // The success layout appears only after the diagnosis has finished all its measurements,
        // hence the long 20000 limit.
        Start.idleUntil(() -> diagnosis.findViewById(R.id.lin_success).getVisibility() == View.VISIBLE, 20000);
        assertEquals(View.VISIBLE, diagnosis.findViewById(R.id.lin_success).getVisibility());
        assertEquals("100%", ModifyProfileTest.text(diagnosis, R.id.tv_progress));
        Start.screenshot(diagnosis, "target/network-diagnosis.png");

        JsonObject result = null;
        // The loop goes through every recorded diagnosis and keeps the last one whose user_lid is
        // this account's.
        for (JsonElement each : JsonParser.parseString(Backend.start().records("network_diagnoses")).getAsJsonArray()) {
            if (each.getAsJsonObject().get("user_lid").getAsString().equals(lid)) {
                result = each.getAsJsonObject().getAsJsonObject("result");
            }
        }
        assertEquals(lid, result.get("user_lid").getAsString());
        JsonObject internet = result.getAsJsonObject("internet_param");
        assertEquals("127.0.0.1", internet.get("export_ip").getAsString());
        // No ping program here: the ping reports that it could not run.
        JsonObject ping = internet.getAsJsonArray("ping_results").get(0).getAsJsonObject();
        // A status of 1 with the ping binary's path in the message means the ping could not run;
        // the message doubles as the assertion's failure text.
        assertEquals(1, ping.get("status").getAsInt());
        assertTrue(ping.get("status_msg").getAsString(), ping.get("status_msg").getAsString().contains("/system/bin/ping"));
        // The AV speed test has no server to measure, and says so.
        JsonObject speed = result.getAsJsonObject("qav_tim_param").getAsJsonArray("ping_results").get(0).getAsJsonObject();
        // The speed-test entry must carry the AV error message verbatim.
        assertEquals("TimAV error,code: 1003 msg: no AV server to test", speed.get("status_msg").getAsString());

        boolean uploaded = false;
        for (JsonElement each : JsonParser.parseString(Backend.start().records("cos_files")).getAsJsonArray()) {
            JsonObject file = each.getAsJsonObject();
            // With |=, one matching record is enough, and later records cannot reset the flag. A
            // match needs the log bucket, a path under the user's lid, the dated log name and a
            // size equal to the 13 bytes written.
            uploaded |= file.get("bucket").getAsString().equals("kidsclass-log")
                    && file.get("path").getAsString().startsWith("/" + lid + "/")
                    && file.get("path").getAsString().contains(lid + "_imsdk_" + today + "_")
                    && file.get("size").getAsInt() == log.length;
        }
        // On failure the message shows the raw cos_files records.
        assertTrue(Backend.start().records("cos_files"), uploaded);
    }
}
