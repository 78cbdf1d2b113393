/*
 * Serves pager pages straight from the caller's fragment list, one page per entry in list order.
 * FragmentPagerAdapter reattaches fragments it has already created instead of calling getItem
 * again, so the list's order must stay fixed.
 */
package com.order.fastcadence.adapt;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 我的订单的分页：进行中、待评价、已完成
 */
public class MyOrderFragmentAdapt extends FragmentPagerAdapter {
    private List<Fragment> list;

    public MyOrderFragmentAdapt(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
