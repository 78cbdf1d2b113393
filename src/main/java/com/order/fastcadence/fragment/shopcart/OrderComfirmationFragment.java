/*
 * Order confirmation screen: it reads the cart from the host activity's intent extra
 * "order_list_data", totals the checked items, and lets the user choose receiver, payment type,
 * coupon, per-meal prizes and per-meal delivery day and time before sending the order through
 * DingCanApi.saveOrder. The receiver comes from UserCache or, failing that, the server's default
 * address. Every address change triggers a delivery-center lookup, and its result flag isClick
 * gates submission. Address, payment, coupon and prize screens are started for a result, and
 * onActivityResult copies their JSON or int extras back into fields and views. The payment type
 * lives in the static OrderComfirmationActivity.mPayType shared with the host activity, which also
 * runs the payment once the server returns an order id.
 */
package com.order.fastcadence.fragment.shopcart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.order.fastcadence.R;
import com.order.fastcadence.activity.detail.ProductDetailActivity;
import com.order.fastcadence.activity.personalcenter.MyAddressActivity;
import com.order.fastcadence.activity.personalcenter.MyCouponActivity;
import com.order.fastcadence.activity.personalcenter.MyPrizeActivity;
import com.order.fastcadence.base.BaseFragment;
import com.order.fastcadence.cache.ShopCartCaipinList;
import com.order.fastcadence.cache.ShoppingCartCache;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.constant.StartPrice;
import com.order.fastcadence.http.MImageLoader;
import com.order.fastcadence.utils.Util;
import com.order.fastcadence.wedgit.CustomTitle;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.AddressListResult;
import com.talvivel.changsha.volley.dingcan_beans.Caipin;
import com.talvivel.changsha.volley.dingcan_beans.CenterDetail;
import com.talvivel.changsha.volley.dingcan_beans.CouponsListResult;
import com.talvivel.changsha.volley.dingcan_beans.DefaultAddressResult;
import com.talvivel.changsha.volley.dingcan_beans.PrizeList;
import com.talvivel.changsha.volley.dingcan_beans.SaveOrderResult;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderComfirmationFragment extends BaseFragment implements View.OnClickListener {
    /**
     * One day in milliseconds, 3,600,000 × 24 = 86,400,000. initWeekdayItem and createTime step
     * forward by it to build seven consecutive days.
     */
    private static final long OneDayInMillis = 3600000 * 24;
    /**
     * Thirty minutes, 60,000 × 30 = 1,800,000 ms. showDialog adds it to the current time to preset
     * the lunch hour and minute wheels.
     */
    private static final long HalfHourInMillis = 60000 * 30;
    /**
     * Parsed in onCreateView from the intent extra. The totals, meal-type checks, picture adapter
     * and the menus sent with the order all read its data list.
     */
    ShopCartCaipinList mOrderList = null;
    DeliveryWeekdayAdapter mDeliveryWeekdayAdapter;
    /**
     * Request codes for the sub-screens started from onClick; onActivityResult routes each result
     * by them.
     */
    public static final int REQUEST_CODE_FOR_SELECT_PAY_TYPE = 240;
    public static final int REQUEST_CODE_FOR_CHANGE_ADDRESS = 241;
    public static final int REQUEST_CODE_FOR_ADD_COUPON = 242;
    public static final int REQUEST_CODE_FOR_CHANGE_PRIZE = 243;



    private TextView mPayTypeTextView;
    private TextView mReceiverNameTextView;
    private TextView mReceiverMobileTextView;
    private TextView mReceiverAddressTextView;
    private TextView mCouponRmbTextView;
    private TextView mLastTotalPricesTextView;
    /**
     * 扣除优惠券后的实际支付金额
     */
    private double mTempFinalPrices;

    /**
     * Delivery time as hour:minute. It is seeded one hour ahead in initTimePickerDialog and
     * replaced through the id_time_picker dialog unless the pick lies in the past.
     */
    private String mDeliveryTime;
    private TextView mDeliveryTimeView;

    /**
     * Receiver fields, filled from UserCache, the default-address reply or the address screen. The
     * address text is what getCenterDetail sends, and mReceiverAddressId is what saveOrder
     * receives as receiver.
     */
    private String mReceiverAddressId;
    private String mReceiverAddress;
    private String mReceiverMobile;
    private String mReceiverName;

    private TimePickerView tpTime;

    private AddressListResult.Address addressListResult;

    //优惠券信息
    private CouponsListResult.Coupon couponsListResult = new CouponsListResult.Coupon();
    /**
     * Id of the chosen coupon, empty until the coupon screen returns one; it is passed to
     * saveOrder unchanged.
     */
    private String mCouponId= "";
    /**
     * Meal (BREAKFAST, LUNCH or DINGZHI) that the prize screen was last opened for, so
     * onActivityResult knows which prize field receives the returned prize.
     */
    private int prizeType;

    /**
     * 订单中已选商品的总价
     */
    private double mFinalPrices;
    /**
     * Shows one picture per entry of mOrderList.data. It keeps no list of its own and reads
     * mOrderList at bind time, so the list must be parsed before the strip is laid out.
     */
    ShopCartPictureListAdapter mShopCartPictureListAdapter = new ShopCartPictureListAdapter(getContext());
    /**
     * Seven delivery days built by initWeekdayItem. The same list object is handed to
     * DeliveryWeekdayAdapter, and getSelectedDateString reads the first item with mIsChecked.
     */
    ArrayList<DeliveryWeekdayAdapter.WeekdayItem> mWeekdayItem = new ArrayList<DeliveryWeekdayAdapter.WeekdayItem>();

    /**
     * Rebuilds mFinalPrices from zero, so calling it again does not double-count; an empty data
     * list gives 0.
     */
    private void caculateTotal() {
        mFinalPrices = 0;
        for (Caipin caiPin : mOrderList.data) {
            if (caiPin.isChecked) {
                // total is the quantity, and only checked items count. For example, total 2 at
                // price 12.5 adds 25.0.
                mFinalPrices += caiPin.total * caiPin.price;
            }
        }
    }
    /**
     * Sums price × quantity of checked items whose canyintype equals PriceType, for the per-meal
     * minimum-price checks; no match gives 0.0. Example: checked "53" items of 1 × 6.0 and 2 × 3.5
     * give 13.0.
     */
    private Double getTypePrice(String PriceType) {
        Double price = 0.0;
        for (Caipin caiPin : mOrderList.data) {
            if (caiPin.isChecked && caiPin.canyintype.equals(PriceType)) {
                price += caiPin.total * caiPin.price;
            }
        }
        return price;
    }
    /**
     * Returns true at the first item, checked or not, with the given canyintype. onCreateView uses
     * it to show a meal section and set that meal's need flag.
     */
    private boolean CaipingType(String type)
    {
        for (Caipin caipin:mOrderList.data)
        {
            if (caipin.canyintype.equals(type))
            {
                return true;
            }
        }
        return false;
    }
    private TextView tv_breakfast_prize,tv_lunch_prize,tv_dingzhi_prize;
    private TextView tvBreakfastMD, tvBreakfastMM,
            tvLunchMD, tvLunchMM, tvDingzhiMD, tvDingzhiMM, tv_center_time;
    /**
     * Shows the delivery center's name, or the out-of-range message, as set by updateCenter.
     */
    private TextView mCenterTextView;
    private LinearLayout llBreakfast, llLunch, llDingzhi;
    private EditText et_beizhu;
    private DefaultAddressResult defaultAddress;
    private CenterDetail center;
    /**
     * Prize per meal. Each starts as an empty Prize and is replaced when the prize screen returns
     * one for that meal; their ids are sent with the order.
     */
    private PrizeList.Prize breakfast_prize = new PrizeList.Prize();
    private PrizeList.Prize lunch_prize = new PrizeList.Prize();
    private PrizeList.Prize dingzhi_prize = new PrizeList.Prize();
    /**
     * Meal section that the time wheel dialog fills. onClick sets it just before showDialog, and
     * createTime, the wheel presets and the dialog's submit handler all read it.
     */
    private int TimeType = 0;
    /**
     * Meal numbers shared by TimeType and prizeType; they match the "1", "2" and "3" GET_TYPE
     * extras sent to the prize screen.
     */
    private int BREAKFAST = 1, LUNCH = 2, DINGZHI = 3;
    /**
     * Set by each reply to getCenterDetail: true only when the lookup returned status "0". It
     * stays null before any reply, and Boolean.TRUE.equals in onClick treats null like false.
     */
    private Boolean isClick;
    /**
     * Each flag is 1 when the cart holds an item of the matching canyintype, else 0. The flags
     * gate the minimum-price checks and are joined into the shoubie string sent with the order.
     */
    private int needBreakfast = 0;
    private int needLunch = 0;
    private int needDingcan = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.order_comfirmation, container, false);

        // The cart arrives as a JSON string in the host activity's intent. Without it the activity
        // is closed and a null view is returned.
        String orderListData = getActivity().getIntent().getStringExtra("order_list_data");
        if (TextUtils.isEmpty(orderListData)) {
            Toast.makeText(getContext(), "支付订单不能为空！", Toast.LENGTH_LONG).show();
            getActivity().finish();
            view = null;
        } else {
            // Parsing has to come first because caculateTotal, CaipingType and both adapters read
            // mOrderList.
            mOrderList = JSON.parseObject(orderListData, ShopCartCaipinList.class);

            // mFinalPrices must be set before initBottomBar displays it further down.
            caculateTotal();
            // The weekday list is filled before initDeliveryWeekdayAdapterRecyleView hands it to
            // its adapter.
            initWeekdayItem();
            initShoppingCartCaipinPictureRecyleView(view);
            initDeliveryWeekdayAdapterRecyleView(view);
            initTitle(view);
            initTimePickerDialog(view);

            // Month-day-hour-minute picker starting at the current moment. Its listener writes
            // into whichever meal section TimeType names, using the two strings returned by
            // getTime(Date).
            tpTime = new TimePickerView(getActivity(), TimePickerView.Type.MONTH_DAY_HOUR_MIN);
            tpTime.setTime(new Date());
            tpTime.setCyclic(false);
            tpTime.setCancelable(true);

            tpTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    if (TimeType == BREAKFAST) {
                        tvBreakfastMD.setText(getTime(date).get(0));
                        tvBreakfastMM.setText(getTime(date).get(1));
                    } else if (TimeType == LUNCH) {
                        tvLunchMD.setText(getTime(date).get(0));
                        tvLunchMM.setText(getTime(date).get(1));
                    } else if (TimeType == DINGZHI) {
                        tvDingzhiMD.setText(getTime(date).get(0));
                        tvDingzhiMM.setText(getTime(date).get(1));
                    }

                }
            });
            llBreakfast = (LinearLayout) view.findViewById(R.id.ll_breakfast_all);
            llLunch = (LinearLayout) view.findViewById(R.id.ll_lunch_all);
            llDingzhi = (LinearLayout) view.findViewById(R.id.ll_dingzhi_all);
            tvBreakfastMD = (TextView) view.findViewById(R.id.id_tv_breakfast_yy);
            tvBreakfastMM = (TextView) view.findViewById(R.id.id_tv_breakfast_dh);
            tvLunchMD = (TextView) view.findViewById(R.id.id_tv_lunch_yy);
            tvLunchMM = (TextView) view.findViewById(R.id.id_tv_lunch_dh);
            tvDingzhiMD = (TextView) view.findViewById(R.id.id_tv_dingzhi_yy);
            tvDingzhiMM = (TextView) view.findViewById(R.id.id_tv_dingzhi_dh);
            tv_breakfast_prize = (TextView) view.findViewById(R.id.id_tv_breakfast_prize_title);
            tv_lunch_prize = (TextView) view.findViewById(R.id.id_tv_lunch_prize_title);
            tv_dingzhi_prize = (TextView) view.findViewById(R.id.id_tv_dingzhi_prize_title);
            tv_center_time = (TextView) view.findViewById(R.id.id_tv_center_time);
            et_beizhu = (EditText) view.findViewById(R.id.id_tv_beizhu);
            // A meal section is shown, and its need flag set to 1, only when the cart has an item
            // of the matching canyintype. Otherwise the section keeps the visibility it has in the
            // layout.
            if (CaipingType("53"))
            {
                llBreakfast.setVisibility(View.VISIBLE);
                needBreakfast=1;
            }
            if (CaipingType("54"))
            {
                llLunch.setVisibility(View.VISIBLE);
                needLunch = 1;
            }
            if(CaipingType("68"))
            {
                llDingzhi.setVisibility(View.VISIBLE);
                needDingcan = 1;
            }
            // All these views route to this fragment's onClick, which dispatches on the view id.
            view.findViewById(R.id.id_ll_breakfast_prize).setOnClickListener(this);
            view.findViewById(R.id.id_ll_lunch_prize).setOnClickListener(this);
            view.findViewById(R.id.id_ll_dingzhi_prize).setOnClickListener(this);
            view.findViewById(R.id.id_ll_breakfast).setOnClickListener(this);
            view.findViewById(R.id.id_ll_lunch).setOnClickListener(this);
            view.findViewById(R.id.id_ll_dingzhi).setOnClickListener(this);
            view.findViewById(R.id.id_change_address).setOnClickListener(this);
            view.findViewById(R.id.id_change_pay_type).setOnClickListener(this);
            view.findViewById(R.id.id_add_coupon).setOnClickListener(this);
            view.findViewById(R.id.start_to_pay_id).setOnClickListener(this);


            /**
             * 读取缓存的收货人和地址信息，如果没有则向服务器申请，如果服务器也没有则留空等待用户补全信息。
             */
            mReceiverName = UserCache.getInstance().getUser().getUsername();
            mReceiverMobile = UserCache.getInstance().getUser().getMobile();
            mReceiverAddress = UserCache.getInstance().getUser().getAddress();
            mReceiverAddressId = UserCache.getInstance().getUser().getAddressId();

            // A cached profile without a name or address is not used. The mobile is blanked and
            // the server's default address is fetched, and that reply runs getCenterDetail itself.
            // Otherwise the cached address is checked against delivery centers right away.
            if (TextUtils.isEmpty(mReceiverName) || TextUtils.isEmpty(mReceiverAddress)) {
                mReceiverMobile = "";
                getDefaultReceiver();
            } else {
                getCenterDetail();
            }
            /**
             * 默认支付方式为微信支付。
             */
            OrderComfirmationActivity.mPayType = OrderComfirmationActivity.PAY_TYPE_WEIXIN;
            // The pay-type and receiver views are looked up before updateAddressLayout and
            // updatePayTypeLayout below write to them.
            mPayTypeTextView = (TextView) view.findViewById(R.id.id_payment_method);
            mReceiverNameTextView = (TextView) view.findViewById(R.id.id_buyer_name);
            mReceiverMobileTextView = (TextView) view.findViewById(R.id.id_buyer_mobile);
            mReceiverAddressTextView = (TextView) view.findViewById(R.id.id_buyer_address);
            mCouponRmbTextView = (TextView) view.findViewById(R.id.id_coupon);
            mCenterTextView = (TextView) view.findViewById(R.id.id_tv_center);
            // initBottomBar must run before updatePayTypeLayout, because its cash-on-delivery
            // branch writes mLastTotalPricesTextView.
            initBottomBar(view);
            updateAddressLayout();
            updatePayTypeLayout();
        }
        return view;
    }

    /**
     * 获取默认配送地址
     */
    private void getDefaultReceiver() {
        // Handled by reply status. "0" with data fills the receiver fields and views; "0" without
        // data leaves them empty for the user to complete. "-2" clears UserCache and closes the
        // activity, and any other status shows the server's info text.
        DingCanApi.getDefaultAddress(UserCache.getInstance().getUser().getUserid(), UserCache.getInstance().getUser().getTicket(), new OnApiDataReceivedCallback() {
            @Override
            public void onResponse(ResponseResult responseResult) {
                if ("0".equals(responseResult.getStatus())) {
                    defaultAddress = (DefaultAddressResult) responseResult;
                    if (defaultAddress.data != null) {
                        mReceiverAddress = defaultAddress.data.address;
                        mReceiverName = defaultAddress.data.truename;
                        mReceiverMobile = defaultAddress.data.mobile;
                        mReceiverAddressId = String.valueOf(defaultAddress.data.id);
                        updateAddressLayout();
                        // A delivery center is looked up once a default address arrives; for a
                        // cached address onCreateView looks it up.
                        getCenterDetail();
                    }

                } else if ("-2".equals(responseResult.getStatus())) {
                    Toast.makeText(getActivity(), responseResult.getInfo(), Toast.LENGTH_SHORT).show();
                    UserCache.getInstance().clear();
                    getActivity().finish();
                } else {
                    Toast.makeText(getActivity(), responseResult.getInfo(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 获取配送中心 -- 查询该地址是否在配送范围之内
     */
    private void getCenterDetail() {

        // Sends the current mReceiverAddress text. Each reply first resets isClick to false, so a
        // failed lookup after a successful one blocks ordering again.
        DingCanApi.getCenter(mReceiverAddress, new OnApiDataReceivedCallback() {
            @Override
            public void onResponse(ResponseResult responseResult) {
                isClick = false;
                if ("0".equals(responseResult.getStatus())) {
                    center = (CenterDetail) responseResult;
                    isClick=true;
                    updateCenter(1);
                } else if ("2".equals(responseResult.getStatus())) {
                    updateCenter(2);
                }
            }
        });
    }

    //更新配送中心
    private void updateCenter(int type) {
        // Type 1 reads the center stored by getCenterDetail, so it is only called after center is
        // set; any other type shows the out-of-range text and a toast.
        if (1 == type) {
            mCenterTextView.setText(center.data.name);
            tv_center_time.setText(center.data.start_time + "--" + center.data.end_time);
        } else {
            mCenterTextView.setText("该区域不在配送范围");
            tv_center_time.setText("");
            Toast.makeText(getActivity(), "该区域不在配送范围", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Rewrites all three receiver texts from the fields. It is called after every source of
     * receiver data arrives.
     */
    private void updateAddressLayout() {
        mReceiverNameTextView.setText("收货人：" + mReceiverName);
        mReceiverMobileTextView.setText(mReceiverMobile);
        mReceiverAddressTextView.setText("地址：" + mReceiverAddress);
    }

    /**
     * Maps the shared mPayType to its label. Any value other than the three online types counts as
     * cash on delivery, which also shows the total without coupon and clears the coupon amount,
     * matching onClick's refusal of coupons for that type.
     */
    private void updatePayTypeLayout() {
        if (OrderComfirmationActivity.PAY_TYPE_WEIXIN.equals(OrderComfirmationActivity.mPayType)) {
            mPayTypeTextView.setText("微信支付");
        } else if (OrderComfirmationActivity.PAY_TYPE_ZHIFUBAO.equals(OrderComfirmationActivity.mPayType)) {
            mPayTypeTextView.setText("支付宝支付");
        } else if (OrderComfirmationActivity.PAY_TYPE_UNION.equals(OrderComfirmationActivity.mPayType)) {
            mPayTypeTextView.setText("银联支付");
        } else {//货到付款
            mPayTypeTextView.setText("货到付款");
            mLastTotalPricesTextView.setText(Util.formatDoubleToTwoDigits(mFinalPrices));
            mCouponRmbTextView.setText("");
        }
    }

    /**
     * Shows the checked-item total before any coupon; later coupon results overwrite this text.
     */
    private void initBottomBar(View view) {
        mLastTotalPricesTextView = (TextView) view.findViewById(R.id.id_last_price_to_pay);
        mLastTotalPricesTextView.setText(Util.formatDoubleToTwoDigits(mFinalPrices));
    }

    /**
     * Presets the delivery time to one hour from now. For example, 14:20 gives "15:20", and 23:30
     * rolls over to "00:30" because only hour and minute are kept.
     */
    public void initTimePickerDialog(View view) {
        view.findViewById(R.id.id_time_picker).setOnClickListener(this);
        mDeliveryTimeView = (TextView) view.findViewById(R.id.id_delivery_time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis() + DateUtils.HOUR_IN_MILLIS);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        mDeliveryTime = format.format(calendar.getTime());
        mDeliveryTimeView.setText(format.format(calendar.getTime()));
    }

    /**
     * Horizontal strip of the seven days built by initWeekdayItem.
     */
    public void initDeliveryWeekdayAdapterRecyleView(View view) {
        mDeliveryWeekdayAdapter = new DeliveryWeekdayAdapter(mWeekdayItem);
        RecyclerView mDeliveryWeekdayRecyleView = (RecyclerView) view.findViewById(R.id.id_weekday);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mDeliveryWeekdayRecyleView.setLayoutManager(layoutManager);
        mDeliveryWeekdayRecyleView.setAdapter(mDeliveryWeekdayAdapter);
    }

    /**
     * Horizontal strip of item pictures, backed by mShopCartPictureListAdapter.
     */
    public void initShoppingCartCaipinPictureRecyleView(View view) {
        RecyclerView mShoppingCartCaipinPictureRecyleView = (RecyclerView) view.findViewById(R.id.order_caipin_list_id);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mShoppingCartCaipinPictureRecyleView.setLayoutManager(layoutManager);
        mShoppingCartCaipinPictureRecyleView.setAdapter(mShopCartPictureListAdapter);
    }

    private void initTitle(View v) {
        ((CustomTitle) v.findViewById(R.id.title)).setTitle("订单确认");
        ((CustomTitle) v.findViewById(R.id.title)).textView_left_image.setVisibility(View.VISIBLE);
        ((CustomTitle) v.findViewById(R.id.title)).textView_left_image.setImageDrawable(getResources().getDrawable(R.drawable.back));
        ((CustomTitle) v.findViewById(R.id.title)).textView_left_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Returns the "MM-dd" of the first checked day, or an empty string when none is checked.
     * onTimeSet compares it with getTodayString to tell whether today is chosen.
     */
    private String getSelectedDateString() {
        String mDate = "";
        for (DeliveryWeekdayAdapter.WeekdayItem weekday : mWeekdayItem) {
            if (weekday.mIsChecked) {
                mDate = weekday.mDate;
                break;
            }
        }
        return mDate;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_change_address:
                Intent intent_adress = new Intent(getActivity(), MyAddressActivity.class);
                // The flag extra tells the address screen who started it; its result comes back
                // under REQUEST_CODE_FOR_CHANGE_ADDRESS.
                intent_adress.putExtra("flag", "OrderComfirmationFragment");
                startActivityForResult(intent_adress, REQUEST_CODE_FOR_CHANGE_ADDRESS);
                break;
            case R.id.start_to_pay_id:
                // Checks run in order and stop at the first failure: a receiver is present, then a
                // delivery center was found, then each needed meal's checked subtotal reaches its
                // StartPrice minimum.
                if (TextUtils.isEmpty(mReceiverAddress)
                        || TextUtils.isEmpty(mReceiverName) ) {
                    Toast.makeText(getContext(), "请您添加收货人和地址后再支付！", Toast.LENGTH_LONG).show();
                } else {
                    if (!Boolean.TRUE.equals(isClick))
                    {
                        Toast.makeText(getContext(), "该地址没匹配到配送中心，无法下单！", Toast.LENGTH_LONG).show();
                    }
                    else if (needBreakfast == 1 && (getTypePrice("53").compareTo(Double.parseDouble(StartPrice.getBreakfast_start())))<0)
                    {
                        // Example: a breakfast subtotal of 8.0 against a breakfast minimum of "10"
                        // compares below 0, and the order is refused with that minimum in the
                        // message.
                        Toast.makeText(getContext(), "早餐小于起送价"+StartPrice.getBreakfast_start()+"元", Toast.LENGTH_LONG).show();
                    }
                    else if (needLunch == 1 && (getTypePrice("54").compareTo(Double.parseDouble(StartPrice.getLunch_start()))<0))
                    {
                        Toast.makeText(getContext(), "中餐小于起送价"+StartPrice.getLunch_start()+"元", Toast.LENGTH_LONG).show();
                    }
                    else if (needDingcan == 1 && (getTypePrice("68").compareTo(Double.parseDouble(StartPrice.getDingzhi_start()))<0))
                    {
                        Toast.makeText(getContext(), "私人订制小于起送价"+StartPrice.getDingzhi_start()+"元", Toast.LENGTH_LONG).show();
                    }
                    else {

                        // Each entry of the cart list becomes "id-quantity"; for example, id 17
                        // with total 2 gives "17-2". num below is the count of these entries.
                        ArrayList<String> menus = new ArrayList<>();
                        for (Caipin caipin : mOrderList.data) {
                            menus.add(caipin.id + "-" + caipin.total);
                        }

                        DeliveryWeekdayAdapter.WeekdayItem date = new DeliveryWeekdayAdapter.WeekdayItem();
                        for (DeliveryWeekdayAdapter.WeekdayItem weekday : mWeekdayItem) {
                            if (weekday.mIsChecked) {
                                date = weekday;
                                break;
                            }
                        }
                        // Cash on delivery pays the full total. Other types subtract the coupon's
                        // money, for example 30.0 − 10 = 20.0, and the result passes through its
                        // two-digit string form and back to a double. A coupon worth more than the
                        // total leaves a negative amount.
                        if (OrderComfirmationActivity.PAY_TYPE_CASH_ON_DELIVERY.equals(OrderComfirmationActivity.mPayType))
                        {
                            mTempFinalPrices = Double.valueOf(Util.formatDoubleToTwoDigits(mFinalPrices));
                        }
                        else {
                            mTempFinalPrices = Double.valueOf(Util.formatDoubleToTwoDigits(mFinalPrices - Double.valueOf(couponsListResult.money)));
                        }
                        int userid = UserCache.getInstance().getUser().getUserid();
                        String ticket = UserCache.getInstance().getUser().getTicket();
                        // The city id comes from UserCache's current city and is sent as a string.
                        String city = UserCache.getInstance().getCity().getId()+"";
                        String price = Util.formatDoubleToTwoDigits(mTempFinalPrices);
                        String coupon = mCouponId;
                        // Need flags joined as breakfast-lunch-custom. For example, a cart with
                        // breakfast and custom items only gives "1-0-1".
                        String shoubie = needBreakfast+"-"+needLunch+"-"+needDingcan;
                        // Prize ids for the three meals as strings; a meal without a chosen prize
                        // sends the id of its initial empty Prize.
                        String GoodsId1 = breakfast_prize.id+"";
                        String GoodsId2 = lunch_prize.id+"";
                        String GoodsId3 = dingzhi_prize.id+"";
                        String receiver = mReceiverAddressId;
                        // Dates and times are read from the meal section texts set by showDialog
                        // or the tpTime listener. A section never filled sends whatever text its
                        // layout holds.
                        String breakfast_data = tvBreakfastMD.getText().toString();
                        String breakfast_time = tvBreakfastMM.getText().toString();
                        String lunch_data = tvLunchMD.getText().toString();
                        String lunch_time = tvLunchMM.getText().toString();
                        String dinner_data = tvDingzhiMD.getText().toString();
                        String dinner_time = tvDingzhiMM.getText().toString();
                        // center is non-null only after a status "0" lookup, which the isClick
                        // check above already required.
                        String CenterId = center.data.Id+"";
                        int num = menus.size();
                        DingCanApi.saveOrder(userid, ticket, city, price, coupon, shoubie, GoodsId1, GoodsId2, GoodsId3, receiver, menus, breakfast_data, breakfast_time, lunch_data, lunch_time, dinner_data, dinner_time, CenterId, num,OrderComfirmationActivity.mPayType,et_beizhu.getText().toString().trim(), new OnApiDataReceivedCallback() {
                            @Override
                            public void onResponse(ResponseResult responseResult) {

                                // The reply is cast to SaveOrderResult. On status "0" its order id
                                // is stored in the activity's static mLatestOrderTriedToPay before
                                // any payment starts.
                                SaveOrderResult orderResult = (SaveOrderResult) responseResult;

                                if ("0".equals(orderResult.getStatus())) {
                                    OrderComfirmationActivity.mLatestOrderTriedToPay = orderResult.data.orderid;
                                    // Payment only happens for a positive amount. With zero or
                                    // less the coupon has paid the order, so it is completed as paid.
                                    if(mTempFinalPrices > 0){
                                        // The three online types hand the order id and amount to
                                        // the host activity's payment methods. Cash on delivery
                                        // skips payment: it opens the order detail, empties the
                                        // cart cache and closes this screen.
                                        if (OrderComfirmationActivity.PAY_TYPE_WEIXIN.equals(OrderComfirmationActivity.mPayType)) {
                                            ((OrderComfirmationActivity) getActivity()).startWeixinPay(orderResult.data.orderid, mTempFinalPrices);
                                        } else if (OrderComfirmationActivity.PAY_TYPE_ZHIFUBAO.equals(OrderComfirmationActivity.mPayType)) {
                                            ((OrderComfirmationActivity) getActivity()).startZhifubaoPay(orderResult.data.orderid, mTempFinalPrices);
                                        } else if (OrderComfirmationActivity.PAY_TYPE_UNION.equals(OrderComfirmationActivity.mPayType)) {
                                            ((OrderComfirmationActivity) getActivity()).startUnionPay(orderResult.data.orderid, mTempFinalPrices);
                                        } else if (OrderComfirmationActivity.PAY_TYPE_CASH_ON_DELIVERY.equals(OrderComfirmationActivity.mPayType))
                                        {
                                            Toast.makeText(activity, "下单成功！请耐心等待配送", Toast.LENGTH_LONG).show();
                                            OrderComfirmationActivity.gotoOrderDetailActivity(getActivity(), orderResult.data.orderid);
                                            ShoppingCartCache.getInstance().clearShoppingCart(getContext());
                                            getActivity().finish();
                                        }
                                    } else {
                                        OrderComfirmationActivity.postProcessForPayment(getActivity(), true);
                                    }
                                } else {
                                    Toast.makeText(getActivity(), responseResult.getInfo(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            break;
            case R.id.id_change_pay_type:
                // The payment screen returns the chosen type as an int extra, which
                // onActivityResult reads back.
                Intent i = new Intent();
                i.setClass(getActivity(), SelectPayActivity.class);
                startActivityForResult(i, REQUEST_CODE_FOR_SELECT_PAY_TYPE);
                break;

            case R.id.id_add_coupon:
                // Coupons are refused for cash on delivery. Otherwise the coupon screen receives
                // the pre-coupon total as a string, e.g. "30.0".
                if (OrderComfirmationActivity.PAY_TYPE_CASH_ON_DELIVERY.equals(OrderComfirmationActivity.mPayType))
                {
                    Toast.makeText(getActivity(), "货到付款不支持优惠券", Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent intent = new Intent(getActivity(), MyCouponActivity.class);
                    intent.putExtra("flag", "OrderComfirmationFragment");
                    intent.putExtra("money",mFinalPrices+"");
                    startActivityForResult(intent, REQUEST_CODE_FOR_ADD_COUPON);
                }
                break;


            // Each meal row sets TimeType before showDialog, since the dialog's day list, presets
            // and submit handler all read it.
            case R.id.id_ll_breakfast:
                TimeType = BREAKFAST;
                showDialog();
                break;
            case R.id.id_ll_breakfast_prize:
                // prizeType records which meal the prize screen serves, and GET_TYPE carries the
                // same number as a string.
                prizeType = BREAKFAST;
                Intent intent_breakfast = new Intent(getActivity(), MyPrizeActivity.class);
                intent_breakfast.putExtra("GET_TYPE", "1");
                startActivityForResult(intent_breakfast, REQUEST_CODE_FOR_CHANGE_PRIZE);
                break;
            case R.id.id_ll_lunch:
                TimeType = LUNCH;
                showDialog();
                break;
            case R.id.id_ll_lunch_prize:
                prizeType = LUNCH;
                Intent intent_luncht = new Intent(getActivity(), MyPrizeActivity.class);
                intent_luncht.putExtra("GET_TYPE", "2");
                startActivityForResult(intent_luncht, REQUEST_CODE_FOR_CHANGE_PRIZE);
                break;
            case R.id.id_ll_dingzhi:
                TimeType = DINGZHI;
                showDialog();
                break;
            case R.id.id_ll_dingzhi_prize:
                prizeType = DINGZHI;
                Intent intent_dingzhi = new Intent(getActivity(), MyPrizeActivity.class);
                intent_dingzhi.putExtra("GET_TYPE", "3");
                startActivityForResult(intent_dingzhi, REQUEST_CODE_FOR_CHANGE_PRIZE);
                break;

            case R.id.id_time_picker:
                // Opens a 24-hour picker preset to the current hour and minute. The chosen time is
                // refused only when the checked day is today and the time is earlier than now.
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                        String nowTime = format.format(calendar.getTime());
                        // Minutes since midnight. For example, 14:20 gives 14 × 60 + 20 = 860, so
                        // picking 13:50 (830) with today checked is rejected, while the same time
                        // on another day is kept.
                        int nowInMinutes = Integer.valueOf(nowTime.split(":")[0]) * 60 + Integer.valueOf(nowTime.split(":")[1]);
                        if (getTodayString().equals(getSelectedDateString()) && nowInMinutes > ((hourOfDay * 60) + minute)) {
                            Toast.makeText(getContext(), "请您选择现在以后的时间。", Toast.LENGTH_SHORT).show();
                        } else {
                            mDeliveryTime = Util.plusZero(hourOfDay) + ":" + Util.plusZero(minute);
                            mDeliveryTimeView.setText(mDeliveryTime);
                        }

                    }
                }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), true).show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled sub-screen leaves every field as it was.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_FOR_SELECT_PAY_TYPE:
                    // The pay type arrives as an int and is stored as its decimal string. A
                    // missing extra falls back to the weixin value, which Integer.valueOf can only
                    // parse if PAY_TYPE_WEIXIN is a numeric string.
                    OrderComfirmationActivity.mPayType = String.valueOf(data.getIntExtra("SELECT_PAY_TYPE", Integer.valueOf(OrderComfirmationActivity.PAY_TYPE_WEIXIN)));
                    updatePayTypeLayout();
                    break;
                case REQUEST_CODE_FOR_CHANGE_ADDRESS:
                    // The address screen returns the chosen address as JSON. After its fields are
                    // copied, the center lookup is redone so isClick reflects the new address.
                    String mdata = data.getStringExtra("AddressListResult");
                    addressListResult = JSON.parseObject(mdata, AddressListResult.Address.class);
                    mReceiverName = addressListResult.truename;
                    mReceiverAddress = addressListResult.address;
                    mReceiverMobile = addressListResult.mobile;
                    mReceiverAddressId = String.valueOf(addressListResult.id);
                    updateAddressLayout();
                    getCenterDetail();
                    break;
                case REQUEST_CODE_FOR_ADD_COUPON:
                    // The coupon arrives as JSON, and its money string is shown unchanged. The
                    // bottom total becomes total minus money, or "0.0" when the coupon exceeds the
                    // total; for example, total 30.0 with money "10" shows the formatted 20.0.
                    String ndata = data.getStringExtra("couponsListResult");
                    couponsListResult = JSON.parseObject(ndata, CouponsListResult.Coupon.class);
                    mCouponId = String.valueOf(couponsListResult.id);
                    mCouponRmbTextView.setText(couponsListResult.money);
                    if (Double.valueOf(couponsListResult.money) >mFinalPrices)
                    {
                        mLastTotalPricesTextView.setText("0.0");
                    }
                    else {
                        mLastTotalPricesTextView.setText(Util.formatDoubleToTwoDigits(mFinalPrices - Double.valueOf(couponsListResult.money)));
                    }
                    break;
                case REQUEST_CODE_FOR_CHANGE_PRIZE:
                    // The prize JSON is read from the "OrizeResult" key and stored for the meal
                    // recorded in prizeType when the screen was opened.
                    String mPrze = data.getStringExtra("OrizeResult");
                    if (prizeType == BREAKFAST) {
                        breakfast_prize = JSON.parseObject(mPrze, PrizeList.Prize.class);
                        tv_breakfast_prize.setText(breakfast_prize.title);
                    }
                    if (prizeType == LUNCH) {
                        lunch_prize = JSON.parseObject(mPrze, PrizeList.Prize.class);
                        tv_lunch_prize.setText(lunch_prize.title);
                    }
                    if (prizeType == DINGZHI) {
                        dingzhi_prize = JSON.parseObject(mPrze, PrizeList.Prize.class);
                        tv_dingzhi_prize.setText(dingzhi_prize.title);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Today as "MM-dd", the same pattern as WeekdayItem.mDate, so the two compare as plain
     * strings.
     */
    public String getTodayString() {
        Calendar calendar = Calendar.getInstance();
        long todayInMillis = System.currentTimeMillis();
        calendar.setTimeInMillis(todayInMillis);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        return format.format(calendar.getTime());
    }

    /**
     * Builds seven days starting today, each labelled "MM-dd" with its Chinese weekday name; only
     * the first, today, starts checked. It appends to mWeekdayItem, so a second call would add
     * seven more.
     */
    public void initWeekdayItem() {
        Calendar calendar = Calendar.getInstance();
        long todayInMillis = System.currentTimeMillis();
        for (int i = 0; i < 7; i++) {
            // i is an int, but multiplying by the long constant makes the product long. Day 6 is 6
            // × 86,400,000 = 518,400,000 ms ahead.
            calendar.setTimeInMillis(todayInMillis + i * OneDayInMillis);
            DeliveryWeekdayAdapter.WeekdayItem weekday = new DeliveryWeekdayAdapter.WeekdayItem();
            SimpleDateFormat format = new SimpleDateFormat("MM-dd");
            weekday.mDate = format.format(calendar.getTime());
            if (i == 0) {
                weekday.mIsChecked = true;
            }
            switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    weekday.mWeekday = "周日";
                    break;
                case Calendar.MONDAY:
                    weekday.mWeekday = "周一";
                    break;
                case Calendar.TUESDAY:
                    weekday.mWeekday = "周二";
                    break;
                case Calendar.WEDNESDAY:
                    weekday.mWeekday = "周三";
                    break;
                case Calendar.THURSDAY:
                    weekday.mWeekday = "周四";
                    break;
                case Calendar.FRIDAY:
                    weekday.mWeekday = "周五";
                    break;
                case Calendar.SATURDAY:
                    weekday.mWeekday = "周六";
                    break;
            }
            mWeekdayItem.add(weekday);
        }
    }

    /*
    返回 "当前年份-所选日期" 和 所选时间的 "时:分" */
    public static List<String> getTime(Date date)
    {
        // The first entry joins the current year with the picked month and day as "yyyy-MM-dd";
        // the second is the picked time as "HH:mm". The year always comes from today, not from the
        // picked date.
        List<String> dates = new ArrayList<>();
        SimpleDateFormat formatMD = new SimpleDateFormat(
                "MM-dd");
        SimpleDateFormat sdfYEAR = new SimpleDateFormat(
                "yyyy");
        SimpleDateFormat formatHM = new SimpleDateFormat(
                "HH:mm");
        //年份取系统当前时间
        String currentYear = sdfYEAR.format(new Date());
        String currentTime = formatHM.format(date);
        dates.add(currentYear+"-"+formatMD.format(date));
        dates.add(currentTime);
       return dates;
    }

    /**
     * Adapter for the horizontal picture strip. It binds each cart item's picture and, on tap,
     * opens that item's detail page with the item serialised as JSON.
     */
    public class ShopCartPictureListAdapter extends RecyclerView.Adapter<ShopCartPictureListAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView mProductPicture;

            public ViewHolder(View itemView) {
                super(itemView);
                mProductPicture = (ImageView) itemView.findViewById(R.id.item_gallery_id);
            }
        }

        private Context mContext;

        public ShopCartPictureListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public ShopCartPictureListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ShopCartPictureListAdapter.ViewHolder holder, int position) {
            Caipin caiPin = mOrderList.data.get(position);
            MImageLoader.displayImage(mContext, caiPin.picture, holder.mProductPicture);
            // The position is kept in the view's tag so the click listener can find the tapped
            // item.
            holder.mProductPicture.setTag(Integer.valueOf(position));
            holder.mProductPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    String caipinString = JSON.toJSONString(mOrderList.data.get(position));
                    ProductDetailActivity.jump(getActivity(), caipinString);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mOrderList.data.size();
        }
    };
    /**
     * Builds a three-wheel dialog (day, hour, minute) for the meal in TimeType. Submit converts
     * the day label through getTime(String) and writes the day and the hour:minute text into that
     * meal's views.
     */
    public  void showDialog()
    {
        Calendar calendar = Calendar.getInstance();
        final long todayInMillis = System.currentTimeMillis();
        // The current time plus thirty minutes; for example, 11:45 gives hour 12 and minute 15.
        // These values preset the wheels only for lunch.
        calendar.setTimeInMillis(todayInMillis + HalfHourInMillis);
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);
        final LinearLayout ll = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_time_select, null);
        final WheelView time = (WheelView) ll.findViewById(R.id.dialog_date);
        time.setWheelAdapter(new ArrayWheelAdapter(getActivity())); // 文本数据源
        time.setSkin(WheelView.Skin.Holo); // Holo皮肤
        time.setWheelData(createTime(TimeType));  // 数据集合
        final WheelView hours = (WheelView) ll.findViewById(R.id.dialog_hour);
        hours.setWheelAdapter(new ArrayWheelAdapter(getActivity())); // 文本数据源
        hours.setSkin(WheelView.Skin.Holo); // Holo皮肤
        hours.setExtraText("时", Color.parseColor("#0288ce"), 40, 70);  // 属性单位
        hours.setWheelData(createHour());  // 数据集合
        // Lunch starts at the hour half an hour ahead. Breakfast and custom start at index 9,
        // which is the "09" entry of createHour.
        if (TimeType == LUNCH)
        {
            hours.setSelection(hour);
        }
        else {
            hours.setSelection(9);
        }
        final WheelView min = (WheelView) ll.findViewById(R.id.dialog_min);

        min.setWheelAdapter(new ArrayWheelAdapter(getActivity())); // 文本数据源
        min.setSkin(WheelView.Skin.Holo); // Holo皮肤
        min.setExtraText("分", Color.parseColor("#0288ce"), 40, 70);  // 属性单位
        min.setWheelData(createMin());  // 数据集合
        // createMin lists 00 to 59 in order, so the wheel index equals the minute. Non-lunch meals
        // keep the wheel's own default position.
        if (TimeType == LUNCH) {
            min.setSelection(minute);
        }

        final Dialog mDialog = new AlertDialog.Builder(getActivity()).create();
        mDialog.show();
        mDialog.getWindow().setContentView(ll);  // 关键方法
        TextView tv_dismiss = (TextView) ll.findViewById(R.id.dialog_dismiss);
        tv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        TextView tv_submit = (TextView) ll.findViewById(R.id.dialog_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selections are the wheel strings, so picking "09" and "30" writes "09:30" as the
                // meal time.
                String mTime = time.getSelectionItem() + "";
                String mHour = hours.getSelectionItem() + "";
                String mMin = min.getSelectionItem() + "";
                if (TimeType == BREAKFAST)
                {
                    tvBreakfastMD.setText(getTime(mTime));
                    tvBreakfastMM.setText(mHour + ":" + mMin);
                }
                else if (TimeType == LUNCH)
                {
                    tvLunchMD.setText(getTime(mTime));
                    tvLunchMM.setText(mHour + ":" + mMin);
                }
                else if (TimeType == DINGZHI) {
                    tvDingzhiMD.setText(getTime(mTime));
                    tvDingzhiMM.setText(mHour + ":" + mMin);
                }
                mDialog.dismiss();
            }
        });
    }
    /**
     * Returns seven day labels in the "MM月dd日" form. Lunch starts today, while breakfast and
     * custom start tomorrow, so their list runs from tomorrow to seven days out.
     */
    private List createTime(int type) {
        Calendar calendar = Calendar.getInstance();
        long todayInMillis = System.currentTimeMillis();

        if (type == BREAKFAST || type == DINGZHI)
        {
            todayInMillis += OneDayInMillis;
        }
        List<String> time = new ArrayList<>();

        for (int i = 0; i < 7; i++) {
            calendar.setTimeInMillis(todayInMillis + i * OneDayInMillis);
            SimpleDateFormat format = new SimpleDateFormat("MM月dd日");

            time.add(format.format(calendar.getTime()));

        }
        return time;
    }
    /**
     * Hours as two-digit strings "00" to "23", so a wheel index equals its hour.
     */
    private List createHour(){
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 24; i++)
        {
            if (i<10)
            {
                list.add("0"+ i);
            }
            else {
                list.add("" + i);
            }
        }
        return list;
    }
    /**
     * Minutes as two-digit strings "00" to "59", in the same pattern as createHour.
     */
    private List createMin(){
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 60; i++)
        {
            if (i<10)
            {
                list.add("0"+ i);
            }
            else {
                list.add("" + i);
            }
        }
        return list;
    }
    /**
     * Turns a "MM月dd日" label into "yyyy-MM-dd": characters 0–1 are the month and 3–4 the day, with
     * 月 at index 2. The year is the current one, plus one when today is in December and the label
     * is in January, because createTime's seven-day window can cross into the next year.
     */
    private String getTime(String mData)
    {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int todayMonth = cal.get(Calendar.MONTH) + 1;
        String month = mData.substring(0,2);
        String day = mData.substring(3,5);
        // 当前是12月而所选为1月时，日期属于下一年
        if ("01".equals(month)&& todayMonth == 12)
        {
            year ++;
        }
        String time = year+ "-" + month + "-" + day;
        return time;
    }
}
