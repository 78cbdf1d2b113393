/*
 * Hosts three order-list fragments in a ViewPager, with a button and an underline view above each
 * page. Buttons, underlines and fragments are kept in three lists in the same order, so index 0, 1
 * or 2 means the same tab in each list. A button tap and a page swipe both reach setViewClick,
 * which marks one tab as active. A tap also moves the pager, so the header and the page stay in
 * step whichever one the user touches.
 */
package com.order.fastcadence.activity.personalcenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.order.fastcadence.R;
import com.order.fastcadence.adapt.MyOrderFragmentAdapt;
import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.fragment.MyCompleFragment;
import com.order.fastcadence.fragment.MyOrderingFragment;
import com.order.fastcadence.fragment.MyWaitFragment;
import com.order.fastcadence.wedgit.CustomTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单Activity
 * 
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager viewpager;
	/**
	 * Public so other code can reach the activity; onCreate sets it to this.
	 */
	public BaseActivity mContext;
	private List<View> views;
	private View view_line1, view_line2, view_line3;
	private Button button1, button2, button3;
	private List<Button> buttons;
	private FrameLayout framelayout;
	private MyOrderFragmentAdapt adapt;
	private Bundle bundle;
	/**
	 * The order of this list fixes the tab order: MyOrderingFragment at 0, MyWaitFragment at 1 and
	 * MyCompleFragment at 2.
	 */
	private ArrayList<Fragment> list = new ArrayList<Fragment>();
	public static final int UNPAID_ORDER_TAB = 2;
	public static final int PAID_ORDER_TAB = 1;
	public static final String TAB_INDEX = "tab_index";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_myorder);
		mContext = this;
		initViews();
		initTitle();
	}

	private void initTitle() {
		title = (CustomTitle) findViewById(R.id.ctitle);
		showTitle("我的订单");
		setBack();

	}

	private void initViews() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		views = new ArrayList<View>();
		buttons = new ArrayList<Button>();

		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		button3 = (Button) findViewById(R.id.button3);

		view_line1 = findViewById(R.id.view_line1);
		view_line2 = findViewById(R.id.view_line2);
		view_line3 = findViewById(R.id.view_line3);

		// The order in which underlines are added must match the buttons and fragments, so that
		// index i always refers to one tab.
		views.add(view_line1);
		views.add(view_line2);
		views.add(view_line3);

		buttons.add(button1);
		buttons.add(button2);
		buttons.add(button3);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);

		initFragment();
	}

	private void initFragment() {
		// Cleared first so that a second call does not append another set of three fragments.
		list.clear();
		list.add(new MyOrderingFragment());
		list.add(new MyWaitFragment());
		list.add(new MyCompleFragment());
		adapt = new MyOrderFragmentAdapt(getSupportFragmentManager(), list);
		viewpager.setAdapter(adapt);
		// This listener keeps the header in step when the user swipes instead of tapping a button.
		viewpager.addOnPageChangeListener(pageListener);
	}

	/**
	 * viewpager页面监听
	 */
	private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {

			viewpager.setCurrentItem(position);
			// Positions outside 0..2 are ignored; with three fragments none occur.
			if (position == 0) {
				setViewClick(0);
			} else if (position == 1) {
				setViewClick(1);
			} else if (position == 2) {
				setViewClick(2);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	};
	private int lastClickType = 0;

	/**
	 * 点击设置点击后的下划线
	 * 
	 * @param index
	 */
	public void setViewClick(int index) {

		// Walks all three tabs. The tab at index gets a visible underline and the highlight
		// colour, and every other tab gets its underline set to GONE and black text. An index
		// outside 0..2 leaves every tab unhighlighted.
		for (int i = 0; i < views.size(); i++) {

			if (i == index) {
				views.get(i).setVisibility(View.VISIBLE);
				buttons.get(i).setTextColor(
						ContextCompat.getColor(this, R.color.person_title_background_color));
			} else {
				views.get(i).setVisibility(View.GONE);
				buttons.get(i).setTextColor(
						ContextCompat.getColor(this, R.color.text_color_black));
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// The header is updated first, then the pager moves; when the page changes, the pager
			// listener calls setViewClick again with the same index, which changes nothing.
			setViewClick(0);
			viewpager.setCurrentItem(0);
			break;
		case R.id.button2:
			setViewClick(1);
			viewpager.setCurrentItem(1);
			break;
		case R.id.button3:
			setViewClick(2);
			viewpager.setCurrentItem(2);
			break;
		}
	}

	/**
	 * 控制三个tab头的按钮是否可点击
	 */
	public void changeUpButtonClickStatus(boolean canClick) {
		// Only the buttons' clickable state changes; swiping between pages still works.
		button1.setClickable(canClick);
		button2.setClickable(canClick);
		button3.setClickable(canClick);
	}

}
