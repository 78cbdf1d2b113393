/*
 * Exercises the personal-center order screens under Robolectric: the three tabs of
 * MyOrderActivity, order details, unpaid-order details, evaluation, and the message center. The
 * order numbers A to F are rebuilt from today's date to match the seeded orders. Several tests
 * change server state through DingCanApi before or while a screen is open. The helpers wait on
 * asynchronous UI: tab returns a fragment's list once it shows the expected row count, row scrolls
 * a position into view, and toastOf and next wait for the toast or activity start that a click
 * causes. Each test starts from a freshly cleared cache and a logged-in user.
 */
package com.order.fastcadence.activity.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.order.fastcadence.MainActivity;
import com.order.fastcadence.R;
import com.order.fastcadence.ServerTestBase;
import com.order.fastcadence.activity.detail.ProductDetailActivity;
import com.order.fastcadence.activity.interestlife.SpeakSuccessActivity;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.fragment.MyCompleFragment;
import com.order.fastcadence.fragment.MyOrderingFragment;
import com.order.fastcadence.fragment.MyWaitFragment;
import com.order.fastcadence.fragment.shopcart.OrderComfirmationActivity;
import com.order.fastcadence.json.UserJson;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.dingcan_beans.CanpinDetailResult;
import com.talvivel.changsha.volley.dingcan_beans.SaveOrderResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Callable;

