/*
 * Shows an order's details: the order id, a delivery date and time, and a horizontal gallery of
 * its goods. onCreate reads the order id from the ORDER_ID extra, sets up the title and views,
 * then requests the order; the success callback stores it and fills the screen. The shown delivery
 * time is shifted from the stored one: 15 minutes later when the stored month and day are today,
 * and 30 minutes earlier otherwise. The details link opens OrderDetailsActivity in a mode picked
 * from the loaded order, and the title's right-hand text opens a help screen.
 */
package com.order.fastcadence.activity.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.order.fastcadence.activity.loginregister.RegisterHelpActivity;
import com.order.fastcadence.adapt.GoodsGalleryAdapt;
import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.fragment.shopcart.OrderComfirmationActivity;
import com.order.fastcadence.wedgit.CustomTitle;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.OrderDetail;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NoPayOrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the order id; onCreate calls getExtras() on the intent, so whoever
     * starts this activity must supply extras.
     */
    public static final String ORDER_ID = "order_id";
    private TextView lookorderdetails;
    private TextView payment, textView_right_text;
    private TextView orderid_tv, years, hours;
    private RecyclerView recyclerView;
    private String orderid = "2016032112433628928";
    private OrderDetail orderDetail;
    private GoodsGalleryAdapt goodsGalleryAdapt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nopayorderdetails);
        // Replaces the field's initial value; this id is sent to the server and shown on screen.
        orderid = getIntent().getExtras().getString(ORDER_ID);
        getData();
        initTitle();
        initViews();
        initData();
    }

    private void initData() {

        DingCanApi.getOrderDetail(UserCache.getInstance().getUser().getUserid() + "", UserCache.getInstance().getUser().getTicket(),

                orderid, new OnApiDataReceivedCallback() {

                    @Override
                    public void onResponse(ResponseResult responseResult) {
                        switch (Integer.valueOf(responseResult.getStatus())) {
                            case 0:
                                // Stored in the field before binding, because getDate reads the
                                // field rather than BingdingData's parameter, and the details tap
                                // needs it later.
                                orderDetail = (OrderDetail) responseResult;
                                BingdingData(orderDetail);
                                break;
                            default:
                                toast(responseResult.getInfo());
                                break;
                        }
                    }
                });
    }

    private void BingdingData(OrderDetail orderDetail) {
        // Shows the id from the intent, or empty text when that id is empty or null.
        orderid_tv.setText(TextUtils.isEmpty(orderid)?"":orderid);

        // 送达时间
        getDate();

        // A new adapter and a new horizontal layout manager are created on each successful load.
        goodsGalleryAdapt = new GoodsGalleryAdapt(this, orderDetail.data);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager1);
        recyclerView.setAdapter(goodsGalleryAdapt);
    }

    private void getDate() {
        String[] monthDay;
        // send_date holds month and day without a year ("MM-dd"), compared with today's month and
        // day. The current year is added in front before parsing.
        if(!TextUtils.isEmpty(orderDetail.data.send_date)){
          // Only the first two pieces are used, so send_date needs at least one "-". Both pieces
          // must be two digits to match the zero-padded string for today.
          monthDay = orderDetail.data.send_date.split("-");
            String date = monthDay[0] + "-" + monthDay[1];
            Calendar c = Calendar.getInstance();
            // Calendar.MONTH counts from 0, hence the +1 before comparing with send_date.
            String system_date = String.format("%02d-%02d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
            String system_year = c.get(Calendar.YEAR) + "";
            if (TextUtils.equals(date, system_date)) {
                // Example: when send_date equals today and send_time is "12:30", the shifted
                // string ends in "12:45". Splitting on whitespace puts the date part in years and
                // the time in hours.
                String[] dateAndTime = DelayDate(system_year + "-" + orderDetail.data.send_date + " " + orderDetail.data.send_time).split("\\s+");
                years.setText(dateAndTime[0]);
                hours.setText(dateAndTime[1]);
            }
            else{
                // On any other day "12:30" becomes "12:00". A time such as "00:10" moves to
                // "23:40" on the previous day, and the date text shows that change.
                String[] dateAndTime=InadvanceDate(system_year+"-"+orderDetail.data.send_date + " "+orderDetail.data.send_time).split("\\s+");
                years.setText(dateAndTime[0]);
                hours.setText(dateAndTime[1]);
            }
        }

    }


    /**
     * Parses "yyyy-MM-dd HH:mm" text, adds 15 minutes and formats the result with the same
     * pattern; it returns null if parsing fails. parse ignores any text after the minutes.
     */
    public  String DelayDate(String dateTime) {

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String s = null;
        try {
            Date date = df.parse(dateTime);
            long millis=date.getTime()+15*60*1000;
              s= df.format(new Date(millis));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return s;
    }


    /**
     * Works like DelayDate but subtracts 30 minutes.
     */
    public  String InadvanceDate(String dateTime) {

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String s = null;
        try {
            Date date = df.parse(dateTime);
            long millis=date.getTime()-30*60*1000;
            s= df.format(new Date(millis));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return s;
    }
    private void getData() {
    }

    private void initViews() {
        lookorderdetails = (TextView) findViewById(R.id.lookorderdetails);
        payment = (TextView) findViewById(R.id.payment);
        // The payment view is hidden here, though its click still finishes the activity if it is
        // ever shown.
        payment.setVisibility(View.GONE);
        orderid_tv = (TextView) findViewById(R.id.orderid);
        years = (TextView) findViewById(R.id.years);
        hours = (TextView) findViewById(R.id.hours);
        recyclerView = (RecyclerView) findViewById(R.id.order_caipin_list_id);
        // 设置监听
        lookorderdetails.setOnClickListener(this);
        payment.setOnClickListener(this);
    }

    private void initTitle() {
        title = (CustomTitle) findViewById(R.id.ctitle);
        showTitle("订单详情");
        // The help label sits inside the custom title under the user_age id, which is why onClick
        // matches R.id.user_age.
        textView_right_text = (TextView) title.findViewById(R.id.user_age);
        textView_right_text.setVisibility(View.VISIBLE);
        textView_right_text.setText("帮助");
        textView_right_text.setOnClickListener(this);
        setBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payment:
                finish();
                break;
            case R.id.lookorderdetails:
                Intent intent = new Intent(NoPayOrderDetailsActivity.this, OrderDetailsActivity.class);
                // Picks the detail screen mode: "1" if paid, "3" if pay_type is "50", otherwise
                // "0". Until the order has loaded the tap does nothing.
                if (orderDetail == null) {
                    break;
                }
                // ispay is compared with "1" first, so a paid cash-on-delivery order still gets
                // flag "1".
                if(orderDetail.data.ispay.equals("1")){
                    intent.putExtra("flag", "1");
                }else if(OrderComfirmationActivity.PAY_TYPE_CASH_ON_DELIVERY.equals(orderDetail.data.pay_type)){
                    intent.putExtra("flag", "3");
                }else{
                    intent.putExtra("flag", "0");
                }
                intent.putExtra("orderid", orderid);
                // The amount still owed is sent as "money", along with flag and orderid.
                intent.putExtra("money", orderDetail.data.pay_price_need);
                startActivity(intent);
                break;
            case R.id.user_age:
                Intent i = new Intent(NoPayOrderDetailsActivity.this, RegisterHelpActivity.class);
                startActivity(i);
                break;
        }
    }
}
