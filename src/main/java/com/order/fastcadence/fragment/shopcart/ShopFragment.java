/*
 * Shows the shopping cart screen: a titled list of cart items, a running total, a select-all box
 * and a pay button. The fragment and its adapter both observe the ShoppingCartCache singleton, and
 * whenever the cache notifies, update rewrites the total from the cache. Select-all writes every
 * item's checked flag into the cache. The pay button sends the cache's serialized checked items to
 * the order confirmation screen, or shows a toast or a login dialog instead.
 */
package com.order.fastcadence.fragment.shopcart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.order.fastcadence.R;
import com.order.fastcadence.base.BaseFragment;
import com.order.fastcadence.cache.ShoppingCartCache;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.utils.Util;
import com.order.fastcadence.wedgit.CustomTitle;
import com.talvivel.changsha.volley.dingcan_beans.Caipin;

import java.util.Observable;
import java.util.Observer;

public class ShopFragment extends BaseFragment implements Observer {



    private TextView mTotalTextView;
    private CheckBox mSelectAllCheckBoxView;
    private LinearLayout mStartToPayView;

    /**
     * One adapter lives as long as the fragment and survives view recreation; it is removed from
     * the cart's observers only in onDestroy.
     */
    ShopCartAdapter mShoppingCartAdapter = new ShopCartAdapter(getContext());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initBottomBar must run before the select-all state is restored below, since it assigns
        // the checkbox and its listener.
        View view = inflater.inflate(R.layout.shop_layout, container, false);
        initTitle(view);
        initCaipinList(view);
        initBottomBar(view);

        // Registered only after the total view exists, because update writes to it; onDestroyView
        // removes it again.
        ShoppingCartCache.getInstance().addObserver(this);
        // If this changes the box's state, the listener set in initBottomBar fires and copies the
        // new state onto every cart item.
        mSelectAllCheckBoxView.setChecked(ShoppingCartCache.getInstance().isAllSelected());


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops update from touching the text view of a destroyed view hierarchy.
        ShoppingCartCache.getInstance().deleteObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter observes the cart from its construction with this fragment.
        ShoppingCartCache.getInstance().deleteObserver(mShoppingCartAdapter);
    }

    private void initBottomBar(View v) {
        mTotalTextView = (TextView) v.findViewById(R.id.total_id);
        mTotalTextView.setText(Util.formatDoubleToTwoDigits(ShoppingCartCache.getInstance().getTotalPrice()));

        mSelectAllCheckBoxView = (CheckBox) v.findViewById(R.id.select_all_id);
        mSelectAllCheckBoxView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every cart item gets the box's new state, and the cache total is recomputed
                // after each item.
                for (Caipin caiPin : ShoppingCartCache.getInstance().getShoppingCart().data) {
                    if (isChecked) {
                        caiPin.isChecked = isChecked;
                    } else {
                        caiPin.isChecked = isChecked;
                    }
                    ShoppingCartCache.getInstance().caculateTotal();
                }

            }
        });

        mStartToPayView = (LinearLayout) v.findViewById(R.id.start_to_pay_id);
        mStartToPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isUserLogin()) {
                    // A zero total means nothing payable is checked, so a toast asks the user to
                    // choose items instead of opening checkout.
                    if (ShoppingCartCache.getInstance().getTotalPrice() > 0.0) {
                        String shoppingCartSerilizedString = ShoppingCartCache.getInstance().getCheckedShoppingCartSerializedString();
                        startToPay(getContext(), shoppingCartSerilizedString, true);
                    } else {
                        Toast.makeText(getActivity(), "请您选择需要支付的菜品。", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Not logged in: show a message dialog rather than starting payment.
                    dialogForUser();
                }
            }
        });
    }

    /**
     * Static so other screens can open checkout; the serialized list and the origin flag travel as
     * extras under these two keys.
     */
    public static void startToPay(Context context, String serializedOrderrList, boolean isFromShoppingCart) {
        Intent intent = new Intent(context, OrderComfirmationActivity.class);
        intent.putExtra("order_list_data", serializedOrderrList);
        intent.putExtra("is_from_shopping_cart", isFromShoppingCart);
        context.startActivity(intent);
    }

    private void initTitle(View v) {
        CustomTitle customTitle = (CustomTitle) v.findViewById(R.id.title);
        customTitle.setTitle("购物车");
    }

    private void initCaipinList(View v) {

        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.caipin_list_id);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(mShoppingCartAdapter);

    }
    /**
     * Its switch has only a default branch, so the button does nothing beyond the dialog's own
     * dismissal.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                default:
                    break;
            }

        }
    };

    @Override
    public void update(Observable observable, Object data) {
        // Ignores both arguments and rereads the total from the cache, formatted to two decimals.
        mTotalTextView.setText(Util.formatDoubleToTwoDigits(ShoppingCartCache.getInstance().getTotalPrice()));

    }

    public boolean isUserLogin() {
        return UserCache.getInstance().getUser() != null;
    }

    public void dialogForUser() {
        AlertDialog loginDialog = new AlertDialog.Builder(getActivity()).create();
        loginDialog.setMessage("您还未登录!");
        loginDialog.setButton("取消", listener);
        loginDialog.show();

    }
}
