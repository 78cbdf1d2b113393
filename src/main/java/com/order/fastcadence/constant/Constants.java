/*
 * Holds one app-wide constant, the share page address string.
 */
package com.order.fastcadence.constant;

public class Constants {


    /**
     * 微信分享地址
     */
    public static final String WX_SHARD_ADDRESS = "http://203.0.113.58/app.html";
}
