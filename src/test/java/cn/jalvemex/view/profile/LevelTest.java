/*
 * Covers the level page reached from the profile tab. One test checks what the page shows for a
 * new account and where its switch and booking buttons lead. The other sets the package meta-data
 * ENV_TAG to TEST before the page opens, so that the switch shows a grade list instead of the
 * level intro. The chosen grade is then checked both in the backend's student record and in the
 * local user info.
 */
package cn.jalvemex.view.profile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.jalvemex.AppTestRunner;
import cn.jalvemex.R;
import cn.jalvemex.Start;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.view.buy.BuyVipTest;
import cn.jalvemex.view.classroom.monthexam.ReserveExamActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The level and dan page of the profile tab's level row; its level switch is there only in the test environment. */
@RunWith(AppTestRunner.class)
public class LevelTest {

    private static Activity openLevel() throws Exception {
        // Each call builds a fresh level screen with the application as its context.
        return Start.open(new Intent(RuntimeEnvironment.getApplication(), MyDuanAndLevelActivity_.class), 1500);
    }

    @Test
    public void theLevelPageShowsTheNextDanAndLeadsToTheLevelIntroAndTheBooking() throws Exception {
        BuyVipTest.signIn("13900000186");
        Activity level = openLevel();
        assertEquals(" · 普生", ModifyProfileTest.text(level, R.id.level_duan_cn_textview));
        assertEquals("再获得1颗星即可升到青铜", ModifyProfileTest.text(level, R.id.next_update_tips_textview));
        assertEquals("升到青铜可获得", ModifyProfileTest.text(level, R.id.award_notice_sub));
        Start.screenshot(level, "target/level.png");

        // Outside the test environment the switch explains the levels instead.
        level.findViewById(R.id.level_change_textview).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so the next call below
        // returns the booking intent.
        Intent intro = Shadows.shadowOf(level).getNextStartedActivity();
        assertEquals(UserLevelInfoActivity_.class.getName(), intro.getComponent().getClassName());
        Activity info = Start.open(intro, 1500);
        assertEquals("级别说明", ModifyProfileTest.text(info, R.id.fs_ab_title));
        assertEquals("400-000-0000", ModifyProfileTest.text(info, R.id.tv_telphone));

        level.findViewById(R.id.reserve_button).performClick();
        Intent booking = Shadows.shadowOf(level).getNextStartedActivity();
        assertEquals(ReserveExamActivity_.class.getName(), booking.getComponent().getClassName());
        // The booking intent carries the dan reservation page as its url extra.
        assertEquals("http://share-site.example/exam/reserve?type=dan", booking.getStringExtra("url"));
    }

    @Test
    public void inTheTestEnvironmentTheLevelIsSwitchedFromTheList() throws Exception {
        BuyVipTest.signIn("13900000187");
        Application app = RuntimeEnvironment.getApplication();
        // This changes the app's own package info in place. Code that reads manifest meta-data
        // through the package manager afterwards sees TEST.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("ENV_TAG", "TEST");
        Activity level = openLevel();
        level.findViewById(R.id.level_change_textview).performClick();
        ShadowAlertDialog list = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Item 3 of the list is the grade that the test picks.
        assertEquals("三年级", list.getItems()[3].toString());
        list.clickOnItem(3);
        // The toast appears only after the backend has accepted the change, so the test polls for
        // it for up to 10000.
        Start.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The grade is read back from the backend's record and from UserInfoManager, and both must
        // now be 3.
        assertEquals(3, ModifyProfileTest.student("13900000187").get("grade").getAsInt());
        assertEquals(Integer.valueOf(3), UserInfoManager.getInstance().getGrade2());
    }
}
