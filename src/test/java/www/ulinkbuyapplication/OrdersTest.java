package www.ulinkbuyapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.GoodsCheckActivity32;
import activity.GoodsCheckListDetailActivity31;
import activity.GoodsListOrderActivity_1_1;
import activity.GoodsListSureActivity61;
import activity.GoodsResultActivity;
import activity.GoodsWaitActivity_1_1;
import activity.MailActivity;
import activity.OrderListUpdataActivity_1_2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import bean.ActivityGoodsWaitModle;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import utils.ACache;

/** Order list (Home3), pending order, order modification, tracking. */
public class OrdersTest extends BackendTest {

    /**
     * Kept so that the tests can ask it, through started(), which screen a row's button opened.
     */
    private MainActivity main;

    /**
     * Switches to the orders tab and waits for 11 items, the first ten orders after position 0.
     */
    private LRecyclerView ordersTab() {
        loggedIn();
        main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
        main.findViewById(R.id.mLL_foot_new).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LRecyclerView orders = main.findViewById(R.id.mRc_content);
        waitUntil(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 11);
        return orders;
    }

    /** The row's status and the buttons it shows. */
    private static String shown(View row) {
        // For example, row texts "A|待接单|B|2|C|修改|取消" lose the first field, the third, the
        // all-digit fourth and the fifth, leaving "待接单|修改|取消". The status group matches no digits
        // and stops at the first bar after it.
        return texts(row).replaceFirst("^[^|]+\\|(\\D+?)\\|[^|]+\\|\\d+\\|[^|]+", "$1");
    }

