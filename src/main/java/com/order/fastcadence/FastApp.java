/*
 * Runs the process-wide setup once, before any activity exists. It starts the shared helpers,
 * opens the cache manager and the object store, and loads the saved user and cart. It then points
 * the ordering API at the server URL and the payment API at its app id.
 */
package com.order.fastcadence;

import android.app.Application;

import com.order.fastcadence.cache.ShoppingCartCache;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.utils.CacheManage;
import com.order.fastcadence.utils.Initor;
import com.order.fastcadence.utils.SharedPreUtil;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.weixinpay.WeixinPayApi;

/**
 * Makes the start-up calls that every screen relies on, before any of them is created.
 */
public class FastApp extends Application {
    /**
     * Null until onCreate has run; every later screen reads this one shared instance.
     */
    public static CacheManage cacheManage;

    @Override
    public void onCreate() {
        super.onCreate();
        Initor.init(this);
        cacheManage = CacheManage.getManage(this);
        // SharedPreUtil.getInstance returns null until this init has run, so it must come before
        // anything that uses the store.
        SharedPreUtil.init(this);
        UserCache.getInstance().load();
        ShoppingCartCache.getInstance().initShoppingCart(this);
        DingCanApi.initDingCaiApi(this, getString(R.string.server_url));
        WeixinPayApi.initWeixinPayApi(this, getString(R.string.weixin_app_id));
    }
}
