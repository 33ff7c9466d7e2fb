package www.ulinkbuyapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import activity.OrderGoodsListSureActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;

import bean.ActivityOrderGoodsListModle;
import bean.IntValue;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

import java.time.LocalDateTime;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import utils.ACache;

/** Cart (Home2), order confirmation. */
public class CartTest extends BackendTest {

    /**
     * Replaced on every cartTab call, so steps after a reload must take the screen from here again
     * rather than from an earlier local.
     */
    private ActivityController<MainActivity> main;

    /**
     * Opens the main screen, switches to the cart tab and idles the looper so the tab's load
     * starts. The wait for 4 items covers three cart lines at positions 1 to 3 plus the extra item
     * at position 0.
     */
    private LRecyclerView cartTab() {
        main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.get().findViewById(R.id.mLL_foot_all).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        LRecyclerView lines = main.get().findViewById(R.id.mLrc_content);
        waitUntil(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() == 4);
        return lines;
    }

    /**
     * Looks the row up again on each call, because row() scrolls and a view holder seen earlier
     * may have been recycled; this is why the waits below poll through these helpers.
     */
    private static boolean ticked(LRecyclerView lines, int position) {
        return ((CheckBox) row(lines, position).findViewById(R.id.mCb_check)).isChecked();
    }

    private static String quantity(LRecyclerView lines, int position) {
        return ((EditText) row(lines, position).findViewById(R.id.mEt_shuliang)).getText().toString();
    }

    /**
     * Presses the positive button of the newest alert, the confirmation that both delete and
     * submit ask for.
     */
    private static void confirm() {
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void tickChangeCountsDeleteInEditMode_andSubmitTheTickedLines() {
        loggedIn();
        LRecyclerView lines = cartTab();
        MainActivity screen = main.get();
        assertEquals("白菜", text(row(lines, 1), R.id.mTv_title));
        // With nothing ticked the ticked-line counter reads 0, and each tick or untick of a line
        // moves it by one, as the next steps show.
        assertEquals("0", text(screen, R.id.mTv_goodsType));

        row(lines, 1).findViewById(R.id.mRl_check).performClick();
        waitUntil(() -> ticked(lines, 1));
        assertEquals("1", text(screen, R.id.mTv_goodsType));
        row(lines, 1).findViewById(R.id.mRl_check).performClick();
        waitUntil(() -> !ticked(lines, 1));
        assertEquals("0", text(screen, R.id.mTv_goodsType));

        CheckBox all = screen.findViewById(R.id.mCb_check_all);
        screen.findViewById(R.id.mLl_check_all).performClick();
        waitUntil(all::isChecked);
        assertTrue(ticked(lines, 2) && ticked(lines, 3));
        assertEquals("3", text(screen, R.id.mTv_goodsType));
        screen.findViewById(R.id.mLl_check_all).performClick();
        waitUntil(() -> !all.isChecked() && !ticked(lines, 3));
        assertEquals("0", text(screen, R.id.mTv_goodsType));

        row(lines, 1).findViewById(R.id.mBtn_zeng).performClick();
        waitUntil(() -> quantity(lines, 1).equals("3"));
        row(lines, 3).findViewById(R.id.mBtn_jian).performClick();
        assertEquals("1 is the least", "1", quantity(lines, 3));
        // Tapping the count field opens an input dialog; 9999 is accepted and closes it, and plus
        // then stays at 9999, the upper bound.
        row(lines, 3).findViewById(R.id.mEt_shuliang).performClick();
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.mEt_shuliang)).setText("9999");
        dialog.findViewById(R.id.mBtn_ok).performClick();
        waitUntil(() -> quantity(lines, 3).equals("9999"));
        assertFalse(dialog.isShowing());
        row(lines, 3).findViewById(R.id.mBtn_zeng).performClick();
        assertEquals("9999 is the most", "9999", quantity(lines, 3));

        // Reloading from the service shows that both counts were saved and that changing a count
        // also ticked its line.
        LRecyclerView reloaded = cartTab();
        assertEquals("3", quantity(reloaded, 1));
        assertEquals("9999", quantity(reloaded, 3));
        assertTrue("a changed count ticks its line", ticked(reloaded, 1) && ticked(reloaded, 3));

        screen = main.get();
        // Edit mode turns the bottom button into a delete button; deleting the two ticked lines
        // leaves one line, so 2 items, and a badge of 1.
        screen.findViewById(R.id.mTv_top_edit).performClick();
        assertEquals("删除", text(screen, R.id.mBtn_ok));
        screen.findViewById(R.id.mBtn_ok).performClick();
        confirm();
        waitUntil(() -> reloaded.getAdapter().getItemCount() == 2);
        assertEquals("土豆", text(row(reloaded, 1), R.id.mTv_title));
        assertEquals("1", text(screen, R.id.mTv_tips));

