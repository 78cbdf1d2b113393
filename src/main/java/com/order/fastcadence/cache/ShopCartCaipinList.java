/*
 * Holds the cart's dish list in the JSON shape that ShoppingCartCache saves and restores.
 */
package com.order.fastcadence.cache;

import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.Caipin;

import java.util.List;

public class ShopCartCaipinList extends ResponseResult {
    public List<Caipin> data;
}
