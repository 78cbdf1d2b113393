/*
 * Robolectric tests that drive ordering end to end against the server that ServerTestBase
 * provides. Each test fills the cart from the server's dish lists, or uses orders already on the
 * server. It then reaches the order confirmation screen through the main activity's cart tab or
 * the order list. Each child screen (time wheels, prizes, pay type, terms, coupons, addresses, the
 * UnionPay plug-in) is built from the intent its caller recorded, and giveResult hands its answer
 * back. Loading is asynchronous, so checks poll with waitUntil before reading screen text, toasts,
 * the cart cache or order data fetched back from the server.
 */
package com.order.fastcadence.fragment.shopcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.order.fastcadence.MainActivity;
import com.order.fastcadence.R;
import com.order.fastcadence.ServerTestBase;
import com.order.fastcadence.activity.personalcenter.MyAddressActivity;
import com.order.fastcadence.activity.personalcenter.MyCouponActivity;
import com.order.fastcadence.activity.personalcenter.MyOrderActivity;
import com.order.fastcadence.activity.personalcenter.MyPrizeActivity;
import com.order.fastcadence.activity.personalcenter.NoPayOrderDetailsActivity;
import com.order.fastcadence.activity.personalcenter.OrderDetailsActivity;
import com.order.fastcadence.cache.ShoppingCartCache;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.json.UserJson;
import com.order.fastcadence.utils.UserData2user;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.dingcan_beans.Caipin;
import com.talvivel.changsha.volley.dingcan_beans.CaipinList;
import com.talvivel.changsha.volley.dingcan_beans.Login;
import com.talvivel.changsha.volley.dingcan_beans.OrderDetail;
import com.talvivel.changsha.volley.dingcan_beans.OrderListResult;
import com.talvivel.changsha.volley.dingcan_beans.PrizeList;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPPayResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Confirm an order from the cart, pay it online, pay a saved order. */
@RunWith(RobolectricTestRunner.class)
public class OrderAndPayTest extends ServerTestBase {
    /**
     * Canned Alipay answer for PayTask.setNextResult; paySavedOrderFromOrderList queues it before
     * paying and then expects the order marked paid.
     */
    public static final String ALIPAY_PAID = "resultStatus={9000};memo={};result={}";

    /**
     * Runs before every test, so each one starts with empty user and cart caches and a single
     * fresh login.
     */
    @Before
    public void cleanState() {
        UserCache.getInstance().clear();
        ShoppingCartCache.getInstance().clearShoppingCart(RuntimeEnvironment.getApplication());
        // Logging in only after both caches are emptied leaves the user cache holding this test's
        // login and ticket.
        logIn();
    }

