/*
 * Drives the order screens end to end under Robolectric. Each test logs in, opens a screen with
 * the order id as an extra, waits for the asynchronous replies, then checks shown texts, dialogs,
 * started screens and the order status the service reports. Order 4 is accepted in full in one
 * test, and in another it is accepted with one changed and one returned line and then rechecked.
 * Orders 5, 6 and 8 supply the result-screen totals.
 */
package www.ulinkbuyapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.GoodsCheckActivity32;
import activity.GoodsCheckListDetailActivity31;
import activity.GoodsListSureActivity61;
import activity.GoodsResultActivity;
import activity.MailActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Awaiting acceptance, acceptance, recheck, order result. */
public class AcceptanceTest extends BackendTest {

    /** Order 4 of the seed awaits acceptance: 白菜 and 菠菜, 5 of each delivered at 3.50. */
    private static final int DELIVERED = 4;

    /**
     * The screens read the order id as a String extra, so the int is converted here.
     */
    private static Intent forOrder(Class<?> screen, int orderId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("orderId", String.valueOf(orderId));
    }

    private static <A extends android.app.Activity> A openOrder(Class<A> screen, int orderId) {
        return open(screen, forOrder(screen, orderId)).get();
    }

    @Test
    public void anOrderAwaitingAcceptanceShowsItsDelivery_urges_andLeadsToTheInspection() {
        loggedIn();
        GoodsCheckListDetailActivity31 detail = openOrder(GoodsCheckListDetailActivity31.class, DELIVERED);
        waitUntil(() -> text(detail, R.id.mTv_mail3).length() > 0 && text(detail, R.id.mTv_goodsCount).length() > 0);
        // The detail screen shows the order time in full-width characters, as ToDBC makes them;
        // the result screen shows it half-width.
        assertEquals("下单时间:２０２６－１２－１７　０６：００：００", text(detail, R.id.mTv_createOrderTime));
        assertEquals("2", text(detail, R.id.mTv_goodsCount));
        // Two lines of 5 × 3.50 are 17.50 each, 35.00 in all.
        assertEquals("¥35.00", text(detail, R.id.mTv_childorder_amount));
        // The list reads as one "|"-joined string: the category, the column headers, then each
        // line's goods, spec, count, price and subtotal.
        assertEquals("蔬菜类|商品|规格|配送数量|单价/元|小计/元|白菜|500g|5|3.50|17.50|菠菜|500g|5|3.50|17.50",
                texts(detail.findViewById(R.id.mELv_list)));
        assertEquals("配送:已发货", text(detail, R.id.mTv_mail3));

        // The dialog naming the courier shows only once the reply arrives, hence the wait.
        detail.findViewById(R.id.mBtn_urge).performClick();
        waitUntil(() -> dialog() != null && dialog().findViewById(R.id.mTv_stuffName) != null);
        assertEquals("配送员:李师傅", text(dialog().getWindow().getDecorView(), R.id.mTv_stuffName));
        dialog().findViewById(R.id.mBtn_ok).performClick();
        detail.findViewById(R.id.mBtn_check).performClick();
        assertEquals("4", started(detail, GoodsCheckActivity32.class).getStringExtra("orderId"));
    }

    private static View line(GoodsCheckActivity32 check, int index) {
        // Runs pending main-thread work, so the list has laid out its rows before a child is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) check.findViewById(R.id.mELv_list)).getChildAt(index);
    }

    private GoodsCheckActivity32 inspection() {
        loggedIn();
        GoodsCheckActivity32 check = openOrder(GoodsCheckActivity32.class, DELIVERED);
        // The tests touch the list only after both goods rows and the delivery text are there.
        waitUntil(() -> ((ListView) check.findViewById(R.id.mELv_list)).getChildCount() == 2 && text(check, R.id.mTv_mail1).length() > 0);
        return check;
    }

    /** Confirms the summary of an acceptance with every line ticked, and returns its figures. */
    private static String submit(GoodsCheckActivity32 check) {
        check.findViewById(R.id.mBtn_ok).performClick();
        Dialog summary = dialog();
        // The summary's texts are captured before its OK is tapped. The helper then waits until
        // the screen starts the next one.
        String figures = texts(summary.getWindow().getDecorView());
        summary.findViewById(R.id.mBtn_ok).performClick();
        waitUntil(() -> shadowOf(check).peekNextStartedActivity() != null);
        return figures;
    }

    private static String result(int orderId) {
        GoodsResultActivity result = openOrder(GoodsResultActivity.class, orderId);
        waitUntil(() -> text(result, R.id.mTv_foot6).length() > 0);
        return texts(result.findViewById(R.id.mELv_list)) + "|" + text(result, R.id.mTv_foot6);
    }

