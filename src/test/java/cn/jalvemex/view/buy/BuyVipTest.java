/*
 * Robolectric tests for buying a VIP period and redeeming a card code, run against the test
 * backend, which can mark an order paid. signIn and alipayAnswersPaid are public helpers that
 * other tests also use to set up a signed-in student and a paid order.
 */
package cn.jalvemex.view.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import backend.Backend;

import cn.jalvemex.AppTestRunner;
import cn.jalvemex.R;
import cn.jalvemex.Start;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.XlhServiceTest;
import cn.jalvemex.model.net.response.StudentLoginRespMsg;
import cn.jalvemex.utils.payment.AlipayPayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Buying a VIP period from the "become a student" page, and redeeming a card code. */
@RunWith(AppTestRunner.class)
public class BuyVipTest {
    /**
     * The tests read VIP status straight from the service rather than from any screen.
     */
    private final XlhService service = XlhApi.getInstance().getXlhService();

    /** Logs a number in and stores the session as the login screen does. */
    public static String signIn(String mobile) {
        // The application is started before the login call. The token and user lid are then stored
        // as the login screen stores them, so screens opened afterwards act for this student.
        Start.application();
        StudentLoginRespMsg login = XlhServiceTest.login(XlhApi.getInstance().getXlhService(), mobile);
        UserInfoManager.getInstance().setUserToken(login.getData().getToken());
        UserInfoManager.getInstance().setUserLid2(login.getData().getLid());
        return login.getData().getToken();
    }

    /** Alipay's answer that a period-path order was paid, as it reaches the app's payer, which checks it with the server. */
    public static void alipayAnswersPaid(Activity screen, String order) {
        AlipayPayer payer = new AlipayPayer(screen, true);
        // The payer's private order number is set to the paid order, so its check with the server
        // targets that order.
        ReflectionHelpers.setField(payer, "outTradeNo", order);
        ((Handler) ReflectionHelpers.getField(payer, "handler")).obtainMessage(1, "resultStatus={9000};memo={};result={}").sendToTarget();
    }

    static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aVipPeriodPaidWithAlipayCountsOnlyOnceTheOrderIsPaid() throws Exception {
        String token = signIn("13900000011");
        Activity buy = Start.open(new Intent(RuntimeEnvironment.getApplication(), BuyClassActivity_.class), 1500);
        RecyclerView list = (RecyclerView) buy.findViewById(R.id.bca_commdity_list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ConfirmBuyClassActivity confirm = (ConfirmBuyClassActivity) Start.open(nextStarted(), 1500);
        confirm.findViewById(R.id.button_pay).performClick();
        String order = null;
        // Polls for up to 10 seconds, idling 200 ms at a time, until the pay presenter holds the
        // order number it created.
        for (long end = System.currentTimeMillis() + 10000; order == null && System.currentTimeMillis() < end; ) {
            Start.idleUntil(() -> false, 200);
            order = ReflectionHelpers.getField(confirm.payPresenter, "alipayOrderNo");
        }
        // No Alipay is reachable: the SDK answers not paid and the order stays unpaid.
        Start.idleUntil(() -> confirm.findViewById(R.id.button_pay).isEnabled(), 10000);
        assertFalse(service.loadUserStudentInfo(token, "").toBlocking().single().getData().isvip());

        // The order is marked paid on the backend before the answer arrives, so the payer's server
        // check finds it paid.
        Backend.start().markPaid(order);
        // Alipay's answer for the paid order reaches the payer, which checks it with the server.
        alipayAnswersPaid(confirm, order);
        Intent result = null;
        // Polls for up to 10 seconds for the result screen the payer starts after the server
        // confirms the order.
        for (long end = System.currentTimeMillis() + 10000; result == null && System.currentTimeMillis() < end; ) {
            Start.idleUntil(() -> false, 200);
            result = nextStarted();
        }
        assertEquals(PayResultWebActivity_.class.getName(), result.getComponent().getClassName());
        assertTrue(service.loadUserStudentInfo(token, "").toBlocking().single().getData().isvip());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsShowsThePayScreensReload() throws Exception {
        signIn("13900000413");
        Activity buy = Start.open(new Intent(RuntimeEnvironment.getApplication(), BuyClassActivity_.class), 1500);
        ((RecyclerView) buy.findViewById(R.id.bca_commdity_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent pay = nextStarted();
        // The token is swapped after the buy list has loaded but before the pay screen opens, so
        // that screen's first request carries a session the server no longer knows.
        UserInfoManager.getInstance().setUserToken("ended-session");
        Activity confirm = Start.open(pay, 1500);
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.lin_net_error).getVisibility());
        confirm.findViewById(R.id.tv_reload).performClick();
        // Reload has finished once the loading layout is gone.
        Start.idleUntil(() -> confirm.findViewById(R.id.bca_loading_layout).getVisibility() == View.GONE, 5000);
        assertEquals(View.GONE, confirm.findViewById(R.id.bca_loading_layout).getVisibility());
    }

    @Test
    public void aWrongCardCodeIsRefusedWithTheServersMessage() throws Exception {
        signIn("13900000012");
        Activity convert = Start.open(new Intent(RuntimeEnvironment.getApplication(), ConvertVipActivity_.class), 500);
        ((EditText) convert.findViewById(R.id.edit_code)).setText("NOSUCHCODE");
        convert.findViewById(R.id.cva_convert).performClick();
        Start.idleUntil(() -> ShadowToast.getLatestToast() != null, 10000);
        assertEquals("兑换码无效", ShadowToast.getTextOfLatestToast());
    }
}
