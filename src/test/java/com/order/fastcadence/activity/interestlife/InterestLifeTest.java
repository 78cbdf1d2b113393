/*
 * Drives the interest-life screens under Robolectric: the main tab's banner and channel list, a
 * channel's paged video list, the video page with its dishes and comment preview, the full comment
 * list, and posting a comment. Each test builds real activities and follows navigation by taking
 * the Intent the current activity started from its shadow, then building the target from that same
 * Intent, so the extras arrive as the app wrote them. Asynchronous loads are awaited through
 * waitUntil conditions on child counts or the latest toast. Pull-to-load gestures are synthesized
 * by dragUp as a stream of touch events. Some tests stop DingCanServer partway through to reach
 * the failure paths.
 */
package com.order.fastcadence.activity.interestlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.order.fastcadence.MainActivity;
import com.order.fastcadence.R;
import com.order.fastcadence.ServerTestBase;
import com.order.fastcadence.activity.detail.ProductDetailActivity;
import com.order.fastcadence.cache.ShoppingCartCache;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.server.DingCanServer;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.dingcan_beans.Caipin;
import com.youku.player.base.YoukuPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Interest-life channels and videos, the video page, all comments, posting a comment. */
@RunWith(RobolectricTestRunner.class)
public class InterestLifeTest extends ServerTestBase {

