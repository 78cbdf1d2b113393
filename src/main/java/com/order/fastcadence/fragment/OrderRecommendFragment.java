/*
 * Lists the daily recommended dishes for the user's current city. The fetched CaipinList contents
 * are copied into a list owned by this fragment and shown through a RecommendAdapt. Requests are
 * driven by cityId: one runs on the first view creation if UserCache has a city, one runs on each
 * UserCache notification while visible, and one runs on resume when the cached city no longer
 * matches cityId. Observer registration follows the view's lifetime, from onCreateView to
 * onDestroyView.
 */
package com.order.fastcadence.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.order.fastcadence.R;
import com.order.fastcadence.adapt.RecommendAdapt;
import com.order.fastcadence.base.BaseFragment;
import com.order.fastcadence.cache.UserCache;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.Caipin;
import com.talvivel.changsha.volley.dingcan_beans.CaipinList;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 每日推荐
 */

public class OrderRecommendFragment extends BaseFragment implements Observer {

    private ListView recommendListview;
    private RecommendAdapt recommendAdapt;
    private View rootView;
    /**
     * Holder whose data list is set once in initViews and then only cleared and refilled, so the
     * adapter always reads this same list.
     */
    private CaipinList datas = new CaipinList();
    /**
     * Last city id requested, 0 before any city is known; the onResume check compares against it.
     */
    private int cityId;

    private void initDatas() {
        // The second argument, 1, is passed unchanged. The result comes back later through the
        // callback.
        DingCanApi.getDailyRecommend(cityId, 1, new OnApiDataReceivedCallback() {
            @Override
            public void onResponse(ResponseResult responseResult) {
                // A non-zero status keeps the current items and skips the adapter refresh.
                if (Integer.valueOf(responseResult.getStatus()).intValue() == 0) {
                    CaipinList mdatas = (CaipinList) responseResult;
                    // Refilling the existing list in place keeps the object given to the adapter
                    // in step with the response.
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
        // The view is inflated once and reused; the first request is made only on that first
        // creation, the observer is added with each view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_order_recommend, null);
            initViews(rootView);
            if (UserCache.getInstance().getCity() != null) {
                cityId = UserCache.getInstance().getCity().getId();
                initDatas();
            }
        }
        UserCache.getInstance().addObserver(this);

        // The kept rootView can still sit in the container of a previous view, so it is removed
        // from there before being handed back.
        ViewGroup parent = (ViewGroup) rootView.getParent();

        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the subscription made in onCreateView, so update is not called while no view
        // exists.
        UserCache.getInstance().deleteObserver(this);
    }

    private void initViews(View view) {
        recommendListview = (ListView) view.findViewById(R.id.recommend_listview);
        // The list must exist before initDatas runs, because its callback calls clear on it.
        datas.data = new ArrayList<>();
        recommendAdapt = new RecommendAdapt(getActivity(), datas);
        recommendListview.setAdapter(recommendAdapt);
    }

    @Override
    public void update(Observable observable, Object data) {
        // While not visible the change is ignored here; onResume then sees cityId differ from the
        // cached city and fetches.
        if (isVisibleForUser) {
            cityId = UserCache.getInstance().getCity().getId();
            initDatas();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a changed city id triggers a new request, so returning to the screen without a city
        // change sends nothing.
        if (UserCache.getInstance().getCity() != null && cityId != UserCache.getInstance().getCity().getId()) {
            cityId = UserCache.getInstance().getCity().getId();
            initDatas();
        }
    }
}
