/*
 * Shows one order's details and offers one follow-up action. It reads the order id, amount and a
 * flag from the launching intent, asks the server for the order detail, and on success fills the
 * labels and the item list from the reply. A single button changes role: the flag and the returned
 * order status decide whether a tap pays, opens the evaluation screen or closes the screen.
 * onCreate must read the extras before initViews, because initViews labels the button from flag.
 */
package com.order.fastcadence.activity.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.order.fastcadence.R;
import com.order.fastcadence.adapt.OrderDetailsAdapt;
import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.fragment.shopcart.OrderComfirmationActivity;
import com.order.fastcadence.wedgit.CustomTitle;
import com.order.fastcadence.wedgit.MListView;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.OrderDetail;

public class OrderDetailsActivity extends BaseActivity {

    private TextView orderdeails_name;
    private TextView orderdeails_mobile;
    private TextView orderdeails_address;
    private TextView orderdeails_goods_number;
    private TextView orderdeails_money;
    private Button orderdeails_evaluation;
    private MListView listview;
    private OrderDetailsAdapt adapt;
    private OrderDetail orderDetail;
    private String Orderid;//订单ID
    private Double Money;
    /**
     * Button mode from the caller: "0" labels it "去付款" and makes taps pay, "3" hides it, "1" keeps
     * the layout's text, and any other value, including null when the extra is absent, shows "返回".
     */
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetails);
        // GetData comes first because initViews reads flag; initData comes last because its
        // response callback writes into the views that initViews looks up.
        GetData();
        initTitle();
        initViews();
        initData();
    }

    private void GetData() {
        Orderid = getIntent().getStringExtra("orderid");
        // The amount to pay, passed on as it is; both callers put the order's pay_price_need.
        Money = getIntent().getDoubleExtra("money", 0);
        flag = getIntent().getStringExtra("flag");
    }

    private void initData() {
        // The detail request is asynchronous, so orderDetail stays null until status 0 arrives; a
        // button tap before that does nothing.
        DingCanApi.getOrderDetail("" + UserCache.getInstance().getUser().getUserid(), UserCache.getInstance().getUser().getTicket(), Orderid, new OnApiDataReceivedCallback() {
            @Override
            public void onResponse(ResponseResult responseResult) {
                // Status is parsed as an integer: 0 means the reply is an OrderDetail and gets
                // bound, and any other value only shows the server's info text.
                switch (Integer.valueOf(responseResult.getStatus())) {
                    case 0:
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
        orderdeails_name.setText(TextUtils.isEmpty(orderDetail.data.truename) ? "收货人：" : "收货人：" + orderDetail.data.truename);
        orderdeails_mobile.setText(TextUtils.isEmpty(orderDetail.data.truename) ? "" : orderDetail.data.mobile);
        orderdeails_address.setText(TextUtils.isEmpty(orderDetail.data.address) ? "地址：" : "地址：" + orderDetail.data.address);
        orderdeails_goods_number.setText(TextUtils.isEmpty("" + orderDetail.data.total) ? "" : "" + orderDetail.data.total);
        orderdeails_money.setText(TextUtils.isEmpty("" + orderDetail.data.pay_price_need) ? "¥" : "¥" + orderDetail.data.pay_price_need);
        // A new adapter is built from the whole data object on each successful reply, so the list
        // always reflects the latest detail.
        adapt = new OrderDetailsAdapt(this, orderDetail.data);
        listview.setAdapter(adapt);
        // At status 65 the button stays visible as "去评论" unless comment_status is 0; any other
        // status hides it, unless flag "0" offers payment.
        if (orderDetail.data.status == 65) {
            if (orderDetail.data.comment_status == 0) {
                orderdeails_evaluation.setVisibility(View.GONE);
            } else {
                orderdeails_evaluation.setText("去评论");
            }
        }else if (!TextUtils.equals("0", flag)){
            orderdeails_evaluation.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        orderdeails_name = (TextView)findViewById(R.id.orderdeails_name);
        orderdeails_mobile = (TextView)findViewById(R.id.orderdeails_mobile);
        orderdeails_address = (TextView)findViewById(R.id.orderdeails_address);
        orderdeails_goods_number = (TextView)findViewById(R.id.orderdeails_goods_number);
        orderdeails_money = (TextView)findViewById(R.id.orderdeails_money);
        orderdeails_evaluation = (Button)findViewById(R.id.orderdeails_evaluation);

        listview = (MListView) findViewById(R.id.orderdeails_listview);

        if (TextUtils.equals("0", flag)) {
            orderdeails_evaluation.setText("去付款");
        } else if (TextUtils.equals("1", flag)) {
        } else if (TextUtils.equals("3", flag)) {
            orderdeails_evaluation.setVisibility(View.GONE);
        } else {
            orderdeails_evaluation.setText("返回");
        }
        orderdeails_evaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetail == null) {
                    return;
                }
                // The progress dialog is cancelled again on every branch below right after the
                // action starts, so it only covers the start of the call.
                showRoundProcessDialogAll(OrderDetailsActivity.this);
                if (TextUtils.equals("0", flag)) {
                    // Pays from the already saved order using the fetched order id and the
                    // intent's Money, not the fetched pay_price_need.
                    OrderComfirmationActivity.startToPayFromSavedOrder(OrderDetailsActivity.this, orderDetail.data.id, Money);
                    showRoundProcessDialogCancel();
                } else {
                    if (orderDetail.data.status == 65) {
                        showRoundProcessDialogCancel();
                        Intent intent = new Intent(OrderDetailsActivity.this, EvaluationActivity.class);
                        // The evaluation screen receives the order data serialized to JSON with
                        // fastjson, plus the order id from the intent.
                        intent.putExtra("OrderDetails_Order", JSON.toJSONString(orderDetail.data));
                        intent.putExtra("Orderid", Orderid);
                        startActivity(intent);
                    } else {
                        showRoundProcessDialogCancel();
                        // With flag other than "0" and a status other than 65, the button only
                        // closes this screen.
                        finish();
                    }
                }

            }
        });
    }

    private void initTitle() {
        title = (CustomTitle) findViewById(R.id.ctitle);
        showTitle("订单详情");
        setBack();
    }
}
