/*
 * Robolectric tests that drive the home activity through city location and the city popup, the
 * five category tabs, dish detail with paged comments, the private-custom group, and adding dishes
 * to the cart. The tall h1600dp screen leaves room for the lists to lay out their rows. Public
 * static helpers wait until a list is shown with an exact row count, then read its rows. Other
 * helpers build the next screen from the for-result queue. UserCache and ShoppingCartCache are
 * shared singletons. Their observer counts are compared before and after a screen is destroyed, to
 * check that pages unregister. Cart contents are also reloaded from storage to check they persist.
 */
package com.order.fastcadence.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.order.fastcadence.MainActivity;
import com.order.fastcadence.R;
import com.order.fastcadence.ServerTestBase;
import com.order.fastcadence.activity.detail.CustomizedDetailActivity;
import com.order.fastcadence.activity.detail.ProductCommentActivity;
import com.order.fastcadence.activity.detail.ProductDetailActivity;
import com.order.fastcadence.activity.interestlife.VideoItemActivity;
import com.order.fastcadence.cache.ShoppingCartCache;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.server.DingCanServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** City, the five categories, dish detail, the private-custom group and adding to the cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BrowseAndCartTest extends ServerTestBase {
    /**
     * The name view of the product1 row layout, which the breakfast, lunch and recommend lists
     * use.
     */
    private static final int NAME = R.id.item_product1_tv_name;

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows of a shown list once it has {@code count} of them. */
    public static List<View> rows(View root, int listId, int count) {
        // Waits until the list is shown, has exactly count children, and has no pending layout.
        // For a ListView the adapter count must also equal count, so every item is a laid-out
        // child and none is off screen.
        waitUntil(() -> {
            ViewGroup list = root.findViewById(listId);
            return list != null && list.isShown() && list.getChildCount() == count && !list.isLayoutRequested()
                    && (!(list instanceof ListView) || ((ListView) list).getCount() == count);
        });
        // Looked up again because the list found inside the wait condition is local to it.
        ViewGroup list = root.findViewById(listId);
        List<View> rows = new ArrayList<>();
        // Children in layout order, so index 0 is the top row.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** A cart row as the user reads it: the dish and its count. */
    public static String line(View row) {
        return text(row, R.id.product_title_id) + " x" + text(row, R.id.product_cai_unit_id);
    }

    public static List<View> cart(MainActivity activity, int count) {
        // The cart list is read only once the order_fl_content view is no longer shown.
        waitUntil(() -> !activity.findViewById(R.id.order_fl_content).isShown());
        return rows(activity.getWindow().getDecorView(), R.id.caipin_list_id, count);
    }

    /**
     * Returns List.toString, for example "[鲜肉小笼包, 宫保鸡丁饭]", so one assertion checks both the order
     * and the titles.
     */
    static String titles(View root, int listId, int count, int titleId) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(root, listId, count)) {
            titles.add(text(row, titleId));
        }
        return titles.toString();
    }

    public static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Builds the screen the activity asked for with its own Intent (the for-result queue holds every start). */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the queued start, so the next call returns the start after it.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Acts as if the location client had reported a result. It fills an AMapLocation with error
     * code 0, passes it to the first fragment cast to OrderFragment, and waits for the city button
     * to show the label. The label has two spaces before the V, for example "长沙  V".
     */
    private static void locate(MainActivity activity, String province, String city, String label) {
        AMapLocation location = new AMapLocation("");
        location.setProvince(province);
        location.setCity(city);
        location.setAddress(province + city + "人民路1号");
        location.setErrorCode(0);
        ((OrderFragment) activity.getSupportFragmentManager().getFragments().get(0)).onLocationChanged(location);
        waitUntil(() -> label.equals(text(activity.getWindow().getDecorView(), R.id.shop_bt_citys)));
    }

    @Test
    public void locatedCityAndCityPopupChooseTheCityAndReloadTheLists() {
        // The controller is kept so this first home page can be paused, stopped and destroyed
        // later.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        View firstScreen = first.get().getWindow().getDecorView();
        assertEquals("[鲜肉小笼包, 宫保鸡丁饭]", titles(firstScreen, R.id.recommend_listview, 2, NAME));
        // Locating in 长沙 reloads the recommend list, which goes from two dishes to one.
        locate(first.get(), "湖南省", "长沙市", "长沙  V");
        assertEquals("[长沙米粉]", titles(firstScreen, R.id.recommend_listview, 1, NAME));
        // Torn down before a second home page is started in the same test.
        first.pause().stop().destroy();

        // The client locates once per start: a new start located outside the listed cities.
        MainActivity activity = main();
        View screen = activity.getWindow().getDecorView();
        // 上海 is not a listed city, so the button falls back to 北京 and the list shows the same two
        // dishes as before.
        locate(activity, "上海市", "上海市", "北京  V");
        assertEquals("[鲜肉小笼包, 宫保鸡丁饭]", titles(screen, R.id.recommend_listview, 2, NAME));

        activity.findViewById(R.id.shop_bt_citys).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup grid has two city cells. Index 0 is 北京, and index 1 is clicked next.
        List<View> cities = rows(popup.getContentView(), R.id.citys_gridview, 2);
        assertEquals("北京", text(cities.get(0), R.id.item_city_bt));
        cities.get(1).performClick();
        assertFalse(popup.isShowing());
        assertEquals("长沙  V", text(screen, R.id.shop_bt_citys));
        // Choosing the second city stores city id 2 in UserCache.
        assertEquals(2, UserCache.getInstance().getCity().getId());
        assertEquals("[长沙米粉]", titles(screen, R.id.recommend_listview, 1, NAME));
        // linearl3 is the lunch tab, so this checks that the lunch list also reloads for the
        // chosen city.
        activity.findViewById(R.id.linearl3).performClick();
        assertEquals("[剁椒鱼头饭]", titles(screen, R.id.lunch_listview, 1, NAME));
    }

    @Test
    public void leavingTheHomePageLetsGoOfItAndItsFivePages() {
        // Observer count before the home page exists. The same count must hold after it is
        // destroyed.
        int observers = UserCache.getInstance().countObservers();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        for (int tab : new int[]{R.id.linearl2, R.id.linearl3, R.id.linearl4, R.id.linearl5, R.id.linearl1}) {
            home.get().findViewById(tab).performClick();
            // Runs pending main-thread work after each tab click, so each tab's page is created
            // before the next click.
            shadowOf(Looper.getMainLooper()).idle();
        }
        home.pause().stop().destroy();
        // An equal count means every page and the activity removed the UserCache observers they
        // added.
        assertEquals(observers, UserCache.getInstance().countObservers());
    }

    @Test
    public void theFiveCategoryTabsShowTheirListsFromTheServer() {
        MainActivity activity = main();
        View screen = activity.getWindow().getDecorView();
        // Parallel arrays indexed by i. Each tab is paired with its label, list, row name id, row
        // count and expected titles, ending on the recommend tab.
        int[] tabs = {R.id.linearl2, R.id.linearl3, R.id.linearl4, R.id.linearl5, R.id.linearl1};
        int[] labels = {R.id.textview2, R.id.textview3, R.id.textview4, R.id.textview5, R.id.textview1};
        int[] lists = {R.id.breakfast_listview, R.id.lunch_listview, R.id.customized_listview, R.id.drinks_listview, R.id.recommend_listview};
        // The customized and drinks lists use other row layouts, so their name views have other
        // ids.
        int[] names = {NAME, NAME, R.id.item_product2_tv_name, R.id.text_tv_name, NAME};
        int[] sizes = {2, 2, 1, 1, 2};
        String[] shown = {"[豆浆油条套餐, 鲜肉小笼包]", "[宫保鸡丁饭, 红烧牛肉饭]", "[蛋糕定制]", "[鲜果饮品]", "[鲜肉小笼包, 宫保鸡丁饭]"};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            // The selected tab's label turns #feb900.
            assertEquals(Color.parseColor("#feb900"), ((TextView) activity.findViewById(labels[i])).getCurrentTextColor());
            assertEquals(shown[i], titles(screen, lists[i], sizes[i], names[i]));
            // Category 2 (customized) and category 3 (drinks) show group rows. Each group row
            // holds its own inner list, which is checked as well.
            if (i == 2) {
                View group = rows(screen, lists[i], 1).get(0);
                assertEquals("[八寸水果蛋糕]", titles(group, R.id.item_product2_listview, 1, R.id.item_product3_tv_name));
            } else if (i == 3) {
                View group = rows(screen, lists[i], 1).get(0);
                assertEquals("[鲜榨橙汁, 芒果酸奶]", titles(group, R.id.text_listview, 2, R.id.item_product3_tv_name));
            }
        }
    }

    /** A finger drag up the list, as a user pulls at its end. */
    private static void drag(ViewGroup list) {
        // All four events share downTime t, with event times spaced 50 ms apart.
        long t = SystemClock.uptimeMillis();
        // Starts at the bottom of the first row and moves 200 px up in two 100 px steps before
        // lifting.
        float x = list.getWidth() / 2f, y = list.getChildAt(0).getBottom();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y - 200, 0));
    }

    @Test
    public void dishDetailFromAListItemAndFromABannerShowsNotesCommentsAndMoreComments() {
        MainActivity activity = main();
        // Opens the second recommended dish, 宫保鸡丁饭, from its image.
        rows(activity.getWindow().getDecorView(), R.id.recommend_listview, 2).get(1).findViewById(R.id.item_product1_iv).performClick();
        ProductDetailActivity detail = next(activity, ProductDetailActivity.class);
        View page = detail.getWindow().getDecorView();
        assertEquals("宫保鸡丁饭", text(page, R.id.product_detail_tv_name));
        assertEquals("22.0元/份", text(page, R.id.product_detail_tv_price));
        List<View> comments = rows(page, R.id.product_detail_listview, 2);
        assertEquals("有点辣，但很下饭", text(comments.get(0), R.id.item_comment_tv_content));
        assertEquals("阿***", text(comments.get(1), R.id.item_comment_tv_name));
        // The note fills in after the name and comments, so the test waits for it to be non-empty
        // before reading the notes.
        waitUntil(() -> !text(page, R.id.product_detail_note).isEmpty());
        assertEquals("配送时间 07:00-21:00", text(page, R.id.product_detail_time));
        assertEquals("早餐请提前一天预订，中餐当天十点前下单。", text(page, R.id.product_detail_note));

        detail.findViewById(R.id.product_detail_more_comment).performClick();
        View more = next(detail, ProductCommentActivity.class).getWindow().getDecorView();
        assertEquals("分量足，味道好", text(rows(more, R.id.product_comment_listview, 2).get(1), R.id.item_comment_tv_content));
        // The dialog shown while the first comment page loaded.
        Dialog firstPage = ShadowDialog.getLatestDialog();
        drag((ViewGroup) more.findViewById(R.id.product_comment_listview));
        // A different latest dialog after the drag shows that a next-page load was started.
        Dialog nextPage = ShadowDialog.getLatestDialog();
        assertNotSame(firstPage, nextPage);
        waitUntil(() -> !nextPage.isShowing());
        // After that load the list still has 2 rows, so the next page added nothing.
        assertEquals(2, rows(more, R.id.product_comment_listview, 2).size());
        drag((ViewGroup) more.findViewById(R.id.product_comment_listview));
        // A second drag creates no new dialog: no more pages are requested after an empty page.
        assertSame(nextPage, ShadowDialog.getLatestDialog());

        ViewGroup banner = activity.findViewById(R.id.shop_iv_banner);
        // Clicks wait until both banner images are in place.
        waitUntil(() -> banner.getChildCount() == 2);
        banner.getChildAt(1).performClick();
        // The banner click starts the detail screen only after a wait, so the test waits for the
        // queued start before taking it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        View cake = next(activity, ProductDetailActivity.class).getWindow().getDecorView();
        assertEquals("八寸水果蛋糕", text(cake, R.id.product_detail_tv_name));
        assertEquals("蛋糕很新鲜", text(rows(cake, R.id.product_detail_listview, 1).get(0), R.id.item_comment_tv_content));
    }

    @Test
    public void privateCustomGroupShowsItsDishesAndItsCartIconOpensTheCartTab() {
        MainActivity activity = main();
        View screen = activity.getWindow().getDecorView();
        activity.findViewById(R.id.linearl4).performClick();
        rows(screen, R.id.customized_listview, 1).get(0).findViewById(R.id.item_product2_tv_name).performClick();
        // Only peeked, so the same start is still in the queue for next() below.
        ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
        int watching = ShoppingCartCache.getInstance().countObservers();
        // A throwaway page built from the same intent and destroyed at once, to measure its cart
        // observers.
        Robolectric.buildActivity(CustomizedDetailActivity.class, started.intent).setup().destroy();
        assertEquals(watching, ShoppingCartCache.getInstance().countObservers());   // a closed page lets go of the cart
        CustomizedDetailActivity group = next(activity, CustomizedDetailActivity.class);
        View page = group.getWindow().getDecorView();
        assertEquals("蛋糕定制", text(page, R.id.customized_detail_tv_name));
        assertEquals("提前一天预订，当天现做", text(page, R.id.customized_detail_tv_content));
        TextView badge = group.findViewById(R.id.customized_detail_cart_number);
        // The badge stays hidden while the cart is empty.
        assertEquals(View.GONE, badge.getVisibility());
        View cake = rows(page, R.id.customized_detail_listview, 1).get(0);
        assertEquals("八寸水果蛋糕", text(cake, R.id.item_product3_tv_name));
        // Add raises the row count from 1 to 2, and OK puts those 2 cakes in the cart.
        cake.findViewById(R.id.item_product3_iv_add).performClick();
        cake.findViewById(R.id.item_product3_bt_ok).performClick();
        assertEquals("成功添加到购物车", ShadowToast.getTextOfLatestToast());
        // The badge reads 1 for two cakes, so it counts distinct dishes, not units.
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        group.findViewById(R.id.customized_detail_shopcar).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(group).getResultCode());
        // Hands the group page's result back to the home activity, which is expected to open the
        // cart tab.
        shadowOf(activity).receiveResult(started.intent, shadowOf(group).getResultCode(), shadowOf(group).getResultIntent());
        assertEquals("八寸水果蛋糕 x2", line(cart(activity, 1).get(0)));
        // 256.00 is 2 cakes, so each cake costs 128.00.
        assertEquals("256.00", text(screen, R.id.total_id));
    }

    @Test
    public void dishesGoIntoTheCartFromListsAndTheDetailMergeAndSurviveARestart() {
        MainActivity activity = main();
        View screen = activity.getWindow().getDecorView();
        List<View> dishes = rows(screen, R.id.recommend_listview, 2);
        View buns = dishes.get(0);
        View minus = buns.findViewById(R.id.item_product1_iv_minus);
        // Minus at 1 leaves the count at 1: it does not go lower.
        minus.performClick();
        assertEquals("1", text(buns, R.id.item_product1_tv_numb));
        buns.findViewById(R.id.item_product1_iv_add).performClick();
        buns.findViewById(R.id.item_product1_iv_add).performClick();
        minus.performClick();
        // 1 + 1 + 1 − 1 gives 2 buns.
        assertEquals("2", text(buns, R.id.item_product1_tv_numb));
        buns.findViewById(R.id.item_product1_bt_ok).performClick();
        assertEquals("成功添加到购物车", ShadowToast.getTextOfLatestToast());
        // The second dish goes in with its default count of 1.
        dishes.get(1).findViewById(R.id.item_product1_bt_ok).performClick();

        buns.findViewById(R.id.item_product1_iv).performClick();
        int watching = ShoppingCartCache.getInstance().countObservers();
        Robolectric.buildActivity(ProductDetailActivity.class, shadowOf(activity).peekNextStartedActivityForResult().intent).setup().destroy();
        assertEquals(watching, ShoppingCartCache.getInstance().countObservers());   // a closed page lets go of the cart
        ProductDetailActivity detail = next(activity, ProductDetailActivity.class);
        TextView badge = detail.findViewById(R.id.product_detail_cart_number);
        // Two distinct dishes are in the cart (2 buns and 1 宫保鸡丁饭), so the badge reads 2.
        assertEquals("2", badge.getText().toString());
        // Cleared so the toast checked next can only come from the detail page's add.
        ShadowToast.reset();
        detail.findViewById(R.id.add_shopcar).performClick();
        assertEquals("成功添加到购物车", ShadowToast.getTextOfLatestToast());
        // The add merges into the buns already in the cart, making 3, so the distinct-dish badge
        // stays at 2.
        assertEquals("2", badge.getText().toString());

        activity.findViewById(R.id.main_tab_life).performClick();
        rows(screen, R.id.lift_list, 1).get(0).findViewById(R.id.videoImageView).performClick();
        VideoItemActivity video = next(activity, VideoItemActivity.class);
        // The video page lists four rows. Row 1 is 宫保鸡丁饭, already in the cart with count 1.
        View lunch = rows(video.getWindow().getDecorView(), R.id.header, 4).get(1);
        assertEquals("宫保鸡丁饭", text(lunch, R.id.product_title_id));
        lunch.findViewById(R.id.order_id).performClick();
        assertEquals("该餐品已加入购物车!", ShadowToast.getTextOfLatestToast());

        // Reloads the cart from storage before a new home activity is built, so the checks below
        // read what was saved, not what was in memory.
        ShoppingCartCache.getInstance().initShoppingCart(RuntimeEnvironment.getApplication());
        MainActivity restarted = main();
        restarted.findViewById(R.id.main_tab_shop).performClick();
        List<View> cart = cart(restarted, 2);
        assertEquals("鲜肉小笼包 x3", line(cart.get(0)));
        assertEquals("宫保鸡丁饭 x2", line(cart.get(1)));
        // 3 buns plus 2 × 22.00 gives 89.00, so one bun costs 15.00.
        assertEquals("89.00", text(restarted.getWindow().getDecorView(), R.id.total_id));
    }

    @Test
    public void aServerThatCannotBeReachedIsShownOnTheBannerAndTheDetail() {
        MainActivity activity = main();
        // The row is captured while the server is up, so its click below still has the dish data.
        View dish = rows(activity.getWindow().getDecorView(), R.id.recommend_listview, 2).get(1);
        ViewGroup banner = activity.findViewById(R.id.shop_iv_banner);
        waitUntil(() -> banner.getChildCount() == 2);
        // The server is stopped only after the lists and banner have loaded, so only the clicks
        // below meet the failure.
        DingCanServer.stop();
        banner.getChildAt(0).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitUntil(() -> "网络异常，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
        // A failed banner load starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        ShadowToast.reset();
        dish.findViewById(R.id.item_product1_iv).performClick();
        ProductDetailActivity detail = next(activity, ProductDetailActivity.class);
        waitUntil(() -> "网络异常，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // The detail still opens and shows the name passed in from the list row. Only its own
        // fetch fails, which it reports with the toast.
        assertEquals("宫保鸡丁饭", text(detail.getWindow().getDecorView(), R.id.product_detail_tv_name));
    }
}
