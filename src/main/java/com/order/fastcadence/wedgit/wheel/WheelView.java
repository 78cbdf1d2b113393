/*
 * Draws a vertical picker by rendering adapter rows itself instead of holding child views: the
 * current row sits in the middle between two grey lines, and its neighbours are stacked above and
 * below. Drags and flings move a pixel offset that is clamped so neither the first nor the last
 * row can pass the centre. When the finger lifts or the gesture is cancelled, the offset is
 * rounded to whole rows, applied through setCurrentItem and reset to 0. Row height comes from
 * measuring row 0 once and is cleared whenever the adapter changes.
 */
package com.order.fastcadence.wedgit.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：当前项居中显示，拖动或滑动松手后停在最近的一项并通知 OnWheelChangedListener
 */
public class WheelView extends View {
    /** 未设置(或设为0)时按几行测量高度 */
    private static final int DEF_VISIBLE_ITEMS = 3;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems;
    /**
     * 0 means not measured yet; getItemHeight fills it on first use.
     */
    private int itemHeight;
    /** 拖动中的偏移(像素)，向下为正 */
    private float scrollingOffset;
    /**
     * Called in the order they were added.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    /** 按下标缓存的行View，换适配器时清空 */
    private final SparseArray<View> items = new SparseArray<>();
    /** 适配器 getItem 的 parent */
    private final LinearLayout itemsLayout;
    private final Paint linePaint = new Paint();
    private final GestureDetector gestureDetector;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        linePaint.setColor(0xff999999);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a scrolling parent from taking over the drag once the finger is down on
                // the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                // onDown must return true, or GestureDetector reports no later scroll or fling for
                // this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current y, so it is negated to make a
                // downward drag give a positive offset.
                scrollBy(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling jumps at once by a tenth of its velocity, for example 1500 px/s adds 150
                // px, with no animation; the clamp still applies.
                scrollBy(velocityY / 10);
                return true;
            }
        });
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // Only the measured height depends on this value, so a relayout is enough.
        requestLayout();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Cached rows belong to the old adapter, and itemHeight 0 makes the next getItemHeight
        // measure a row of the new one.
        items.clear();
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 下标不同时先保存，再同步通知所有监听，最后重绘；超出范围的下标忽略
     */
    public void setCurrentItem(int index) {
        // A null adapter, an index out of range or an unchanged index returns with no listener
        // call.
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            // Listeners run synchronously on the caller's thread with the old and new index,
            // before the redraw.
            listener.onChanged(this, old, currentItem);
        }
        invalidate();
    }

    private void scrollBy(float dy) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // 不能滚过第一项和最后一项
        scrollingOffset = Math.max((currentItem - count + 1) * getItemHeight(),
                Math.min(currentItem * getItemHeight(), scrollingOffset + dy));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A positive offset shows earlier rows. For example, offset 50 with 40 px rows gives
            // round(1.25) = 1, so current item 3 becomes 2.
            int moved = getItemHeight() == 0 ? 0 : Math.round(scrollingOffset / getItemHeight());
            // The offset is cleared before setCurrentItem so the redraw it triggers already draws
            // the new row in the centre.
            scrollingOffset = 0;
            setCurrentItem(currentItem - moved);
            invalidate();
        }
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

    private View getItemView(int index) {
        // onDraw asks for indices beyond both ends, including negative ones, and those get the
        // adapter's empty item. Every caller reaches this only with a non-null adapter.
        View view = index >= 0 && index < viewAdapter.getItemsCount()
                ? viewAdapter.getItem(index, items.get(index), itemsLayout)
                : viewAdapter.getEmptyItem(items.get(index), itemsLayout);
        // Whatever the adapter returns replaces the cache entry, so the next call for this index
        // gets it back as convertView.
        items.put(index, view);
        return view;
    }

    private int getItemHeight() {
        if (itemHeight == 0 && viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            View view = getItemView(0);
            // UNSPECIFIED lets row 0 take its natural height.
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Only row 0 is measured, so all rows are drawn at this height.
            itemHeight = view.getMeasuredHeight();
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        // Every row is measured to find the widest one; with no adapter the width stays 0.
        for (int i = 0; viewAdapter != null && i < viewAdapter.getItemsCount(); i++) {
            View view = getItemView(i);
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width = Math.max(width, view.getMeasuredWidth());
        }
        int rows = visibleItems > 0 ? visibleItems : DEF_VISIBLE_ITEMS;
        // resolveSize keeps the parent's limits. For example, 40 px rows and 3 rows ask for a
        // height of 120 px.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(getItemHeight() * rows, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getItemHeight();
        if (h == 0) {
            return;
        }
        float center = getHeight() / 2f;
        // Half the view's height in rows plus two spare rows on each side, so rows sliding in
        // during a drag are drawn. For example, height 120 and h 40 give 120 / 40 / 2 + 2 = 3,
        // which draws current - 3 through current + 3.
        int rows = getHeight() / h / 2 + 2;
        for (int i = currentItem - rows; i <= currentItem + rows; i++) {
            View view = getItemView(i);
            // These rows are never attached to a window, so each must be measured and laid out by
            // hand before it can draw.
            view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            view.layout(0, 0, getWidth(), h);
            canvas.save();
            // For example, center 60, h 40, the row after the current one and offset 0 put its top
            // at 60 - 20 + 40 = 80.
            canvas.translate(0, center - h / 2f + (i - currentItem) * h + scrollingOffset);
            view.draw(canvas);
            canvas.restore();
        }
        // 选中项上下两条线
        canvas.drawLine(0, center - h / 2f, getWidth(), center - h / 2f, linePaint);
        canvas.drawLine(0, center + h / 2f, getWidth(), center + h / 2f, linePaint);
    }
}
