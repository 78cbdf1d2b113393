/*
 * Maps each list item and position to a view type and layout.
 */
package com.order.fastcadence.baseadapt;

public interface MultiItemTypeSupport<T> {

    int getViewTypeCount();

    int getItemViewType(int position, T t);

    int getLayoutId(int position, T t);
}
