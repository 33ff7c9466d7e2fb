/*
 * Follows the settlement path from the Me tab through the settlement list, one settlement's detail
 * and the payment chooser to the WeChat result screen, under Robolectric against the shared test
 * backend. Later screens are opened directly with Intents whose extras copy what the earlier
 * screen was seen to send. Those extras are settlementId, settId, isShow and the period times for
 * the detail screen, and settId plus the amount text for payment. Server-loaded content is awaited
 * with waitUntil. The list test keeps its ActivityController so it can deliver a new Intent
 * carrying isPayOk, the same extra the WeChat success path is checked to send.
 */
package www.ulinkbuyapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.AccountActivity;
import activity.AccountDetailActivity;
import activity.GoodsResultActivity;
import activity.PayChooseActivity;
import activity.SetActivity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import www.ulinkbuyapplication.wxapi.WXPayEntryActivity;

/** Me tab, settlement centre, settlement detail, payment. */
public class SettlementTest extends BackendTest {

    @Test
    public void theMeTabLeadsToTheSettlementCentreAndTheSettings() {
        loggedIn();
        // Opening with an Intent returns an ActivityController, so get() fetches the activity it
        // drives.
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
        main.findViewById(R.id.mLL_foot_me).performClick();
        // A tab click swaps fragments, and idling the main looper lets that swap finish before the
        // Me tab's rows are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.mLl_account).performClick();
        started(main, AccountActivity.class);
        main.findViewById(R.id.mLl_set).performClick();
        started(main, SetActivity.class);
    }

    @Test
    public void settlementsShowTheirPeriodAmountsAndButtons_pageOn_andReloadAfterAPayment() {
        loggedIn();
        ActivityController<AccountActivity> controller = open(AccountActivity.class, new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class));
        AccountActivity account = controller.get();
        LRecyclerView list = account.findViewById(R.id.mRc_content);
        // The first load counts as done when the adapter holds 11 items; settlement rows are then
        // read by adapter position, starting at 1.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
        // Row texts come back joined by bars: supplier, action label, number, period, index, then
        // period amount, rebate and actual amount, where 60.00 − 1.00 = 59.00. Row 2 shows the
        // re-settle label, and row 3 shows the view label and a completed note.
        assertEquals("供应商:鲜达食材供应中心|结算|结算单号:JS2026110001|账期:2026-11-01至2026-11-30|4.8|¥60.00|¥1.00|¥59.00",
                texts(row(list, 1)));
        assertTrue(texts(row(list, 2)).contains("|重新结算|"));
        assertTrue(texts(row(list, 3)).startsWith("供应商:鲜达食材供应中心|查看|"));
        assertTrue(texts(row(list, 3)).endsWith("|已经结算完成"));

        // The view and settle buttons open the same detail screen with different extras: viewing
        // sends isShow true and settlementId 3, while settling sends isShow false, settId 1 and
        // the period start time.
        row(list, 3).findViewById(R.id.mBtn_show).performClick();
        Intent view = started(account, AccountDetailActivity.class);
        assertTrue(view.getBooleanExtra("isShow", false));
        assertEquals("3", view.getStringExtra("settlementId"));
        row(list, 1).findViewById(R.id.mBtn_count).performClick();
        Intent settle = started(account, AccountDetailActivity.class);
        assertFalse(settle.getBooleanExtra("isShow", true));
        assertEquals("1", settle.getStringExtra("settId"));
        assertEquals("2026-11-01 00:00:00", settle.getStringExtra("paymentCreateTime"));

