/*
 * Puts one TextView row per item between two blank rows in a vertical LinearLayout, inside a
 * ScrollView that is exactly three rows tall, so scrolling to index × rowHeight centres that item.
 * Row taps and finished drags both end in pick, which clamps the index, recolours the rows,
 * scrolls and tells the listener. A pick made before layout is kept and applied in onLayout.
 */
package view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker that shows three rows of a list with the picked item in the middle, in dark text. The
 * user picks by tapping a row or by scrolling, after which the nearest row snaps to the middle.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private static final int ROW_DP = 40;
    private static final int PICKED_COLOR = Color.parseColor("#333333");
    private static final int OTHER_COLOR = Color.parseColor("#BBBBBB");

    private final LinearLayout rows;
    private final int rowHeight;
    private List<String> items = new ArrayList<>();
    private int selection;
    private OnWheelViewListener listener;
    /**
     * -1 means settle has not sampled the scroll position since the last touch ended, so its first
     * run always waits one more 50 ms.
     */
    private int lastScrollY = -1;
    /** A pick made before the first layout, to scroll to once there is one. */
    private boolean scrollPending;

    /**
     * Polls every 50 ms until the scroll position stops changing, then snaps to the nearest row.
     * At a row height of 120, scrollY 170 gives round(1.42) = 1.
     */
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() != lastScrollY) {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
            } else if (!items.isEmpty()) {
                pick(Math.round((float) getScrollY() / rowHeight), true);
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 40 dp at a density of 3.0 is 120 px.
        rowHeight = (int) (ROW_DP * context.getResources().getDisplayMetrics().density);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * Picks the item at this index; given before setItems, it is picked when the items arrive.
     */
    public void setSeletion(int index) {
        selection = index;
        if (!items.isEmpty()) {
            pick(index, false);
        }
    }

    public void setItems(List<String> list) {
        items = new ArrayList<>(list);
        rows.removeAllViews();
        // The blank rows let the first and last items reach the middle. They take index -1, so
        // they get no click listener.
        addRow("", -1);
        for (int i = 0; i < items.size(); i++) {
            addRow(items.get(i), i);
        }
        addRow("", -1);
        // Applies a selection given earlier through setSeletion, clamped to the new list, without
        // telling the listener.
        pick(selection, false);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    private void addRow(String text, final int index) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(OTHER_COLOR);
        if (index >= 0) {
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(index, true);
                }
            });
        }
        rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
    }

    private void pick(int index, boolean notify) {
        // With 5 items, 7 becomes 4 and -2 becomes 0. Child i + 1 holds item i because of the
        // leading blank row.
        selection = Math.max(0, Math.min(index, items.size() - 1));
        for (int i = 0; i < items.size(); i++) {
            ((TextView) rows.getChildAt(i + 1)).setTextColor(i == selection ? PICKED_COLOR : OTHER_COLOR);
        }
        // Before the first layout the view has no size to scroll within, so the scroll waits for
        // onLayout.
        if (isLaidOut()) {
            smoothScrollTo(0, selection * rowHeight);
        } else {
            scrollPending = true;
        }
        if (notify && listener != null) {
            listener.onSelected(selection, items.get(selection));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to three rows whatever the parent asks, which keeps the picked row
        // in the middle.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowHeight * 3, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (scrollPending) {
            scrollPending = false;
            scrollTo(0, selection * rowHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        // A drag or fling ends here. Any earlier poll is removed, so only one settle runs.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            lastScrollY = -1;
            removeCallbacks(settle);
            post(settle);
        }
        return handled;
    }
}
