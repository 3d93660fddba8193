/*
 * Exercises the driver's wallet screens against the test server and checks what they show against
 * that driver's server record. wallet opens MyWalletActivity and waits until balance and name
 * match the record, so each test starts from a loaded screen. click taps a view and returns the
 * activity the tap opened, and cashier waits for the payment web page's HTML. The tests cover the
 * income summary, a deposit refund followed by a deposit payment, a top-up, a withdrawal refused
 * and then accepted with its transaction note, a failed income request, and single selection in
 * the bank list. Payments stop at the cashier page, so server balances stay unchanged.
 */
package com.galvolia.taxi;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.galvolia.taxi.activity.AccountsChargeActivity;
import com.galvolia.taxi.activity.AliPayActivity;
import com.galvolia.taxi.activity.AliTransfercoreActivity;
import com.galvolia.taxi.activity.DepositChargeActivity;
import com.galvolia.taxi.activity.DepositRefundActivity;
import com.galvolia.taxi.activity.MyWalletActivity;
import com.galvolia.taxi.activity.SelectBankActivity;
import com.galvolia.taxi.activity.TransactionnotesActivity;
import com.galvolia.taxi.api.NetApi;
import com.galvolia.taxi.api.bean.MyInComeBean;
import com.galvolia.taxi.socket.SocketControl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet - income, balance, deposit, payments (left unpaid), refund, notes, withdrawal, bank. */
public class WalletTest extends ListScreenTest {

    /**
     * A separate driver for the refund test, so that the refund's change to the deposit stays away
     * from the PHONE driver the other tests read.
     */
    private static final String REFUND_PHONE = "13800000006";

    /** The wallet of the logged-in driver, once its balance has arrived. */
    private static MyWalletActivity wallet(String phone) throws Exception {
        final MyWalletActivity w = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // Turned into the string the screen should show, e.g. a stored amount of 120.0 becomes
        // "120.0".
        final String amount = "" + server().driver(phone).get("amount");
        final Object name = server().driver(phone).get("name");
        // waitFor returns once both views match or it stops waiting; the assertion after it turns
        // a timeout into a failure.
        waitFor(() -> show(w, R.id.tv_balance).equals(amount) && show(w, R.id.tv_hackName).equals(name));
        assertEquals(amount, show(w, R.id.tv_balance));
        return w;
    }

    private static String show(Activity screen, int id) {
        // Searches from the window's decor view, so a view anywhere in the screen's hierarchy is
        // found.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static <T extends Activity> T click(Activity screen, int id, Class<T> opens) {
        tap(screen.findViewById(id));
        // Returns the activity of type opens that the tap started, as next yields it.
        return next(screen, opens);
    }

    /** The page AliPayActivity shows, i.e. the server's cashier. */
    private static String cashier(AliPayActivity pay) throws Exception {
        final WebView web = pay.findViewById(R.id.wv_ali);
        // The cashier is loaded as HTML data rather than a URL, so the test waits for
        // loadDataWithBaseURL and returns its data.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void showsIncomeBalanceDepositAndOrdersLeft() throws Exception {
        login(PHONE);
        MyWalletActivity w = wallet(PHONE);
        MyInComeBean.DataBean income = NetApi.getInstance().getMyIncome(Collections.singletonMap("HackId",
                "" + server().driver(PHONE).get("id"))).toBlocking().first().getData().get(0);
        assertEquals("周涛", show(w, R.id.tv_hackName));
        assertEquals(income.getOrders() + "单", show(w, R.id.tv_ordersAmount));
        // The cast to int drops the fraction of the total, e.g. 356.8 is expected as 356.
        assertEquals("累计:" + (int) income.getOrdersAmount() + "元", show(w, R.id.tv_amount));
        assertEquals("本周接单：" + income.getZOrders() + "单", show(w, R.id.tv_zOrder));
        assertEquals("您已缴纳押金", show(w, R.id.tv_haveChance));
        // numAmount arrives boxed as Double; the casts unbox it and then truncate it, e.g. 12.0 is
        // expected as "12".
        assertEquals("剩余接单次数 " + (int) (double) (Double) server().driver(PHONE).get("numAmount") + " 次",
                show(w, R.id.tv_leaveAccount));
    }

    @Test
    public void depositRefundThenDepositPaymentStaysUnpaid() throws Exception {
        login(REFUND_PHONE);
        waitForSocket();
        // The heartbeat after login binds the socket session to this driver, so the server's
        // payStatus push for the refund reaches this app.
        SocketControl.mSocketUtils.sendHeartBit();   // the socket session now belongs to the driver
        final MyWalletActivity w = wallet(REFUND_PHONE);
        DepositRefundActivity refund = click(w, R.id.tv_charge, DepositRefundActivity.class);
        tap(refund.findViewById(R.id.tv_depositRefund));
        // The refund confirmation appears in a popup window, reached through the application's
        // latest popup.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_refund));
        waitFor(() -> w.isFinishing());   // the payStatus push closes the wallet
        assertEquals("押金退款成功", ShadowToast.getTextOfLatestToast());
        // The server record must now hold the deposit as the Double 0.0.
        assertEquals(0.0, server().driver(REFUND_PHONE).get("deposit"));
        assertTrue(w.isFinishing());

        // Logs in again as the same driver, because the refund finished the wallet screen.
        login(REFUND_PHONE);
        MyWalletActivity unpaid = wallet(REFUND_PHONE);
        assertEquals("您尚未缴纳押金", show(unpaid, R.id.tv_haveChance));
        DepositChargeActivity charge = click(unpaid, R.id.tv_charge, DepositChargeActivity.class);
        assertEquals("99元", show(charge, R.id.tv_money));
        String page = cashier(click(charge, R.id.tv_pay, AliPayActivity.class));
        // The cashier must show the deposit item, the 99.0 amount and the unpaid status; nothing
        // is paid, so the deposit stays 0.0.
        assertTrue(page, page.contains("押金") && page.contains("¥99.0") && page.contains("等待付款"));
        assertEquals(0.0, server().driver(REFUND_PHONE).get("deposit"));
    }

