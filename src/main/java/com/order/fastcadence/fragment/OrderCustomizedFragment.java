/*
 * Shows the customized tab's list for the city held in UserCache, with a start-price line above
 * it. The root view is inflated once and reused each time the view is recreated. The list reloads
 * in three cases: on first creation when a city is cached, on UserCache notifications while this
 * tab is visible, and in onResume when the cached city id differs from cityId. Each successful
 * response refills the same CanyinList the adapter was built with.
 */
package com.order.fastcadence.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.order.fastcadence.adapt.CustomizedAdapt;
import com.order.fastcadence.base.BaseFragment;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.constant.StartPrice;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.CanyinList;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 首页--私人订制的内容
 */
public class OrderCustomizedFragment extends BaseFragment implements Observer {
    // 填充listview的集合
    private CanyinList datas = new CanyinList();
    // 填充数据的城市id
    private int cityId;
    /**
     * Kept across view recreations, so the items survive tab switches without a new request.
     */
    private View rootView;
    private ListView customizedListview;
    // 私人定制适配器
    private CustomizedAdapt customizedAdapt;

    private void initDatas() {
        // 网络请求
        DingCanApi.getCpByCategoryTag(cityId, 1, new OnApiDataReceivedCallback() {

            @Override
            public void onResponse(ResponseResult responseResult) {
                // Only status 0 refills the list; any other status leaves the previous items on
                // screen.
                if (Integer.valueOf(responseResult.getStatus()) == 0) {
                    CanyinList mdata = (CanyinList) responseResult;
                    // The list is refilled in place, so the list object that initViews created and
                    // the adapter reads through datas stays the same.
                    datas.data.clear();
                    for (CanyinList.Canyin canyin : mdata.data) {
                        datas.data.add(canyin);
                    }
                    customizedAdapt.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_order_customized, null);
            initViews(rootView);
            // With no cached city, no request is made; the list stays empty until update or
            // onResume sees a city.
            if (UserCache.getInstance().getCity() != null) {
                cityId = UserCache.getInstance().getCity().getId();
                initDatas();
            }
        }
        // Observable ignores a second add of the same observer, so recreating the view does not
        // register it twice.
        UserCache.getInstance().addObserver(this);

        // 从父视图中移除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A reused rootView can still be attached to the old container, and Android refuses to add
        // a view that already has a parent.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserCache.getInstance().deleteObserver(this);
    }

    private void initViews(View view) {
        TextView tv_price = view.findViewById(R.id.dingzhi_startprice);
        tv_price.setText("私人订制起送价" + StartPrice.getDingzhi_start() + "元~~~");
        customizedListview = view.findViewById(R.id.customized_listview);
        datas.data = new ArrayList<>();
        customizedAdapt = new CustomizedAdapt(getActivity(), datas);
        customizedListview.setAdapter(customizedAdapt);
    }

    @Override
    public void update(Observable observable, Object o) {
        if (isVisibleForUser) {
            cityId = UserCache.getInstance().getCity().getId();
            initDatas();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: the list was loaded for city 3 and the user picked city 5 on another screen; on
        // resume 3 differs from 5, so cityId becomes 5 and the list reloads.
        if (UserCache.getInstance().getCity() != null
                && cityId != UserCache.getInstance().getCity().getId()) {
            cityId = UserCache.getInstance().getCity().getId();
            initDatas();
        }
    }
}