    /**
     * Cash on delivery with a lunch prize and a note; the placed order is then read back from the
     * server.
     */
    @Test
    public void confirmOrderCashOnDelivery() {
        // Three triples: dishes 101 and 102 from the breakfast list (53), one each, and two of
        // dish 201 from the noon list.
        fillCart(53, 101, 1, 53, 102, 1, 54, 201, 2);
        OrderComfirmationActivity oca = openConfirmation();
        // Before any choice the screen shows the default address, its delivery centre and 微信支付 as
        // the payment method.
        assertEquals("收货人：丁一|地址：朝阳区建国路88号|朝阳配送中心|07:00--21:00|71.00|微信支付", texts(oca, R.id.id_buyer_name,
                R.id.id_buyer_address, R.id.id_tv_center, R.id.id_tv_center_time, R.id.id_last_price_to_pay, R.id.id_payment_method));
        // RecyclerView creates its rows only after a measure and layout pass; without it
        // getChildCount stays 0.
        layout(oca);
        // One row per cart line, so the three triples give 3 children whatever their quantities.
        assertEquals(3, ((RecyclerView) oca.findViewById(R.id.order_caipin_list_id)).getChildCount());
        assertEquals(7, ((RecyclerView) oca.findViewById(R.id.id_weekday)).getAdapter().getItemCount());

        // Each pick confirms the wheels' preselected values: breakfast shows 09:00 and lunch gets
        // a date in yyyy-MM-dd form.
        pickMealTime(oca, R.id.id_ll_breakfast);
        pickMealTime(oca, R.id.id_ll_lunch);
        assertEquals("09:00", text(oca, R.id.id_tv_breakfast_dh));
        assertTrue(text(oca, R.id.id_tv_lunch_yy).matches("\\d{4}-\\d\\d-\\d\\d"));

        oca.findViewById(R.id.id_ll_lunch_prize).performClick();
        MyPrizeActivity prizes = startedForResult(oca, MyPrizeActivity.class);
        RecyclerView prizeList = (RecyclerView) prizes.findViewById(R.id.prize_recycleview);
        // The prize list loads from the server, so the test waits for its single entry before
        // laying it out and clicking it.
        waitUntil(() -> prizeList.getAdapter().getItemCount() == 1);
        layout(prizes);
        prizeList.getChildAt(0).performClick();
        giveResult(oca, prizes);
        assertEquals("中餐加送例汤", text(oca, R.id.id_tv_lunch_prize_title));

        oca.findViewById(R.id.id_change_pay_type).performClick();
        SelectPayActivity select = startedForResult(oca, SelectPayActivity.class);
        // The user_age view opens the terms screen through a plain start, not a start for result,
        // so it is built from getNextStartedActivity.
        select.findViewById(R.id.user_age).performClick();
        PayContentActivity terms = Robolectric.buildActivity(PayContentActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        // The terms text arrives asynchronously; the test waits until it includes the coupon rule
        // checked a few lines below.
        waitUntil(() -> text(terms, R.id.pay_content_tv).contains("货到付款不支持优惠券"));
        select.findViewById(R.id.select_pay_hdfk).performClick();
        giveResult(oca, select);
        assertEquals("货到付款", text(oca, R.id.id_payment_method));
        oca.findViewById(R.id.id_add_coupon).performClick();
        // Once cash on delivery is chosen, pressing the coupon row only shows this toast.
        assertEquals("货到付款不支持优惠券", ShadowToast.getTextOfLatestToast());
        ((EditText) oca.findViewById(R.id.id_tv_beizhu)).setText("不要辣");

        oca.findViewById(R.id.start_to_pay_id).performClick();
        // Placing the order starts the unpaid order details screen, finishes the confirmation and
        // empties the whole cart.
        Intent detail = waitForStart(oca, NoPayOrderDetailsActivity.class);
        assertEquals("下单成功！请耐心等待配送", ShadowToast.getTextOfLatestToast());
        assertTrue(oca.isFinishing());
        assertEquals(0, ShoppingCartCache.getInstance().getShoppingCart().data.size());
        String orderid = detail.getStringExtra("order_id");
        OrderDetail order = orderDetail(orderid);
        // total is 4, the summed quantities 1 + 1 + 2; the server stores pay_type 50 and the full
        // 71.0 as the price still due.
        assertEquals("50|71.0|4", order.data.pay_type + "|" + order.data.pay_price_need + "|" + order.data.total);
        PrizeList lunchPrizes = (PrizeList) call(cb -> DingCanApi.getPrize(1, "2", UserCache.getInstance().getUser().getTicket(), cb));
        // The lunch prize chosen on the order screen is expected to come back from the server with
        // is_use "2".
        assertEquals("2", lunchPrizes.data.get(0).is_use);
        // The details screen is built from the same intent, so it loads the order id it was passed
        // and shows its date and time.
        NoPayOrderDetailsActivity shown = Robolectric.buildActivity(NoPayOrderDetailsActivity.class, detail).setup().get();
        waitUntil(() -> orderid.equals(text(shown, R.id.orderid)));
        assertTrue(texts(shown, R.id.years, R.id.hours).matches("\\d{4}-\\d\\d-\\d\\d\\|\\d\\d:\\d\\d"));
    }

    /**
     * Online payment: WeChat and Alipay both fail here, and UnionPay first fails and then succeeds
     * when a result is queued.
     */
    @Test
    public void payOnline() {
        fillCart(54, 202, 2);
        OrderComfirmationActivity oca = openConfirmation();
        pickMealTime(oca, R.id.id_ll_lunch);
        oca.findViewById(R.id.start_to_pay_id).performClick();
        // Paying with the default WeChat method only shows this toast asking to install or upgrade
        // WeChat.
        waitForToast("请您安装微信或者升级微信版本后再使用微信支付，多谢！");

        choosePayType(oca, R.id.select_pay_zfb);
        assertEquals("支付宝支付", text(oca, R.id.id_payment_method));
        oca.findViewById(R.id.start_to_pay_id).performClick();
        // No PayTask result is queued in this test, and Alipay ends in the failure toast.
        waitForToast("支付失败");
        oca.findViewById(R.id.id_change_pay_type).performClick();
        SelectPayActivity select = startedForResult(oca, SelectPayActivity.class);
        // Leaving the selector with back returns no choice, and the method already chosen stays in
        // place.
        select.onBackPressed();
        giveResult(oca, select);
        assertEquals("支付宝支付", text(oca, R.id.id_payment_method));

        choosePayType(oca, R.id.select_pay_yl);
        oca.findViewById(R.id.start_to_pay_id).performClick();
        playUnionPay(oca);
        assertEquals("支付失败，请重新支付！", ShadowToast.getTextOfLatestToast());
        // After a failed UnionPay payment on an order from the cart, the confirmation stays open
        // so the user can try again.
        assertTrue(!oca.isFinishing());

        // Queues the UnionPay stub's next answer, so the following plug-in round reports success.
        UPPayAssistEx.setNextPayResult("success");
        oca.findViewById(R.id.start_to_pay_id).performClick();
        playUnionPay(oca);
        Intent detail = waitForStart(oca, NoPayOrderDetailsActivity.class);
        assertEquals("下单成功！请耐心等待配送", ShadowToast.getTextOfLatestToast());
        OrderDetail order = orderDetail(detail.getStringExtra("order_id"));
        // A UnionPay payment leaves the order with ispay 1 and pay_type 49.
        assertEquals("1|49", order.data.ispay + "|" + order.data.pay_type);
        assertEquals(0, ShoppingCartCache.getInstance().getShoppingCart().data.size());
        OrderListResult open = (OrderListResult) call(cb ->
                DingCanApi.getOrderList("1", UserCache.getInstance().getUser().getTicket(), 1, 1, cb));
        // The first page of the order list is expected to hold four unpaid orders.
        assertEquals(4, open.data.stream().filter(o -> o.ispay == 0).count());
    }

    /**
     * Pays an existing unpaid order from the order list with Alipay; the cart line added first
     * must survive.
     */
    @Test
    public void paySavedOrderFromOrderList() {
        fillCart(53, 101, 1);
        MyOrderActivity orders = openOrderList();
        View row = ((ListView) orders.findViewById(R.id.classroom_listview)).getChildAt(0);
        // substring(3) strips a three-character prefix from the shown order id to get the bare id.
        String orderid = text(row, R.id.order_orderid).substring(3);
        assertEquals("待付款|¥50.0|付款", texts(row, R.id.status, R.id.pay_money, R.id.pay_bt));
        row.findViewById(R.id.pay_bt).performClick();

        OrderComfirmationActivity oca = Robolectric.buildActivity(OrderComfirmationActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        // The confirmation screen for a saved order opens the pay type selector itself, with no
        // click, so the test only picks up the recorded start.
        SelectPayActivity select = startedForResult(oca, SelectPayActivity.class);
        select.findViewById(R.id.select_pay_zfb).performClick();
        // The Alipay answer is queued before the selector's result is delivered, because
        // delivering it is what starts the payment.
        PayTask.setNextResult(ALIPAY_PAID);
        giveResult(oca, select);
        assertEquals(orderid, waitForStart(oca, NoPayOrderDetailsActivity.class).getStringExtra("order_id"));
        OrderDetail order = orderDetail(orderid);
        assertEquals("1|48", order.data.ispay + "|" + order.data.pay_type);
        // Paying a saved order leaves the cart as it was, still holding the one line added at the
        // start.
        assertEquals(1, ShoppingCartCache.getInstance().getShoppingCart().data.size());
    }

    /**
     * An address outside every delivery area, then an expired ticket, then an account with no
     * address, each blocking the order.
     */
    @Test
    public void addressCentreAndLoginChecks() {
        fillCart(54, 201, 2);
        OrderComfirmationActivity oca = openConfirmation();
        oca.findViewById(R.id.id_change_address).performClick();
        MyAddressActivity addresses = startedForResult(oca, MyAddressActivity.class);
        ListView list = (ListView) addresses.findViewById(R.id.listview);
        waitUntil(() -> list.getCount() == 2);
        layout(addresses);
        // Picks the second of the two saved addresses; the list is laid out first so getChildAt(1)
        // has a row to click.
        list.performItemClick(list.getChildAt(1), 1, 1);
        giveResult(oca, addresses);
        assertEquals("地址：浦东新区世纪大道1号", text(oca, R.id.id_buyer_address));
        // The centre lookup for the new address fails, and both a toast and the centre label
        // report it.
        waitForToast("该区域不在配送范围");
        assertEquals("该区域不在配送范围", text(oca, R.id.id_tv_center));
        oca.findViewById(R.id.start_to_pay_id).performClick();
        assertEquals("该地址没匹配到配送中心，无法下单！", ShadowToast.getTextOfLatestToast());

        UserJson user = UserCache.getInstance().getUser();
        // A ticket the server does not accept; the confirmation screen should reject the session
        // when it opens.
        user.setTicket("stale");
        UserCache.getInstance().update(user);
        // Opened without waiting on the centre text, since this screen is expected to finish
        // instead.
        OrderComfirmationActivity stale = openConfirmationNow();
        waitUntil(stale::isFinishing);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The rejected session also clears the cached user.
        assertNull(UserCache.getInstance().getUser());

        // Logs in as a second account with the server's user API directly, then caches the
        // converted user in place of the cleared one.
        Login second = (Login) call(cb -> DingCanApi.userLogin("13900139000", "123456", cb));
        UserCache.getInstance().update(UserData2user.data2user(second));
        OrderComfirmationActivity noAddress = openConfirmationNow();
        // Idling lets the screen's queued work run, so the click sees its settled state; the
        // missing address then blocks paying.
        shadowOf(Looper.getMainLooper()).idle();
        noAddress.findViewById(R.id.start_to_pay_id).performClick();
        assertEquals("请您添加收货人和地址后再支付！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * An address already in the cached user is enough to get its delivery centre looked up when
     * the screen opens.
     */
    @Test
    public void cachedAddressHasItsCentreLookedUp() {
        UserJson user = UserCache.getInstance().getUser();
        user.setAddress("朝阳区建国路88号");
        UserCache.getInstance().update(user);
        fillCart(54, 201, 2);
        OrderComfirmationActivity oca = openConfirmation();
        assertEquals("地址：朝阳区建国路88号|朝阳配送中心", texts(oca, R.id.id_buyer_address, R.id.id_tv_center));
    }

    /**
     * A 24-yuan coupon that covers the whole order leaves 0.00 to pay, so the order is placed as
     * paid without a payment screen.
     */
    @Test
    public void couponCoveringTheWholeOrderCompletesItAsPaid() {
        // Gives user "1" the coupon through the server API before the cart is filled.
        call(cb -> DingCanApi.sendCoupon("1", 24, "24元券", "", cb));
        fillCart(53, 101, 2);
        OrderComfirmationActivity oca = openConfirmation();
        pickMealTime(oca, R.id.id_ll_breakfast);
        chooseOnlyCoupon(oca);
        assertEquals("24.00|0.00", texts(oca, R.id.id_coupon, R.id.id_last_price_to_pay));
        oca.findViewById(R.id.start_to_pay_id).performClick();
        Intent detail = waitForStart(oca, NoPayOrderDetailsActivity.class);
        assertEquals("下单成功！请耐心等待配送", ShadowToast.getTextOfLatestToast());
        assertEquals("1", orderDetail(detail.getStringExtra("order_id")).data.ispay);
        assertEquals(0, ShoppingCartCache.getInstance().getShoppingCart().data.size());
    }

    @Test
    public void startPriceAndMealTimeChecks() {
        // A single breakfast dish of quantity 1, plus lunch dishes.
        fillCart(53, 101, 1, 54, 201, 2);
        OrderComfirmationActivity oca = openConfirmation();
        pickMealTime(oca, R.id.id_ll_breakfast);
        pickMealTime(oca, R.id.id_ll_lunch);
        oca.findViewById(R.id.start_to_pay_id).performClick();
        // The breakfast part of the order is below the 20-yuan starting price, and submitting only
        // shows this toast.
        assertEquals("早餐小于起送价20元", ShadowToast.getTextOfLatestToast());

        ShoppingCartCache.getInstance().clearShoppingCart(RuntimeEnvironment.getApplication());
        // A cart of breakfast only, two of dish 102, opened without picking a time.
        fillCart(53, 102, 2);
        openConfirmation().findViewById(R.id.start_to_pay_id).performClick();
        waitForToast("请选择早餐配送时间");
        // The order was not placed, so the cart still holds its one line.
        assertEquals(1, ShoppingCartCache.getInstance().getShoppingCart().data.size());
    }

    /**
     * Opens the first saved order's details, pays it with UnionPay, and the payment fails.
     */
    @Test
    public void savedOrderFromDetailsNotPaid() {
        MyOrderActivity orders = openOrderList();
        View row = ((ListView) orders.findViewById(R.id.classroom_listview)).getChildAt(0);
        row.findViewById(R.id.order_details).performClick();
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        // The details load from the server, so the test waits for the amount before checking the
        // 去付款 button.
        waitUntil(() -> text(details, R.id.orderdeails_money).equals("¥50.0"));
        assertEquals("去付款", text(details, R.id.orderdeails_evaluation));
        assertTrue(details.findViewById(R.id.orderdeails_evaluation).isShown());
        details.findViewById(R.id.orderdeails_evaluation).performClick();
        OrderComfirmationActivity oca = Robolectric.buildActivity(OrderComfirmationActivity.class,
                waitForStart(details, OrderComfirmationActivity.class)).setup().get();
        SelectPayActivity select = startedForResult(oca, SelectPayActivity.class);
        select.findViewById(R.id.select_pay_yl).performClick();
        giveResult(oca, select);
        // No success is queued here, so the UnionPay round ends in failure.
        playUnionPay(oca);
        assertEquals("支付失败，请重新支付！", ShadowToast.getTextOfLatestToast());
        // For a saved order, unlike an order from the cart, a failed payment finishes the
        // confirmation screen.
        assertTrue(oca.isFinishing());
        // The order is still stored unpaid, with ispay "0".
        assertEquals("0", orderDetail(text(row, R.id.order_orderid).substring(3)).data.ispay);
    }

    // ---- the user's steps on the app's screens ----

    /** Puts dishes from the server's lists into the cart: triples of meal type, dish id, quantity. */
    public static void fillCart(int... typeIdQty) {
        // Steps three entries at a time: meal type, dish id, quantity. A length that is not a
        // multiple of 3 fails with an index error at i + 1 or i + 2.
        for (int i = 0; i < typeIdQty.length; i += 3) {
            // Copied into a local so the lambda can use it; i changes in the loop and cannot be
            // captured.
            boolean breakfast = typeIdQty[i] == 53;
            // Fetches the list again for each triple; 53 selects the breakfast list and any other
            // value the noon list.
            CaipinList list = (CaipinList) call(cb -> {
                if (breakfast) {
                    DingCanApi.getCaipinListOfBreakfast(1, 1, cb);
                } else {
                    DingCanApi.getCaipinListOfNoon(1, 1, cb);
                }
            });
            for (Caipin c : list.data) {
                // An id missing from the fetched list adds nothing, and no error is raised.
                if (c.id == typeIdQty[i + 1]) {
                    // The requested quantity is written onto the server's dish object before it
                    // goes into the cart.
                    c.total = typeIdQty[i + 2];
                    ShoppingCartCache.getInstance().addACaiPinToShoppingCart(c);
                }
            }
        }
    }

    /** Cart tab → 去支付 → the order screen, once its delivery centre has been looked up. */
    public static OrderComfirmationActivity openConfirmation() {
        OrderComfirmationActivity oca = openConfirmationNow();
        // The centre text is set both when a centre is found and when the address is out of range,
        // so an empty text means the lookup has not finished.
        waitUntil(() -> text(oca, R.id.id_tv_center).length() > 0);
        return oca;
    }

    private static OrderComfirmationActivity openConfirmationNow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_shop).performClick();
        // Idling after the tab click lets the cart page appear, so the pay button that
        // findViewById reaches next belongs to it.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.start_to_pay_id).performClick();
        // The confirmation is built from the intent MainActivity recorded, so it gets the cart
        // data the app put in its extras.
        return Robolectric.buildActivity(OrderComfirmationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static MyOrderActivity openOrderList() {
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ListView list = (ListView) orders.findViewById(R.id.classroom_listview);
        // The order list loads asynchronously; every test that uses it expects three orders on the
        // server.
        waitUntil(() -> list.getCount() == 3);
        layout(orders);
        // The first row must be the order whose id ends in 000006, which the callers then pay or
        // open.
        assertTrue(text(list.getChildAt(0), R.id.order_orderid).endsWith("000006"));
        return orders;
    }

    /** Opens a meal's time wheels and presses 确定 on what they preselect. */
    public static void pickMealTime(Activity oca, int row) {
        oca.findViewById(row).performClick();
        // The latest dialog is the time wheel dialog the row click just opened, and its submit
        // button keeps the preselected time.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
    }

    public static void choosePayType(Activity oca, int row) {
        oca.findViewById(R.id.id_change_pay_type).performClick();
        // Opens the selector, clicks the given row and hands its result back, so the order screen
        // shows the new pay type.
        SelectPayActivity select = startedForResult(oca, SelectPayActivity.class);
        select.findViewById(row).performClick();
        giveResult(oca, select);
    }

    /** Opens 优惠券 from the order screen and picks its only usable coupon. */
    public static void chooseOnlyCoupon(Activity oca) {
        oca.findViewById(R.id.id_add_coupon).performClick();
        MyCouponActivity coupons = startedForResult(oca, MyCouponActivity.class);
        ListView usable = (ListView) coupons.findViewById(R.id.listview);
        // Waits until the coupon list holds exactly one entry, then lays it out so row 0 exists to
        // click.
        waitUntil(() -> usable.getCount() == 1);
        layout(coupons);
        usable.performItemClick(usable.getChildAt(0), 0, 0);
        giveResult(oca, coupons);
    }

    public static <T extends Activity> T startedForResult(Activity caller, Class<T> type) {
        // peek leaves the recorded start in the queue; the assert fails if the caller started some
        // other screen first.
        ShadowActivity.IntentForResult r = shadowOf(caller).peekNextStartedActivityForResult();
        assertEquals(type.getName(), r.intent.getComponent().getClassName());
        // Building with the recorded intent passes the caller's extras on to the child screen.
        return Robolectric.buildActivity(type, r.intent).setup().get();
    }

    /** The finished screen's answer goes back to the screen that started it. */
    public static void giveResult(Activity caller, Activity callee) {
        // Robolectric matches the callee's starting intent to the caller's recorded start to find
        // its request code, then calls the caller's onActivityResult with the callee's result code
        // and data.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** Plays the UnionPay plug-in the app started: its answer goes back to the order screen. */
    public static void playUnionPay(Activity oca) {
        // A one-element array lets the lambda hand the found intent out, since lambdas cannot
        // assign local variables.
        Intent[] plugIn = new Intent[1];
        waitUntil(() -> {
            // get consumes each recorded start, so starts of other screens are passed over until
            // the UnionPay result screen appears.
            ShadowActivity.IntentForResult r = shadowOf(oca).getNextStartedActivityForResult();
            plugIn[0] = r == null ? null : r.intent;
            return plugIn[0] != null && UPPayResultActivity.class.getName().equals(plugIn[0].getComponent().getClassName());
        });
        // Only create() is run on the plug-in screen, enough for its result code and data to be
        // set and returned.
        giveResult(oca, Robolectric.buildActivity(UPPayResultActivity.class, plugIn[0]).create().get());
        // Idling lets the order screen finish handling the result before the caller reads toasts
        // or checks isFinishing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A fixed 480 by 1600 pixel pass gives lists a size, so they create rows that getChildAt
        // can return.
        root.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1600, MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    /** Waits until the activity starts the given screen; other starts are passed over. */
    public static Intent waitForStart(Activity activity, Class<?> type) {
        Intent[] started = new Intent[1];
        waitUntil(() -> {
            // Each poll takes one start off the queue; earlier starts of other screens are dropped
            // for good.
            started[0] = shadowOf(activity).getNextStartedActivity();
            return started[0] != null && type.getName().equals(started[0].getComponent().getClassName());
        });
        return started[0];
    }

    public static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static OrderDetail orderDetail(String orderid) {
        // Reads the order through user "1" and the current user's ticket, so the user cache must
        // hold a logged-in user.
        return (OrderDetail) call(cb -> DingCanApi.getOrderDetail("1", UserCache.getInstance().getUser().getTicket(), orderid, cb));
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        // Fails with a cast or null error when the id is not found under root or is not a
        // TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the views, joined with "|". */
    public static String texts(Object root, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            // The separator goes before every text but the first; a root that is neither an
            // Activity nor a View fails the cast.
            b.append(b.length() > 0 ? "|" : "").append(root instanceof Activity ? text((Activity) root, id) : text((View) root, id));
        }
        return b.toString();
    }
}