    @Test
    public void acceptingEverythingAsDelivered_confirmsTheOrder() throws Exception {
        GoodsCheckActivity32 check = inspection();
        assertEquals("白菜|单价:3.50/斤|配送数量:5|¥17.50|改|退", texts(line(check, 0)));
        line(check, 0).findViewById(R.id.mRl_check).performClick();
        // Called again only to let the tick's view updates run.
        line(check, 0);
        assertEquals("1", text(check, R.id.mTv_goodsCount));
        assertEquals("¥17.50", text(check, R.id.mTv_childorder_amount));
        assertFalse(((CheckBox) check.findViewById(R.id.mCb_check_all)).isChecked());

        // With a line unticked, confirming shows a dialog giving the unticked count instead of the
        // summary.
        check.findViewById(R.id.mBtn_ok).performClick();
        assertEquals("1 line is unticked", "1", text(dialog().getWindow().getDecorView(), R.id.mTv_msg));
        dialog().findViewById(R.id.mBtn_ok).performClick();

        check.findViewById(R.id.mLl_check_all).performClick();
        assertTrue(((CheckBox) line(check, 1).findViewById(R.id.mCb_check)).isChecked());
        assertEquals("2", text(check, R.id.mTv_goodsCount));
        assertEquals("2|0|2|0|取消|确认收货", submit(check));
        assertEquals("4", started(check, GoodsResultActivity.class).getStringExtra("orderId"));
        // call asks the service for the order's status, apart from any screen.
        assertTrue(call("orderTrack", "orderId", "4").contains("\"orderStatus\":\"已确认\""));
        // The result adds a received-quantity column. With all 5 received, the total stays 35.00.
        assertEquals("蔬菜类|商品|规格|配送数量|收货数量|单价/元|小计/元|白菜|500g|5|5|3.50|17.50|菠菜|500g|5|5|3.50|17.50|¥35.00", result(DELIVERED));

        check.findViewById(R.id.mLl_mail).performClick();
        assertEquals("4", started(check, MailActivity.class).getStringExtra("orderId"));
    }

    @Test
    public void selectAllAndConfirmBeforeTheGoodsLoad_waitForThem() {
        loggedIn();
        GoodsCheckActivity32 check;
        // The screen is opened and both buttons are tapped while the lock on backend is held,
        // before the goods have loaded. Select-all must stay off.
        synchronized (backend) {
            check = openOrder(GoodsCheckActivity32.class, DELIVERED);
            check.findViewById(R.id.mLl_check_all).performClick();
            check.findViewById(R.id.mBtn_ok).performClick();
            assertFalse(((CheckBox) check.findViewById(R.id.mCb_check_all)).isChecked());
        }
        // Once the rows arrive, select-all ticks both, 35.00 in all.
        waitUntil(() -> ((ListView) check.findViewById(R.id.mELv_list)).getChildCount() == 2);
        check.findViewById(R.id.mLl_check_all).performClick();
        line(check, 0);
        assertEquals("¥35.00", text(check, R.id.mTv_childorder_amount));
    }

    private static void changeCount(GoodsCheckActivity32 check, int index, String count) {
        // 改 opens a dialog where the received count is typed and confirmed.
        line(check, index).findViewById(R.id.mBtn_updata).performClick();
        Dialog edit = dialog();
        ((EditText) edit.findViewById(R.id.mEt_shuliang)).setText(count);
        edit.findViewById(R.id.mBtn_ok).performClick();
    }

    private static void returnLine(GoodsCheckActivity32 check, int index, String reason) {
        line(check, index).findViewById(R.id.mBtn_return).performClick();
        Dialog ret = dialog();
        // The wheel's first child is its column of rows. Tapping the row whose text matches the
        // reason picks it.
        ViewGroup wheelRows = (ViewGroup) ((ViewGroup) ret.findViewById(R.id.mWv_choose)).getChildAt(0);
        for (int i = 0; i < wheelRows.getChildCount(); i++) {
            if (((TextView) wheelRows.getChildAt(i)).getText().toString().equals(reason)) {
                wheelRows.getChildAt(i).performClick();
            }
        }
        ret.findViewById(R.id.mBtn_ok).performClick();
    }

    /** Confirms the undo dialog that a second tap on 改 or 退 brings up. */
    private static void undo(GoodsCheckActivity32 check, int index, int button) {
        line(check, index).findViewById(button).performClick();
        dialog().findViewById(R.id.mBtn_ok).performClick();
    }