    @Test
    public void accountTopUpNeedsAnAmountAndStaysUnpaid() throws Exception {
        login(PHONE);
        AccountsChargeActivity charge = click(wallet(PHONE), R.id.tv_chargeAccount, AccountsChargeActivity.class);
        Object before = server().driver(PHONE).get("amount");
        tap(charge.findViewById(R.id.tv_charge));
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        // With an empty amount the screen only toasts and starts no payment activity.
        assertNull(shadowOf(charge).getNextStartedActivity());
        ((EditText) charge.findViewById(R.id.et_money)).setText("50");
        AliPayActivity pay = click(charge, R.id.tv_charge, AliPayActivity.class);
        String page = cashier(pay);
        assertTrue(page, page.contains("充值") && page.contains("¥50.0") && page.contains("等待付款"));
        // Opening the cashier leaves the server balance as it was.
        assertEquals(before, server().driver(PHONE).get("amount"));

        // the cashier hands over to the payment app, which this phone lacks
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView web = pay.findViewById(R.id.wv_ali);
        // Hands the payment-app scheme link straight to the WebViewClient, as the cashier page
        // would navigate to it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=20000067");
        assertEquals("未安装支付宝", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawalRefusedOverBalanceThenDoneAndNoted() throws Exception {
        login(PHONE);
        final MyWalletActivity w = wallet(PHONE);
        // Both the refused and the accepted withdrawal amounts are derived from this server
        // balance.
        double balance = (Double) server().driver(PHONE).get("amount");
        final AliTransfercoreActivity out = click(w, R.id.tv_immediate, AliTransfercoreActivity.class);
        ((EditText) out.findViewById(R.id.et_aliAccount)).setText("zhoutao@example.com");
        ((EditText) out.findViewById(R.id.et_realName)).setText("周涛");
        ((EditText) out.findViewById(R.id.et_amount)).setText("" + (balance + 1));
        // The amount is one above the balance, e.g. 121.0 against 120.0, so the server refuses it
        // and the screen must stay open.
        tap(out.findViewById(R.id.tv_submit));
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(out.isFinishing());

        ((EditText) out.findViewById(R.id.et_amount)).setText("1");
        tap(out.findViewById(R.id.tv_submit));
        // E.g. a balance of 120.0 must show as "119.0" after withdrawing 1.
        final String left = "" + (balance - 1);
        // The withdrawal screen closes and the wallet's balance updates separately, so both are
        // polled together.
        waitFor(() -> out.isFinishing() && show(w, R.id.tv_balance).equals(left));   // TransfercoreEvent
        assertEquals(left, show(w, R.id.tv_balance));
        assertEquals(balance - 1, server().driver(PHONE).get("amount"));

        TransactionnotesActivity notes = click(w, R.id.tv_transactionnotes, TransactionnotesActivity.class);
        assertEquals(left, show(notes, R.id.tv_balance));
        final RecyclerView list = notes.findViewById(R.id.rv_transation);
        waitFor(() -> count(list) > 0);
        // Row 0 must be the newest note, the withdrawal just made.
        View newest = row(list, 0);
        assertEquals("提现", text(newest, R.id.tv_typeName));
        assertEquals("1.0元", text(newest, R.id.tv_money));
        // The notes list must also end its refresh when its endpoint fails, as
        // refreshEndsAfterFailure checks.
        assertTrue(refreshEndsAfterFailure(list, "api/ocvm/transactionnotes"));
    }

    @Test
    public void refusedIncomeEndsLoading() throws Exception {
        login(PHONE);
        // failNext makes the next income request fail, so the loading state must also be cleared
        // on the error path.
        server().failNext("api/ohrd/MyIncome", false);
        final MyWalletActivity w = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        waitFor(() -> !loading(w));
        assertFalse(loading(w));
    }

    /** The rows whose check mark is on. */
    private static List<Integer> selected(RecyclerView banks) throws Exception {
        // Collects the index of each row whose iv_bank view is selected; the test below expects
        // one index each time.
        List<Integer> on = new ArrayList<>();
        for (int i = 0; i < count(banks); i++) {
            if (row(banks, i).findViewById(R.id.iv_bank).isSelected()) {
                on.add(i);
            }
        }
        return on;
    }

    @Test
    public void bankChoiceSelectsTheTappedBankOnly() throws Exception {
        login(PHONE);
        MyWalletActivity w = wallet(PHONE);
        // Choosing the union-pay option first makes the same withdraw button open the bank list
        // instead of the transfer screen.
        tap(w.findViewById(R.id.rl_unionPay));
        SelectBankActivity banks = click(w, R.id.tv_immediate, SelectBankActivity.class);
        RecyclerView list = banks.findViewById(R.id.rv_bank);
        tap(row(list, 2));
        assertEquals(Collections.singletonList(2), selected(list));
        tap(row(list, 0));
        // Tapping a different row must clear the earlier check and leave only the new one.
        assertEquals(Collections.singletonList(0), selected(list));
    }
}
