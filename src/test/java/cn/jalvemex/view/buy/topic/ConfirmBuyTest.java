/*
 * Drives a topic purchase through ConfirmBuyActivity against the test backend. The first test
 * makes the student a member by creating a period order through the API, marking it paid and
 * running the result check. It then shows that the first pay tap opens the result screen and a
 * second tap on the same topic opens a dialog instead. The second test follows the WeChat route.
 * The pay tap saves the order number in preferences and then shows the not-installed toast. The
 * test marks that order paid, and a success response passed to WXPayEntryActivity starts the topic
 * result screen.
 */
package cn.jalvemex.view.buy.topic;

import static cn.jalvemex.Start.awaitStarted;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import backend.Backend;

import cn.jalvemex.AppTestRunner;
import cn.jalvemex.R;
import cn.jalvemex.Start;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.utils.PreferenceHelper;
import cn.jalvemex.view.buy.BuyVipTest;
import cn.jalvemex.wxapi.WXPayEntryActivity;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buying a topic course on ConfirmBuyActivity, opened as the lesson room's VIP-off page opens it. */
@RunWith(AppTestRunner.class)
public class ConfirmBuyTest {
    /**
     * Shared API client, used to place and settle orders without going through the screens.
     */
    private final XlhService service = XlhApi.getInstance().getXlhService();

    /**
     * Builds the intent with the generated ConfirmBuyActivity_ builder, passing only the course
     * lid, and gives the page 1500 ms to load.
     */
    private Activity openTopic(String topicLid) throws Exception {
        return Start.open(ConfirmBuyActivity_.intent(RuntimeEnvironment.getApplication()).courseLid(topicLid).get(), 1500);
    }

    @Test
    public void aMemberTakesTheTopicFreeOnceAndThenHearsItIsBought() throws Exception {
        String token = BuyVipTest.signIn("13900000021");
        // Creates a period order, marks it paid on the backend, then runs the result check as the
        // app does after paying, all before the topic page opens.
        String order = service.periodAlipay(token, "com-5001").toBlocking().single().getData().getOrderNo();
        Backend.start().markPaid(order);
        service.checkPeriodAlipayResult(token, order).toBlocking().single();

        openTopic("topic-4001").findViewById(R.id.button_pay).performClick();
        // awaitStarted hands over the intent the pay tap launched; opening it gives the result
        // screen whose title is checked.
        Activity result = Start.open(awaitStarted(), 500);
        assertEquals("恭喜你，支付成功！", ((TextView) result.findViewById(R.id.tv_title)).getText().toString());

        openTopic("topic-4001").findViewById(R.id.button_pay).performClick();
        // The second purchase of the same topic does not reach the result screen; the dialog it
        // shows is read below.
        Start.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 10000);
        assertEquals("很抱歉，限时活动已结束",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
    }

    @Test
    public void weChatsAnswerRunsTheCheckOfTheSavedOrder() throws Exception {
        BuyVipTest.signIn("13900000022");
        Activity confirm = openTopic("topic-4002");
        confirm.findViewById(R.id.rela_wechat).performClick();
        confirm.findViewById(R.id.button_pay).performClick();
        // No WeChat app is installed, so the app says so; the order was saved first.
        Start.idleUntil(() -> ShadowToast.getLatestToast() != null, 10000);
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
        // The order number saved under wechat_order_id is the one the entry activity checks, so it
        // has to be paid before onResp runs.
        Backend.start().markPaid(PreferenceHelper.getInstance(confirm).getString("wechat_order_id", null));

        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp paid = new PayResp();
        // errCode 0 is the WeChat SDK's success code, which sends the entry activity on to the
        // result check.
        paid.errCode = 0;
        entry.onResp(paid);
        assertEquals(TopicBuyResultActivity_.class.getName(), awaitStarted().getComponent().getClassName());
    }
}
