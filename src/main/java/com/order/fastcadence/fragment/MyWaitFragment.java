/*
 * Displays the UserCache user's status-2 orders, first page only. One OrderListResult is shared
 * between this fragment and its adapter. A successful response clears its data list, copies every
 * returned order into it and calls notifyDataSetChanged. Requests go out when the view is built,
 * on every onResume and whenever setUserVisibleHint reports the fragment visible, so several can
 * be in flight for one display.
 */
package com.order.fastcadence.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.order.fastcadence.R;
import com.order.fastcadence.adapt.MyOrderingAdapt;
import com.order.fastcadence.base.BaseFragment;
import com.order.fastcadence.cache.UserCache;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.OrderListResult;

import java.util.ArrayList;

/**
 * 待取菜
 */
public class MyWaitFragment extends BaseFragment {

    private ListView listView;
    private MyOrderingAdapt adapt;
    private int page = 1;
    private OrderListResult orderListResult = new OrderListResult();

    /**
     * Used twice: as the status filter in the request and as the status given to the adapter.
     */
    private int Status = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view1 = inflater.inflate(R.layout.fragment_my_wait, null);
        initView(view1);
        initData();
        return view1;
    }

    private void initView(View view) {
        // Must be set before the adapter is built; responses clear and refill this same list
        // instead of replacing it.
        orderListResult.data = new ArrayList<>();
        listView = (ListView) view.findViewById(R.id.classroom_listview);
        adapt = new MyOrderingAdapt(activity, orderListResult, Status);
        listView.setAdapter(adapt);
    }

    private void initData() {
        DingCanApi.getOrderList("" + UserCache.getInstance().getUser().getUserid(), UserCache.getInstance().getUser().getTicket(), Status, page, new OnApiDataReceivedCallback() {
            @Override
            public void onResponse(ResponseResult responseResult) {
                // Status 0 refills the list; any other numeric status shows getInfo() as a long
                // toast, and a non-numeric one makes Integer.valueOf throw.
                switch (Integer.valueOf(responseResult.getStatus())) {
                    case 0:
                        OrderListResult orderList = (OrderListResult) responseResult;
                        orderListResult.data.clear();
                        for (OrderListResult.Order order: orderList.data) {
                            orderListResult.data.add(order);
                        }
                        adapt.notifyDataSetChanged();
                        break;
                    default:
                        Toast.makeText(activity, responseResult.getInfo(), Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            initData();
        }
    }
}
