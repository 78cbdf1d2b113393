/*
 * Lets its first child be dragged down past the top or up past the bottom, with a text tip above
 * and below that moves with it. dispatchTouchEvent turns finger movement into the offset pullY,
 * and move applies it to the child and both tips. A release past refreshDist pins the layout in
 * REFRESHING or LOADING and calls the listener. It stays pinned until the matching refreshFinish
 * or loadmoreFinish call. A listener must be set before the first such release, and the first
 * child must implement Pullable.
 */
package com.order.fastcadence.pullablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.order.fastcadence.utils.CustomDialog;

/**
 * 下拉刷新、上拉加载布局：唯一的子View须实现 Pullable。
 * 拉过阈值松手后进入刷新/加载状态并回调监听，直到 refreshFinish/loadmoreFinish 才弹回。
 */
public class PullToRefreshLayout extends RelativeLayout {
    /**
     * Only one of refresh and load can run at a time; outside INIT, moves are ignored and the
     * offset stays pinned.
     */
    private static final int INIT = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private int state = INIT;
    private OnRefreshListener mListener;
    private View pullableView;
    private TextView headView;
    private TextView footView;
    /** 内容的下移距离，上拉时为负 */
    private float pullY;
    /**
     * The pointer's y at the previous event; dy is measured from it, so each move only adds the
     * new step.
     */
    private float lastY;
    /** 松手触发刷新/加载的距离 */
    private float refreshDist;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both the trigger distance and the tip height: 60dp, for example 120px at density 2.
        refreshDist = CustomDialog.dip2px(context, 60);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Taken before the tips are added, so the content is child 0 and the tips come after it.
        // The cast to Pullable happens only on the first move, and a child without it throws then.
        pullableView = getChildAt(0);
        headView = addTip(ALIGN_PARENT_TOP);
        footView = addTip(ALIGN_PARENT_BOTTOM);
        // With pullY 0, this parks the head tip one tip height above the content and the foot tip
        // one below, both out of view.
        move();
    }

    private TextView addTip(int verb) {
        TextView tip = new TextView(getContext());
        tip.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) refreshDist);
        params.addRule(verb);
        addView(tip, params);
        return tip;
    }

    /** 按 pullY 移动内容和提示文字 */
    private void move() {
        pullableView.setTranslationY(pullY);
        // Each tip stays glued to the content's edge. With refreshDist 120 and pullY 60, the
        // content sits 60px down and the head tip at -60, half visible.
        headView.setTranslationY(pullY - refreshDist);
        footView.setTranslationY(pullY + refreshDist);
        // The text follows the distance: with refreshDist 120, a pull of 130 shows the release
        // prompt and a pull of 80 the pull prompt.
        headView.setText(state == REFRESHING ? "正在刷新..." : pullY >= refreshDist ? "释放立即刷新" : "下拉刷新");
        footView.setText(state == LOADING ? "正在加载..." : -pullY >= refreshDist ? "释放立即加载" : "上拉加载更多");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 本次手势在拉动内容(刷新/加载中不算)
        boolean pulling = state == INIT && pullY != 0;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 拉动距离减半，显得有阻力
                float dy = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                if (state == INIT) {
                    Pullable pullable = (Pullable) pullableView;
                    // An existing pull is adjusted in its own direction and clamped at 0, so
                    // dragging a downward pull back up stops at rest instead of flipping into a
                    // load pull. Only from rest do dy's sign and canPullDown or canPullUp pick a
                    // new direction. For example, pullY 20 with dy -30 gives max(0, -10) = 0.
                    if (pullY > 0 || (pullY == 0 && dy > 0 && pullable.canPullDown())) {
                        pullY = Math.max(0, pullY + dy);
                    } else if (pullY < 0 || (pullY == 0 && dy < 0 && pullable.canPullUp())) {
                        pullY = Math.min(0, pullY + dy);
                    }
                    pulling |= pullY != 0;
                    move();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // pullY snaps to exactly refreshDist so the whole tip shows while refreshing.
                if (state == INIT && pullY >= refreshDist) {
                    // 先置状态再回调：监听里可能立即调用 refreshFinish
                    state = REFRESHING;
                    pullY = refreshDist;
                    move();
                    mListener.onRefresh(this);
                } else if (state == INIT && -pullY >= refreshDist) {
                    state = LOADING;
                    pullY = -refreshDist;
                    move();
                    mListener.onLoadMore(this);
                } else if (state == INIT) {
                    pullY = 0;
                    move();
                }
                break;
        }
        // Children get a cancel instead, so a drag, including the release that ends it, never
        // clicks or scrolls a row.
        if (pulling) {
            // 拉动时不让列表处理点击和滚动
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        super.dispatchTouchEvent(ev);
        // Always true, so this layout keeps receiving the gesture even when no child consumed the
        // ACTION_DOWN.
        return true;
    }

    /**
     * Ends a refresh only while one is running; a call in any other state, or a repeated call,
     * changes nothing.
     */
    public void refreshFinish(int refreshResult) {
        if (state == REFRESHING) {
            state = INIT;
            pullY = 0;
            move();
        }
    }

    /**
     * Ends a load only while one is running; a call in any other state, or a repeated call,
     * changes nothing.
     */
    public void loadmoreFinish(int refreshResult) {
        if (state == LOADING) {
            state = INIT;
            pullY = 0;
            move();
        }
    }
}