    @Test
    public void ordersShowTheirStatusAndButtons_pageOn_refresh_andOpenTheScreenOfTheirStatus() {
        LRecyclerView orders = ordersTab();
        // Row i+1 holds order i+1, and tapping its body opens the screen for its status.
        // GoodsListOrderActivity_1_1 serves rows 2 and 3, and GoodsResultActivity serves rows 5, 7
        // and 8.
        String[] expected = {"待接单|修改|取消", "已接单|物流|催单", "待发货|物流|催单", "待验收|物流|验收|催单",
                "已确认|物流|再来一单", "待复核|复核|物流", "已完成|物流|再来一单", "已取消|再来一单"};
        Class<?>[] screens = {GoodsWaitActivity_1_1.class, GoodsListOrderActivity_1_1.class, GoodsListOrderActivity_1_1.class,
                GoodsCheckListDetailActivity31.class, GoodsResultActivity.class, GoodsListSureActivity61.class,
                GoodsResultActivity.class, GoodsResultActivity.class};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], shown(row(orders, i + 1)));
            row(orders, i + 1).findViewById(R.id.mLl_goodsDetil).performClick();
            assertEquals(String.valueOf(i + 1), started(main, screens[i]).getStringExtra("orderId"));
        }
        assertEquals("供应商:鲜达食材供应中心", text(row(orders, 1), R.id.mTv_gysName));
        assertEquals("订单编号:DD202612170001", text(row(orders, 1), R.id.mTv_goodsId));
        // Each action button starts its own screen: modify on row 1, check on row 4, review on row
        // 6 and tracking on row 2.
        row(orders, 1).findViewById(R.id.mBtn_updata).performClick();
        started(main, OrderListUpdataActivity_1_2.class);
        row(orders, 4).findViewById(R.id.mBtn_ok).performClick();
        started(main, GoodsCheckActivity32.class);
        row(orders, 6).findViewById(R.id.mBtn_Sure).performClick();
        started(main, GoodsListSureActivity61.class);
        row(orders, 2).findViewById(R.id.mBtn_mail).performClick();
        started(main, MailActivity.class);

        // After paging to 21 items, row 0 scrolls back to the top so that the drag starting at 10
        // px pulls the refresh. The refresh reloads only page 1 and brings the count back to 11.
        scrollToEnd(orders);
        waitUntil(() -> orders.getAdapter().getItemCount() == 21);
        row(orders, 0);
        drag(orders, 10, orders.getHeight() * 0.8f);
        waitUntil(() -> orders.getAdapter().getItemCount() == 11);
    }

    @Test
    public void aRefusedRefreshOrLoadMore_ends_andTheListPagesOnLater() {
        LRecyclerView orders = ordersTab();
        // With the token invalid, the pull-to-refresh is refused. The wait passes once the refresh
        // header has shrunk back to at most one pixel, which shows the refresh ended.
        ACache.get(main).put("token", "expired");
        drag(orders, 10, orders.getHeight() * 0.8f);
        waitUntil(() -> row(orders, 0).getHeight() <= 1);
        // The refused load-more is left to settle. After the token is restored, the loop keeps
        // scrolling until page 2 arrives, and it times out if the refusal left the list stuck in
        // loading.
        scrollToEnd(orders);
        waitUntil(() -> orders.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        loggedIn();
        waitUntil(() -> {
            if (orders.getAdapter().getItemCount() < 21) {
                scrollToEnd(orders);
            }
            return orders.getAdapter().getItemCount() == 21;
        });
    }

    @Test
    public void cancelUrgeAndOrderAgainFromTheList() throws Exception {
        LRecyclerView orders = ordersTab();
        scrollToEnd(orders);
        waitUntil(() -> orders.getAdapter().getItemCount() == 21);
        // Cancelling order 1 through its dialog shows a toast and reloads the list from page 1.
        // The 21 items drop to 11 and row 1 reads "已取消".
        row(orders, 1).findViewById(R.id.mBtn_cancel).performClick();
        dialog().findViewById(R.id.mBtn_ok).performClick();
        waitUntil(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> text(row(orders, 1), R.id.mTv_orderStatus).equals("已取消"));
        assertEquals("the reload shows page 1", 11, orders.getAdapter().getItemCount());

        // Urging order 2 shows a courier dialog. The wait checks for its name field because
        // dialog() returns the newest dialog, and the cancel dialog was the newest until then.
        row(orders, 2).findViewById(R.id.mBtn_urge).performClick();
        waitUntil(() -> dialog().findViewById(R.id.mTv_stuffName) != null);
        assertEquals("配送员:李师傅", text(dialog().getWindow().getDecorView(), R.id.mTv_stuffName));
        assertEquals("13700000002", text(dialog().getWindow().getDecorView(), R.id.mTv_stuffPhone));
        dialog().findViewById(R.id.mBtn_ok).performClick();

        // Ordering order 5 again adds its goods to the cart and opens the main screen with
        // toActivity "2". The server cart then holds its goods.
        row(orders, 5).findViewById(R.id.mBtn_once).performClick();
        waitUntil(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", started(main, MainActivity.class).getStringExtra("toActivity"));
        assertTrue(call("cartList").contains("五花肉"));
    }

    /**
     * Builds an intent that opens a screen for one order, with the id as a string, as the list
     * rows send it.
     */
    private static Intent forOrder(Class<?> screen, int orderId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("orderId", String.valueOf(orderId));
    }

    @Test
    public void aPendingOrderShowsItsGoodsAndNewestTrack_andCancelLeadsToTheOrders() {
        loggedIn();
        // Order 1 is pending, and the wait covers both loads that fill the screen, the track line
        // and the goods count.
        GoodsWaitActivity_1_1 pending = open(GoodsWaitActivity_1_1.class, forOrder(GoodsWaitActivity_1_1.class, 1)).get();
        waitUntil(() -> text(pending, R.id.mTv_mail3).length() > 0 && text(pending, R.id.mTv_goodsCount).length() > 0);
        assertEquals("下单时间:2026-12-17 09:00:00", text(pending, R.id.mTv_createOrderTime));
        assertEquals("负责人:王经理", text(pending, R.id.mTv_admin));
        // The goods list groups the order's two lines, each with a count of 2, under their
        // category.
        assertEquals("蔬菜类|商品|规格|下单数量|白菜|500g|2|菠菜|500g|2", texts(pending.findViewById(R.id.mELv_list)));
        ExpandableListView goods = pending.findViewById(R.id.mELv_list);
        assertEquals("菠菜", ((ActivityGoodsWaitModle.GoodsListBean.ChildListBean) goods.getItemAtPosition(3)).getGoods_name());
        assertEquals("订单:已提交", text(pending, R.id.mTv_mail3));
        pending.findViewById(R.id.mBtn_updata).performClick();
        assertEquals("1", started(pending, OrderListUpdataActivity_1_2.class).getStringExtra("orderId"));
        pending.findViewById(R.id.mLl_mail).performClick();
        started(pending, MailActivity.class);

        // Cancelling finishes the pending screen and returns to the orders tab with toActivity
        // "3". Order 2 can be cancelled the same way from its own screen, with the toast reset
        // first so that its message is checked afresh.
        pending.findViewById(R.id.mBtn_cancel).performClick();
        dialog().findViewById(R.id.mBtn_ok).performClick();
        waitUntil(pending::isFinishing);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertEquals("3", started(pending, MainActivity.class).getStringExtra("toActivity"));

        GoodsListOrderActivity_1_1 accepted = open(GoodsListOrderActivity_1_1.class, forOrder(GoodsListOrderActivity_1_1.class, 2)).get();
        waitUntil(() -> text(accepted, R.id.mTv_mail3).length() > 0);
        assertEquals("订单:已接单", text(accepted, R.id.mTv_mail3));
        ShadowToast.reset();
        accepted.findViewById(R.id.mBtn_cancel).performClick();
        dialog().findViewById(R.id.mBtn_ok).performClick();
        waitUntil(accepted::isFinishing);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Re-reads the row each time, because row() may scroll the list and rebind the holder.
     */
    private static boolean ticked(LRecyclerView lines, int position) {
        return ((CheckBox) row(lines, position).findViewById(R.id.mCb_check)).isChecked();
    }

    @Test
    public void modifyKeepsTheTickedLinesWithTheirCounts_andDeletingTheLastLineDeletesTheOrder() throws Exception {
        loggedIn();
        // Order 1 has two lines at 2 each, so the list holds 3 items.
        OrderListUpdataActivity_1_2 modify = open(OrderListUpdataActivity_1_2.class, forOrder(OrderListUpdataActivity_1_2.class, 1)).get();
        LRecyclerView lines = modify.findViewById(R.id.mLrc_content);
        waitUntil(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() == 3);
        assertEquals("白菜", text(row(lines, 1), R.id.mTv_title));
        // In the count dialog, minus stops at 0 after two of the three presses. Confirming 0 keeps
        // the dialog open, and cancel closes it unchanged.
        row(lines, 1).findViewById(R.id.mEt_shuliang).performClick();
        for (int i = 0; i < 3; i++) {
            dialog().findViewById(R.id.mBtn_jian).performClick();
        }
        assertEquals("minus stops at 0", "0", text(dialog().getWindow().getDecorView(), R.id.mEt_shuliang));
        dialog().findViewById(R.id.mBtn_ok).performClick();
        assertTrue("0 is refused", dialog().isShowing());
        dialog().findViewById(R.id.mBtn_cancel).performClick();
        row(lines, 1).findViewById(R.id.mRl_check).performClick();
        assertTrue(ticked(lines, 1));
        row(lines, 1).findViewById(R.id.mRl_check).performClick();
        row(lines, 2).findViewById(R.id.mBtn_zeng).performClick();
        assertTrue("a changed count ticks the line", ticked(lines, 2));
        assertEquals("3", text(row(lines, 2), R.id.mEt_shuliang));

        modify.findViewById(R.id.mTv_top_ok).performClick();
        waitUntil(() -> lines.getAdapter().getItemCount() == 2 && "x3".equals(text(row(lines, 1), R.id.mTv_shuliang)));
        assertEquals("菠菜", text(row(lines, 1), R.id.mTv_title));
        // After saving, the bottom button switches to opening the order and starts the pending
        // screen.
        assertEquals("查看订单", text(modify, R.id.mBtn_delete));
        modify.findViewById(R.id.mBtn_delete).performClick();
        started(modify, GoodsWaitActivity_1_1.class);
        assertTrue(call("waitingList", "orderId", "1").contains("\"childList\":[{\"goods_name\":\"菠菜\",\"goodsSpec\":\"500g\",\"goods_buy_count\":\"3\"}]"));

        // In edit mode, deleting the last remaining line after confirmation deletes the whole
        // order. The screen returns to the orders tab and the service total falls from 20 to 19.
        modify.findViewById(R.id.mTv_top_edit).performClick();
        row(lines, 1).findViewById(R.id.mRl_check).performClick();
        waitUntil(() -> ticked(lines, 1));
        modify.findViewById(R.id.mBtn_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "所有菜品删除，该订单已删除!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", started(modify, MainActivity.class).getStringExtra("toActivity"));
        assertTrue(call("orderList", "currentPage", "1").contains("\"total\":19"));

        OrderListUpdataActivity_1_2 accepted = open(OrderListUpdataActivity_1_2.class, forOrder(OrderListUpdataActivity_1_2.class, 2)).get();
        LRecyclerView acceptedLines = accepted.findViewById(R.id.mLrc_content);
        waitUntil(() -> acceptedLines.getAdapter() != null && acceptedLines.getAdapter().getItemCount() == 3);
        row(acceptedLines, 1).findViewById(R.id.mBtn_zeng).performClick();
        row(acceptedLines, 2).findViewById(R.id.mBtn_zeng).performClick();
        accepted.findViewById(R.id.mTv_top_ok).performClick();
        waitUntil(() -> "x4".equals(text(row(acceptedLines, 2), R.id.mTv_shuliang)));
        String saved = call("waitingList", "orderId", "2");
        assertTrue(saved, saved.contains("\"goods_buy_count\":\"4\"") && !saved.contains("\"goods_buy_count\":\"3\""));
    }

    @Test
    public void trackingShowsTheCourierAndTheTimelineNewestFirst() {
        loggedIn();
        // Order 4 has four track entries. Idling after the adapter is set lets the ListView lay
        // out its children before they are read.
        MailActivity mail = open(MailActivity.class, forOrder(MailActivity.class, 4)).get();
        ListView timeline = mail.findViewById(R.id.mLv_content);
        waitUntil(() -> timeline.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("订单编号:DD202612170004", text(mail, R.id.mTv_orderNumber));
        assertEquals("供应商:鲜达食材供应中心", text(mail, R.id.mTv_supplierTitle));
        assertEquals("配送员:李师傅", text(mail, R.id.mTv_supplierusername));
        assertEquals("配送指数：４．８", text(mail, R.id.mTv_deliveryIndex));
        // The timeline lists the newest entry first. The first entry gets the highlight colour and
        // icon_mail_b, and the last, the order's first track, gets icon_mail_g.
        assertEquals(4, timeline.getChildCount());
        TextView newest = timeline.getChildAt(0).findViewById(R.id.mTv_detail);
        assertEquals("配送: 已发货   配送员李师傅正在送货\n2026-12-17 06:30:00", newest.getText().toString());
        assertEquals(Color.parseColor("#42A9D6"), newest.getCurrentTextColor());
        assertEquals(R.drawable.icon_mail_b, shadowOf(timeline.getChildAt(0).findViewById(R.id.mIv_r).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.icon_mail_g, shadowOf(timeline.getChildAt(3).findViewById(R.id.mIv_r).getBackground()).getCreatedFromResId());
        assertTrue(text(timeline.getChildAt(3), R.id.mTv_detail).startsWith("订单: 已提交"));

        // Tapping the phone starts a dial intent with a tel: URI rather than an app screen, so
        // started() is given null to accept any intent.
        mail.findViewById(R.id.mTv_supplierphone).performClick();
        assertEquals("tel:13700000002", started(mail, null).getDataString());
    }
}
