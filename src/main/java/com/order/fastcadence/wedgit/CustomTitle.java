/*
 * Builds a reusable title bar by inflating a fixed layout into this RelativeLayout and looking up
 * its child views once. Callers use the public child fields directly, or route clicks on the left
 * and right text and image views to one ITitleCallback through setOnclick. The center title and
 * the two-item center switch are made visible only by setTitle and setCenterClick.
 */
package com.order.fastcadence.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.order.fastcadence.R;

public class CustomTitle extends RelativeLayout {
    public TextView textView_left;
    public TextView textView_right;
    public ImageButton textView_left_image;
    public ImageView textView_right_image;
    private TextView textView_title;
    private RelativeLayout relayout_parent;
    public Button title_center_text_and_arrow;
    public RelativeLayout title_search;
    public ImageView title_search_img;
    private LinearLayout ll;
    private TextView title_center_left;
    private TextView title_center_right;

    /**
     * Both constructors run initUi, so the bar gets its children whether it is created in code or
     * from XML.
     */
    public CustomTitle(Context context) {
        super(context);
        initUi(context);
    }

    public CustomTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUi(context);
    }

    /**
     * 初始化标题
     *
     * @param context context
     */
    private void initUi(Context context) {
        // attachToRoot is true, so the layout's views become children of this bar and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.custom_title, this, true);

        // The resource id names differ from the field names, so rename ids in the layout and in
        // these lookups together.
        textView_left = (TextView) findViewById(R.id.user_name1);
        textView_right = (TextView) findViewById(R.id.user_age);
        textView_left_image = (ImageButton) findViewById(R.id.user_logo_image);
        textView_right_image = (ImageView) findViewById(R.id.textView_right_image);
        textView_title = (TextView) findViewById(R.id.user_ju_logo_time);
        relayout_parent = (RelativeLayout) findViewById(R.id.relayout_parent);

        title_center_text_and_arrow = (Button) findViewById(R.id.title_center_text_and_arrow);

        title_search = (RelativeLayout) findViewById(R.id.title_search);
        title_search_img = (ImageView) findViewById(R.id.title_search_img);
        ll = (LinearLayout) findViewById(R.id.title_center_ll);
        title_center_left = (TextView) findViewById(R.id.title_center_left);
        title_center_right = (TextView) findViewById(R.id.title_center_right);
    }

    /**
     * Wires four views to one callback, which must be non-null when a click arrives; calling again
     * replaces the earlier listeners. The search and arrow views are not wired here.
     */
    public void setOnclick(final ITitleCallback onclick) {
        textView_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onclick.leftOnclik(v);
            }
        });

        textView_left_image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onclick.leftImageOnclik(v);
            }
        });
        textView_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onclick.rightOnclick(v);
            }
        });
        textView_right_image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onclick.rightImageOnclick(v);
            }
        });
    }

    public void setTitle(String center) {
        textView_title.setVisibility(VISIBLE);
        textView_title.setText(center);
    }

    /**
     * Shows the two-item center group and sets its labels and listeners; passing a null listener
     * leaves that side without a click handler.
     */
    public void setCenterClick(String left_text, OnClickListener left, String right_text, OnClickListener right) {
        ll.setVisibility(VISIBLE);
        title_center_left.setText(left_text);
        title_center_left.setOnClickListener(left);
        title_center_right.setText(right_text);
        title_center_right.setOnClickListener(right);
    }

    /**
     * Takes a color value, not a color resource id.
     */
    public void setLayoutBackground(int bcolor) {
        relayout_parent.setBackgroundColor(bcolor);
    }
}
