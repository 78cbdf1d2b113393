/*
 * Wheel adapter over a fixed array: the count is the array length, and each row shows the element
 * itself if it is a CharSequence, otherwise its toString().
 */
package com.order.fastcadence.wedgit.wheel;

import android.content.Context;

/**
 * 数组滚轮适配器，每项显示它的文字
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    protected CharSequence getItemText(int index) {
        T item = items[index];
        return item instanceof CharSequence ? (CharSequence) item : item.toString();
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
