/*
 * Drives the points screens of the running app against the test backend: the card page with its
 * paged card group, the mall's goods list, and the exchange from a commodity to a recorded order.
 * Each test signs in its own account, so balances and addresses set by one test do not carry over
 * to another. orderPencils walks from the mall to the detail screen to the order screen by
 * clicking and then opening each started intent in turn. confirmExchange presses the order button
 * and then the dialog's positive button. Both exchange tests share these two helpers.
 */
package cn.jalvemex.view.point;

import static cn.jalvemex.Start.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.jalvemex.AppTestRunner;
import cn.jalvemex.R;
import cn.jalvemex.Start;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.view.buy.BuyVipTest;
import cn.jalvemex.view.point.exchange.ExchangeDetailActivity_;
import cn.jalvemex.view.point.exchange.ExchangeIndexActivity_;
import cn.jalvemex.view.point.exchange.ExchangeOrderActivity;
import cn.jalvemex.view.point.exchange.ExchangeResultActivity_;
import cn.jalvemex.view.profile.ReceiptAddressActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The point cards and the points mall, from the profile tab's entries. */
@RunWith(AppTestRunner.class)
public class PointsTest {

    /**
     * A view with this id that is not a TextView fails here with a ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the mall as the profile tab does and picks a commodity's order screen. */
    private static ExchangeOrderActivity orderPencils() throws Exception {
        Activity mall = Start.open(new Intent(RuntimeEnvironment.getApplication(), ExchangeIndexActivity_.class), 1500);
        RecyclerView goods = (RecyclerView) mall.findViewById(R.id.dia_content_recyclerview);
        // Position 1 is the first commodity, because the list puts one row ahead of its goods (1 +
        // 3 items in the mall test).
        goods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img).performClick();
        Intent detail = awaitStarted();
        // The class is checked before the screen is opened, so a click that started a different
        // screen fails here and not later.
        assertEquals(ExchangeDetailActivity_.class.getName(), detail.getComponent().getClassName());
        Activity detailScreen = Start.open(detail, 1500);
        detailScreen.findViewById(R.id.exchange_button).performClick();
        // The cast holds only if the detail screen's button starts ExchangeOrderActivity or a
        // subclass of it.
        return (ExchangeOrderActivity) Start.open(awaitStarted(), 1500);
    }

    private static void confirmExchange(ExchangeOrderActivity order) throws InterruptedException {
        order.findViewById(R.id.exchange_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        // The condition never holds, so the wait lasts its full 300 and lets the exchange request
        // and its UI updates run before callers check toasts or started screens.
        Start.idleUntil(() -> false, 300);
    }

    @Test
    public void theCardsPageShowsThePointsAndAGroupPagesThroughItsCards() throws Exception {
        BuyVipTest.signIn("13800000001");
        Activity cards = Start.open(new Intent(RuntimeEnvironment.getApplication(), MyPointCardActivity_.class), 1500);
        // This account starts with 1200 points, and the exchange test brings it to 1200 - 300
        // after one commodity.
        assertEquals("1200", text(cards, R.id.tv_my_point));
        RecyclerView groups = (RecyclerView) cards.findViewById(R.id.recy_my_point_card);
        // One row comes ahead of three card groups, so position 3 is the last group.
        assertEquals(1 + 3, groups.getAdapter().getItemCount());
        groups.findViewHolderForAdapterPosition(3).itemView.performClick();
        Activity group = Start.open(awaitStarted(), 1500);
        RecyclerView list = (RecyclerView) group.findViewById(R.id.recy_card_group_detail);
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling far past the end makes the list ask for its next page, which adds two cards
        // and takes the count from 10 to 12.
        list.scrollBy(0, 100000);
        Start.idleUntil(() -> list.getAdapter().getItemCount() == 12, 5000);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void theMallListsTheBackendsGoods() throws Exception {
        BuyVipTest.signIn("13800000004");
        Activity mall = Start.open(new Intent(RuntimeEnvironment.getApplication(), ExchangeIndexActivity_.class), 1500);
        RecyclerView goods = (RecyclerView) mall.findViewById(R.id.dia_content_recyclerview);
        assertEquals(1 + 3, goods.getAdapter().getItemCount());
        assertEquals("卡通铅笔套装", ((TextView) goods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void anExchangeWithAnAddressAndEnoughPointsIsRecorded() throws Exception {
        BuyVipTest.signIn("13800000002");
        ExchangeOrderActivity order = orderPencils();
        order.findViewById(R.id.address_layout).performClick();
        Activity address = Start.open(awaitStarted(), 1000);
        assertEquals(ReceiptAddressActivity_.class, address.getClass());
        ((TextView) address.findViewById(R.id.consignee)).setText("李小红");
        ((TextView) address.findViewById(R.id.mobile)).setText("13800000002");
        ((TextView) address.findViewById(R.id.address)).setText("北京市海淀区1号");
        address.findViewById(R.id.fs_ab_right).performClick();
        // The address screen finishes once its save is done, so waiting for isFinishing makes sure
        // the address exists before the order screen reloads.
        Start.idleUntil(address::isFinishing, 10000);
        // The address screen's result is delivered by hand, as the platform would on return, and
        // the order screen reloads the address from it.
        Shadows.shadowOf(order).receiveResult(new Intent(order, ReceiptAddressActivity_.class), Activity.RESULT_OK, null);
        Start.idleUntil(() -> false, 1000);
        assertEquals("李小红", text(order, R.id.name));

        confirmExchange(order);
        Intent result = awaitStarted();
        assertEquals(ExchangeResultActivity_.class.getName(), result.getComponent().getClassName());
        assertEquals("恭喜您,兑换成功!", text(Start.open(result, 500), R.id.tv_title));
        // The balance is read from the backend, not the screen: one commodity at 300 takes 1200
        // down to 900.
        assertEquals(1200 - 300, XlhApi.getInstance().getXlhService()
                .getUserPoint(UserInfoManager.getInstance().getUserToken(), "").toBlocking().single().getData().getCard_credits());
    }

    @Test
    public void anExchangeWithoutAnAddressOrBeyondThePointsIsRefused() throws Exception {
        BuyVipTest.signIn("13800000003");
        ExchangeOrderActivity order = orderPencils();
        confirmExchange(order);
        // With no address saved, confirming is refused and the address prompt appears as the
        // latest toast.
        assertEquals("请填写收货地址.", ShadowToast.getTextOfLatestToast());

        // An address added on the address screen comes back to the order screen, which reloads it.
        order.findViewById(R.id.address_layout).performClick();
        // This call only takes the address screen's intent off the queue; the address itself is
        // added through the API below.
        awaitStarted();
        XlhApi.getInstance().getXlhService().addCreditsExpressAddress(UserInfoManager.getInstance().getUserToken(),
                "stu-1003", "张伟", "13800000003", "上海市1号").toBlocking().single();
        Shadows.shadowOf(order).receiveResult(new Intent(order, ReceiptAddressActivity_.class), Activity.RESULT_OK, null);
        Start.idleUntil(() -> false, 1000);
        // Two presses raise the count from 1 to 3, which at 300 each is 900, above this account's
        // 600, so the exchange button turns off.
        order.findViewById(R.id.plus_layout).performClick();
        order.findViewById(R.id.plus_layout).performClick();
        assertEquals("3", text(order, R.id.number_textview));
        assertEquals("应付: 900积分", text(order, R.id.total_price_textview));
        assertEquals("我的积分: 600", text(order, R.id.mypoint_textview));
        assertFalse(order.findViewById(R.id.exchange_button).isEnabled());
        // Confirming anyway ends with the insufficient-points toast and records no exchange.
        confirmExchange(order);
        assertEquals("您的积分余额不足,请重新核对信息.", ShadowToast.getTextOfLatestToast());
    }
}