    /** The 趣生活 tab's banner and channel, 更多 → the channel's videos, the next page at the bottom. */
    @Test
    public void channelsAndChannelPageWithNextPageAtTheBottom() {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and can be clicked straight away.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_life).performClick();
        // The tab's content is attached only after the click, so the list is looked up once the
        // condition sees it; an earlier findViewById would return null.
        waitUntil(() -> main.findViewById(R.id.lift_list) != null);
        final ListView channels = (ListView) main.findViewById(R.id.lift_list);
        // The dot row and banner are found through the list's parent, which scopes the lookup to
        // the tab's own layout rather than the whole activity.
        final View life = (View) channels.getParent();
        final ViewGroup dots = (ViewGroup) life.findViewById(R.id.point_group);
        final ViewGroup banner = (ViewGroup) life.findViewById(R.id.shop_iv_banner);
        // Channels, dots and banner each fill from their own load, so the test waits until all
        // three have children before asserting any count.
        waitUntil(() -> channels.getChildCount() > 0 && dots.getChildCount() > 0 && banner.getChildCount() > 0);
        assertEquals(2, dots.getChildCount());
        banner.getChildAt(0).performClick();
        // The banner starts the product detail for a result, so the for-result queue is the one
        // polled here, not getNextStartedActivity.
        waitUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent dish = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ProductDetailActivity.class.getName(), dish.getComponent().getClassName());
        // Only a substring of the SELECT_ITEM extra is checked, so its format is not pinned beyond
        // carrying the dish title.
        assertTrue(dish.getStringExtra("SELECT_ITEM").contains("宫保鸡丁饭"));
        ViewGroup channel = (ViewGroup) channels.getChildAt(0);
        // A channel row is itself a group of three children: index 0 holds the header with
        // topTitle and the go button, and index 2 holds a video entry with its title.
        assertEquals(3, channel.getChildCount());
        assertEquals("厨房小课堂", text(channel.getChildAt(0), R.id.topTitle));
        assertEquals("三分钟煎出溏心蛋", text(channel.getChildAt(2), R.id.title));

        // The go button in the channel header is the 更多 entry that opens that channel's video
        // list.
        channel.getChildAt(0).findViewById(R.id.go).performClick();
        // start asserts that the queued Intent targets VideoListActivity and builds it from that
        // Intent, so the channel title set by the main screen reaches the new screen.
        final VideoListActivity videos = start(main, VideoListActivity.class);
        assertEquals("厨房小课堂", text(videos.getWindow().getDecorView(), R.id.title));
        final ListView list = (ListView) videos.findViewById(R.id.videolist);
        waitUntil(() -> list.getChildCount() == 3);
        assertEquals("宫保鸡丁的正确做法", text(list.getChildAt(1), R.id.item_video_title));
        assertEquals("花生最后再放", text(list.getChildAt(1), R.id.item_video_content));

        // The drag starts 5 px above the last row's bottom and moves up 200 px, pulling past the
        // end of the list to ask for the next page.
        dragUp(list, list.getChildAt(2).getBottom() - 5, 200);
        // The server has no further page, so the list answers with this toast instead of adding
        // rows, and the count stays at 3.
        waitUntil(() -> "没有更多数据了噢!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, list.getCount());
        list.getChildAt(2).performClick();
        // getNextStartedActivity only reads the Intent here; the video page itself is not built in
        // this test.
        Intent video = shadowOf(videos).getNextStartedActivity();
        // The row carries id 11 and the full /v_show path as vid; videoPage below builds the same
        // extras directly.
        assertEquals(11, video.getIntExtra("id", 0));
        assertEquals("/v_show/id_vid11.html", video.getStringExtra("vid"));
    }

    /** Without a network, the failed channel list leaves the tab empty. */
    @Test
    public void aChannelListThatFailsLeavesTheTabEmpty() {
        // The main screen is built while the server still runs; stopping it afterwards makes the
        // request issued by the tab click fail.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DingCanServer.stop();
        main.findViewById(R.id.main_tab_life).performClick();
        waitUntil(() -> main.findViewById(R.id.lift_list) != null);
        // The same channel-list request for page "1" is issued through call, and its result is not
        // checked; the list count is read only after it returns.
        call(cb -> DingCanApi.getInterestedLifeChannelList("1", cb));
        // getCount reads the adapter, so a result of 0 means no channel was bound at all, not
        // merely that none has been laid out yet.
        assertEquals(0, ((ListView) main.findViewById(R.id.lift_list)).getCount());
    }

    /** A video item → the video page: player, title, content, 4 dishes to add to the cart, 8-comment preview. */
    @Test
    public void videoPageShowsVideoDishesAndCommentsAndAddsToCart() {
        // The cart is a shared cache reached through getInstance and may still hold dishes from an
        // earlier test, which would throw off the size and totals asserted below.
        ShoppingCartCache.getInstance().clearShoppingCart(RuntimeEnvironment.getApplication());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_life).performClick();
        waitUntil(() -> main.findViewById(R.id.lift_list) != null);
        final ListView channels = (ListView) main.findViewById(R.id.lift_list);
        waitUntil(() -> channels.getChildCount() > 0);
        ((ViewGroup) channels.getChildAt(0)).getChildAt(2).findViewById(R.id.videoImageView).performClick();
        // Clicking the video image of the channel's third child opens VideoItemActivity with that
        // video's extras.
        final VideoItemActivity page = start(main, VideoItemActivity.class);

        // The player receives the bare vid11, cut out of the /v_show/id_vid11.html path carried by
        // the Intent.
        assertEquals("vid11", ((YoukuPlayerView) page.findViewById(R.id.full_holder)).getPlayer().getVid());
        final ListView lv = (ListView) page.findViewById(R.id.lv);
        // Position 0 of the page list is a header, bound through the adapter with no convertView
        // so it exists even before layout.
        final View header = lv.getAdapter().getView(0, null, lv);
        assertEquals("三分钟煎出溏心蛋", text(header, R.id.title));
        assertEquals("火候是关键", text(header, R.id.content));
        final ListView dishes = (ListView) header.findViewById(R.id.header);
        // The dish list inside the header and the page list load separately; a count of 4 on the
        // page list is the header at 0 followed by comments at positions 1 to 3.
        waitUntil(() -> dishes.getAdapter().getCount() == 4 && lv.getAdapter().getCount() == 4);
        assertEquals("第二次做成功了", text(lv.getAdapter().getView(1, null, lv), R.id.item_comment_tv_content));
        assertEquals("学会了，明天试试", text(lv.getAdapter().getView(3, null, lv), R.id.item_comment_tv_content));

        // This bound row is kept and reused for every click below, so the unit it shows follows
        // those clicks.
        View first = dishes.getAdapter().getView(0, null, dishes);
        // A reduce before any increase has to leave the unit at 1.
        first.findViewById(R.id.reduce_cai_unit_id).performClick();
        assertEquals("1", text(first, R.id.product_cai_unit_id));
        // One increase takes the unit from 1 to 2, which becomes the total of the first cart
        // entry.
        first.findViewById(R.id.increase_cai_unit_id).performClick();
        first.findViewById(R.id.order_id).performClick();
        assertEquals("该餐品已加入购物车!", ShadowToast.getTextOfLatestToast());
        // The fourth dish is added with its unit untouched, so its cart entry gets a total of 1.
        dishes.getAdapter().getView(3, null, dishes).findViewById(R.id.order_id).performClick();
        List<Caipin> cart = ShoppingCartCache.getInstance().getShoppingCart().data;
        // Entries keep the order in which they were added: the first dish with total 2, then the
        // fourth with total 1.
        assertEquals(2, cart.size());
        assertEquals(text(first, R.id.product_title_id), cart.get(0).title);
        assertEquals(2, cart.get(0).total);
        assertEquals(1, cart.get(1).total);
    }

    /** All comments, reached by pulling up on the video page; the next page on pull-up ends the list. */
    @Test
    public void allCommentsWithNextPageOnPullUp() {
        // videoPage builds the page straight from extras, without going through the main screen.
        VideoItemActivity page = videoPage(11, "/v_show/id_vid11.html");
        final ListView lv = (ListView) page.findViewById(R.id.lv);
        waitUntil(() -> lv.getAdapter().getCount() == 4);
        // The long pull-up is made on the PullToRefreshLayout wrapper, 5 px above the list's
        // bottom and 2000 px long; on this page it is expected to open the full comment list.
        dragUp(page.findViewById(R.id.PullToRefreshLayout), lv.getHeight() - 5, 2000);
        final CommentsListActivity all = start(page, CommentsListActivity.class);
        final ListView comments = (ListView) all.findViewById(R.id.lv);
        // The first page of the full list holds three comments, the first of which matches the
        // first comment in the preview.
        waitUntil(() -> comments.getChildCount() == 3);
        assertEquals("第二次做成功了", text(comments.getChildAt(0), R.id.item_comment_tv_content));
        assertEquals("阿明", text(comments.getChildAt(0), R.id.item_comment_tv_name));
        assertEquals("火候讲得很清楚", text(comments.getChildAt(1), R.id.item_comment_tv_content));

        // A 300 px drag on this screen's own wrapper asks for the next page of comments.
        dragUp(all.findViewById(R.id.PullToRefreshLayout), comments.getHeight() - 5, 300);
        waitUntil(() -> "没有更多评论了!".equals(ShadowToast.getTextOfLatestToast()));
        // After the end-of-list toast, getCount confirms that nothing was appended.
        assertEquals(3, comments.getCount());
    }

    /** Logged in, speak → a comment → "评论成功", and it heads the comment list. */
    @Test
    public void postCommentWhenLoggedIn() {
        // The speak button opens SpeakActivity only for a logged-in user; when logged out it shows
        // a dialog instead.
        logIn();
        VideoItemActivity page = videoPage(12, "/v_show/id_vid12.html");
        page.findViewById(R.id.speak).performClick();
        SpeakActivity speak = start(page, SpeakActivity.class);
        ((EditText) speak.findViewById(R.id.content)).setText("好看 & 实用 100%");
        // The text mixes spaces, an ampersand and a percent sign, and the later assertion shows it
        // comes back from the server unchanged.
        speak.findViewById(R.id.send).performClick();
        // The send waits on the server, so the result screen is awaited with startWhenStarted
        // instead of being read at once.
        final SpeakSuccessActivity done = startWhenStarted(speak, SpeakSuccessActivity.class);
        assertEquals("评论成功", text(done.getWindow().getDecorView(), R.id.content));

        page.findViewById(R.id.goCommentsList).performClick();
        CommentsListActivity all = start(page, CommentsListActivity.class);
        final ListView comments = (ListView) all.findViewById(R.id.lv);
        // Video 12 is expected to have exactly one comment after the post, the one just sent.
        waitUntil(() -> comments.getChildCount() == 1);
        assertEquals("好看 & 实用 100%", text(comments.getChildAt(0), R.id.item_comment_tv_content));
        // The comment appears under the name of the user logged in by logIn.
        assertEquals("小丁", text(comments.getChildAt(0), R.id.item_comment_tv_name));
    }

    /** Speak's checks: logged out the login dialog; a blank comment is refused; a failed post says so. */
    @Test
    public void speakNeedsLoginAndTextAndReportsAFailedPost() {
        // Clearing the cached user makes the page treat the viewer as logged out.
        UserCache.getInstance().clear();
        VideoItemActivity page = videoPage(11, "/v_show/id_vid11.html");
        page.findViewById(R.id.speak).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您还未登录!", shadowOf(dialog).getMessage().toString());
        // While the login dialog is up, no activity has been started.
        assertNull(shadowOf(page).getNextStartedActivity());

        logIn();
        // The same page is reused; after logIn the speak click passes the login check.
        page.findViewById(R.id.speak).performClick();
        SpeakActivity speak = start(page, SpeakActivity.class);
        ((EditText) speak.findViewById(R.id.content)).setText("   ");
        // Three spaces are refused like an empty comment, and SpeakActivity stays where it is.
        speak.findViewById(R.id.send).performClick();
        assertEquals("评论不能为空!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(speak).getNextStartedActivity());

        // The refused send left the earlier SpeakActivity in place, so a fresh one is started
        // through the overload of start that clicks first.
        speak = start(page.findViewById(R.id.speak), page, SpeakActivity.class);
        ((EditText) speak.findViewById(R.id.content)).setText("网络断了");
        // Stopping the server after both screens exist makes only the post fail; the failure still
        // opens SpeakSuccessActivity, but with 评论失败 as its text.
        DingCanServer.stop();
        speak.findViewById(R.id.send).performClick();
        SpeakSuccessActivity done = startWhenStarted(speak, SpeakSuccessActivity.class);
        assertEquals("评论失败", text(done.getWindow().getDecorView(), R.id.content));
    }

    /** The video id: a share link "...=<id>==" is rebuilt into the v_show form; no path plays "". */
    @Test
    public void videoIdFromShareLinkOrNone() {
        // For a share link, the player is given the part between vid= and the trailing ==.
        VideoItemActivity page = videoPage(11, "http://v.youku.com/player?vid=XNjA1Mzk2==");
        assertEquals("XNjA1Mzk2", ((YoukuPlayerView) page.findViewById(R.id.full_holder)).getPlayer().getVid());
        // A null vid extra yields an empty vid on the player rather than an exception.
        page = videoPage(11, null);
        assertEquals("", ((YoukuPlayerView) page.findViewById(R.id.full_holder)).getPlayer().getVid());
    }

    /**
     * Builds VideoItemActivity from the four extras the app puts on its Intent; title and content
     * come from the id, so id 11 gives t11 and c11.
     */
    private static VideoItemActivity videoPage(int id, String vid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoItemActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", "t" + id);
        intent.putExtra("content", "c" + id);
        intent.putExtra("vid", vid);
        return Robolectric.buildActivity(VideoItemActivity.class, intent).setup().get();
    }

    private static String text(View parent, int id) {
        // The cast throws ClassCastException if the id names a view that is not a TextView, and a
        // missing id throws NullPointerException.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Starts the activity the given one has just started, with the app's own Intent. */
    private static <T extends Activity> T start(Activity from, Class<T> type) {
        // Taking the Intent also removes it from the shadow's queue, so each started activity can
        // be consumed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T start(View click, Activity from, Class<T> type) {
        // The click has to queue its Intent synchronously, because start reads the queue without
        // waiting.
        click.performClick();
        return start(from, type);
    }

    private static <T extends Activity> T startWhenStarted(final Activity from, Class<T> type) {
        // The one-element array lets the polling lambda keep the Intent it takes, since a local
        // captured by a lambda must be effectively final.
        final Intent[] intent = new Intent[1];
        // The assignment inside the condition keeps the first non-null Intent, which that same
        // poll has removed from the queue.
        waitUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /** A finger put down at fromY in the view and moved up by the given distance, in small steps. */
    private static void dragUp(View view, float fromY, float distance) {
        // Every event shares this down time as its gesture start, which is what ties the events
        // into a single gesture.
        long down = SystemClock.uptimeMillis();
        // x stays at the horizontal centre of the view, so the gesture is purely vertical.
        float x = view.getWidth() / 2f;
        float toY = fromY - distance;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // There are 40 moves, 10 ms apart; for fromY 395 and distance 200, each step rises 5 px
        // and the last move lands on 195.
        int steps = 40;
        for (int i = 1; i <= steps; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * i / steps, 0));
        }
        // UP comes 10 ms after the last move, at toY, so the gesture ends 410 ms after the down
        // event.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * steps + 10, MotionEvent.ACTION_UP, x, toY, 0));
    }
}
