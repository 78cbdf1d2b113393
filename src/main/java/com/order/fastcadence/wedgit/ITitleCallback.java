/*
 * Declares the four handlers that CustomTitle.setOnclick routes its left and right views to.
 */
package com.order.fastcadence.wedgit;

import android.view.View;

public interface ITitleCallback {
    void leftOnclik(View view);

    void leftImageOnclik(View view);

    void rightOnclick(View view);

    void rightImageOnclick(View view);
}
