/*
 * Keeps a single shopping cart in memory, stores it as a JSON string in the default
 * SharedPreferences and notifies Observers when the total is recomputed or the cart is cleared.
 * initShoppingCart must run first: it keeps the Context used for later writes and loads or creates
 * the list, and other methods dereference both. Adding or removing writes the whole cart back and
 * then calls caculateTotal, which sums the checked items only and fires the notification.
 */
package com.order.fastcadence.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvivel.changsha.volley.dingcan_beans.Caipin;

import java.util.ArrayList;
import java.util.Observable;

public class ShoppingCartCache extends Observable {
    private static final String Shopping_Cart_Serialized_Preference_Key = "Shopping_Cart_Serialized_Preference_Key";
    private static final String Shopping_Cart_User_Mobile = "Shopping_Cart_User_Mobile";
    private static ShoppingCartCache sInstance;

    public static synchronized ShoppingCartCache getInstance() {
        if (sInstance == null) {
            sInstance = new ShoppingCartCache();
        }
        return sInstance;
    }

    ShopCartCaipinList mShoppingCart = null;
    private Context mContext;
    private double mTotalPrice;

    /**
     * An out-of-range position throws from remove before the cart is written.
     */
    public void removeShoppingCartItem(int position) {
        mShoppingCart.data.remove(position);
        writeString();
        caculateTotal();
    }

    public void initShoppingCart(Context context) {
        mContext = context;
        String serializedShoppingCart = getStringValue(context, Shopping_Cart_Serialized_Preference_Key);
        // An empty stored string, whether missing or written by clearShoppingCart, starts a fresh
        // cart, and clearing it then notifies observers.
        if (!TextUtils.isEmpty(serializedShoppingCart)) {
            mShoppingCart = JSON.parseObject(serializedShoppingCart, ShopCartCaipinList.class);
        } else {
            mShoppingCart = new ShopCartCaipinList();
            mShoppingCart.data = new ArrayList<Caipin>();
            clearShoppingCart(context);
        }
        caculateTotal();
    }

    public String getShoppingCartSerializedString() {
        return getStringValue(mContext, Shopping_Cart_Serialized_Preference_Key);
    }

    /**
     * Only checked items go into a new list, and the stored cart is left untouched; with nothing
     * checked, data is empty.
     */
    public String getCheckedShoppingCartSerializedString() {
        ShopCartCaipinList co = new ShopCartCaipinList();
        co.data = new ArrayList<Caipin>();
        for (Caipin c : mShoppingCart.data) {
            if (c.isChecked) {
                co.data.add(c);
            }
        }
        return JSON.toJSONString(co);
    }

    /**
     * An empty cart counts as all selected, since the loop finds no unchecked item.
     */
    public boolean isAllSelected() {
        for (Caipin caipinItem : mShoppingCart.data) {
            if (!caipinItem.isChecked) {
                return false;
            }
        }
        return true;
    }

    public ShopCartCaipinList getShoppingCart() {
        return mShoppingCart;
    }

    public void clearShoppingCart(Context context) {
        mShoppingCart.data.clear();
        // The total is zeroed here because caculateTotal is not called; the empty string stored
        // next makes the following initShoppingCart build a new cart.
        mTotalPrice = 0;
        setChanged();
        notifyObservers();
        writeString(context, Shopping_Cart_Serialized_Preference_Key, "");
    }

    public void writeString() {
        writeString(mContext, Shopping_Cart_Serialized_Preference_Key, JSON.toJSONString(mShoppingCart));
    }

    public void addACaiPinToShoppingCart(Caipin caiPin) {
        // The cart stores a copy, so later edits to the caller's object leave the cart unchanged.
        Caipin tempCaipin = new Caipin();
        tempCaipin.id = caiPin.id;
        tempCaipin.title = caiPin.title;
        tempCaipin.picture = caiPin.picture;
        tempCaipin.cai_unit = caiPin.cai_unit;
        tempCaipin.cname = caiPin.cname;
        tempCaipin.cai_status = caiPin.cai_status;
        tempCaipin.content = caiPin.content;
        tempCaipin.flag = caiPin.flag;
        tempCaipin.price = caiPin.price;
        tempCaipin.isChecked = caiPin.isChecked;
        tempCaipin.total = caiPin.total;
        tempCaipin.canyintype = caiPin.canyintype;

        boolean mIsThisCaiPinAlreadyInShopCart = false;
        // The loop does not stop at a match, so every entry with the same id gets the quantity
        // added: a total of 2 plus an incoming 3 gives 5, and nothing is appended.
        for (Caipin caipinItem : mShoppingCart.data) {
            if (caipinItem.id == tempCaipin.id) {
                caipinItem.total = caipinItem.total + tempCaipin.total;
                mIsThisCaiPinAlreadyInShopCart = true;
            }
        }
        if (!mIsThisCaiPinAlreadyInShopCart)
            mShoppingCart.data.add(tempCaipin);

        writeString(mContext, Shopping_Cart_Serialized_Preference_Key, JSON.toJSONString(mShoppingCart));
        caculateTotal();
    }

    public void caculateTotal() {
        mTotalPrice = 0;
        for (Caipin caiPin : mShoppingCart.data) {
            if (caiPin.isChecked) {
                // Quantity times unit price: a total of 2 at a price of 12.5 adds 25.0.
                mTotalPrice += caiPin.total * caiPin.price;
            }
        }
        setChanged();
        notifyObservers();
    }

    public double getTotalPrice() {
        return mTotalPrice;
    }

    protected void writeString(Context context, String key, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString(key, value);
        // commit writes synchronously.
        prefEditor.commit();
    }

    protected String getStringValue(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(key, "");
    }
}
