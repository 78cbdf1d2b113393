/*
 * Hosts the last step of checkout. For a new order it shows OrderComfirmationFragment. For an
 * order that is saved but unpaid, it opens SelectPayActivity at once and starts the chosen payment
 * with the saved id and price. The three payment starters send the order number and a two-decimal
 * fee string to AliPayApi, WeixinPayApi or UnionPayApi; AliPayApi results return through mHandler
 * and UnionPayApi results through onActivityResult, and both end in the static
 * postProcessForPayment. That method reports the payment with updateOrderStatus and opens the
 * order detail screen, using static fields that the latest onCreate filled in.
 */
package com.order.fastcadence.fragment.shopcart;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.order.fastcadence.activity.personalcenter.NoPayOrderDetailsActivity;
import com.order.fastcadence.cache.ShoppingCartCache;
import com.order.fastcadence.utils.Util;
import com.order.fastcadence.wedgit.PayResult;
import com.talvivel.changsha.ali_pay.AliPayApi;
import com.talvivel.changsha.union_pay.CallbackResult;
import com.talvivel.changsha.union_pay.UnionPayApi;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.weixinpay.WeixinPayApi;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 订单确认Activity，用于显示用户已选订单详情和最终的支付方式
 */
public class OrderComfirmationActivity extends FragmentActivity {

    /**
     * Order id sent to updateOrderStatus and to the detail screen after a payment. It is static so
     * the static postProcessForPayment can read it. onCreate sets it to the saved order id or to
     * null, so on the fragment path it must be set before a payment result arrives.
     */
    protected static String mLatestOrderTriedToPay = null;

    /**
     * When true, a payment the server confirms also clears the shopping cart. It defaults to true
     * when the launching intent has no such extra.
     */
    private static boolean mIsFromShoppingCart = true;

    /**
     * True only when the activity was started through startToPayFromSavedOrder. On that path
     * onCreate sets no content, so failed payments finish the activity rather than leave it empty.
     */
    private static boolean mIsFromSavedOrder = false;

    /**
     * Request code for SelectPayActivity. 0xff is 255, whose upper 16 bits are zero, so
     * onActivityResult must test for it before the UnionPay branch, which accepts any such code.
     */
    public static final int SELECT_PAY_TYPE_FROM_SAVED_ORDER_REQUEST_CODE = 0xff;

    /**
     * The chosen payment code as a decimal string, equal to one of the PAY_TYPE constants;
     * postProcessForPayment sends it to updateOrderStatus together with the order id.
     */
    public static String mPayType;

    // 支付方式编号
    public static final String PAY_TYPE_CASH_ON_DELIVERY = "50";
    /**
     * These equal SelectPayActivity's int PAY_MODE codes (50, 49, 48, 47), so String.valueOf of a
     * returned code compares equal to them.
     */
    public static final String PAY_TYPE_UNION = "49";
    public static final String PAY_TYPE_ZHIFUBAO = "48";
    public static final String PAY_TYPE_WEIXIN = "47";

    /**
     * Intent extra key for the serialized order list passed to startToPay.
     */
    public static final String ORDER_LIST_DATA = "order_list_data";

    public static final String IS_FROM_SHOPPING_CART = "is_from_shopping_cart";

    public static final String IS_FROM_SAVED_ORDER = "is_from_saved_order";

    public static final String SAVED_ORDER_ID = "saved_order_id";

    public static final String SAVED_ORDER_PRICE = "saved_order_price";

    public String mSavedOrderId;

    /**
     * Read only on the saved-order path. If the price extra is missing it stays 0.0, which
     * onActivityResult treats as nothing to pay.
     */
    public double mSavedOrderFinalPrice;

