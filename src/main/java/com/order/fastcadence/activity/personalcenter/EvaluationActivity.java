/*
 * Lets the user rate each dish of one order and sends the ratings to the server. The order arrives
 * as a JSON string in the launching intent and is parsed before the views are built, because the
 * list adapter is constructed around that parsed order. On submit, every dish is checked for a
 * quality value and a review text, each dish is flattened into one delimited string, and the list
 * is posted with the user's id and ticket. A success status opens SpeakSuccessActivity and closes
 * this screen; any other status shows the server's message.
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
import com.order.fastcadence.activity.interestlife.SpeakSuccessActivity;
import com.order.fastcadence.adapt.EvaluationAdapte;
import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.wedgit.CustomTitle;
import com.order.fastcadence.wedgit.MListView;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.OrderDetail;

import java.util.ArrayList;
import java.util.List;

public class EvaluationActivity extends BaseActivity implements View.OnClickListener {
    private TextView textView_right_text;
    private TextView orderid;
    private MListView listview;
    private Button submit_valuation;
    /**
     * Parsed order, handed to EvaluationAdapte and read again on submit, so what is sent is
     * whatever its dishes' fields hold at that moment.
     */
    private OrderDetail.Order order;
    private String OrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);
        initData();
        initTitle();
        initViews();
    }

    /**
     * Reads the order id and the serialized order; it must run before initViews, which passes
     * order to the adapter.
     */
    private void initData() {
        OrderId = getIntent().getStringExtra("Orderid");
        String mdata = getIntent().getStringExtra("OrderDetails_Order");
        order = JSON.parseObject(mdata,OrderDetail.Order.class);

    }

    private EvaluationAdapte evaluationAdapte;

    private void initViews() {
        orderid = (TextView) findViewById(R.id.orderid);
        listview = (MListView) findViewById(R.id.listview);
        submit_valuation = (Button) findViewById(R.id.submit_valuation);
        submit_valuation.setOnClickListener(this);
        evaluationAdapte = new EvaluationAdapte(this,order);
        listview.setAdapter(evaluationAdapte);
        // With no order id the label is shown without a number.
        orderid.setText(TextUtils.isEmpty(OrderId)?"订单编号：":"订单编号："+OrderId);
    }

    private void initTitle() {
        title = (CustomTitle) findViewById(R.id.ctitle);
        showTitle("评价");
        setBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_valuation:
                // Stops at the first dish missing a quality value or a review, so nothing is sent
                // until every dish has both.
                for (OrderDetail.Cai cai : order.data) {
                    if (TextUtils.isEmpty(cai.bar_num_quality)) {
                        toast("菜品质量不能为空!");
                        return;
                    }
                    if (TextUtils.isEmpty(cai.cevaluation_ontent)){
                        toast("菜品评价不能为空");
                        return;
                    }
                }
                List<String> list = new ArrayList<>();
                // One entry per dish, in list order; e.g. a dish with id 12, quality 5, review 好,
                // speed 4, manner 5 and type 1 becomes 12|||5|||好|||4|||5|||5|||1, with quality in
                // both the second and sixth field.
                for (int i=0;i<order.data.size();i++){
//	数据之间以 ||| 分隔 数据依次是 菜品id 质量 评价 速度 态度 质量 餐饮类型
                    StringBuffer stringBuffer = new StringBuffer(String.valueOf(order.data.get(i).cai_id))
                            .append("|||").append(order.data.get(i).bar_num_quality)
                            .append("|||").append(order.data.get(i).cevaluation_ontent)
                            .append("|||").append(order.data.get(i).bar_num_speed)
                            .append("|||").append(order.data.get(i).bar_num_manner)
                    .append("|||").append(order.data.get(i).bar_num_quality)
                            .append("|||").append(order.data.get(i).canyintype);
                    list.add(stringBuffer.toString());
                }
                Submit(list);
                break;
        }
    }

    private void Submit(List<String> list) {
        DingCanApi.caipinComment(UserCache.getInstance().getUser().getUserid(), UserCache.getInstance().getUser().getTicket(),
                OrderId,"1", list
                , new OnApiDataReceivedCallback() {
                    @Override
                    public void onResponse(ResponseResult result) {
                        // Status 0 opens the success screen with success=0, and finishing means
                        // Back does not return to the filled form.
                        switch (Integer.valueOf(result.getStatus())){
                            case 0:
                                Intent intent = new Intent();
                                intent.setClass(EvaluationActivity.this,SpeakSuccessActivity.class);
                                intent.putExtra("success",0);
                                startActivity(intent);
                                finish();
                                break;
                            default:
                                toast(result.getInfo());
                                break;
                        }
                    }
                });
    }
}
