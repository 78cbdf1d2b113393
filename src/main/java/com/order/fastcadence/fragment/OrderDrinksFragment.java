/*
 * Shows the drinks tab's list for the city held in UserCache, fetched with getFruitDrink. The root
 * view and adapter are built once and reused when the view is recreated. The data reloads on first
 * creation if a city is cached, on UserCache notifications while the tab is visible, and on resume
 * when the cached city id no longer matches cityId. Responses refill one shared CanyinList in
 * place before the adapter is notified.
 */
package com.order.fastcadence.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.order.fastcadence.R;
import com.order.fastcadence.adapt.DrinksAdapt;
import com.order.fastcadence.base.BaseFragment;
import com.order.fastcadence.cache.UserCache;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.CanyinList;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 首页--饮品的内容
 */
public class OrderDrinksFragment extends BaseFragment implements Observer{
    // 填充listview的集合
    private CanyinList datas = new CanyinList();
    /**
     * Cached so a second onCreateView skips inflation and keeps the loaded drinks.
     */
    private View rootView;
    // 用户所选择城市对应的id
    private int cityId;
    // 饮品列表
    private ListView drinksListview;
    // 饮品界面的适配器
    private DrinksAdapt drinksAdapt;

    private void initDatas() {
        // 网络请求
        DingCanApi.getFruitDrink(cityId, 1, new OnApiDataReceivedCallback() {
            @Override
            public void onResponse(ResponseResult responseResult) {
                // Status other than 0 is ignored, keeping whatever was shown before.
                if (Integer.valueOf(responseResult.getStatus()) == 0) {
                    CanyinList mdata = (CanyinList) responseResult;
                    // 先清空原有的数据
                    datas.data.clear();
                    for (CanyinList.Canyin canyin : mdata.data) {
                        datas.data.add(canyin);
                    }
                    // The adapter holds datas, so a change notice is enough after the in-place
                    // refill.
                    drinksAdapt.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_order_drinks, null);
            initViews(rootView);
            // Before any city is cached this skips the request; update or onResume loads later.
            if (UserCache.getInstance().getCity() != null) {
                cityId = UserCache.getInstance().getCity().getId();
                initDatas();
            }
        }
        // 加入观察者
        UserCache.getInstance().addObserver(this);

        // 从其父视图中移除掉
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // Detaching is needed because the cached view may still sit in the container it was last
        // shown in.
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
        drinksListview = view.findViewById(R.id.drinks_listview);
        // Created before the first response can arrive, since onResponse clears this list.
        datas.data = new ArrayList<>();
        drinksAdapt = new DrinksAdapt(getActivity(), datas);
        drinksListview.setAdapter(drinksAdapt);
    }

    @Override
    public void update(Observable observable, Object o) {
        // Invisible tabs do not request here; onResume reloads them when the ids differ.
        if (isVisibleForUser) {
            cityId = UserCache.getInstance().getCity().getId();
            initDatas();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Comparing ids avoids a repeat request when the city did not change while paused.
        if (UserCache.getInstance().getCity() != null
                && cityId != UserCache.getInstance().getCity().getId()) {
            cityId = UserCache.getInstance().getCity().getId();
            initDatas();
        }
    }
}
