/*
 * Turns a list of caller-made views into a ViewPager carousel with one indicator dot per page in a
 * caller-supplied layout. start() sets an adapter that adds and removes the caller's own views,
 * rebuilds the dots with the first one highlighted, and re-highlights them on every page change.
 * With two or more pages, a daemon Timer moves to the next page every scrollTime milliseconds
 * through the activity's UI thread, wrapping from the last page to the first. The timer is
 * cancelled when the view leaves the window.
 */
package com.order.fastcadence.wedgit;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 图片轮播：每张图下方一个圆点，定时切换到下一张(末张之后回到首张)
 */
public class MyImgScroll extends ViewPager {
    /**
     * Set only when start() schedules rotation, so it stays null for fewer than two pages and
     * onDetachedFromWindow checks for that.
     */
    private Timer timer;

    public MyImgScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 启动轮播
     *
     * @param imgList          每张图一个View
     * @param scrollTime       切换间隔(毫秒)，少于2张图时不轮播
     * @param ovalLayout       放圆点的布局
     * @param ovalLayoutId     圆点布局
     * @param ovalLayoutItemId 圆点布局里设置背景的View
     */
    public void start(final Activity act, final List<View> imgList, int scrollTime, final LinearLayout ovalLayout,
                      int ovalLayoutId, final int ovalLayoutItemId, final int focusedId, final int normalId) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page is the caller's View itself, so each View in imgList must not already
                // have a parent.
                container.addView(imgList.get(position));
                return imgList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Clears old dots first, so the dot count always equals imgList.size().
        ovalLayout.removeAllViews();
        for (int i = 0; i < imgList.size(); i++) {
            View oval = LayoutInflater.from(act).inflate(ovalLayoutId, ovalLayout, false);
            // The focused background goes to dot 0 because the pager opens on page 0.
            oval.findViewById(ovalLayoutItemId).setBackgroundResource(i == 0 ? focusedId : normalId);
            ovalLayout.addView(oval);
        }
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < ovalLayout.getChildCount(); i++) {
                    ovalLayout.getChildAt(i).findViewById(ovalLayoutItemId).setBackgroundResource(i == position ? focusedId : normalId);
                }
            }
        });
        // The adapter and dots are already set up, so a single image still shows, just without
        // rotation.
        if (imgList.size() < 2) {
            return;
        }
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, and ViewPager must be changed on the
                // UI thread.
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With 3 images on page 2, (2 + 1) % 3 gives page 0, so the carousel
                        // starts over.
                        setCurrentItem((getCurrentItem() + 1) % imgList.size());
                    }
                });
            }
        }, scrollTime, scrollTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        // 页面关闭后停止轮播
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
