/*
 * Robolectric tests of the cart tab and of the checks before paying, on a screen configuration
 * 1600dp tall. addToCart puts hand-built dishes straight into ShoppingCartCache, so totals follow
 * from the prices given here. The main, cart, line and text helpers come from BrowseAndCartTest.
 * The tests follow the cart total through quantity, check and delete changes, read the intent that
 * opens order confirmation with the checked dishes as JSON, and check that the pay button needs a
 * checked dish and a logged-in user. One test also checks that the cart's observers are released
 * when the main screen is destroyed.
 */
package com.order.fastcadence.fragment.shopcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.order.fastcadence.fragment.BrowseAndCartTest.main;
import static com.order.fastcadence.fragment.BrowseAndCartTest.cart;
import static com.order.fastcadence.fragment.BrowseAndCartTest.line;
import static com.order.fastcadence.fragment.BrowseAndCartTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.order.fastcadence.MainActivity;
import com.order.fastcadence.R;
import com.order.fastcadence.ServerTestBase;
import com.order.fastcadence.activity.detail.ProductDetailActivity;
import com.order.fastcadence.cache.ShopCartCaipinList;
import com.order.fastcadence.cache.ShoppingCartCache;
import com.order.fastcadence.cache.UserCache;
import com.talvivel.changsha.volley.dingcan_beans.Caipin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The cart tab, and the checks in front of paying. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ShopCartTest extends ServerTestBase {

    /**
     * Builds a dish with only id, title, price and quantity set, without any server call.
     */
    private static void addToCart(int id, String title, double price, int total) {
        Caipin dish = new Caipin();
        dish.id = id;
        dish.title = title;
        dish.price = price;
        dish.total = total;
        ShoppingCartCache.getInstance().addACaiPinToShoppingCart(dish);
    }

    @Test
    public void leavingTheCartTabLetsGoOfItAndItsList() {
        // Baseline observer count taken before MainActivity exists, so any observer left after
        // destroy makes the count differ.
        int observers = ShoppingCartCache.getInstance().countObservers();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.main_tab_shop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Runs the activity through pause, stop and destroy; the cart page must have removed every
        // observer it registered.
        home.pause().stop().destroy();
        assertEquals(observers, ShoppingCartCache.getInstance().countObservers());
    }

    @Test
    public void cartChecksCountsDeletesTotalsAndOpensTheOrderConfirmation() {
        logIn();
        // Prices give 12×1 + 22×2 + 28×1 = 84.00 as the starting total.
        addToCart(101, "豆浆油条套餐", 12, 1);
        addToCart(201, "宫保鸡丁饭", 22, 2);
        addToCart(202, "红烧牛肉饭", 28, 1);
        MainActivity activity = main();
        // Opens the first dish's detail screen with the dish serialized as JSON, as the app would.
        ProductDetailActivity.jump(activity, JSON.toJSONString(ShoppingCartCache.getInstance().getShoppingCart().data.get(0)));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, started.intent).setup().get();
        // The badge shows 3, the number of cart lines rather than the summed quantity 1 + 2 + 1 =
        // 4.
        assertEquals("3", text(detail.getWindow().getDecorView(), R.id.product_detail_cart_number));
        detail.findViewById(R.id.product_detail_shopcar).performClick();
        // The cart button on the detail screen finishes it with RESULT_OK, and that result is fed
        // back to the main screen.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(activity).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());

        View screen = activity.getWindow().getDecorView();
        List<View> rows = cart(activity, 3);
        assertEquals("84.00", text(screen, R.id.total_id));
        rows.get(0).findViewById(R.id.increase_cai_unit_id).performClick();
        // One more 12-yuan dish: 84 + 12 = 96.00.
        assertEquals("96.00", text(screen, R.id.total_id));
        rows = cart(activity, 3);
        assertEquals("豆浆油条套餐 x2", line(rows.get(0)));
        // Two reduces from x2 end at x1 with the total back at 84.00, so the quantity does not go
        // below 1.
        rows.get(0).findViewById(R.id.reduce_cai_unit_id).performClick();
        rows.get(0).findViewById(R.id.reduce_cai_unit_id).performClick();
        rows = cart(activity, 3);
        assertEquals("豆浆油条套餐 x1", line(rows.get(0)));
        assertEquals("84.00", text(screen, R.id.total_id));
        rows.get(2).findViewById(R.id.product_checkbox_id).performClick();
        // Unchecking the 28-yuan dish drops it from the total: 84 - 28 = 56.00.
        assertEquals("56.00", text(screen, R.id.total_id));

        rows.get(1).performLongClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("确认删除", menu.getAdapter().getItem(0).toString());
        // Picks 确认删除 from the long-press menu, deleting the 22×2 line: 56 - 44 = 12.00, and 红烧牛肉饭
        // moves to row 1.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        rows = cart(activity, 2);
        assertEquals("红烧牛肉饭 x1", line(rows.get(1)));
        assertEquals("12.00", text(screen, R.id.total_id));

        activity.findViewById(R.id.start_to_pay_id).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderComfirmationActivity.class.getName(), pay.getComponent().getClassName());
        // Only the checked dishes are sent, as JSON in the ORDER_LIST_DATA extra, so the order
        // holds just dish 101.
        assertTrue(pay.getBooleanExtra(OrderComfirmationActivity.IS_FROM_SHOPPING_CART, false));
        List<Caipin> paid = JSON.parseObject(pay.getStringExtra(OrderComfirmationActivity.ORDER_LIST_DATA), ShopCartCaipinList.class).data;
        assertEquals(1, paid.size());
        assertEquals(101, paid.get(0).id);

        CheckBox all = activity.findViewById(R.id.select_all_id);
        // The first click on select-all gives 0.00; the second checks every line, giving 12 + 28 =
        // 40.00.
        all.performClick();
        assertEquals("0.00", text(screen, R.id.total_id));
        all.performClick();
        assertEquals("40.00", text(screen, R.id.total_id));
        assertTrue(((CheckBox) cart(activity, 2).get(1).findViewById(R.id.product_checkbox_id)).isChecked());
    }

    @Test
    public void payingNeedsACheckedDishAndALoggedInUser() {
        logIn();
        addToCart(201, "宫保鸡丁饭", 22, 1);
        MainActivity activity = main();
        activity.findViewById(R.id.main_tab_shop).performClick();
        // The only dish is unchecked by this click, so paying shows a toast and starts nothing.
        cart(activity, 1).get(0).findViewById(R.id.product_checkbox_id).performClick();
        activity.findViewById(R.id.start_to_pay_id).performClick();
        assertEquals("请您选择需要支付的菜品。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        UserCache.getInstance().clear();
        // The second click checks the dish again, so the login check is the only one left to fail.
        cart(activity, 1).get(0).findViewById(R.id.product_checkbox_id).performClick();
        activity.findViewById(R.id.start_to_pay_id).performClick();
        assertEquals("您还未登录!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ProductDetailActivity.jump(activity, JSON.toJSONString(ShoppingCartCache.getInstance().getShoppingCart().data.get(0)));
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Clears the dialog kept from the cart screen, so the next read can only find a dialog
        // from the detail screen.
        ShadowAlertDialog.reset();
        detail.findViewById(R.id.start_to_pay_id).performClick();
        assertEquals("您还未登录!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
