/*
 * Lets the user pick a payment method and returns it to the caller. Each of the four method rows
 * ends the activity with RESULT_OK and an int SELECT_PAY_TYPE extra. The explanation label in the
 * title opens PayContentActivity. The JSON under the MyOrder extra is parsed into order.
 */
package com.order.fastcadence.fragment.shopcart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.order.fastcadence.R;
import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.wedgit.CustomTitle;
import com.talvivel.changsha.volley.dingcan_beans.OrderListResult;

/**
 * 选择支付方式页面
 *
 */
public class SelectPayActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout rl_wx;
    private LinearLayout rl_zfb;
    private LinearLayout rl_yl;
    private LinearLayout rl_hdfk;
    private OrderListResult.Order order;
    /**
     * Codes returned as SELECT_PAY_TYPE. OrderComfirmationActivity compares their decimal strings
     * with its PAY_TYPE constants, so these four values must stay in step with those.
     */
    public static final int PAY_MODE_WEIXIN_PAY = 47;
    public static final int PAY_MODE_ALI_PAY = 48;
    public static final int PAY_MODE_UNION_PAY = 49;
    public static final int PAY_MODE_NO_PAY = 50;
    private TextView user_age;//点击说明

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pay);
        initTitle();
        initView();
        initData();
    }

    private void initData() {
        String mdata = getIntent().getStringExtra("MyOrder");
        order = JSON.parseObject(mdata,OrderListResult.Order.class);
    }

    private void initView() {
        rl_wx = (LinearLayout) findViewById(R.id.select_pay_wx);
        rl_zfb = (LinearLayout) findViewById(R.id.select_pay_zfb);
        rl_yl = (LinearLayout) findViewById(R.id.select_pay_yl);
        rl_hdfk = (LinearLayout) findViewById(R.id.select_pay_hdfk);
        rl_wx.setOnClickListener(this);
        rl_zfb.setOnClickListener(this);
        rl_yl.setOnClickListener(this);
        rl_hdfk.setOnClickListener(this);
    }

    private void initTitle() {
        title = (CustomTitle) findViewById(R.id.ctitle);
        // user_age is a view inside the custom title, reused here as the explanation link.
        user_age = (TextView) title.findViewById(R.id.user_age);
        user_age.setVisibility(View.VISIBLE);
        user_age.setText("说明");
        user_age.setOnClickListener(this);
        title.setTitle("支付选择");
        setBack();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            //微信
            case R.id.select_pay_wx:selectDo(PAY_MODE_WEIXIN_PAY);break;
            //支付宝
            case R.id.select_pay_zfb:selectDo(PAY_MODE_ALI_PAY); break;
            //银联
            case R.id.select_pay_yl:selectDo(PAY_MODE_UNION_PAY);break;
            //货到付款
            case R.id.select_pay_hdfk:
                selectDo(PAY_MODE_NO_PAY);
                break;
            //说明
            case R.id.user_age:{
                Intent intent = new Intent(this,PayContentActivity.class);
                startActivity(intent);
                break;
            }
            default:break;
        }
    }

    /**
     * Returns the code with RESULT_OK and finishes at once. For example, the cash-on-delivery row
     * returns 50, which the caller matches to PAY_TYPE_CASH_ON_DELIVERY. Leaving with Back returns
     * no data, and the caller then finishes.
     */
    public void selectDo(int type){
        Intent intent = new Intent();
        intent.putExtra("SELECT_PAY_TYPE",type);
        setResult(RESULT_OK,intent);
        finish();
    }
}