/**
 * My orders, cancel, confirm delivery, delete, evaluate, messages. The seed's
 * orders of user 1: F (id 6, unpaid, lunch 34), A (5, breakfast 35), B (4, breakfast and lunch 36,
 * today), C (3, lunch 65, comment due), D (2, done), E (1, cancelled).
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest extends ServerTestBase {
    /**
     * Each number is the yyyyMMdd date of some days ago followed by a six-digit serial; for
     * example, A is yesterday's date plus 000005. All are computed once, when the class loads.
     */
    private static final String A = day(-1, "yyyyMMdd") + "000005", B = day(-2, "yyyyMMdd") + "000004",
            C = day(-3, "yyyyMMdd") + "000003", D = day(-4, "yyyyMMdd") + "000002", E = day(-5, "yyyyMMdd") + "000001",
            F = day(-1, "yyyyMMdd") + "000006";

    /**
     * Calendar.add carries across month and year ends, so an offset of -1 on the first of a month
     * gives the previous month's last day.
     */
    private static String day(int offset, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    @Before
    public void logInDemoUser() {
        // Clearing the cache before logging in means no ticket or user from an earlier test is
        // reused.
        UserCache.getInstance().clear();
        logIn();
    }

    /** The intent the 我的 tab builds for one of its rows. */
    private static Intent fromPersonTab(int rowId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_person).performClick();
        // Runs what the tab click queued on the main looper, so the row to be clicked is in place.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(rowId).performClick();
        // Consumes the intent recorded on main's shadow; the result is null if the row click
        // started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Waits until the fragment of the given type has a view and its list shows exactly rows
     * entries, then returns that list; passing 0 waits for the list to empty. A one-slot array
     * holds the list because the anonymous Callable can capture only final locals.
     */
    private static ListView tab(final MyOrderActivity a, final Class<?> type, final int rows) {
        final ListView[] list = new ListView[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Fragments are rescanned on every poll because they attach and create their views
                // after setup or a tab click; if several of the type have views, the last one
                // found wins.
                for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                    if (type.isInstance(f) && f.getView() != null) {
                        list[0] = (ListView) f.getView().findViewById(R.id.classroom_listview);
                    }
                }
                return list[0] != null && list[0].getCount() == rows;
            }
        });
        return list[0];
    }

    /** The row at position, scrolled into view. */
    private static View row(final ListView l, final int position) {
        // setSelection scrolls the position into view; the child index is the position minus the
        // first visible position, so position 2 with position 1 at the top is child 1.
        l.setSelection(position);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return l.getChildAt(position - l.getFirstVisiblePosition()) != null;
            }
        });
        return l.getChildAt(position - l.getFirstVisiblePosition());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String orderNumbers(ListView l) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < l.getCount(); i++) {
            // Goes through row for every position, so off-screen rows are scrolled in before they
            // are read; an empty list yields "".
            sb.append(text(row(l, i), R.id.order_orderid).replace("单号：", "")).append(' ');
        }
        return sb.toString().trim();
    }

    /** Clicks and waits for the toast the click leads to. */
    private static String toastOf(View v) {
        // Resetting first stops a toast from an earlier step from ending the wait.
        ShadowToast.reset();
        v.performClick();
        return latestToast();
    }

    private static String latestToast() {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    private static void longPressDelete(View row) {
        row.performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The long press must show a list dialog whose first item is 确认删除 before that item is
        // clicked.
        assertEquals("确认删除", menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(0);
    }

    private static Intent next(final android.app.Activity a) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Peeking leaves the intent in place while polling; the final get consumes it, so
                // a second call waits for a later start.
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void myOrdersShowsThreeTabsAndTheOrderDetails() {
        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class, fromPersonTab(R.id.my_order)).setup().get();
        // Tab one holds the orders still in progress, in descending serial order.
        ListView ordering = tab(a, MyOrderingFragment.class, 3);
        assertEquals(F + " " + A + " " + B, orderNumbers(ordering));
        assertEquals("待付款", text(row(ordering, 0), R.id.status));
        assertEquals("已接单", text(row(ordering, 1), R.id.breakfast_state_tv));
        assertEquals("共4件商品  实付：¥77.0", text(row(ordering, 2), R.id.goods_number) + text(row(ordering, 2), R.id.pay_money));

        // button3 opens the third tab, which holds finished and cancelled orders.
        a.findViewById(R.id.button3).performClick();
        ListView done = tab(a, MyCompleFragment.class, 2);
        assertEquals(D + " " + E, orderNumbers(done));
        assertEquals("已完成 已取消", text(row(done, 0), R.id.status) + " " + text(row(done, 1), R.id.status));
        // The selected third tab shows its underline; after the swipe to page 1, only the second
        // tab's line may show.
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_line3).getVisibility());
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);   // a swipe to 待评价
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_line2).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.view_line3).getVisibility());
        ListView waiting = tab(a, MyWaitFragment.class, 1);
        assertEquals(C, orderNumbers(waiting));

        row(waiting, 0).findViewById(R.id.order_details).performClick();
        // The details button starts the screen from MyOrderActivity, so the intent comes from next
        // and the details activity is built from it.
        final OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, next(a)).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waiting for more than one character ends the wait only once the loaded amount is
                // shown.
                return text(details, R.id.orderdeails_money).length() > 1;
            }
        });
        assertEquals("收货人：丁一", text(details, R.id.orderdeails_name));
        assertEquals("地址：朝阳区建国路88号", text(details, R.id.orderdeails_address));
        assertEquals("¥44.0", text(details, R.id.orderdeails_money));
        assertEquals("去评论", text(details, R.id.orderdeails_evaluation));
        View dish = ((ListView) details.findViewById(R.id.orderdeails_listview)).getChildAt(0);
        assertEquals("宫保鸡丁饭 数量：2 小计：44.0", text(dish, R.id.foodname) + " " + text(dish, R.id.foodnumble) + " " + text(dish, R.id.foodmoney));

        // gotoOrderDetailActivity is given the application context, so the started intent is read
        // from the application's shadow, not an activity's.
        OrderComfirmationActivity.gotoOrderDetailActivity(RuntimeEnvironment.getApplication(), B);
        final NoPayOrderDetailsActivity noPay = Robolectric.buildActivity(NoPayOrderDetailsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) noPay.findViewById(R.id.orderid)).length() > 0;
            }
        });
        assertEquals(B, text(noPay, R.id.orderid));
        assertEquals("08:15", text(noPay, R.id.hours));   // today's breakfast at 08:00
        assertEquals(4, ((RecyclerView) noPay.findViewById(R.id.order_caipin_list_id)).getAdapter().getItemCount());
        noPay.findViewById(R.id.lookorderdetails).performClick();
        Intent paidDetails = shadowOf(noPay).getNextStartedActivity();
        // Paid order B opens its details with flag "1"; unpaid F gets "0" in a later test.
        assertEquals(B + " 1", paidDetails.getStringExtra("orderid") + " " + paidDetails.getStringExtra("flag"));
    }

    @Test
    public void cancelAnUnpaidOrderRemovesItsRow() {
        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ListView ordering = tab(a, MyOrderingFragment.class, 3);
        View f = row(ordering, 0);
        assertEquals("取消", text(f, R.id.evaluation));
        // Cancelling F must toast 取消成功 and drop its row from tab one; tab three then lists F ahead
        // of D and E.
        assertEquals("取消成功", toastOf(f.findViewById(R.id.evaluation)));
        assertEquals(A + " " + B, orderNumbers(ordering));
        a.findViewById(R.id.button3).performClick();
        assertEquals(F + " " + D + " " + E, orderNumbers(tab(a, MyCompleFragment.class, 3)));
    }

    @Test
    public void confirmEachDeliveredMeal() {
        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ListView ordering = tab(a, MyOrderingFragment.class, 3);
        View b = row(ordering, 2);
        assertEquals("已送单 已送单", text(b, R.id.breakfast_state_tv) + " " + text(b, R.id.lunch_state_tv));
        // Rows are looked up again after each click because the list may rebind after a change,
        // and b might then show another order.
        assertEquals("已确认", toastOf(b.findViewById(R.id.breakfast_bt)));
        assertEquals("已确认", text(row(ordering, 2), R.id.breakfast_state_tv));
        assertEquals("已确认", toastOf(row(ordering, 2).findViewById(R.id.lunch_bt)));
        assertEquals("已确认", text(row(ordering, 2), R.id.lunch_state_tv));
        a.findViewById(R.id.button2).performClick();   // both meals confirmed: the order awaits a comment
        // Once both meals are confirmed, B sits in the waiting-for-comment tab ahead of C.
        assertEquals(B + " " + C, orderNumbers(tab(a, MyWaitFragment.class, 2)));
    }

    @Test
    public void deleteFinishedOrdersByLongPress() {
        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        a.findViewById(R.id.button3).performClick();
        ListView done = tab(a, MyCompleFragment.class, 2);
        // Deletes E, waits for the tab to shrink to one row, then deletes D and waits for an empty
        // list.
        longPressDelete(row(done, 1));
        done = tab(a, MyCompleFragment.class, 1);
        assertEquals(D, orderNumbers(done));
        longPressDelete(row(done, 0));
        tab(a, MyCompleFragment.class, 0);
    }

    @Test
    public void evaluateEveryDishOfAnOrderAndTheDishShowsIt() {
        // Confirming B through the API moves it to the 待评价 tab, where it is row 0 ahead of C.
        assertEquals("0", call(new ApiCall() {   // the user confirmed order B's delivery
            public void run(OnApiDataReceivedCallback cb) {
                DingCanApi.confirmOrder("1", UserCache.getInstance().getUser().getTicket(), B, null, cb);
            }
        }).getStatus());
        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        a.findViewById(R.id.button2).performClick();
        row(tab(a, MyWaitFragment.class, 2), 0).findViewById(R.id.evaluation).performClick();
        final EvaluationActivity e = Robolectric.buildActivity(EvaluationActivity.class, next(a)).setup().get();
        assertEquals("订单编号：" + B, text(e, R.id.orderid));
        ListView dishes = (ListView) e.findViewById(R.id.listview);
        // All four dish rows must be laid out, because the loop below reads them by child index.
        assertEquals(4, dishes.getChildCount());
        String[] words = {"豆浆很香", "包子皮薄", "鸡丁嫩, 不太辣", "牛肉入味"};
        for (int i = 3; i >= 0; i--) {   // last to first, the second dish's text left for later
            View dish = dishes.getChildAt(i);
            ((EditText) dish.findViewById(R.id.cevaluation_ontent)).setText(i == 1 ? "" : words[i]);
            ((RatingBar) dish.findViewById(R.id.ratingbar_speed)).setRating(5);
            // Quality ratings are i + 3 for dishes 0 to 2, giving 3, 4 and 5; dish 3 gets none,
            // and every dish gets speed 5.
            if (i != 3) {
                ((RatingBar) dish.findViewById(R.id.ratingbar)).setRating(i + 3);
            }
        }
        // Both faults are present here, and the empty text of dish 1 is reported first; once it is
        // filled, the next submit fails on the missing quality of dish 3.
        assertEquals("菜品评价不能为空", toastOf(e.findViewById(R.id.submit_valuation)));
        ((EditText) dishes.getChildAt(1).findViewById(R.id.cevaluation_ontent)).setText(words[1]);
        assertEquals("菜品质量不能为空!", toastOf(e.findViewById(R.id.submit_valuation)));   // the last dish has no quality
        assertEquals("红烧牛肉饭", text(dishes.getChildAt(3), R.id.foodname));
        ((RatingBar) dishes.getChildAt(3).findViewById(R.id.ratingbar)).setRating(4);
        e.findViewById(R.id.submit_valuation).performClick();
        // A valid submit must start the success screen and finish the evaluation screen.
        Intent success = next(e);
        assertTrue(e.isFinishing());
        SpeakSuccessActivity speak = Robolectric.buildActivity(SpeakSuccessActivity.class, success).setup().get();
        assertEquals("评论成功", text(speak, R.id.content));

        // Dish 201 is fetched through the API and handed to the detail screen as JSON in
        // SELECT_ITEM.
        final CanpinDetailResult lunch = (CanpinDetailResult) call(new ApiCall() {
            public void run(OnApiDataReceivedCallback cb) {
                DingCanApi.getCaipinDetail("201", cb);
            }
        });
        Intent show = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        show.putExtra("SELECT_ITEM", JSON.toJSONString(lunch.data));
        final ProductDetailActivity p = Robolectric.buildActivity(ProductDetailActivity.class, show).setup().get();
        final ListView comments = (ListView) p.findViewById(R.id.product_detail_listview);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return comments.getChildCount() == 3;
            }
        });
        View mine = comments.getChildAt(0);
        // The first comment is the one just written for dish 2 (quality 2 + 3 = 5), with the
        // user's name masked.
        assertEquals("小*** 鸡丁嫩, 不太辣 5.0", text(mine, R.id.item_comment_tv_name) + " " + text(mine, R.id.item_comment_tv_content)
                + " " + ((RatingBar) mine.findViewById(R.id.item_comment_rb_star)).getRating());
    }

    @Test
    public void messagesListAndARowOpensMyOrders() {
        final MessageCenterActivity m = Robolectric.buildActivity(MessageCenterActivity.class, fromPersonTab(R.id.message_center)).setup().get();
        final ListView list = (ListView) m.findViewById(R.id.listview);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 2;
            }
        });
        assertEquals("新券到账 满30减10优惠券已放入您的账户", text(list.getChildAt(0), R.id.tv_evaluntion) + " " + text(list.getChildAt(0), R.id.tv_confirm));
        assertEquals("订单已送达 您的中餐已送达，请确认收货", text(list.getChildAt(1), R.id.tv_evaluntion) + " " + text(list.getChildAt(1), R.id.tv_confirm));
        // Clicking the second message's layout must open MyOrderActivity.
        list.getChildAt(1).findViewById(R.id.layout_evaluation).performClick();
        assertEquals(MyOrderActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void evaluationNeedsAQualityAndATextForEveryDish() {
        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        a.findViewById(R.id.button2).performClick();
        row(tab(a, MyWaitFragment.class, 1), 0).findViewById(R.id.evaluation).performClick();
        EvaluationActivity e = Robolectric.buildActivity(EvaluationActivity.class, next(a)).setup().get();
        View dish = ((ListView) e.findViewById(R.id.listview)).getChildAt(0);
        ((RatingBar) dish.findViewById(R.id.ratingbar)).setRating(4);
        ((EditText) dish.findViewById(R.id.cevaluation_ontent)).setText("   ");
        // Text made only of spaces counts as empty.
        assertEquals("菜品评价不能为空", toastOf(e.findViewById(R.id.submit_valuation)));
        // Idling runs anything posted after the toast, so a late start or finish would show up in
        // the asserts below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(e).getNextStartedActivity());
        assertFalse(e.isFinishing());
    }

    @Test
    public void aRefusedActionShowsTheServersInfoAndKeepsItsRow() {
        final String ticket = UserCache.getInstance().getUser().getTicket();
        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ListView ordering = tab(a, MyOrderingFragment.class, 3);
        // meanwhile, on another phone: F cancelled
        assertEquals("0", call(new ApiCall() {
            public void run(OnApiDataReceivedCallback cb) {
                DingCanApi.cancelOrder("1", ticket, F, cb);
            }
        }).getStatus());
        // The screen still offers to cancel F, the server's refusal text becomes the toast, and
        // all three rows stay.
        assertEquals("该订单不能取消", toastOf(row(ordering, 0).findViewById(R.id.evaluation)));
        assertEquals(F + " " + A + " " + B, orderNumbers(ordering));
    }

    /**
     * Opens the unpaid-details screen the way the confirmation screen does, building it from the
     * intent recorded on the application.
     */
    private static NoPayOrderDetailsActivity unpaidDetails(String orderid) {
        OrderComfirmationActivity.gotoOrderDetailActivity(RuntimeEnvironment.getApplication(), orderid);
        return Robolectric.buildActivity(NoPayOrderDetailsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void unpaidDetailsForAnotherDayShowHalfAnHourBeforeTheMeal() {
        final NoPayOrderDetailsActivity noPay = unpaidDetails(A);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) noPay.findViewById(R.id.hours)).length() > 0;
            }
        });
        assertEquals(day(1, "yyyy-MM-dd") + " 07:30",   // tomorrow's breakfast at 08:00
                text(noPay, R.id.years) + " " + text(noPay, R.id.hours));

        // breakfast on this day of the month, in a later month
        final Calendar later = Calendar.getInstance();
        // Looks for the next month that has today's day number; a Calendar month add clamps the
        // day. For example, from the 31st, a month of 30 days gives 30, which is not 31, so the
        // loop adds another month, and the next 31-day month ends it. For days up to 28, one pass
        // is enough.
        final int today = later.get(Calendar.DATE);
        do {
            later.add(Calendar.MONTH, 1);
            later.set(Calendar.DATE, Math.min(today, later.getActualMaximum(Calendar.DATE)));
        } while (later.get(Calendar.DATE) != today);
        final String ticket = UserCache.getInstance().getUser().getTicket();
        // Saves a breakfast order for that date at 08:00; its id comes from the result so its
        // details can be opened.
        final SaveOrderResult saved = (SaveOrderResult) call(new ApiCall() {
            public void run(OnApiDataReceivedCallback cb) {
                DingCanApi.saveOrder(1, ticket, "1", "12", "0", "", "0", "0", "0", "1", new ArrayList<>(Arrays.asList("101-1")),
                        new SimpleDateFormat("yyyy-MM-dd").format(later.getTime()), "08:00", "", "", "", "", "1", 0, OrderComfirmationActivity.PAY_TYPE_WEIXIN, "", cb);
            }
        });
        final NoPayOrderDetailsActivity nextMonth = unpaidDetails(saved.data.orderid);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) nextMonth.findViewById(R.id.hours)).length() > 0;
            }
        });
        // The later month's order also shows 07:30, half an hour before its 08:00 breakfast.
        assertEquals("07:30", text(nextMonth, R.id.hours));
    }

    @Test
    public void unpaidDetailsHandTheOrdersPriceToPaymentAndWaitForTheOrder() {
        final NoPayOrderDetailsActivity noPay = unpaidDetails(F);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) noPay.findViewById(R.id.orderid)).length() > 0;
            }
        });
        noPay.findViewById(R.id.lookorderdetails).performClick();
        Intent toDetails = shadowOf(noPay).getNextStartedActivity();
        // Unpaid F opens its details with flag "0".
        assertEquals("0", toDetails.getStringExtra("flag"));
        final OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, toDetails).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(details, R.id.orderdeails_money).length() > 1;
            }
        });
        // (existing) Clicking here opens payment.
        details.findViewById(R.id.orderdeails_evaluation).performClick();   // 去付款
        Intent pay = shadowOf(details).getNextStartedActivity();
        // The price extra must match the shown amount, so 34.0 gives "¥34.0"; payment receives the
        // order's own price.
        assertEquals(text(details, R.id.orderdeails_money), "¥" + pay.getDoubleExtra(OrderComfirmationActivity.SAVED_ORDER_PRICE, 0));

        // with a stale ticket neither screen gets its order, and their buttons wait for it
        UserJson stale = UserCache.getInstance().getUser();
        stale.setTicket("stale");
        // Writing the altered user back into the cache makes later requests carry the rejected
        // ticket.
        UserCache.getInstance().update(stale);
        // Resetting toasts means the wait counts only the two failures, one per screen.
        ShadowToast.reset();
        NoPayOrderDetailsActivity noOrder = unpaidDetails(F);
        OrderDetailsActivity noDetails = Robolectric.buildActivity(OrderDetailsActivity.class, toDetails).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() == 2;
            }
        });
        // Neither screen loaded its order, so these clicks must not start anything.
        noOrder.findViewById(R.id.lookorderdetails).performClick();
        noDetails.findViewById(R.id.orderdeails_evaluation).performClick();
        assertNull(shadowOf(noOrder).getNextStartedActivity());
        assertNull(shadowOf(noDetails).getNextStartedActivity());
    }

    @Test
    public void tabOneRowsOfferOnlyTheActionsTheirStateAllows() {
        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ListView ordering = tab(a, MyOrderingFragment.class, 3);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            View r = row(ordering, i);
            for (int id : new int[]{R.id.evaluation, R.id.pay_bt, R.id.breakfast_bt, R.id.lunch_bt}) {
                // Appends a button's text when shown and "-" otherwise, giving 3 rows × 4 buttons
                // = 12 tokens.
                shown.append(r.findViewById(id).isShown() ? ((TextView) r.findViewById(id)).getText() : "-").append(' ');
            }
        }
        // F: 取消 and 付款; A (accepted): nothing; B (delivered): 确认送达 per meal only
        assertEquals("取消 付款 - - - - - - - - 确认送达 确认送达", shown.toString().trim());
    }

    @Test
    public void rowsBoundAgainShowTheirOwnOrdersActions() {
        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ListView ordering = tab(a, MyOrderingFragment.class, 3);
        // Confirms B's breakfast, then cancels F, so B is bound into position 1.
        assertEquals("已确认", toastOf(row(ordering, 2).findViewById(R.id.breakfast_bt)));
        assertEquals("取消成功", toastOf(row(ordering, 0).findViewById(R.id.evaluation)));   // F goes, B moves up
        View b = row(tab(a, MyOrderingFragment.class, 2), 1);
        assertEquals("已确认", text(b, R.id.breakfast_state_tv));
        // The rebound row must show B's confirmed state and hide its breakfast button, not state
        // left from the view's previous order.
        assertFalse(b.findViewById(R.id.breakfast_bt).isShown());
    }

    @Test
    public void anUnpaidOrderMovedOntoAPaidOrdersRowCanBeCancelledAndPaid() {
        final String ticket = UserCache.getInstance().getUser().getTicket();
        ActivityController<MyOrderActivity> screen = Robolectric.buildActivity(MyOrderActivity.class).setup();
        // Scrolls position 1 into view, so A's row view exists before the list reloads.
        row(tab(screen.get(), MyOrderingFragment.class, 3), 1);   // A (paid, accepted) on screen below F
        // meanwhile, on another phone: a new order, left unpaid; back on the list it reloads
        assertEquals("0", call(new ApiCall() {
            public void run(OnApiDataReceivedCallback cb) {
                DingCanApi.saveOrder(1, ticket, "1", "22.00", "", "", "", "", "", "1", new ArrayList<>(Arrays.asList("201-1")),
                        "", "", day(1, "yyyy-MM-dd"), "12:00", "", "", "1", 0, OrderComfirmationActivity.PAY_TYPE_WEIXIN, "", cb);
            }
        }).getStatus());
        // Pausing and resuming the screen makes the list reload with the new order.
        screen.pause().resume();
        // After the reload there are four rows and position 1, which showed A, now holds F; that
        // view must offer F's cancel and pay, both enabled.
        View f = row(tab(screen.get(), MyOrderingFragment.class, 4), 1);
        assertEquals(F + " 取消 付款", text(f, R.id.order_orderid).replace("单号：", "") + " " + text(f, R.id.evaluation) + " " + text(f, R.id.pay_bt));
        assertTrue(f.findViewById(R.id.evaluation).isEnabled() && f.findViewById(R.id.pay_bt).isEnabled());
    }
}
