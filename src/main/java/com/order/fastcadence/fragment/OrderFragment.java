/*
 * Builds the home order screen: a banner carousel, a city button, and five tabs that swap child
 * pages into one frame. On creation it registers with UserCache, starts a single low-power
 * location request, wires views and tabs, and fetches banners. A location result goes through
 * mHandler to IsLocation, which fetches the city list and lets IsContain write the matching city
 * into UserCache. The city button fetches the same list and shows it in a popup grid. UserCache
 * notifications come back to update, which relabels the city button.
 */
package com.order.fastcadence.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.order.fastcadence.R;
import com.order.fastcadence.activity.detail.ProductDetailActivity;
import com.order.fastcadence.adapt.CitysAdapt;
import com.order.fastcadence.base.BaseFragment;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.http.MImageLoader;
import com.order.fastcadence.json.CityJson;
import com.order.fastcadence.utils.LocationUtils;
import com.order.fastcadence.wedgit.CustomTitle;
import com.order.fastcadence.wedgit.MyImgScroll;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.Banner;
import com.talvivel.changsha.volley.dingcan_beans.CanpinDetailResult;
import com.talvivel.changsha.volley.dingcan_beans.CityList;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Serves as click listener for the tabs and city button, as AMap location listener, and as
 * UserCache observer.
 */
public class OrderFragment extends BaseFragment implements View.OnClickListener, AMapLocationListener, Observer {

    private View view;
    private boolean selectAddress = true;
    /**
     * Last city list received, from either the city button or the location lookup.
     */
    private CityList cityList;
    private LinearLayout linearl1;
    private LinearLayout linearl2;
    private LinearLayout linearl3;
    private LinearLayout linearl4;
    private LinearLayout linearl5;
    public CustomTitle title;
    private TextView textview1;
    private TextView textview2;
    private TextView textview3;
    private TextView textview4;
    private TextView textview5;
    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;
    private Button button5;
    private ImageView imageview1;
    private ImageView imageview2;
    private ImageView imageview3;
    private ImageView imageview4;
    private ImageView imageview5;

    private List<LinearLayout> linearls;
    private List<Button> buttons;
    private List<TextView> textviews;
    private List<ImageView> imageviews;
    private FrameLayout framelayout;
    private Button title_right_text_icon_button;
    private ArrayList<Fragment> list;
    private Bundle bundle;
    private OrderRecommendFragment recommendFragment;
    private OrderBreakfastFragment breakfastFragment;
    private OrderLunchFragment lunchFragment;
    private OrderCustomizedFragment customizedFragment;
    private OrderDrinksFragment drinksFragment;
    private PopupWindow popupWindow;
    private Button bt_address;
    /**
     * Created anew by initLocation on each onCreateView.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    //定义图片的点
    private LinearLayout ovalLayout;// 下面的线性布局
    //图片轮播
    private MyImgScroll myImgScroll;
    /**
     * One ImageView per banner entry, in banner order, handed to myImgScroll.
     */
    private ArrayList<View> listViews;
    //判断定位是不是定位成功
    private boolean type = false;
    /**
     * Latest banner response; the click listeners read entries from it by position.
     */
    private Banner banner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated on every call, unlike the child pages, so each creation also registers the
        // observer (removed in onDestroyView) and starts a new location request.
        view = inflater.inflate(R.layout.order_layout, container, false);

        // 加入观察者
        UserCache.getInstance().addObserver(this);

        // 初始化定位相关
        initLocation();

        // initViews must run before the banner response is handled, because that callback uses
        // myImgScroll and ovalLayout.
        initViews(view);