    @Override
    protected void onCreate(Bundle inSavedInstanceState) {
        super.onCreate(inSavedInstanceState);

        // A missing extra means a new order from the cart; startToPayFromSavedOrder sets both
        // flags explicitly.
        mIsFromShoppingCart = getIntent().getBooleanExtra (IS_FROM_SHOPPING_CART, true);
        mIsFromSavedOrder = getIntent().getBooleanExtra(IS_FROM_SAVED_ORDER, false);

        if (mIsFromSavedOrder) {
            mSavedOrderId = getIntent().getStringExtra(SAVED_ORDER_ID);
            mSavedOrderFinalPrice = getIntent().getDoubleExtra(SAVED_ORDER_PRICE, 0.0d);
            mLatestOrderTriedToPay = mSavedOrderId;

            // 继续付款情况下，直接跳转到选择支付方式页面，不在这里显示Fragment
            Intent intent = new Intent();
            intent.setClass(OrderComfirmationActivity.this, SelectPayActivity.class);
            // The choice comes back in onActivityResult under this request code. On this path the
            // activity shows no fragment or layout while it waits.
            startActivityForResult(intent, SELECT_PAY_TYPE_FROM_SAVED_ORDER_REQUEST_CODE);
        } else {
            // 隐藏ActionBar，显示订单确认Fragment
            ActionBar actionBar = getActionBar();
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);

            actionBar.hide();

            // Clears any id left from an earlier saved-order payment, because this static field
            // outlives the previous activity.
            mLatestOrderTriedToPay = null;
            getSupportFragmentManager().beginTransaction().replace (android.R.id.content, new OrderComfirmationFragment()).commit();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles two kinds of result: the payment choice for a saved order, and the UnionPay
        // response. super runs first so that results for the fragment's own requests reach the
        // fragment.
        if (requestCode == SELECT_PAY_TYPE_FROM_SAVED_ORDER_REQUEST_CODE) {
            // 从待付款订单中来，选择支付方式后返回
            if (data != null && data.hasExtra("SELECT_PAY_TYPE")) {
                // Reached only when SelectPayActivity returned SELECT_PAY_TYPE. With no data, as
                // after Back, the else branch below just finishes. The int becomes a string: 49
                // becomes "49" and matches PAY_TYPE_UNION. 47 is used only as a fallback.
                mPayType = String.valueOf(data.getIntExtra("SELECT_PAY_TYPE",
                        Integer.valueOf(PAY_TYPE_WEIXIN)));

                // A price of 0 or less never starts a payment. For example, a saved order launched
                // without SAVED_ORDER_PRICE has 0.0 and ends in the toast below.
                if (mSavedOrderFinalPrice > 0 ) {
                    if (PAY_TYPE_WEIXIN.equals (mPayType)){
                        startWeixinPay(mSavedOrderId, mSavedOrderFinalPrice);
                    } else if (PAY_TYPE_ZHIFUBAO.equals (mPayType)){
                        startZhifubaoPay(mSavedOrderId, mSavedOrderFinalPrice);
                    } else if (PAY_TYPE_UNION.equals(mPayType)) {
                        startUnionPay(mSavedOrderId, mSavedOrderFinalPrice);
                    } else if (PAY_TYPE_CASH_ON_DELIVERY.equals(mPayType)) {
                        // Cash on delivery makes no payment call, so the order is reported as
                        // placed right away and its detail screen opens.
                        Toast.makeText(OrderComfirmationActivity.this, "下单成功！请耐心等待配送", Toast.LENGTH_LONG).show();
                        // An application context is passed here, which is why
                        // gotoOrderDetailActivity adds FLAG_ACTIVITY_NEW_TASK.
                        gotoOrderDetailActivity(getApplicationContext(), mLatestOrderTriedToPay);
                        // 确认订单步骤完成，清空购物车
                        ShoppingCartCache.getInstance().clearShoppingCart(getApplicationContext());
                        finish();
                    }
                } else{
                    Toast.makeText(OrderComfirmationActivity.this, "支付价格为0，无需支付。", Toast.LENGTH_LONG).show();
                    finish();
                }
            } else {
                finish();
            }
        } else if ((requestCode >> 16) == 0) {
            // 银联支付的响应（高16位非0的是Fragment自己的请求，由super分发给它）
            CallbackResult callbackResult = UnionPayApi.parseCallbackResult(data);
            // A null parse result is ignored. Status code 0 counts as success; any other code goes
            // to the failure path.
            if (null != callbackResult) {
                // 先解析银联返回的结果
                postProcessForPayment(OrderComfirmationActivity.this, (callbackResult.mStatusCode == 0));
            }
        }
    }

    /**
     * 方便其他地方显示订单详情页面
     *
     * @param inContext Activity上下文
     * @param inOrderId 订单号
     */
    public static void gotoOrderDetailActivity(Context inContext, String inOrderId) {
        Intent intent = new Intent(inContext, NoPayOrderDetailsActivity.class);
        intent.putExtra("order_id", inOrderId);
        // NEW_TASK lets this start from a non-Activity context, such as the application context
        // used in onActivityResult.
        intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
        inContext.startActivity (intent);
    }

    /**
     * Pays for an order that already exists and skips the confirmation fragment. The cart flag is
     * set to false, so a successful payment leaves the cart untouched.
     */
    public static void startToPayFromSavedOrder(Context inContext, String inOrderId, double inFinalPrice) {
        Intent intent = new Intent();
        intent.setClass(inContext, OrderComfirmationActivity.class);
        intent.putExtra(SAVED_ORDER_ID, inOrderId);
        intent.putExtra(SAVED_ORDER_PRICE, inFinalPrice);
        intent.putExtra(IS_FROM_SAVED_ORDER, true);
        intent.putExtra(IS_FROM_SHOPPING_CART, false);

        inContext.startActivity(intent);
    }

