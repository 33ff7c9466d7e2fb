package www.ulinkbuyapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.SeachActivity;
import activity.SeachList_prActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import bean.IntValue;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import utils.ACache;

/** Catalogue (Home1), search. */
public class CatalogueTest extends BackendTest {

    private MainActivity main() {
        loggedIn();
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
        waitUntil(() -> "3".equals(text(main, R.id.mTv_tips)));
        return main;
    }

    /**
     * Gives 0 until an adapter is set, so waits can poll a list that has not loaded yet.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Opens the quantity dialog of a goods row, sets the field and confirms it. */
    private static Dialog addToCart(View row, String quantity) {
        // Returns the dialog so the caller can check whether the entered quantity closed it.
        row.findViewById(R.id.mRl_add).performClick();
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.mEt_shuliang)).setText(quantity);
        dialog.findViewById(R.id.mBtn_ok).performClick();
        return dialog;
    }

    @Test
    public void browseCategoriesPageOnAndAddGoodsToTheCart() {
        MainActivity main = main();
        RecyclerView left = main.findViewById(R.id.mRc_left_menu);
        RecyclerView top = main.findViewById(R.id.mRc_top);
        LRecyclerView goods = main.findViewById(R.id.mRc_content);
        // The first category shows ten goods. Paging to the end gives 21, then 24 from the last,
        // shorter page, and a further scroll past the end changes nothing that is checked.
        waitUntil(() -> count(goods) == 11);
        assertEquals(5, count(left));
        assertEquals("叶菜", text(row(top, 0), R.id.mTv_title));
        assertEquals("白菜", text(row(goods, 1), R.id.mTv_title));
        assertEquals("规格:500g", text(row(goods, 1), R.id.mTv_goodsSpec));
        assertEquals(View.VISIBLE, row(goods, 1).findViewById(R.id.mTv_add).getVisibility());

        scrollToEnd(goods);
        waitUntil(() -> count(goods) == 21);
        assertEquals("草鱼", text(row(goods, 20), R.id.mTv_title));
        scrollToEnd(goods);
        waitUntil(() -> count(goods) == 24);
        scrollToEnd(goods);

        // The add marker is hidden for goods not in the cart. A quantity of 0 keeps the dialog
        // open, and two presses of plus raise it from 0 to 2.
        goods.scrollToPosition(0);
        View spinach = row(goods, 2);
        assertEquals(View.INVISIBLE, spinach.findViewById(R.id.mTv_add).getVisibility());
        Dialog dialog = addToCart(spinach, "0");
        assertTrue("0 is refused", dialog.isShowing());
        dialog.findViewById(R.id.mBtn_zeng).performClick();
        dialog.findViewById(R.id.mBtn_zeng).performClick();
        assertEquals("2", ((EditText) dialog.findViewById(R.id.mEt_shuliang)).getText().toString());
        dialog.findViewById(R.id.mBtn_ok).performClick();
        // Adding a line new to the cart closes the dialog, raises the badge from 3 to 4 and shows
        // the marker with the icon_car_g background.
        waitUntil(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertEquals("4", text(main, R.id.mTv_tips));
        assertEquals(View.VISIBLE, row(goods, 2).findViewById(R.id.mTv_add).getVisibility());
        assertEquals(R.drawable.icon_car_g, shadowOf(row(goods, 2).findViewById(R.id.mIv_add).getBackground()).getCreatedFromResId());

        // The toast is reset so that the wait below sees the answer to this add, not the earlier
        // one.
        ShadowToast.reset();
        addToCart(row(goods, 1), "5");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("goods already in the cart don't raise the badge", "4", text(main, R.id.mTv_tips));

        // Choosing the second category reloads the goods with its two items and its own top row.
        // Returning to the first category starts again at page 1, 11 items, rather than the 24
        // reached before.
        row(left, 1).findViewById(R.id.mRl_bg).performClick();
        waitUntil(() -> count(goods) == 3 && "五花肉".equals(text(row(goods, 1), R.id.mTv_title)));
        assertEquals("猪肉", text(row(top, 0), R.id.mTv_title));
        row(left, 0).findViewById(R.id.mRl_bg).performClick();
        waitUntil(() -> count(goods) == 11);
        scrollToEnd(goods);
        waitUntil(() -> count(goods) == 16);

        main.findViewById(R.id.mRl_top_seach).performClick();
        started(main, SeachActivity.class);
    }

    @Test
    public void aRefusedLoadMore_letsTheGoodsAndTheResultsPageOnLater() {
        MainActivity main = main();
        LRecyclerView goods = main.findViewById(R.id.mRc_content);
        waitUntil(() -> count(goods) == 11);
        // A search for the same key runs on its own screen beside the catalogue, and both lists
        // hold their first page before the token is made invalid.
        Intent search = new Intent(main, SeachList_prActivity.class).putExtra("key", "菜");
        LRecyclerView results = open(SeachList_prActivity.class, search).get().findViewById(R.id.mRc_content);
        waitUntil(() -> count(results) == 11);
        // With the token invalid, both load-more requests are refused. Once they settle and the
        // token is valid again, the loop keeps scrolling until each list has its second page, 21
        // goods and 13 results, so neither list may stay stuck after the refusal.
        ACache.get(main).put("token", "expired");
        scrollToEnd(goods);
        scrollToEnd(results);
        waitUntil(() -> goods.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && results.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        loggedIn();
        waitUntil(() -> {
            if (count(goods) < 21) {
                scrollToEnd(goods);
            }
            if (count(results) < 13) {
                scrollToEnd(results);
            }
            return count(goods) == 21 && count(results) == 13;
        });
    }

    /**
     * Types the key and presses go, the path used both here and on the results screen.
     */
    private static void search(SeachActivity seach, String key) {
        ((EditText) seach.findViewById(R.id.mEt_sech)).setText(key);
        seach.findViewById(R.id.mBtn_go).performClick();
    }

    @Test
    public void searchKeepsItsHistory_showsMatchesWithTheirTotal_andAddsToTheCart() {
        loggedIn();
        SeachActivity seach = open(SeachActivity.class);
        RecyclerView history = seach.findViewById(R.id.mGv_seach);
        // The clear button is hidden while the history is empty and shows once a key has been
        // searched.
        assertEquals(View.GONE, seach.findViewById(R.id.mRl_clean).getVisibility());
        search(seach, "肉");
        started(seach, SeachList_prActivity.class);
        search(seach, "菜");
        assertEquals(View.VISIBLE, seach.findViewById(R.id.mRl_clean).getVisibility());
        // The history lists the newest key first.
        assertEquals("菜", text(row(history, 0), R.id.mTv_title));
        assertEquals("肉", text(row(history, 1), R.id.mTv_title));
        SeachList_prActivity results = follow(seach, SeachList_prActivity.class);

        LRecyclerView list = results.findViewById(R.id.mRc_content);
        waitUntil(() -> count(list) == 11);
        // The total counts all twelve matches while the first page shows ten of them, so one more
        // page brings the list to 13 items.
        assertEquals("12", text(results, R.id.mTv_total));
        scrollToEnd(list);
        waitUntil(() -> count(list) == 13);

        View cabbage = row(list, 2);
        assertEquals("菠菜", text(cabbage, R.id.mTv_title));
        // The counter starts each test at 0 and nothing here has loaded the cart, so it is set to
        // 3 by hand; adding a line new to the cart raises it to 4.
        IntValue.GOODS_CAR_COUNT = 3;
        addToCart(cabbage, "4");
        waitUntil(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, IntValue.GOODS_CAR_COUNT);
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.mTv_add).getVisibility());

        ((EditText) results.findViewById(R.id.mEt_sech)).setText("肉");
        // Searching again on the results screen replaces the list with one match, 2 items.
        results.findViewById(R.id.mBtn_go).performClick();
        waitUntil(() -> "1".equals(text(results, R.id.mTv_total)));
        waitUntil(() -> count(list) == 2);
        assertEquals("五花肉", text(row(list, 1), R.id.mTv_title));
    }

    @Test
    public void historyEntriesSearchAgain_deleteOne_andClearAll() {
        loggedIn();
        SeachActivity seach = open(SeachActivity.class);
        RecyclerView history = seach.findViewById(R.id.mGv_seach);
        search(seach, "肉");
        search(seach, "菜");
        search(seach, "鱼");
        // Drops the intents from the three searches so that started() below sees only the one from
        // tapping a history entry.
        shadowOf(seach).clearNextStartedActivities();

        // Tapping the middle entry searches that key again and moves it to the front, so the order
        // goes from 鱼, 菜, 肉 to 菜, 鱼, 肉. Deleting the first entry then leaves 鱼 and 肉.
        row(history, 1).findViewById(R.id.mTv_title).performClick();
        assertEquals("菜", started(seach, SeachList_prActivity.class).getStringExtra("key"));
        assertEquals("菜", text(row(history, 0), R.id.mTv_title));

        row(history, 0).findViewById(R.id.mLl_parent).performClick();
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> count(history) == 2);
        assertEquals("鱼", text(row(history, 0), R.id.mTv_title));
        assertEquals("肉", text(row(history, 1), R.id.mTv_title));

        // Clearing asks for confirmation; afterwards the list is empty and the clear button is
        // hidden again.
        seach.findViewById(R.id.mRl_clean).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "已清空".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> count(history) == 0);
        assertEquals(View.GONE, seach.findViewById(R.id.mRl_clean).getVisibility());
    }
}
