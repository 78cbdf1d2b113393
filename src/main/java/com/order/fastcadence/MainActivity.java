package com.order.fastcadence;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.base.BaseFragment;
import com.order.fastcadence.fragment.FragmentFactory;
import com.order.fastcadence.fragment.LifeFragment;
import com.order.fastcadence.fragment.OrderFragment;
import com.order.fastcadence.fragment.PersonFragment;
import com.order.fastcadence.fragment.shopcart.ShopFragment;

/**
 * The launcher: four tabs (点餐, 趣生活, 购物车, 我的). Each tab's fragment is added once and then
 * shown or hidden, so a tab keeps its content (OrderFragment's own sub-pages live in its view).
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code the detail screens are started with; their cart icon answers RESULT_OK.
     */
    public static final int REQUEST_DETAIL = 1;
    /**
     * Index of ShopFragment in fragments; keep it in step if the tab order changes.
     */
    private static final int TAB_SHOP = 2;

    /**
     * Same order as tabs: index i here belongs to tabs[i].
     */
    private final BaseFragment[] fragments = {new OrderFragment(), new LifeFragment(), new ShopFragment(), new PersonFragment()};
    private TextView[] tabs;
    /**
     * -1 means no tab is shown yet, so the first showTab has nothing to hide.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new TextView[]{(TextView) findViewById(R.id.main_tab_order), (TextView) findViewById(R.id.main_tab_life),
                (TextView) findViewById(R.id.main_tab_shop), (TextView) findViewById(R.id.main_tab_person)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            // Matched by identity against the four tab views; a click from any other view changes
            // nothing.
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        // Tapping the tab already shown does nothing.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        // Each fragment is added only on its first selection and then shown or hidden, so its view
        // and state survive tab switches.
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.main_content, fragments[index]);
        }
        transaction.commit();
        for (int i = 0; i < tabs.length; i++) {
            // The selected tab is drawn in #feb900, the rest in #7a7a7a.
            tabs[i].setTextColor(Color.parseColor(i == index ? "#feb900" : "#7a7a7a"));
        }
        current = index;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The order tab's pages belong to this activity; the next start builds its own.
        FragmentFactory.getInstance().clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail screen started with REQUEST_DETAIL that answers RESULT_OK switches to the cart
        // tab.
        if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK) {
            showTab(TAB_SHOP);
        }
    }
}
