/*
 * Builds a screen with an auto-scrolling image banner above a list of interest channels. Each part
 * is filled by its own network request, and both requests start when the view is created. The
 * banner response turns each banner entry into a clickable ImageView; a click fetches that entry's
 * dish detail and opens the product detail screen with the data serialized to JSON. The channel
 * list response arrives through this fragment's own onResponse, which installs a new adapter.
 */
package com.order.fastcadence.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.order.fastcadence.R;
import com.order.fastcadence.activity.detail.ProductDetailActivity;
import com.order.fastcadence.adapt.LifeListAdapter;
import com.order.fastcadence.base.BaseFragment;
import com.order.fastcadence.http.MImageLoader;
import com.order.fastcadence.wedgit.MyImgScroll;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.Banner;
import com.talvivel.changsha.volley.dingcan_beans.CanpinDetailResult;
import com.talvivel.changsha.volley.dingcan_beans.InterestedLifeChannelListResult;

import java.util.ArrayList;
import java.util.List;

public class LifeFragment extends BaseFragment implements OnApiDataReceivedCallback {

    private View view;
    private ListView list;
    private MyImgScroll myImgScroll;
    private LinearLayout ovalLayout;
    private LifeListAdapter adapter;
    private List<InterestedLifeChannelListResult.InterestedLifeChannel> channels;
    private Banner banner;
    private ArrayList<View> listViews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
                return view;
            }
        }
        View view = inflater.inflate(R.layout.life_layout, container, false);
        initTitle(view);
        return view;
    }

    private void initTitle(View v) {
        myImgScroll = (MyImgScroll) v.findViewById(R.id.shop_iv_banner);
        ovalLayout = (LinearLayout) v.findViewById(R.id.point_group);
        list = (ListView) v.findViewById(R.id.lift_list);
        // The child views are looked up first, so both callbacks find myImgScroll, ovalLayout and
        // list already set.
        initPicData();
        getData();
    }

    private void initPicData() {

        DingCanApi.getBanner(new OnApiDataReceivedCallback() {
            @Override
            public void onResponse(ResponseResult responseResult) {

                // Drops the response once the fragment is detached, because the image views need
                // getActivity(). The status must parse as an integer, or Integer.valueOf throws
                // NumberFormatException.
                if (getActivity() != null && Integer.valueOf(responseResult.getStatus()) == 0) {
                    banner = (Banner) responseResult;
                    initViewPager();
                    // Starts the scroller with the freshly built views, the dot container and the
                    // focused and normal dot drawables; initViewPager must have filled listViews
                    // first.
                    myImgScroll.start(getActivity(), listViews, 5000, ovalLayout, R.layout.ad_bottom_item, R.id.ad_item_v, R.drawable.dot_focused, R.drawable.dot_normal);
                }
            }

        });
    }

    private void initViewPager() {
        // Builds a fresh list each time, with one ImageView per banner entry in the same order, so
        // view i matches banner.data index i.
        listViews = new ArrayList<View>();
        for (int i = 0; i < banner.data.size(); i++) {
            /**
             * 获取点击的pos
             */
            final int position = i;
            ImageView imageView = new ImageView(getActivity());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The progress dialog stays up until the detail response arrives and is
                    // dismissed on success and on failure alike.
                    showRoundProcessDialog(getActivity());
                    DingCanApi.getCaipinDetail(banner.data.get(position).url, new OnApiDataReceivedCallback() {
                        @Override
                        public void onResponse(ResponseResult responseResult) {
                            showRoundProcessDialogCancel();
                            // Only the exact string "0" counts as success here, unlike the integer
                            // comparison used for the banner response.
                            if ("0".equals(responseResult.getStatus())) {
                                CanpinDetailResult canpinDetailResult = (CanpinDetailResult) responseResult;
                                if (canpinDetailResult.data != null) {
                                    // A success with null data opens nothing and shows no message.
                                    ProductDetailActivity.jump(getActivity(), JSON.toJSONString(canpinDetailResult.data));
                                }
                            } else {
                                Toast.makeText(getActivity(), responseResult.getInfo(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
            // MImageLoader loads the picture into the view; FIT_XY then stretches it to fill the
            // banner without keeping its aspect ratio.
            MImageLoader.displayImage(getActivity(), banner.data.get(i).picture, imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            listViews.add(imageView);
        }
    }


    private void getData() {
        DingCanApi.getInterestedLifeChannelList("1", this);
    }

    @Override
    public void onResponse(ResponseResult responseResult) {
        // Only a "0" status is a channel list; any other answer leaves the list empty.
        Log.e("responseResult", responseResult.toString());
        // Each successful response builds a new adapter rather than updating the existing one.
        if ("0".equals(responseResult.getStatus())) {
            InterestedLifeChannelListResult result = (InterestedLifeChannelListResult) responseResult;
            List<InterestedLifeChannelListResult.InterestedLifeChannel> lists = result.data;
            adapter = new LifeListAdapter(getContext(), lists);
            list.setAdapter(adapter);
        }
    }
}
