/*
 * A bare View with only the layout constructor, so it measures and draws as a plain View.
 */
package com.order.fastcadence.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 文字选择器(地址页面只声明了该类型的字段，未使用)
 */
public class PickerView extends View {

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
