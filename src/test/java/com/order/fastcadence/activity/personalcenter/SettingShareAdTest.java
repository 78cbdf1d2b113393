/*
 * Robolectric tests for the settings screen, sharing a dish or a video to WeChat Moments, and the
 * ad page. Before each test, the static WeChat API field is replaced by a dynamic proxy. The proxy
 * records every sendReq request into a list and forwards all calls to the object it replaced.
 * After each test that object is put back. Small helpers read TextViews, wait for a confirm dialog
 * with a given text, and build the next activity from the intent the previous one started.
 */
package com.order.fastcadence.activity.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.order.fastcadence.MainActivity;
import com.order.fastcadence.R;
import com.order.fastcadence.ServerTestBase;
import com.order.fastcadence.activity.detail.ProductDetailActivity;
import com.order.fastcadence.activity.home.AdDetailActivity;
import com.order.fastcadence.activity.interestlife.VideoItemActivity;
import com.order.fastcadence.activity.interestlife.VideoListActivity;
import com.order.fastcadence.activity.loginregister.RegisterHelpActivity;
import com.talvivel.changsha.weixinpay.WeixinPayApi;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Settings, sharing to WeChat Moments, and the ad page. */
@RunWith(RobolectricTestRunner.class)
public class SettingShareAdTest extends ServerTestBase {
    /**
     * Requests caught by the proxy, in send order. JUnit makes a new instance for each test
     * method, so every test starts with an empty list, and indexes 0 and 1 mean that test's first
     * and second share.
     */
    private final List<SendMessageToWX.Req> sent = new ArrayList<>();
    /**
     * The API object in place before the swap. Each proxied call is forwarded to it, and
     * restoreWeChat writes it back.
     */
    private IWXAPI weChat;

