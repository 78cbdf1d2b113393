/*
 * Declares what a wheel view's data source provides: an item count, a view for each index or an
 * empty slot, with convertView offered for reuse, plus data-change observer registration.
 */
package com.order.fastcadence.wedgit.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    public View getItem(int index, View convertView, ViewGroup parent);

    public int getItemsCount();

    public View getEmptyItem(View convertView, ViewGroup parent);

    public void registerDataSetObserver(DataSetObserver observer);

    public void unregisterDataSetObserver(DataSetObserver observer);
}
