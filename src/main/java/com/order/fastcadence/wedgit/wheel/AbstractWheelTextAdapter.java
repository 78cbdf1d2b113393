/*
 * Supplies wheel rows as single-line centred TextViews, leaving subclasses to give the item count
 * and each row's text. getItem builds a row only when none is passed in, either as a new padded
 * TextView or from the given layout. On every call it then finds the TextView, sets the text and
 * applies centring, one line and the text size. Positions outside the data get a blank View, and
 * observer registration does nothing.
 */
package com.order.fastcadence.wedgit.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.order.fastcadence.utils.CustomDialog;

/**
 * 文字滚轮适配器：每行一个居中单行的 TextView，子类只需给出条数和每行文字
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    /** 未设置时的字号(sp) */
    private static final int DEFAULT_TEXT_SIZE = 18;

    private Context context;
    /** 行布局，0 表示在代码里新建 TextView */
    private int itemResource;
    /** 行布局里的 TextView，0 表示行本身 */
    private int itemTextResource;
    private int textSize = DEFAULT_TEXT_SIZE;

    protected AbstractWheelTextAdapter(Context context) {
        this(context, 0, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            if (itemResource == 0) {
                // 8 is passed through CustomDialog.dip2px and used as the padding on all four
                // sides.
                int padding = CustomDialog.dip2px(context, 8);
                convertView = new TextView(context);
                // TextView 重设文字时要读 LayoutParams
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                convertView.setPadding(padding, padding, padding, padding);
            } else {
                convertView = LayoutInflater.from(context).inflate(itemResource, parent, false);
            }
        }
        // With itemTextResource 0 the row itself must be a TextView, or this cast throws.
        TextView text = (TextView) (itemTextResource == 0 ? convertView : convertView.findViewById(itemTextResource));
        text.setText(getItemText(index));
        // Gravity, line count and size are set on every call, so a reused row also picks up a
        // changed setTextSize.
        text.setGravity(Gravity.CENTER);
        text.setLines(1);
        // TextView.setTextSize(float) reads the value as sp, so the default 18 is 18sp.
        text.setTextSize(textSize);
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // A reused blank view is returned as is; otherwise an empty View with no content is made.
        return convertView != null ? convertView : new View(context);
    }

    /** 数据不会变化，无需通知 */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