        // A second press leaves edit mode and the button submits again; submitting a ticked line,
        // after the confirm alert, opens the confirmation screen.
        screen.findViewById(R.id.mTv_top_edit).performClick();
        assertEquals("提交", text(screen, R.id.mBtn_ok));
        row(reloaded, 1).findViewById(R.id.mRl_check).performClick();
        waitUntil(() -> ticked(reloaded, 1));
        screen.findViewById(R.id.mBtn_ok).performClick();
        confirm();
        started(screen, OrderGoodsListSureActivity.class);
    }

    /**
     * Sets goods 1 to count 2 and goods 20 to count 1, both ticked, in a cart that already holds
     * three lines. The badge counter is static and not touched by call(), so it is set to those
     * three lines by hand.
     */
    private void tickCabbageAndFish() throws Exception {
        loggedIn();
        call("addCart", "infoList", "[{\"goodsId\":\"1\",\"goodsNum\":\"2\",\"isChosed\":\"1\"},{\"goodsId\":\"20\",\"goodsNum\":\"1\",\"isChosed\":\"1\"}]");
        IntValue.GOODS_CAR_COUNT = 3;
    }

    @Test
    public void confirmationShowsTheTickedLinesByCategory_andSubmittingMakesTheNewestOrder() throws Exception {
        tickCabbageAndFish();
        OrderGoodsListSureActivity sure = open(OrderGoodsListSureActivity.class);
        // The goods rows have a count column of the same id, so the total is read in its bar.
        waitUntil(() -> texts(sure.getWindow().getDecorView()).endsWith("|返回购物车|2|提交订单"));
        // The header shows the supplier and the delivery slot, and the goods list groups the two
        // ticked lines by category with their counts of 2 and 1.
        assertEquals("供应商:鲜达食材供应中心", text(sure, R.id.mTv_supplierName));
        assertEquals("配送时间:06:00 - 09:00", text(sure, R.id.mTv_time));
        assertEquals("蔬菜类|商品|规格|下单数量|白菜|500g|2|水产类|商品|规格|下单数量|草鱼|1条|1", texts(sure.findViewById(R.id.mELv_list)));
        ExpandableListView goods = sure.findViewById(R.id.mELv_list);
        assertEquals("草鱼", ((ActivityOrderGoodsListModle.GoodsListBean.ChildListBean) goods.getItemAtPosition(5)).getGoods_name());

        // Submitting shows a success dialog and takes the two submitted lines off the badge, 3
        // minus 2 leaving 1. The dialog's button starts the main screen with toActivity "3", the
        // orders tab.
        sure.findViewById(R.id.mBtn_ok).performClick();
        waitUntil(() -> dialog() != null && dialog().isShowing());
        assertEquals("订单提交成功!", text(dialog().getWindow().getDecorView(), R.id.mTv_content));
        assertEquals(1, IntValue.GOODS_CAR_COUNT);
        dialog().findViewById(R.id.mBtn_ok).performClick();
        Intent toOrders = started(sure, MainActivity.class);
        assertEquals("3", toOrders.getStringExtra("toActivity"));

        // The intent is handed to a running main screen through newIntent. The orders list then
        // begins with the new order, pending, stamped with the service clock and holding 2 goods,
        // and the server cart keeps only the unsubmitted line.
        main = open(MainActivity.class, new Intent(sure, MainActivity.class));
        main.newIntent(toOrders);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        LRecyclerView orders = main.get().findViewById(R.id.mRc_content);
        waitUntil(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() > 1);
        assertEquals("待接单", text(row(orders, 1), R.id.mTv_orderStatus));
        assertEquals("2026-12-17 10:00:00", text(row(orders, 1), R.id.mTv_createOrderTime));
        assertEquals("2", text(row(orders, 1), R.id.mTv_goodsNumber));
        assertTrue(call("cartList").contains("土豆") && !call("cartList").contains("白菜"));
    }

    @Test
    public void submittingAfterTheConfirmationFailedToLoad_stillMakesTheOrder() throws Exception {
        tickCabbageAndFish();
        // The confirmation screen opens with an invalid token so its load is refused, and the
        // valid token is put back before submitting; the order must still be made from the cart.
        String token = token();
        ACache.get(RuntimeEnvironment.getApplication()).put("token", "expired");
        OrderGoodsListSureActivity sure = open(OrderGoodsListSureActivity.class);
        ACache.get(RuntimeEnvironment.getApplication()).put("token", token);
        sure.findViewById(R.id.mBtn_ok).performClick();
        waitUntil(() -> dialog() != null && dialog().isShowing());
        assertEquals("订单提交成功!", text(dialog().getWindow().getDecorView(), R.id.mTv_content));
    }

    @Test
    public void outsideTheOrderingWindow_theSupplierIsPacking_andNoOrderIsMade() throws Exception {
        tickCabbageAndFish();
        // With the service clock moved outside the ordering window, the confirmation still loads
        // as before but submitting shows the refusal message. The badge stays at 3, the service
        // still holds 20 orders and the cart keeps its lines.
        backend.setNow(LocalDateTime.of(2026, 12, 17, 23, 30));
        OrderGoodsListSureActivity sure = open(OrderGoodsListSureActivity.class);
        waitUntil(() -> texts(sure.getWindow().getDecorView()).endsWith("|返回购物车|2|提交订单"));
        sure.findViewById(R.id.mBtn_ok).performClick();
        waitUntil(() -> dialog() != null && dialog().isShowing());
        assertTrue(text(dialog().getWindow().getDecorView(), R.id.mTv_content).startsWith("还未到下单时间"));
        assertEquals(3, IntValue.GOODS_CAR_COUNT);
        assertTrue(call("orderList", "currentPage", "1", "pageSize", "10").contains("\"total\":20"));
        assertTrue(call("cartList").contains("白菜"));
    }
}
