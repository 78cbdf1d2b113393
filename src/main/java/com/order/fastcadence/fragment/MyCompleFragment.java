/*
 * Shows the orders with status 3 for the user held in UserCache as a list, always requesting page
 * 1. The adapter and the request callback share one OrderListResult holder: each successful
 * response empties its data list, refills it in place and then notifies the adapter. A reload is
 * requested when the view is created, on every resume and whenever the fragment becomes visible,
 * so one appearance can trigger more than one request.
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
 * 我的已完成订单
 */
public class MyCompleFragment extends BaseFragment {

    private ListView listView;
    private MyOrderingAdapt adapt;
    private int page = 1;
    private OrderListResult orderListResult = new OrderListResult();

    /**
     * The same value selects the orders on the server and is passed to the adapter.
     */
    private int Status = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view1 = inflater.inflate(R.layout.fragment_my_complete, null);
        initView(view1);
        initData();
        return view1;
    }

    private void initView(View view) {
        // The holder's list must exist before the adapter is built and before any response refills
        // it.
        orderListResult.data = new ArrayList<>();
        listView = (ListView) view.findViewById(R.id.classroom_listview);
        adapt = new MyOrderingAdapt(activity, orderListResult, Status);
        listView.setAdapter(adapt);
    }

    private void initData() {
        // The user id is turned into a string by concatenation; the id and the ticket both come
        // from the user cached in UserCache.
        DingCanApi.getOrderList("" + UserCache.getInstance().getUser().getUserid(), UserCache.getInstance().getUser().getTicket(), Status, page, new OnApiDataReceivedCallback() {
            @Override
            public void onResponse(ResponseResult responseResult) {
                // A non-numeric status throws NumberFormatException; any numeric status other than
                // 0 shows the server's info text as a long toast and leaves the list unchanged.
                switch (Integer.valueOf(responseResult.getStatus())) {
                    case 0:
                        OrderListResult orderList = (OrderListResult) responseResult;
                        orderListResult.data.clear();
                        for (OrderListResult.Order order : orderList.data) {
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
