/*
 * Drives login and sign-up end to end through the launcher, the shared Start helpers and the
 * backend reached by XlhApi. openLogin clears the stored student so the launcher routes to login.
 * The tests then type codes, follow the intents the app starts, and check the stored student and
 * the server's record. Started intents are read off the application's queue, so each test takes
 * them in the order the app started them.
 */
package cn.jalvemex.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.jalvemex.AppTestRunner;
import cn.jalvemex.R;
import cn.jalvemex.Start;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.XlhServiceTest;
import cn.jalvemex.view.buy.BuyVipTest;
import cn.jalvemex.view.main.IndexActivity_;
import cn.jalvemex.view.profile.ModifyProfileTest;
import cn.jalvemex.view.register.GetTryActivity_;
import cn.jalvemex.view.register.RegisterActivity;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The app's start: the launcher's routing, login by SMS code, and sign-up with the trial for a new number. */
@RunWith(AppTestRunner.class)
public class LoginTest {

    /**
     * Each call removes one intent from the application's queue of started activities and returns
     * null once the queue is empty.
     */
    static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Reads the message view of whichever dialog was shown last, so it must be called right after
     * the dialog under test appears.
     */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString();
    }

    /** Opens login from the launcher, with no student stored. */
    static LoginActivity openLogin() throws Exception {
        Start.application();
        // With no stored student, the launcher's routing goes to login rather than home.
        UserInfoManager.getInstance().clearUserInfo();
        Start.open(Start.launcherIntent(), 0);
        Intent login = Start.awaitStarted();
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        // The returned screen is the generated subclass opened from the very intent the launcher
        // started.
        return (LoginActivity) Start.open(login, 300);
    }

    @Test
    public void theLauncherOpensLoginWithoutATokenAndHomeWithOne() throws Exception {
        openLogin();
        // Signing in only after openLogin leaves a token stored, so the second launch takes the
        // path with a token.
        BuyVipTest.signIn("13900000301");
        Intent launch = Start.launcherIntent().putExtra("intent_type", "intent_buy");
        Activity launcher = Start.open(launch, 0);
        Intent home = Start.awaitStarted();
        // The launcher only routes: it finishes itself and passes its intent_type extra on to home
        // unchanged.
        assertTrue(launcher.isFinishing());
        assertEquals(IndexActivity_.class.getName(), home.getComponent().getClassName());
        assertEquals("intent_buy", home.getStringExtra("intent_type"));
    }

    @Test
    public void loginWithTheIssuedCodeStoresTheTokenAndOpensHome() throws Exception {
        String mobile = "13900000302";
        // The lid comes from logging in through the service directly, so the UI login below can be
        // checked against the same account.
        String lid = XlhServiceTest.login(XlhApi.getInstance().getXlhService(), mobile).getData().getLid();
        LoginActivity login = openLogin();
        // The button stays disabled until a number and code are entered.
        assertFalse(login.loginButton.isEnabled());
        Start.enterCode(login, mobile);
        assertTrue(login.loginButton.isEnabled());
        Start.screenshot(login, "target/login.png");
        login.loginButton.performClick();
        // Login finishes itself once the server answers; the wait gives up after the 10000 passed.
        Start.idleUntil(login::isFinishing, 10000);

        assertEquals(IndexActivity_.class.getName(), nextStarted().getComponent().getClassName());
        // The stored lid must match the service's answer for the same number.
        assertEquals(lid, UserInfoManager.getInstance().getUserLid2());
        assertFalse(LoginActivity.isTokenEmpty());
    }

    @Test
    public void anEmptyNumberAndAWrongCodeAreRefused() throws Exception {
        LoginActivity login = openLogin();
        login.sentCodeButton.performClick();
        assertEquals("手机号不能为空，请输入手机号", dialogText());

        Start.enterCode(login, "13900000303");
        // Whatever code enterCode typed, this swaps in the other of the two values, so the code
        // sent always differs from it.
        login.pwdEditText.setText("000000".equals(login.pwdEditText.getText().toString()) ? "111111" : "000000");
        login.loginButton.performClick();
        // The loading layout hides once the login request has been answered, which is when the
        // error dialog is up.
        Start.idleUntil(() -> login.loadingLayout.getVisibility() != android.view.View.VISIBLE, 10000);
        assertEquals("账号或验证码有误", dialogText());
        // A refused login keeps the screen open and stores no token.
        assertFalse(login.isFinishing());
        assertTrue(LoginActivity.isTokenEmpty());
    }

    @Test
    public void aNewNumberSignsUpThenGetsTheTrialAndHome() throws Exception {
        String mobile = "13900000304";
        LoginActivity login = openLogin();
        Start.enterCode(login, mobile);
        login.loginButton.performClick();
        // An unknown number also finishes login, but the next started screen is sign-up instead of
        // home.
        Start.idleUntil(login::isFinishing, 10000);
        Intent signUp = nextStarted();
        assertEquals(RegisterActivity.class.getName(), signUp.getComponent().getClassName());

        Activity register = Start.open(signUp, 1000);
        ((TextView) register.findViewById(R.id.prn_chinese_name_edittext)).setText("陈小北");
        ((TextView) register.findViewById(R.id.prn_english_name_edittext)).setText("Bella");
        // The name page's next button moves the pager to the avatar page.
        register.findViewById(R.id.prn_next_button).performClick();
        // the avatar: a picture from the gallery, cropped, then uploaded with the next button
        register.findViewById(R.id.pra_avater_imageview).performClick();
        // The first item of the picker dialog is the gallery choice, which starts an activity for
        // a result.
        Shadows.shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        ShadowActivity.IntentForResult gallery = Shadows.shadowOf(register).getNextStartedActivityForResult();
        Bitmap picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // A 400 by 400 blue PNG written to the cache directory becomes the picked picture,
        // returned as a file Uri in the gallery's result.
        File file = new File(register.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(register).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // After the gallery result the screen starts the cropper for a result; the test opens that
        // cropper itself and confirms the crop.
        ShadowActivity.IntentForResult crop = Shadows.shadowOf(register).getNextStartedActivityForResult();
        Activity cropper = Start.open(crop.intent, 500);
        cropper.findViewById(R.id.cia_enter_button).performClick();
        Start.idleUntil(cropper::isFinishing, 10000);
        // The crop result carries no data, so the screen must take the cropped image from
        // somewhere other than the result intent.
        Shadows.shadowOf(register).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The condition never holds, so this just lets pending work run for the whole 1500 before
        // the screenshot.
        Start.idleUntil(() -> false, 1500);
        Start.screenshot(register, "target/register-avatar.png");
        register.findViewById(R.id.pra_next_button).performClick();
        ViewPager pages = (ViewPager) register.findViewById(R.id.ra_content_viewpager);
        // Page index 2 is the birthday page, reached only after the avatar upload has been
        // answered.
        Start.idleUntil(() -> pages.getCurrentItem() == 2, 10000);
        assertEquals(2, pages.getCurrentItem());
        register.findViewById(R.id.prg_birthday_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Six years before the current year; with month 3 and day 5 the label must read that year
        // followed by -03-05, so month and day are zero-padded.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 6;
        ((NumberPicker) picker.findViewById(R.id.year)).setValue(year);
        ((NumberPicker) picker.findViewById(R.id.month)).setValue(3);
        ((NumberPicker) picker.findViewById(R.id.day)).setValue(5);
        picker.findViewById(R.id.btnSubmit).performClick();
        assertEquals(year + "-03-05", ((TextView) register.findViewById(R.id.prg_birthday_textview)).getText().toString());
        Start.screenshot(register, "target/register-birthday.png");
        // The last page's next button submits the profile, and the screen finishes once the server
        // accepts it.
        register.findViewById(R.id.prg_next_button).performClick();
        Start.idleUntil(register::isFinishing, 10000);

        // The server's own record of the number, so these checks prove what was saved, not what
        // the screen shows.
        JsonObject student = ModifyProfileTest.student(mobile);
        assertEquals("陈小北", student.get("chinese_name").getAsString());
        assertEquals("Bella", student.get("english_name").getAsString());
        assertEquals(year + "-03-05", student.get("user_birthday_desc").getAsString());
        // A path under /fs/uploads/ shows the avatar went through the upload rather than staying
        // local.
        assertTrue(student.get("head_img").getAsString().contains("/fs/uploads/"));
        // The trial's expiry field exists only once the trial has been granted.
        assertTrue(student.has("try_expired_time"));
        Intent trial = nextStarted();
        assertEquals(GetTryActivity_.class.getName(), trial.getComponent().getClassName());
        Activity getTry = Start.open(trial, 500);
        assertTrue(((TextView) getTry.findViewById(R.id.tv_desc)).getText().toString().startsWith("体验期至"));
        Start.screenshot(getTry, "target/get-try.png");
        getTry.findViewById(R.id.into_main).performClick();
        Intent home = nextStarted();
        assertEquals(IndexActivity_.class.getName(), home.getComponent().getClassName());
        // The trial page passes is_referral as 0; the -1 default would show if the extra were
        // missing.
        assertEquals(0, home.getIntExtra("is_referral", -1));
        // The locally stored lid must be the new student's lid from the server.
        assertEquals(student.get("lid").getAsString(), UserInfoManager.getInstance().getUserLid2());
    }
}
