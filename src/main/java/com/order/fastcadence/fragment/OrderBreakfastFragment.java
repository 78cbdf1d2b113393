/*
 * Shows the breakfast dishes for the city held in UserCache and keeps them in step with city
 * changes. The list loads when the view is first built if a city is set. It loads again when
 * UserCache notifies this Observer while the fragment is visible, and in onResume when the city id
 * differs from the last one loaded. Every load clears the CaipinList shared with the adapter and
 * refills it in place.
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

public class OrderBreakfastFragment extends BaseFragment implements Observer {

    private View rootView;
    private ListView breakfastListview;
    private CaipinList datas = new CaipinList();
    /**
     * Starts at 0 and records the city of the last requested load; onResume compares against it.
     */
    private int cityId;
    private RecommendAdapt recommendAdapt;
    private void initDatas() {
        DingCanApi.getCaipinListOfBreakfast(cityId, 1, new OnApiDataReceivedCallback() {
            @Override
            public void onResponse(ResponseResult responseResult) {
                // Any non-zero status leaves the current dishes untouched; a non-numeric status
                // makes Integer.valueOf throw.
                if (Integer.valueOf(responseResult.getStatus()) == 0) {
                    CaipinList mdatas = (CaipinList) responseResult;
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
        // The view is built once and reused; the observer is registered with each view and removed
        // in onDestroyView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_order_breakfast, null);
            // initViews must run before initDatas, so datas.data and the adapter exist when the
            // response arrives.
            initViews(rootView);
            if (UserCache.getInstance().getCity() != null) {
                cityId = UserCache.getInstance().getCity().getId();
                initDatas();
            }
        }
        UserCache.getInstance().addObserver(this);
        // Detaching rootView from an earlier parent lets the same view be returned again when the
        // fragment's view is recreated.
        ViewGroup parent = (ViewGroup) rootView.getParent();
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
        TextView tv_price = (TextView) view.findViewById(R.id.breakfast_startprice);
        // With the default value, the label reads 早餐起送价20元~~~; it is set only when the view is
        // first built, so later StartPrice changes do not appear.
        tv_price.setText("早餐起送价" + StartPrice.getBreakfast_start() + "元~~~");
        breakfastListview = (ListView) view.findViewById(R.id.breakfast_listview);
        datas.data = new ArrayList<>();
        recommendAdapt = new RecommendAdapt(getActivity(), datas);
        breakfastListview.setAdapter(recommendAdapt);
    }

    @Override
    public void update(Observable observable, Object o) {
        // Notifications that arrive while the fragment is not visible are dropped; onResume later
        // catches the city change by comparing ids.
        if (isVisibleForUser) {
            cityId = UserCache.getInstance().getCity().getId();
            initDatas();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // no city chosen yet: nothing to reload
        if(UserCache.getInstance().getCity() != null && cityId != UserCache.getInstance().getCity().getId()){
            // For example, a stored cityId of 1 and a cached city id of 2 triggers a reload with
            // 2, while equal ids skip the request.
            cityId = UserCache.getInstance().getCity().getId();
            initDatas();
        }
    }
}