    @Test
    public void aChangedCountAndAReturnedLineGoToRecheck_andTheRecheckConfirmsTheOrder() throws Exception {
        GoodsCheckActivity32 check = inspection();
        changeCount(check, 0, "3");
        assertEquals("配送数量:3", text(line(check, 0), R.id.mTv_goods_out_count));
        // Undo brings back the delivered 5. The count then kept is 4.
        undo(check, 0, R.id.mBtn_updata);
        assertEquals("配送数量:5", text(line(check, 0), R.id.mTv_goods_out_count));
        changeCount(check, 0, "4");

        returnLine(check, 1, "与所需品种不一致");
        // A returned line shows a count of 0. After an undo, the return is made again with a
        // different reason.
        assertEquals("配送数量:0", text(line(check, 1), R.id.mTv_goods_out_count));
        undo(check, 1, R.id.mBtn_return);
        assertEquals("配送数量:5", text(line(check, 1), R.id.mTv_goods_out_count));
        returnLine(check, 1, "所选菜品不新鲜");

        // Changed and returned lines count as ticked, so select-all is on without a tap.
        assertTrue(((CheckBox) check.findViewById(R.id.mCb_check_all)).isChecked());
        assertEquals("2|1|0|1|取消|确认收货", submit(check));
        started(check, GoodsResultActivity.class);
        // With a changed or returned line, the order goes to 待复核 instead of 已确认.
        assertTrue(call("orderTrack", "orderId", "4").contains("\"orderStatus\":\"待复核\""));

        GoodsListSureActivity61 recheck = openOrder(GoodsListSureActivity61.class, DELIVERED);
        waitUntil(() -> text(recheck, R.id.mTv_goodsCount).equals("2"));
        // The recheck list shows the accepted and recheck counts side by side, and the return
        // reason on 菠菜.
        assertEquals("蔬菜类|商品|规格|验收数量|复核数量|复合原因|白菜|500g|4|4|菠菜|500g|0|0|所选菜品不新鲜",
                texts(recheck.findViewById(R.id.mELv_list)));
        recheck.findViewById(R.id.mBtn_ok).performClick();
        // The recheck is confirmed through a platform AlertDialog's positive button.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "复核成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4", started(recheck, GoodsResultActivity.class).getStringExtra("orderId"));
        // After the recheck the received counts are 4 and 0: 4 × 3.50 = 14.00, 0.00 for the
        // return, 14.00 in all.
        assertEquals("蔬菜类|商品|规格|配送数量|收货数量|单价/元|小计/元|白菜|500g|5|4|3.50|14.00|菠菜|500g|5|0|3.50|0.00|¥14.00", result(DELIVERED));
    }

    @Test
    public void theResultShowsItsTotals_orderAgainFillsTheCart_andDoneLeadsToTheOrders() throws Exception {
        loggedIn();
        GoodsResultActivity result = openOrder(GoodsResultActivity.class, 5);
        waitUntil(() -> text(result, R.id.mTv_foot6).length() > 0 && text(result, R.id.mTv_mail3).length() > 0);
        // Order 5's footer shows the order time half-width, then figures ending in 40.00, a 1.00
        // rebate and 39.00.
        assertEquals("下单时间:2026-12-17 05:00:00|2|1.04|40.00|¥1.00|¥39.00", String.join("|", text(result, R.id.mTv_foot1),
                text(result, R.id.mTv_foot2), text(result, R.id.mTv_foot3), text(result, R.id.mTv_foot4),
                text(result, R.id.mTv_foot5), text(result, R.id.mTv_foot6)));
        assertTrue(texts(result.findViewById(R.id.mELv_list)).endsWith("|鲜肉类|商品|规格|配送数量|收货数量|单价/元|小计/元|五花肉|500g|2|2|16.00|32.00"));
        assertEquals("验收:已验收", text(result, R.id.mTv_mail3));
        assertTrue("a cancelled order earns no rebate", result(8).endsWith("|¥0.00"));
        // Order 6 is rechecked through the service before its result is read. 老豆腐 is 3 × 2.50 =
        // 7.50.
        call("recheckOrder", "orderId", "6");
        assertTrue(result(6).endsWith("|老豆腐|1块|3|3|2.50|7.50|¥25.30"));

        // Order again toasts 已加入购物车 and opens MainActivity with toActivity "2". The cart then
        // holds order 5's 五花肉.
        result.findViewById(R.id.mBtn_Once).performClick();
        waitUntil(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", started(result, MainActivity.class).getStringExtra("toActivity"));
        assertTrue(call("cartList").contains("五花肉"));
        result.findViewById(R.id.mLl_mail).performClick();
        started(result, MailActivity.class);
        // The top OK finishes the result screen and opens MainActivity with toActivity "3".
        result.findViewById(R.id.mRl_top_ok).performClick();
        assertTrue(result.isFinishing());
        assertEquals("3", started(result, MainActivity.class).getStringExtra("toActivity"));
    }
}
