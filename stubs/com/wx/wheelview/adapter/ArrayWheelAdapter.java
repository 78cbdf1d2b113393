// Stand-in for com.wx.wheelview.adapter.ArrayWheelAdapter (wx WheelView library) used by
// OrderComfirmationFragment: shows each item of a WheelView as its text.
package com.wx.wheelview.adapter;

import android.content.Context;

public class ArrayWheelAdapter {

    public ArrayWheelAdapter(Context context) {
    }

    /** The text the wheel draws for an item. */
    public String getItemText(Object item) {
        return String.valueOf(item);
    }
}