        initPicData();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the addObserver in onCreateView, so a destroyed view receives no city
        // updates.
        super.onDestroyView();
        UserCache.getInstance().deleteObserver(this);
    }

    private void initLocation() {
        // The client is built with the application context rather than the activity.
        locationClient = new AMapLocationClient(getActivity().getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为低功耗模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // 设置为单次定位
        locationOption.setOnceLocation(true);
        // 设置定位监听者
        locationClient.setLocationListener(this);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    //初始化图片的数据
    private void initPicData() {
        DingCanApi.getBanner(new OnApiDataReceivedCallback() {
            @Override
            public void onResponse(ResponseResult responseResult) {
                // The response can arrive after the fragment has left its activity; then nothing
                // is built. Only status 0 starts the carousel.
                if (getActivity() != null && Integer.valueOf(responseResult.getStatus()) == 0) {
                    banner = (Banner) responseResult;
                    //初始化视图集合
                    initViewPager();
                    // 启动轮播，每5秒切换一次
                    myImgScroll.start(getActivity(), listViews, 5000, ovalLayout, R.layout.ad_bottom_item,
                            R.id.ad_item_v, R.drawable.dot_focused, R.drawable.dot_normal);
                }
            }
        });
    }

    //初始化viewpager
    private void initViewPager() {
        //添加图片
        listViews = new ArrayList<View>();
        // Each entry gets its own ImageView and click listener, so a tap opens the detail for that
        // entry.
        for (int i = 0; i < banner.data.size(); i++) {
            // A final copy of i, because the listener reads the index later, after the loop has
            // moved on.
            final int position = i;
            ImageView imageView = new ImageView(getActivity());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The progress dialog is closed first in the response, whatever the status.
                    showRoundProcessDialog(getActivity());
                    // The entry's url value is what the detail request receives.
                    DingCanApi.getCaipinDetail(banner.data.get(position).url, new OnApiDataReceivedCallback() {
                        @Override
                        public void onResponse(ResponseResult responseResult) {
                            showRoundProcessDialogCancel();
                            // Status is compared here as the string "0", while the other callbacks
                            // parse it to an int.
                            if ("0".equals(responseResult.getStatus())) {
                                CanpinDetailResult  canpinDetailResult=(CanpinDetailResult) responseResult;
                              // When the data is null nothing opens; the dialog is already gone.
                              if (canpinDetailResult.data!=null){
                                  // The detail object is passed to ProductDetailActivity as a JSON
                                  // string.
                                  ProductDetailActivity.jump(getActivity(), JSON.toJSONString(canpinDetailResult.data));
                              }
                            }else{
                                // On a non-zero status the server's info text is shown as a toast.
                                Toast.makeText(getActivity(),responseResult.getInfo(),Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
            // FIT_XY stretches each picture to fill its page, ignoring aspect ratio.
            MImageLoader.displayImage(getActivity(), banner.data.get(i).picture, imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            listViews.add(imageView);
        }
    }

    private void initViews(View view) {
        myImgScroll = (MyImgScroll) view.findViewById(R.id.shop_iv_banner);
        ovalLayout = (LinearLayout) view.findViewById(R.id.point_group); // 图片下的那几个点

        bt_address = (Button) view.findViewById(R.id.shop_bt_citys); //定位，城市
        bt_address.setOnClickListener(this);

        textviews = new ArrayList<>();
        imageviews = new ArrayList<>();
        linearls = new ArrayList<>();
        buttons = new ArrayList<>();
        // The lists fill in tab order, so index 0 is the recommend tab and index 4 the drinks tab.
        textview1 = (TextView) view.findViewById(R.id.textview1);
        textview2 = (TextView) view.findViewById(R.id.textview2);
        textview3 = (TextView) view.findViewById(R.id.textview3);
        textview4 = (TextView) view.findViewById(R.id.textview4);
        textview5 = (TextView) view.findViewById(R.id.textview5);
        textviews.add(textview1);
        textviews.add(textview2);
        textviews.add(textview3);
        textviews.add(textview4);
        textviews.add(textview5);

        imageview1 = (ImageView) view.findViewById(R.id.imageview1);
        imageview2 = (ImageView) view.findViewById(R.id.imageview2);
        imageview3 = (ImageView) view.findViewById(R.id.imageview3);
        imageview4 = (ImageView) view.findViewById(R.id.imageview4);
        imageview5 = (ImageView) view.findViewById(R.id.imageview5);
        imageviews.add(imageview1);
        imageviews.add(imageview2);
        imageviews.add(imageview3);
        imageviews.add(imageview4);
        imageviews.add(imageview5);

        linearl1 = (LinearLayout) view.findViewById(R.id.linearl1);
        linearl2 = (LinearLayout) view.findViewById(R.id.linearl2);
        linearl3 = (LinearLayout) view.findViewById(R.id.linearl3);
        linearl4 = (LinearLayout) view.findViewById(R.id.linearl4);
        linearl5 = (LinearLayout) view.findViewById(R.id.linearl5);
        linearl1.setOnClickListener(this);
        linearl2.setOnClickListener(this);
        linearl3.setOnClickListener(this);
        linearl4.setOnClickListener(this);
        linearl5.setOnClickListener(this);

        // order_fl_content is the container that switchFragment replaces into.
        framelayout = (FrameLayout) view.findViewById(R.id.order_fl_content);

        linearls.add(linearl1);
        linearls.add(linearl2);
        linearls.add(linearl3);
        linearls.add(linearl4);
        linearls.add(linearl5);

        // 初始化Fragment去
        initFragment();
    }

    private void initFragment() {
        // The five tab pages are obtained from FragmentFactory by class, once per initViews call.
        recommendFragment = (OrderRecommendFragment) FragmentFactory.getInstance().getFragment(OrderRecommendFragment.class);
        breakfastFragment = (OrderBreakfastFragment) FragmentFactory.getInstance().getFragment(OrderBreakfastFragment.class);
        lunchFragment = (OrderLunchFragment) FragmentFactory.getInstance().getFragment(OrderLunchFragment.class);
        customizedFragment = (OrderCustomizedFragment) FragmentFactory.getInstance().getFragment(OrderCustomizedFragment.class);
        drinksFragment = (OrderDrinksFragment) FragmentFactory.getInstance().getFragment(OrderDrinksFragment.class);
        // 默认显示推荐页
        setFragment(recommendFragment);
        // Starts with the recommend page shown and tab 0 highlighted.
        setViewClick(0);
    }

    public void setFragment(BaseFragment fragment) {
        // Passes the bundle field as the page's arguments.
        switchFragment(R.id.order_fl_content, fragment, bundle, true);
    }

    public void switchFragment(int contentLayoutId, BaseFragment fragment, Bundle bundle, boolean hasAnim) {
        // A null fragment does nothing.
        if (fragment != null) {
            // 获取碎片管理者
            FragmentManager fragmentManager = getFragmentManager();
            // 开启事务
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // setArguments is only allowed on a fragment that is not yet added, so an added page
            // keeps its old arguments.
            if (!fragment.isAdded()) {
                // 设置参数
                fragment.setArguments(bundle);
            }
            // 替换碎片
            fragmentTransaction.replace(contentLayoutId, fragment, fragment.getClass().getSimpleName()).commit();
        }
    }

    /**
     * 设置某个界面被选择时颜色的变化
     *
     * @param index
     */
    public void setViewClick(int index) {
        // 先把全部的颜色都变灰，选中的那个在变为橙色
        clearSelection();
        // Indexes 0 to 4 map to linearl1 to linearl5, matching the order in onClick. Any other
        // index leaves every tab unselected after clearSelection.
        switch (index) {
            case 0:
                imageview1.setImageResource(R.drawable.icon_order_recommend_select);
                textview1.setTextColor(Color.parseColor("#feb900"));
                linearl1.setBackgroundColor(Color.parseColor("#ffffff"));
                break;
            case 1:
                imageview2.setImageResource(R.drawable.icon_order_breakfast_select);
                textview2.setTextColor(Color.parseColor("#feb900"));
                linearl2.setBackgroundColor(Color.parseColor("#ffffff"));
                break;
            case 2:
                imageview3.setImageResource(R.drawable.icon_order_lunch_select);
                textview3.setTextColor(Color.parseColor("#feb900"));
                linearl3.setBackgroundColor(Color.parseColor("#ffffff"));
                break;
            case 3:
                imageview4.setImageResource(R.drawable.icon_order_customized_select);
                textview4.setTextColor(Color.parseColor("#feb900"));
                linearl4.setBackgroundColor(Color.parseColor("#ffffff"));
                break;
            case 4:
                imageview5.setImageResource(R.drawable.icon_order_drinks_select);
                textview5.setTextColor(Color.parseColor("#feb900"));
                linearl5.setBackgroundColor(Color.parseColor("#ffffff"));
                break;
        }
    }

    /**
     * 清除选中的效果
     */
    private void clearSelection() {
        // Each tab gets its unselect icon, grey text (#7a7a7a) and background #f5f6f5.
        // setViewClick then paints the chosen one.
        imageview1.setImageResource(R.drawable.icon_order_recommend_unselect);
        textview1.setTextColor(Color.parseColor("#7a7a7a"));
        linearl1.setBackgroundColor(Color.parseColor("#f5f6f5"));

        imageview2.setImageResource(R.drawable.icon_order_breakfast_unselect);
        textview2.setTextColor(Color.parseColor("#7a7a7a"));
        linearl2.setBackgroundColor(Color.parseColor("#f5f6f5"));

        imageview3.setImageResource(R.drawable.icon_order_lunch_unselect);
        textview3.setTextColor(Color.parseColor("#7a7a7a"));
        linearl3.setBackgroundColor(Color.parseColor("#f5f6f5"));

        imageview4.setImageResource(R.drawable.icon_order_customized_unselect);
        textview4.setTextColor(Color.parseColor("#7a7a7a"));
        linearl4.setBackgroundColor(Color.parseColor("#f5f6f5"));

        imageview5.setImageResource(R.drawable.icon_order_drinks_unselect);
        textview5.setTextColor(Color.parseColor("#7a7a7a"));
        linearl5.setBackgroundColor(Color.parseColor("#f5f6f5"));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shop_bt_citys:
                // Every tap fetches the list again; the popup is shown only after a status 0
                // response.
                DingCanApi.getCities(new OnApiDataReceivedCallback() {
                    @Override
                    public void onResponse(ResponseResult responseResult) {
                        if (Integer.valueOf(responseResult.getStatus()) == 0) {
                            selectAddress = !selectAddress;
                            cityList = (CityList) responseResult;

                            initpopupwindow(cityList);
                        }
                    }
                });
                break;
            // Each tab both highlights itself and swaps its page into the frame.
            case R.id.linearl1:
                setViewClick(0);
                setFragment(recommendFragment);
                break;
            case R.id.linearl2:
                setViewClick(1);
                setFragment(breakfastFragment);
                break;
            case R.id.linearl3:
                setViewClick(2);
                setFragment(lunchFragment);
                break;
            case R.id.linearl4:
                setViewClick(3);
                setFragment(customizedFragment);
                break;
            case R.id.linearl5:
                setViewClick(4);
                setFragment(drinksFragment);
                break;
        }
    }

    //弹出pop
    @SuppressWarnings("deprecation")
    private void initpopupwindow(CityList cityList) {
        // A new popup and adapter are built only when none is showing, so a tap while it is open
        // does nothing.
        if (popupWindow == null || (!popupWindow.isShowing())) {
            View citys_popupwindow = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_citys, null);
            GridView gridView = citys_popupwindow.findViewById(R.id.citys_gridview);
            popupWindow = new PopupWindow(citys_popupwindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Being focusable and touchable outside, with the background drawable set below, lets
            // a tap outside the popup dismiss it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // 实例化一个透明的ColorDrawable
            ColorDrawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
            popupWindow.setBackgroundDrawable(dw);
            // CitysAdapt receives the popup window along with the list it shows.
            CitysAdapt citysAdapt = new CitysAdapt(getActivity(), cityList, popupWindow);
            gridView.setAdapter(citysAdapt);

            // Anchored to order_ll_main and shown at the top of the screen with no offset.
            popupWindow.showAtLocation((View) view.findViewById(R.id.order_ll_main), Gravity.CENTER_VERTICAL | Gravity.TOP, 0, 0);
        }
    }

    /**
     * result is the address text built from the location; it is searched for city names once the
     * list arrives.
     */
    private void IsLocation(final String result) {
        DingCanApi.getCities(new OnApiDataReceivedCallback() {

            @Override
            public void onResponse(ResponseResult responseResult) {
                if (Integer.valueOf(responseResult.getStatus()) == 0) {
                    selectAddress = !selectAddress;
                    cityList = (CityList) responseResult;

                    // If no name matches, a second pass looks for "北京"; if that is absent too, the
                    // cache is left unchanged.
                    Boolean contains = IsContain(cityList, result);
                    if (!contains){//如果没有相应的城市，则默认为北京去
                        IsContain(cityList, "北京");
                    }
                }
            }
        });
    }

    /**
     * Matches by substring: the first city whose name appears in the located address wins and
     * becomes the cached city. The type flag is reset on each call, so it tells whether this call
     * matched.
     */
    public Boolean IsContain(CityList cityList, String result) {
        type = false;
        // Cities are checked in list order. Example: for an address holding "长沙市", an entry named
        // "长沙" matches and is cached, and later entries are skipped.
        for (CityList.City city : cityList.data) {
            if (result.contains(city.name)) { // 获取定位地址所在城市
                type = true;
                CityJson cityJson = new CityJson();
                cityJson.setSort(city.sort);
                cityJson.setName(city.name);
                cityJson.setId(city.id);
                UserCache.getInstance().updatacity(cityJson);
                break;
            }
        }
        return type;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null location is ignored. Otherwise it is forwarded to mHandler with what set to 1.
        if (aMapLocation != null) {
            Message msg = mHandler.obtainMessage();
            msg.obj = aMapLocation;
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * The Handler uses the looper of the thread that created this fragment, so IsLocation runs on
     * that thread. Messages other than 1 are ignored.
     */
    Handler mHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    AMapLocation  loc = (AMapLocation) msg.obj;// 获取传过来的定位对象
                    final String result = LocationUtils.getLocationStr(loc);
                    IsLocation(result);
                    break;
                default:
                    break;
            }
        }
    };

   //当城市改变的时候
    @Override
    public void update(Observable o, Object arg) {
        // Runs on every UserCache notification, whatever the argument. It shows the cached city
        // name followed by two spaces and "V".
        bt_address.setText(UserCache.getInstance().getCity().getName() + "  V");
    }
}
