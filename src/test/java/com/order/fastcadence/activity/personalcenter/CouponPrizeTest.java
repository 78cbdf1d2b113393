/*
 * Drives the coupon and prize screens reached from the 我的 tab under Robolectric and checks their
 * lists against the seeded data. Every test first empties the user and cart caches and logs in.
 * fromMyPage clicks the tab and then a row, and builds the target activity from the intent that
 * click started. The coupon test then spends the coupon on an order, pays it, and reads the order
 * and every coupon's state back through DingCanApi.
 */
package com.order.fastcadence.activity.personalcenter;

import static com.order.fastcadence.fragment.shopcart.OrderAndPayTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.order.fastcadence.MainActivity;
import com.order.fastcadence.R;
import com.order.fastcadence.ServerTestBase;
import com.order.fastcadence.cache.ShoppingCartCache;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.fragment.shopcart.OrderComfirmationActivity;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.dingcan_beans.CouponsListResult;
import com.talvivel.changsha.volley.dingcan_beans.OrderDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.TreeSet;

/** The coupon and prize lists under 我的, and a coupon picked for an order. */
@RunWith(RobolectricTestRunner.class)
public class CouponPrizeTest extends ServerTestBase {

    /**
     * Runs before each test, so no cached login or cart contents carry over from an earlier test.
     */
    @Before
    public void cleanState() {
        UserCache.getInstance().clear();
        ShoppingCartCache.getInstance().clearShoppingCart(RuntimeEnvironment.getApplication());
        logIn();
    }

    @Test
    public void couponListAndCouponForAnOrder() {
        ListView list = (ListView) fromMyPage(R.id.my_coupon, MyCouponActivity.class).findViewById(R.id.listview);
        // The list fills asynchronously, so rows are read only once the adapter counts all three
        // coupons.
        waitUntil(() -> list.getCount() == 3);
        // A TreeSet sorts rows as strings, so the check does not depend on list order; the sort is
        // lexical, which is why "5|已使用" follows "10|..." and "20|...".
        Set<String> rows = new TreeSet<>();
        for (int i = 0; i < 3; i++) {
            // A null convertView makes the adapter inflate a fresh row for each position, so rows
            // can be read without the ListView laying out children.
            rows.add(texts(list.getAdapter().getView(i, null, list), R.id.money, R.id.isused));
        }
        assertEquals("[10|满30使用, 20|已过期, 5|已使用]", rows.toString());

        fillCart(54, 201, 2);
        OrderComfirmationActivity oca = openConfirmation();
        pickMealTime(oca, R.id.id_ll_lunch);
        chooseOnlyCoupon(oca);
        // With the coupon applied, the confirmation shows 10.00 off and 34.00 left to pay; the
        // paid order below must record that same 34.
        assertEquals("10.00|34.00", texts(oca, R.id.id_coupon, R.id.id_last_price_to_pay));

        choosePayType(oca, R.id.select_pay_zfb);
        // Queues ALIPAY_PAID as the next PayTask result before the click that starts payment.
        PayTask.setNextResult(ALIPAY_PAID);
        oca.findViewById(R.id.start_to_pay_id).performClick();
        // The order id comes from the intent that opens the unpaid-details screen after paying;
        // the order is then fetched to check it was recorded as paid.
        OrderDetail order = orderDetail(waitForStart(oca, NoPayOrderDetailsActivity.class).getStringExtra("order_id"));
        assertEquals("1", order.data.ispay);
        assertEquals(34.0, order.data.pay_price_need, 0.001);
        CouponsListResult all = (CouponsListResult) call(cb ->
                DingCanApi.getCouponsListAll("1", UserCache.getInstance().getUser().getTicket(), 1, cb));
        for (CouponsListResult.Coupon c : all.data) {
            // Every coupon the API returns is checked: ids 1 and 2 must end with isused 58 and all
            // others with 60.
            assertEquals(c.id == 1 || c.id == 2 ? 58 : 60, c.isused);
        }
    }

    @Test
    public void prizeList() {
        MyPrizeActivity prizes = fromMyPage(R.id.my_prize, MyPrizeActivity.class);
        RecyclerView list = (RecyclerView) prizes.findViewById(R.id.prize_recycleview);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        // A RecyclerView has child views only after layout, so layout runs before the loop, and
        // the loop sees only the rows that were laid out.
        layout(prizes);
        Set<String> rows = new TreeSet<>();
        View used = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            String row = texts(list.getChildAt(i), R.id.item_prize_tv_title, R.id.item_prize_tv_date);
            // Any yyyy-MM-dd date after the validity prefix collapses to 有效, so the expected rows
            // do not depend on the date; used rows keep 已使用.
            rows.add(row.replaceAll("买单时使用，有效期\\d{4}-\\d\\d-\\d\\d", "有效"));
            // Keeps the last row whose date field ends in 已使用; the click below needs one to have
            // been found.
            used = row.endsWith("已使用") ? list.getChildAt(i) : used;
        }
        assertEquals("[(中餐加送例汤)|有效, (定制加送贺卡)|有效, (早餐加送豆浆)|有效, (早餐加送鸡蛋)|已使用]", rows.toString());
        used.performClick();
        assertEquals("已使用", ShadowToast.getTextOfLatestToast());
    }

    /** 我的 tab → one of its rows → the screen it opens. */
    private static <T extends Activity> T fromMyPage(int row, Class<T> type) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_person).performClick();
        // Runs whatever the tab click left queued on the main looper before the row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(row).performClick();
        // The row click starts the target screen; its intent is awaited and a real instance is
        // built from it, so the screen receives the same extras.
        return Robolectric.buildActivity(type, waitForStart(main, type)).setup().get();
    }
}