        // Scrolling to the end loads another page, taking the count from 11 to 13. A new Intent
        // with isPayOk true must then reload from the first page, bringing it back to 11.
        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        controller.newIntent(new Intent(account, AccountActivity.class).putExtra("isPayOk", true));
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
    }

    /**
     * Builds the Intent the settle button was seen to send, plus settlementId and the period end,
     * so the detail screen can be tested without going through the list.
     */
    private static Intent settle() {
        return new Intent(RuntimeEnvironment.getApplication(), AccountDetailActivity.class).putExtra("isShow", false)
                .putExtra("settlementId", "1").putExtra("settId", "1")
                .putExtra("paymentCreateTime", "2026-11-01 00:00:00").putExtra("paymentEndTime", "2026-11-30 23:59:59");
    }

    @Test
    public void aSettlementShowsItsOrders_anOrderOpensItsResult_andPayOpensThePayment() {
        loggedIn();
        // The first screen is opened and pay is clicked while this thread holds the backend's
        // lock, and in that state pay must start no screen.
        synchronized (backend) {
            AccountDetailActivity early = open(AccountDetailActivity.class, settle()).get();
            early.findViewById(R.id.mBtn_pay).performClick();
            assertNull("pay waits for the settlement", shadowOf(early).getNextStartedActivity());
        }
        AccountDetailActivity detail = open(AccountDetailActivity.class, settle()).get();
        ListView orders = detail.findViewById(R.id.mLv_content);
        // A single child in the order list means this settlement's one order has loaded; the
        // summary fields then repeat that order's 60.00, 1.00 and 59.00.
        waitUntil(() -> orders.getChildCount() == 1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mLl_isShow).getVisibility());
        assertEquals("结算账期:2026-11-01至2026-11-30", text(detail, R.id.mTv_payment_createtime));
        assertEquals("1|¥60.00|¥1.00|¥59.00", String.join("|", text(detail, R.id.mTv_orderCount),
                text(detail, R.id.mTv_accountperiod_amount), text(detail, R.id.mTv_return_discount), text(detail, R.id.mTv_actual_amount)));
        // The order row shows number, index, time, the amount-minus-rebate line, 59.00 and the
        // view label; its view link passes orderId 9 to the order result screen.
        assertEquals("订单编号:DD202611050009|订单指数:1.01|2026-11-05 10:00:00|订单金额:60.00-返款折扣:1.00|¥59.00|查看", texts(orders.getChildAt(0)));
        orders.getChildAt(0).findViewById(R.id.mTv_show).performClick();
        assertEquals("9", started(detail, GoodsResultActivity.class).getStringExtra("orderId"));

        // Once the data has loaded, pay carries the actual amount text, with its currency sign,
        // and settId to the payment chooser.
        detail.findViewById(R.id.mBtn_pay).performClick();
        Intent pay = started(detail, PayChooseActivity.class);
        assertEquals("¥59.00", pay.getStringExtra("accountperiod_amount"));
        assertEquals("1", pay.getStringExtra("settId"));

        // With isShow true the settlement controls block is gone, matching how the view button
        // opens this screen.
        AccountDetailActivity view = open(AccountDetailActivity.class, settle().putExtra("isShow", true)).get();
        assertEquals(View.GONE, view.findViewById(R.id.mLl_isShow).getVisibility());
    }

    /**
     * Opens the payment chooser, logged in, with a settId, a supplier line and an amount text.
     */
    private PayChooseActivity payment() {
        loggedIn();
        Intent pay = new Intent(RuntimeEnvironment.getApplication(), PayChooseActivity.class).putExtra("settId", "1")
                .putExtra("supplierName", "供应商:鲜达食材供应中心").putExtra("accountperiod_amount", "¥59.00");
        return open(PayChooseActivity.class, pay).get();
    }

    @Test
    public void balanceAndAlipayThroughTheStandIn_areRefused() {
        PayChooseActivity choose = payment();
        assertEquals("¥59.00", text(choose, R.id.mTv_accountperiod_amount));
        assertTrue("WeChat is preselected", ((CheckBox) choose.findViewById(R.id.mCb_wx)).isChecked());
        // Picking balance and confirming is refused by a toast that appears later, so it is
        // awaited.
        choose.findViewById(R.id.mLl_ye).performClick();
        choose.findViewById(R.id.mBtn_ok).performClick();
        waitUntil(() -> "暂不支持余额支付".equals(ShadowToast.getTextOfLatestToast()));
        // Picking Alipay must check its box and clear WeChat's, so the boxes act as a single
        // choice; confirming then shows a failure toast and opens no screen.
        choose.findViewById(R.id.mLl_zfb).performClick();
        assertTrue(((CheckBox) choose.findViewById(R.id.mCb_zfb)).isChecked());
        assertFalse(((CheckBox) choose.findViewById(R.id.mCb_wx)).isChecked());
        choose.findViewById(R.id.mBtn_ok).performClick();
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(choose).getNextStartedActivity());
    }

    @Test
    public void weChatGetsItsRequestFromTheServer_andItsAnswerIsShown() {
        // The static id is cleared first, so the wait below can only pass once a new value from
        // the server's payment request has been stored.
        PayChooseActivity.WXApiIdStr = null;
        PayChooseActivity choose = payment();
        choose.findViewById(R.id.mBtn_ok).performClick();
        waitUntil(() -> "wxstandin0000001".equals(PayChooseActivity.WXApiIdStr));
        assertNull("no WeChat app here, so nothing is paid", shadowOf(choose).getNextStartedActivity());

        // Each errCode is fed straight into onResp of a fresh result screen: 0, -1 and -2 must
        // show the success, failure and cancelled texts, in that order.
        String[] shown = {"支付成功", "支付失败", "已取消"};
        int[] codes = {0, -1, -2};
        for (int i = 0; i < codes.length; i++) {
            WXPayEntryActivity entry = open(WXPayEntryActivity.class);
            PayResp resp = new PayResp();
            resp.errCode = codes[i];
            entry.onResp(resp);
            assertEquals(shown[i], text(entry, R.id.mTv_result));
            // Failure and cancel finish the screen, while success keeps it open and starts the
            // settlement list with isPayOk true, the extra the list test uses to trigger a reload.
            assertEquals("only a success stays open", codes[i] != 0, entry.isFinishing());
            if (codes[i] == 0) {
                assertTrue(started(entry, AccountActivity.class).getBooleanExtra("isPayOk", false));
            }
        }
    }
}