    /** Sees what reaches the WeChat stand-in, and passes it on. */
    @Before
    public void watchWeChat() {
        // Read before the field is overwritten. If the proxy were read back instead, it would
        // forward every call to itself and never return.
        weChat = WeixinPayApi.mWeixinApi;
        WeixinPayApi.mWeixinApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    // Matches on the method name only, then records the first argument as the
                    // request.
                    if (method.getName().equals("sendReq")) {
                        sent.add((SendMessageToWX.Req) args[0]);
                    }
                    // Recorded calls are forwarded too, so the app still gets the real return
                    // value and behaviour.
                    return method.invoke(weChat, args);
                });
        // Clears toasts from earlier tests, so getTextOfLatestToast sees only toasts raised in
        // this test.
        ShadowToast.reset();
    }

    /**
     * Runs even when a test fails, so the proxy never stays in the static field for the next test.
     */
    @After
    public void restoreWeChat() {
        WeixinPayApi.mWeixinApi = weChat;
    }

    /**
     * Assumes the id names a TextView in the dialog. A missing id gives null and a
     * NullPointerException.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Checks that the content view exists before reading it, so other dialogs, such as the
     * progress dialog, are skipped rather than failing. The method then returns the latest dialog,
     * which is the one that matched.
     */
    private static Dialog waitDialog(final String content) {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_embellish_content) != null
                    && content.equals(text(d, R.id.tv_embellish_content));
        });
        return ShadowDialog.getLatestDialog();
    }

    private static void waitText(final Activity a, final int id, final String text) {
        // Trims before comparing, so leading or trailing whitespace in the loaded text does not
        // matter.
        waitUntil(() -> text.equals(text(a, id).trim()));
    }

    /**
     * Takes the next plain startActivity intent, not a for-result one, and checks its target
     * class. It then runs the full create/start/resume lifecycle with that same intent, so the new
     * screen gets the extras the app put in.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void settingsClearCacheUpdateAboutAndHelp() throws Exception {
        // Marks external storage as mounted before the cache file is written and before the
        // settings screen reads it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File images = new File(Environment.getExternalStorageDirectory() + "/fastCadence/.imagecache");
        images.mkdirs();
        FileOutputStream image = new FileOutputStream(new File(images, "dish.png"));
        // 1572864 bytes is 1.5 × 1048576, which the screen is expected to show as "1.5M".
        image.write(new byte[1572864]);
        image.close();
        // Built after the file exists, so the cache size it shows on creation includes it.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("1.5M", text(setting, R.id.cache_num));
        setting.findViewById(R.id.clear_cache).performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0.0M", text(setting, R.id.cache_num));
        // Only the files are removed: the directory itself still exists, since listFiles returns
        // an empty array rather than null.
        assertEquals(0, images.listFiles().length);

        // 检查更新: the server has 13, the app is 12; the download runs, the unsigned file is refused.
        setting.findViewById(R.id.check_update).performClick();
        waitDialog("发现新版本，是否下载？").findViewById(R.id.tv_embellish_confirm).performClick();
        // Read right after the confirm click, which is when the progress dialog is the latest one.
        final Dialog progress = ShadowDialog.getLatestDialog();
        // Waits for both 100% and dismissal, so the download has finished before the file and
        // intent checks below.
        waitUntil(() -> "100%".equals(text(progress, R.id.tv_dialog4_percent)) && !progress.isShowing());
        assertFalse(new File(Environment.getExternalStorageDirectory() + "/neworiental/neworiental_13.apk").exists());
        assertNull(shadowOf(setting).getNextStartedActivity());

        setting.findViewById(R.id.about).performClick();
        AboutUsActivity about = next(setting, AboutUsActivity.class);
        waitText(about, R.id.about_us_content, "我们为您提供每日新鲜的早餐、中餐和私人订制餐品。");

        setting.findViewById(R.id.help).performClick();
        RegisterHelpActivity help = next(setting, RegisterHelpActivity.class);
        waitText(help, R.id.help_title, "帮助");
        assertTrue(text(help, R.id.help_content).contains("客服电话：400-000-0000"));
        help.findViewById(R.id.help_phone).performClick();
        // The dialog shows the number without dashes. Confirming it is expected to start a call to
        // that same number.
        Dialog call = waitDialog("4000000000");
        call.findViewById(R.id.tv_embellish_confirm).performClick();
        // Read from the help activity, because it is the help screen, not settings, that starts
        // the call.
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void shareADishAndAVideoToMoments() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView dishes = (ListView) main.findViewById(R.id.recommend_listview);
        waitUntil(() -> dishes.getCount() > 0);
        // Builds a fresh row from the adapter instead of using an on-screen child. Clicking its
        // image starts the detail screen for a result.
        dishes.getAdapter().getView(0, null, dishes).findViewById(R.id.item_product1_iv).performClick();
        Intent detail = shadowOf(main).getNextStartedActivityForResult().intent;
        ProductDetailActivity dish = Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get();
        String title = text(dish, R.id.product_detail_tv_name);
        dish.findViewById(R.id.textView_right_image).performClick();
        // Cancelling first proves nothing is sent without consent. Confirming afterwards sends
        // exactly one request.
        waitDialog("是否分享到微信朋友圈？").findViewById(R.id.tv_embellish_cancel).performClick();
        assertEquals(0, sent.size());
        dish.findViewById(R.id.textView_right_image).performClick();
        waitDialog("是否分享到微信朋友圈？").findViewById(R.id.tv_embellish_confirm).performClick();
        assertEquals(1, sent.size());
        assertEquals(title, sent.get(0).message.title);
        // WXSceneTimeline is the Moments scene, as opposed to a chat or favourites.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.get(0).scene);

        main.findViewById(R.id.main_tab_life).performClick();
        // The life list exists only after the tab's content is shown, hence the null check before
        // counting.
        waitUntil(() -> main.findViewById(R.id.lift_list) != null
                && ((ListView) main.findViewById(R.id.lift_list)).getCount() > 0);
        ListView channels = (ListView) main.findViewById(R.id.lift_list);
        channels.getAdapter().getView(0, null, channels).findViewById(R.id.go).performClick();
        VideoListActivity list = next(main, VideoListActivity.class);
        final ListView videos = (ListView) list.findViewById(R.id.videolist);
        // More than one row is needed because the row at index 1 is clicked next.
        waitUntil(() -> videos.getCount() > 1);
        videos.getAdapter().getView(1, null, videos).performClick();
        VideoItemActivity video = next(list, VideoItemActivity.class);
        video.findViewById(R.id.share).performClick();
        waitDialog("是否分享到微信朋友圈？").findViewById(R.id.tv_embellish_confirm).performClick();
        assertEquals(2, sent.size());
        assertEquals("宫保鸡丁的正确做法", sent.get(1).message.title);
        assertEquals("花生最后再放", sent.get(1).message.description);
    }

    /** The ad page as an intent starts it: nothing in the app does. */
    private static WebView adPage() {
        Intent ad = new Intent(RuntimeEnvironment.getApplication(), AdDetailActivity.class)
                .putExtra("url", "http://localhost/ad/1.html");
        return (WebView) Robolectric.buildActivity(AdDetailActivity.class, ad).setup().get().findViewById(R.id.ad_webview);
    }

    @Test
    public void adPageLoadsItsUrl() {
        // Robolectric's WebView shadow records the last URL passed to loadUrl.
        assertEquals("http://localhost/ad/1.html", shadowOf(adPage()).getLastLoadedUrl());
    }

    @Test
    public void withoutANetworkNothingIsFetched() {
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection for the rest of this test.
        shadowOf(net).setActiveNetworkInfo(null);
        // A null last URL shows that loadUrl was never called.
        assertNull(shadowOf(adPage()).getLastLoadedUrl());
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());

        // The same no-network state now applies to the update check, which reports it with its own
        // toast text.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.check_update).performClick();
        assertEquals("网络未连接！", ShadowToast.getTextOfLatestToast());
    }
}
