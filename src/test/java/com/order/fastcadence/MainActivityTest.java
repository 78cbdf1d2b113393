/*
 * Robolectric tests of MainActivity against the in-process server from ServerTestBase. The first
 * test checks the four tab labels and waits for the recommendation list and the dot group to fill.
 * It then switches to the life tab and back, checking that the list hides and returns with the
 * same row count. The second test opens and tears down the activity at once, then makes its own
 * banner call and waits for that reply. While it waits the main looper runs, so any reply still
 * pending for the destroyed activity is handled too.
 */
package com.order.fastcadence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The start screen with its four tabs, the banner and the daily list from the server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestBase {

    @Test
    public void startShowsTabsBannerAndDailyListAndKeepsThemAcrossTabs() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("点餐", ((TextView) activity.findViewById(R.id.main_tab_order)).getText().toString());
        assertEquals("趣生活", ((TextView) activity.findViewById(R.id.main_tab_life)).getText().toString());
        assertEquals("购物车", ((TextView) activity.findViewById(R.id.main_tab_shop)).getText().toString());
        assertEquals("我的", ((TextView) activity.findViewById(R.id.main_tab_person)).getText().toString());
        final ListView list = (ListView) activity.findViewById(R.id.recommend_listview);
        // The list and the dot group fill independently, so the wait covers both before anything
        // is counted.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() > 0 && ((ViewGroup) activity.findViewById(R.id.point_group)).getChildCount() > 0;
            }
        });
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.point_group)).getChildCount());
        // The row count is kept to show that returning to the order tab neither reloads nor loses
        // rows.
        int dishes = list.getCount();

        activity.findViewById(R.id.main_tab_life).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // isShown is true only when the list and all its ancestors are visible, so this
                // waits for the tab switch to finish.
                return activity.findViewById(R.id.lift_list).isShown();
            }
        });
        assertTrue(!list.isShown());
        activity.findViewById(R.id.main_tab_order).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.isShown();
            }
        });
        assertEquals(dishes, list.getCount());
    }

    @Test
    public void leavingBeforeTheBannerArrivesIsNoCrash() {
        // Opened and left at once: the banner's reply is handled after the page is gone, at the
        // latest when the same reply has come again.
        Robolectric.buildActivity(MainActivity.class).create().start().resume().pause().stop().destroy();
        // call() idles the main looper until this reply arrives, or fails after 10 seconds.
        call(new ApiCall() {
            public void run(OnApiDataReceivedCallback cb) {
                DingCanApi.getBanner(cb);
            }
        });
    }
}