    /**
     * Opens the confirmation fragment for a new order. IS_FROM_SAVED_ORDER is not set, so onCreate
     * reads it as false.
     */
    public static void startToPay(Context inContext, String inSerializedOrderList, boolean inIsFromShoppingCart) {

        Intent intent = new Intent(inContext, OrderComfirmationActivity.class);
        intent.putExtra(ORDER_LIST_DATA, inSerializedOrderList);
        intent.putExtra(IS_FROM_SHOPPING_CART, inIsFromShoppingCart);

        inContext.startActivity(intent);
    }

    /**
     * 支付后的处理，先修改订单状态，再显示订单详情页面
     * @param activity
     * @param isSuccessInClientResponse
     */
    public static void postProcessForPayment(final Activity activity, boolean isSuccessInClientResponse){
        // Only a client-side success reaches the server, and only the server's status "0" then
        // counts as paid.
        if (isSuccessInClientResponse) {
            DingCanApi.updateOrderStatus(mLatestOrderTriedToPay, mPayType, new OnApiDataReceivedCallback() {
                @Override
                public void onResponse(ResponseResult response) {
                    // On status 0 the detail screen opens for the static order id, the cart is
                    // cleared only for cart orders, and the activity closes. Any other status
                    // shows the server's message and leaves the activity open.
                    if ("0".equals(response.getStatus())){
                        Toast.makeText(activity, "下单成功！请耐心等待配送", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(activity, NoPayOrderDetailsActivity.class);
                        intent.putExtra("order_id", mLatestOrderTriedToPay);
                        activity.startActivity(intent);

                        if (mIsFromShoppingCart) {
                            ShoppingCartCache.getInstance().clearShoppingCart(activity);
                        }
                        activity.finish();
                    } else {
                        Toast.makeText(activity, response.getInfo(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        else {
            // A failed client payment makes no server call. On the fragment path the activity
            // stays open and the confirmation screen remains.
            Toast.makeText(activity, "支付失败，请重新支付！", Toast.LENGTH_LONG).show();
            if (mIsFromSavedOrder) {
                activity.finish();
            }
        }
    }

    //------------------------------1.支付宝支付--------------------------
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Receives the message that AliPayApi.requestToPay sends to this handler. msg.obj is the
        // raw result string that PayResult parses.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AliPayApi.SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult(
                            (String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        postProcessForPayment(OrderComfirmationActivity.this, true);
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // 支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(OrderComfirmationActivity.this, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(OrderComfirmationActivity.this, "支付失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                        // Pending (8000) and failed results both close a saved-order activity,
                        // since it has no screen of its own. postProcessForPayment is not called
                        // for either.
                        if (mIsFromSavedOrder) {
                            finish();
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * 使用支付宝支付
     */
    protected void startZhifubaoPay(String outTradeNo, Double totalFee) {
        // The fee goes as a two-decimal string from Util.formatDoubleToTwoDigits, and the result
        // comes back to mHandler.
        AliPayApi.requestToPay(this, mHandler, outTradeNo, Util.formatDoubleToTwoDigits(totalFee));
    }

    //-------------------------------2.微信支付------------------------
    /**
     * 调用微信App支付接口
     *
     * @param outTradeNo 当前订单号
     * @param totalFee   订单总价格，单位：元
     */
    protected void startWeixinPay(String outTradeNo, Double totalFee) {

        // The request is sent only when the WeChat app is installed and supports the payment API.
        // Otherwise a toast asks the user to install or update it, and nothing else happens.
        if (isWXAppInstalledAndSupported()) {
            WeixinPayApi.requestToPay(outTradeNo, Util.formatDoubleToTwoDigits(totalFee));
        } else {
            Toast.makeText(this, "请您安装微信或者升级微信版本后再使用微信支付，多谢！", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isWXAppInstalledAndSupported() {
        return WeixinPayApi.mWeixinApi.isWXAppInstalled()
                && WeixinPayApi.mWeixinApi.isWXAppSupportAPI();
    }

    //-----------------------------3.银联支付--------------------------
    protected void startUnionPay(String outTradeNo, Double totalFee) {
        // The current time is formatted as a 14-digit yyyyMMddHHmmss string and sent with the
        // order number and the two-decimal fee to UnionPayApi. The result returns through
        // onActivityResult.
        Calendar cal = Calendar.getInstance();//获取当前日期
        cal.setTimeInMillis(System.currentTimeMillis());
        SimpleDateFormat df = new SimpleDateFormat ("yyyyMMddHHmmss");
        UnionPayApi.requestToPay(this, Util.formatDoubleToTwoDigits(totalFee), outTradeNo, df.format(cal.getTime()));
    }
}
