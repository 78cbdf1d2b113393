/*
 * Shows the noon dish list for the user's current city in a ListView. One CaipinList is shared
 * with the RecommendAdapt. initDatas asks DingCanApi for the noon dishes of cityId; on a zero
 * status it copies the returned items into that shared list and tells the adapter to redraw. A
 * fetch starts in three cases: on first view creation when a city is cached, when UserCache
 * notifies observers while isVisibleForUser is set, and on resume when the cached city id differs
 * from cityId.
 */
package com.order.fastcadence.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.order.fastcadence.adapt.RecommendAdapt;
import com.order.fastcadence.base.BaseFragment;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.constant.StartPrice;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.Caipin;
import com.talvivel.changsha.volley.dingcan_beans.CaipinList;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 中餐
 */

public class OrderLunchFragment extends BaseFragment implements Observer {
    private ListView lunchListview;
    private RecommendAdapt recommendAdapt;
    private View rootView;
    /**
     * Created once with the fragment; its data list is assigned only in initViews, so the adapter
     * and every response use the same list object.
     */
    private CaipinList datas = new CaipinList();
    /**
     * Id of the city last requested; it stays 0 until a city is found in UserCache.
     */
    private int cityId;

    private void initDatas() {
        // The request is asynchronous, so the list on screen changes only when onResponse runs,
        // not when initDatas returns.
        DingCanApi.getCaipinListOfNoon(cityId, 1, new OnApiDataReceivedCallback() {
            @Override
            public void onResponse(ResponseResult responseResult) {
                // Only a status of 0 updates the list; any other status leaves the previous items
                // on screen.
                if (Integer.valueOf(responseResult.getStatus()).intValue() == 0) {
                    CaipinList mdatas = (CaipinList) responseResult;
                    // Items are cleared and copied into the existing list rather than replacing
                    // it, so the CaipinList handed to RecommendAdapt in initViews holds the new
                    // contents.
                    datas.data.clear();
                    for (Caipin caipin : mdatas.data) {
                        datas.data.add(caipin);
                    }
                    recommendAdapt.notifyDataSetChanged();

                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation so the list and its data survive;
        // setup and the first fetch run only once, the observer is added with each view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_order_lunch, null);
            initViews(rootView);
            if (UserCache.getInstance().getCity() != null) {
                cityId = UserCache.getInstance().getCity().getId();
                initDatas();
            }
        }
        UserCache.getInstance().addObserver(this);
        // A reused rootView may still be attached to the container of an earlier view, and a view
        // can have only one parent, so it is detached before being returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with addObserver in onCreateView, so update is not called while the fragment has
        // no view.
        UserCache.getInstance().deleteObserver(this);
    }

    private void initViews(View view) {

        TextView tv_price = (TextView) view.findViewById(R.id.lunch_startprice);
        // The start price is read once, when the view is first built, and is not refreshed later.
        tv_price.setText("中餐起送价" + StartPrice.getLunch_start() + "元~~~");
        lunchListview = (ListView) view.findViewById(R.id.lunch_listview);
        // This must run before any initDatas response arrives, because the callback clears this
        // list and notifies recommendAdapt.
        datas.data = new ArrayList<>();
        recommendAdapt = new RecommendAdapt(getActivity(), datas);
        lunchListview.setAdapter(recommendAdapt);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Notifications that arrive while isVisibleForUser is false are dropped. onResume catches
        // the change later: for example, if cityId is 3 and the city switches to 5 while hidden,
        // resume sees 3 != 5 and fetches for 5.
        if (isVisibleForUser) {
            cityId = UserCache.getInstance().getCity().getId();
            initDatas();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The id comparison stops a repeat request on every resume when the city has not changed.
        if (UserCache.getInstance().getCity() != null && cityId != UserCache.getInstance().getCity().getId()) {
            cityId = UserCache.getInstance().getCity().getId();
            initDatas();
        }
    }

}
