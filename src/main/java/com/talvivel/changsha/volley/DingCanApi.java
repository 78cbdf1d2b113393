/*
 * Builds and starts one request per server endpoint for a meal-ordering client, covering dishes,
 * accounts, addresses, orders, coupons, comments, prizes and payments. Each public method fills a
 * fresh RequestParams map with string values and pairs it with a relative path, a boolean flag and
 * a result class. It passes all of that, plus the caller's OnApiDataReceivedCallback, to a new
 * DingCaiJsonObjectRequest and then calls startToRequest on it. No method returns response data,
 * so callers get results only through the callback. initDingCaiApi hands a Context and base URL to
 * the request class, and the paths used everywhere else carry no host of their own.
 */
package com.talvivel.changsha.volley;

import android.content.Context;

import com.talvivel.changsha.volley.dingcan_beans.AddressDetail;
import com.talvivel.changsha.volley.dingcan_beans.AddressListResult;
import com.talvivel.changsha.volley.dingcan_beans.AliPayPrepay;
import com.talvivel.changsha.volley.dingcan_beans.Banner;
import com.talvivel.changsha.volley.dingcan_beans.CainpinCommentDetailListResult;
import com.talvivel.changsha.volley.dingcan_beans.CainpinCommentListResult;
import com.talvivel.changsha.volley.dingcan_beans.CaipinList;
import com.talvivel.changsha.volley.dingcan_beans.CanpinDetailResult;
import com.talvivel.changsha.volley.dingcan_beans.CanyinList;
import com.talvivel.changsha.volley.dingcan_beans.CenterDetail;
import com.talvivel.changsha.volley.dingcan_beans.CityList;
import com.talvivel.changsha.volley.dingcan_beans.CouponsListResult;
import com.talvivel.changsha.volley.dingcan_beans.DefaultAddressResult;
import com.talvivel.changsha.volley.dingcan_beans.HeadImageUpdateReponseResult;
import com.talvivel.changsha.volley.dingcan_beans.InterestedLifeChannelListResult;
import com.talvivel.changsha.volley.dingcan_beans.InterestedLifeChannelListResultTwo;
import com.talvivel.changsha.volley.dingcan_beans.InterestedLifeCommentListResult;
import com.talvivel.changsha.volley.dingcan_beans.InterestedLifeInfoDetailResult;
import com.talvivel.changsha.volley.dingcan_beans.Login;
import com.talvivel.changsha.volley.dingcan_beans.MessageListResult;
import com.talvivel.changsha.volley.dingcan_beans.Notes;
import com.talvivel.changsha.volley.dingcan_beans.OrderDetail;
import com.talvivel.changsha.volley.dingcan_beans.OrderListResult;
import com.talvivel.changsha.volley.dingcan_beans.PrizeList;
import com.talvivel.changsha.volley.dingcan_beans.ProvinceCityListResult;
import com.talvivel.changsha.volley.dingcan_beans.SaveOrderResult;
import com.talvivel.changsha.volley.dingcan_beans.StartPrice;
import com.talvivel.changsha.volley.dingcan_beans.Terms;
import com.talvivel.changsha.volley.dingcan_beans.UnionPayTnResult;
import com.talvivel.changsha.volley.dingcan_beans.VersionInfo;
import com.talvivel.changsha.volley.dingcan_beans.WeixinPrepay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no fields, and each method creates its own parameter map and request object, so no two
 * calls share a map or a request.
 */
public class DingCanApi {

    public static void initDingCaiApi(Context context, String baseUrl) {
        // Forwards the Android Context and the base URL unchanged to DingCaiJsonObjectRequest's
        // static initializer. Every endpoint path below starts with "/" and has no scheme or host.
        DingCaiJsonObjectRequest.initDingCaiApi(context, baseUrl);
    }
    /**
     * 1.首页Banner图
     */
    public static void getBanner(OnApiDataReceivedCallback callback) {
        // The map stays empty, so this endpoint is called with no parameters at all. getCities,
        // updateVersions and getnotes do the same.
        RequestParams headers = new RequestParams();
        // The first constructor argument varies by endpoint. It is true here and false for
        // sendSms, userRegister, userLogin, saveOrder, the payment calls and a few others. What it
        // switches is decided inside DingCaiJsonObjectRequest.
        new DingCaiJsonObjectRequest(true, "/home/index/getIndexPic", headers, Banner.class, callback).startToRequest();
    }

    /**
     * 2.每日上新
     */
    public static void getDailyRecommend(int city, int page, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        // city is an int, so it goes through RequestParams.put(String, int) and is stored as
        // decimal text; for example, 3 becomes "3".
        headers.put("city", city);
        // This fixed flag of 41 sets this call apart from the breakfast and lunch lists. Those hit
        // the same getCaiPinList path but send a canyintype value instead of a flag.
        headers.put("flag", 41);
        // page is converted explicitly here, while the sibling methods pass the raw int. Both
        // routes call String.valueOf, so the stored entry is the same text either way.
        headers.put("page", String.valueOf(page));
        new DingCaiJsonObjectRequest(true, "/home/index/getCaiPinList/", headers, CaipinList.class, callback).startToRequest();
    }

    /**
     * 4.获得早餐菜品列表
     *
     * @param city
     * @param page
     * @param callback
     */
    public static void getCaipinListOfBreakfast(int city, int page, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("city", city);
        // This constant is the only difference from getCaipinListOfNoon: 53 here and 54 there.
        // Both send it as "canyintype" to the same path with the same city and page entries.
        headers.put("canyintype", 53);
        headers.put("page", page);
        new DingCaiJsonObjectRequest(true, "/home/index/getCaiPinList/", headers, CaipinList.class, callback).startToRequest();
    }

    /**
     * 5.获得午餐菜品列表
     *
     * @param city
     * @param page
     * @param callback
     */
    public static void getCaipinListOfNoon(int city, int page, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("city", city);
        headers.put("canyintype", 54);
        headers.put("page", page);
        new DingCaiJsonObjectRequest(true, "/home/index/getCaiPinList/", headers, CaipinList.class, callback).startToRequest();
    }

    /**
     * 3.根据分类ID获取菜品信息
     *
     * @param categoryid
     * @param callback
     */
    public static void getCpByCategoryID(int categoryid, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        // Unlike the other dish lists, this call sends no city or page; the category id is its
        // only parameter.
        headers.put("categoryid", categoryid);
        new DingCaiJsonObjectRequest(true, "/home/index/getCPByCategoryID/", headers, CaipinList.class, callback).startToRequest();
    }

    /**
     * 7.蛋糕
     *
     * @param city
     * @param page
     * @param callback
     */
    public static void getCpByCategoryTag(int city, int page, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        // getCpByCategoryTag and getFruitDrink differ only in this "canyintag" constant, 63 versus
        // 64. Both use the getCategoryByTag path and pass CanyinList, not CaipinList, as the
        // result class.
        headers.put("canyintag", 63);
        headers.put("city", city);
        headers.put("page", page);
        new DingCaiJsonObjectRequest(true, "/home/index/getCategoryByTag/", headers, CanyinList.class, callback).startToRequest();
    }

    /**
     * 8.中国好水果有机好饮
     *
     * @param city
     * @param page
     * @param callback
     */
    public static void getFruitDrink(int city, int page, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("canyintag", 64);
        headers.put("city", city);
        headers.put("page", page);
        new DingCaiJsonObjectRequest(true, "/home/index/getCategoryByTag/", headers, CanyinList.class, callback).startToRequest();
    }

    /**
     * 9.城市切换列表
     */
    public static void getCities(OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        new DingCaiJsonObjectRequest(true, "/home/index/getCities/", headers, CityList.class, callback).startToRequest();
    }

    /**
     * 10.发送短信验证码
     */
    public static void sendSms(String mobile, int type, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("mobile", mobile);
        // type is taken from the caller here, whereas verifySmsCode always sends type 1 with the
        // code it checks.
        headers.put("type", type);
        new DingCaiJsonObjectRequest(false, "/home/index/sms/", headers, ResponseResult.class, callback).startToRequest();
    }

    /**
     * 11.短信验证码校验
     */
    public static void verifySmsCode(String mobile, String code, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        // The type is fixed at 1 regardless of which type was passed to sendSms earlier. Only
        // mobile and code come from the caller.
        headers.put("type", 1);
        headers.put("mobile", mobile);
        headers.put("code", code);
        new DingCaiJsonObjectRequest(true, "/home/index/checkCode/", headers, ResponseResult.class, callback).startToRequest();
    }

    /**
     * 12.注册
     */
    public static void userRegister(String mobile, String password, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("mobile", mobile);
        headers.put("password", password);
        // Registration and login both pass Login as the result class, so the same result type
        // describes a newly registered account and a logged-in one.
        new DingCaiJsonObjectRequest(false, "/home/user/reg/", headers, Login.class, callback).startToRequest();
    }

    /**
     * 13.登录
     */
    public static void userLogin(String account_mobile, String password, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        // The phone number travels under "account_mobile" here, not under "mobile" as in
        // userRegister.
        headers.put("account_mobile", account_mobile);
        headers.put("password", password);
        new DingCaiJsonObjectRequest(false, "/home/user/login/", headers, Login.class, callback).startToRequest();
    }

    /**
     * 14.获取用户信息
     */
    public static void getUserInfo(int userid, String ticket, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("userid", userid);
        // From here on, per-user endpoints pair userid with ticket. Neither value is checked
        // before the request; because HashMap permits null values, a null ticket is stored as a
        // null entry.
        headers.put("ticket", ticket);
        new DingCaiJsonObjectRequest(true, "/home/user/getUserinfo/", headers, Login.class, callback).startToRequest();
    }

    /**
     * 16.修改密码
     */
    public static void updateUserPassword(String mobile, String password, OnApiDataReceivedCallback callback) {
        // Two updateUserPassword overloads share this path. This one sends only mobile and
        // password with the flag true. The three-argument overload adds "oldpass" and uses false.
        RequestParams headers = new RequestParams();
        headers.put("mobile", mobile);
        headers.put("password", password);
        new DingCaiJsonObjectRequest(true, "/home/user/updateUserPassword/", headers, ResponseResult.class, callback).startToRequest();
    }

    /**
     * 17.获得注册协议
     */
    public static void getRegisterTerms(OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        // getSingleInfo serves several texts, selected only by this id. The values are 1 here, 3
        // in getPaymentTerms, 4 in getOurIntroduction, 5 in getHelp and 6 in getIntroductionToBuy,
        // and every one of these calls passes Terms as the result class.
        headers.put("id", 1);
        new DingCaiJsonObjectRequest(true, "/home/index/getSingleInfo/", headers, Terms.class, callback).startToRequest();
    }

    /**
     * 18.获得用户支付工行条款
     */
    public static void getPaymentTerms(OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("id", 3);
        new DingCaiJsonObjectRequest(true, "/home/index/getSingleInfo/", headers, Terms.class, callback).startToRequest();
    }

    /**
     * 19.更换手机号码
     */
    public static void updateUserMobile(int userid, String ticket, String mobile, String smscode, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("userid", userid);
        headers.put("ticket", ticket);
        headers.put("mobile", mobile);
        // The SMS code goes in the same request as the new number, so this method does not call
        // verifySmsCode first.
        headers.put("smscode", smscode);
        new DingCaiJsonObjectRequest(true, "/home/user/updateUserMobile/", headers, ResponseResult.class, callback).startToRequest();
    }

    /**
     * 20.用户信息修改
     */
    public static void updateUserInfo(int userid, String ticket, String nickname, int gender, String description, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("userid", userid);
        headers.put("ticket", ticket);
        headers.put("nickname", nickname);
        // gender is an int and is stored as its text. nickname and description are stored exactly
        // as passed.
        headers.put("gender", gender);
        headers.put("description", description);
        new DingCaiJsonObjectRequest(true, "/home/user/updateUserInfo/", headers, ResponseResult.class, callback).startToRequest();
    }

    /**
     * 21.修改密码
     */
    public static void updateUserPassword(String mobile, String newpassword, String oldpassword, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("mobile", mobile);
        // The new password travels under the key "password", matching the two-argument overload,
        // and the old one goes under "oldpass".
        headers.put("password", newpassword);
        headers.put("oldpass", oldpassword);
        new DingCaiJsonObjectRequest(false, "/home/user/updateUserPassword/", headers, ResponseResult.class, callback).startToRequest();
    }

    /**
     * 22.添加地址
     */
    public static void addAddress(int userid, String ticket, String province, String city, String address, String truename, String zcode, String tel, String mobile, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("userid", userid);
        headers.put("ticket", ticket);
        headers.put("province", province);
        headers.put("city", city);
        headers.put("address", address);
        headers.put("truename", truename);
        headers.put("zcode", zcode);
        headers.put("tel", tel);
        headers.put("mobile", mobile);
        // addAddress sends no address id, which is the only entry that distinguishes it from
        // updateAddress.
        new DingCaiJsonObjectRequest(false, "/home/address/addAddress/", headers, ResponseResult.class, callback).startToRequest();
    }

    /**
     * 23.更新地址
     */
    public static void updateAddress(int userid, String ticket, int addressid, String province, String city, String address, String truename, String zcode, String tel, String mobile, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("userid", userid);
        headers.put("ticket", ticket);
        // updateAddress posts to the same addAddress path as addAddress. The extra "id" entry
        // carrying addressid is the only difference in the request.
        headers.put("id", addressid);
        headers.put("province", province);
        headers.put("city", city);
        headers.put("address", address);
        headers.put("truename", truename);
        headers.put("zcode", zcode);
        headers.put("tel", tel);
        headers.put("mobile", mobile);
        new DingCaiJsonObjectRequest(false, "/home/address/addAddress/", headers, ResponseResult.class, callback).startToRequest();
    }

    /**
     * 24.获得用户所有地址列表
     */
    public static void getAddressList(int userid, String ticket, int page, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("userid", userid);
        headers.put("ticket", ticket);
        headers.put("page", page);
        // Address lists are paged by the caller-supplied page number, which is stored as text like
        // every other int here.
        new DingCaiJsonObjectRequest(true, "/home/address/addressList/", headers, AddressListResult.class, callback).startToRequest();
    }

    /**
     * 25.删除地址
     */
    public static void deleteAddress(int userid, String ticket, int id, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("userid", userid);
        headers.put("ticket", ticket);
        headers.put("id", id);
        // The address id goes under the plain key "id", as in setDefaultAddress and
        // getAddressDetail.
        new DingCaiJsonObjectRequest(true, "/home/address/delAddress/", headers, ResponseResult.class, callback).startToRequest();
    }

    /**
     * 26.设置为默认地址
     */
    public static void setDefaultAddress(int userid, String ticket, int id, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("userid", userid);
        headers.put("ticket", ticket);
        headers.put("id", id);
        new DingCaiJsonObjectRequest(true, "/home/address/setDefaultAddress/", headers, ResponseResult.class, callback).startToRequest();
    }

    /**
     * 27.获得某个地址详情
     */
    public static void getAddressDetail(int userid, String ticket, int id, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("userid", userid);
        headers.put("ticket", ticket);
        headers.put("id", id);
        new DingCaiJsonObjectRequest(true, "/home/address/getAddressById", headers, AddressDetail.class, callback).startToRequest();
    }

    /**
     * 获得省市
     *
     * @param code
     * @param flag
     * @param callback
     */
    public static void getProvinceCityList(int code, int flag, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("code", code);
        // The parameter named flag is sent under the key "id", next to "code".
        headers.put("id", flag);
        new DingCaiJsonObjectRequest(true, "/home/address/getZoneData", headers, ProvinceCityListResult.class, callback).startToRequest();
    }

    /**
     * 29.提交订单
     */
    public static void saveOrder(int userid, String ticket, String city, String totalprices, String couponid, String msgtime, String bprize, String lprize, String prize, String addressid, ArrayList<String> menus, String b_send_date, String b_send_time, String l_send_date, String l_send_time, String p_send_date, String p_send_time, String center, int is_today, String pay_type, String remark, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("userid", userid);        // 用户id
        headers.put("ticket", ticket);        // 登录返回的ticket
        headers.put("city", city);            // 城市id
        headers.put("bprize", bprize);        // 早餐配送费
        headers.put("lprize", lprize);        // 午餐配送费
        headers.put("prize", prize);            // 晚餐配送费
        // msgtime is sent under the key "time_need", not under its own name.
        headers.put("time_need", msgtime);
        headers.put("totalprices", totalprices);    // 订单的总金额
        headers.put("couponid", couponid);    // 优惠券id
        headers.put("addressid", addressid); // 送餐地址id
        // Builds the comma-separated menu string from the list passed in; the order of ids is kept
        // as given.
        String menu = "";                    // 要预订的菜品id，以逗号分隔
        for (String singleMenu : menus) {
            // The separator is "" for the first element and "," after that, so ["12","7","30"]
            // gives "12,7,30" and an empty list gives "". A null list throws NullPointerException
            // in the for-each before any request is built.
            menu += (menu.isEmpty() ? "" : ",") + singleMenu;
        }
        headers.put("menu", menu);
        headers.put("b_send_date", b_send_date);    // 早餐配送开始日期
        headers.put("b_send_time", b_send_time);    // 早餐配送时间
        headers.put("l_send_date", l_send_date);    // 午餐配送开始日期
        headers.put("l_send_time", l_send_time);    // 午餐配送时间
        headers.put("p_send_date", p_send_date);    // 晚餐配送开始日期
        headers.put("p_send_time", p_send_time);    // 晚餐配送时间
        headers.put("center", center);        // 配送中心
        // is_today is sent under the key "total" as int text, so 1 becomes "1".
        headers.put("total", is_today);
        headers.put("pay_type", pay_type);    // 支付方式
        headers.put("remark", remark);

        // The map now holds every order field, including the joined menu. It is sent with the flag
        // false, like the other calls that create or change data through a submitted form of
        // values.
        new DingCaiJsonObjectRequest(false, "/home/order/saveOrder/", headers, SaveOrderResult.class, callback).startToRequest();
    }

    /**
     * 33.支付成功回调接口
     */
    public static void paidCallBack(String orderid, String transactionid, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("orderid", orderid);
        headers.put("transactionid", transactionid);
        // paidCallBack sends a caller-supplied transactionid to a path without a trailing slash.
        // updateOrderStatus targets the same route with a trailing slash, an empty transactionid
        // and a "paytype".
        new DingCaiJsonObjectRequest(false, "/home/order/paidCallBack", headers, ResponseResult.class, callback).startToRequest();
    }

    /**
     * 30.获取订单列表
     */
    public static void getOrderList(String userid, String ticket, int status, int page, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        // userid is already a String in the order methods, so it goes through the inherited
        // HashMap put rather than the int overload.
        headers.put("userid", userid);
        headers.put("ticket", ticket);
        // status and page are ints and are stored as their decimal text, for example 0 becomes
        // "0".
        headers.put("status", status);
        headers.put("page", page);
        new DingCaiJsonObjectRequest(true, "/home/order/orderList/", headers, OrderListResult.class, callback).startToRequest();
    }

    /**
     * 31.获取订单详情
     */
    public static void getOrderDetail(String userid, String ticket, String orderid, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("userid", userid);
        headers.put("ticket", ticket);
        // The order id is sent under "id" for the detail, cancel, delete and confirm calls alike.
        headers.put("id", orderid);
        new DingCaiJsonObjectRequest(true, "/home/order/orderDetail/", headers, OrderDetail.class, callback).startToRequest();
    }

    /**
     * 35.取消订单
     */
    public static void cancelOrder(String userid, String ticket, String orderid, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("userid", userid);
        headers.put("ticket", ticket);
        headers.put("id", orderid);
        new DingCaiJsonObjectRequest(true, "/home/order/cancelOrder/", headers, ResponseResult.class, callback).startToRequest();
    }

    /**
     * 36.删除订单
     */
    public static void deleteOrder(String userid, String ticket, int orderid, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("userid", userid);
        headers.put("ticket", ticket);
        headers.put("id", orderid);
        // deleteOrder takes an int id under "id" and posts to delOrde. mdeleteOrder near the end
        // takes a String under "orderid" and posts to orderDel.
        new DingCaiJsonObjectRequest(true, "/home/order/delOrde/", headers, ResponseResult.class, callback).startToRequest();
    }

    /**
     * 34.确认收货
     *
     * @param userid
     * @param ticket
     * @param orderid
     * @param type
     * @param callback
     */
    public static void confirmOrder(String userid, String ticket, String orderid, String type, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("userid", userid);
        headers.put("ticket", ticket);
        headers.put("id", orderid);
        // type is added only when it is non-null, so a null argument leaves the key out of the map
        // instead of storing a null value. getPrize follows the same rule.
        if (type != null) {
            headers.put("type", type);
        }
        new DingCaiJsonObjectRequest(true, "/home/order/setConfirm/", headers, ResponseResult.class, callback).startToRequest();
    }

    /**
     * 第38个接口 发送优惠券
     */
    public static void sendCoupon(String userid, int price, String name, String description, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("userid", userid);// 用户id
        // The int price is sent under the key "money", and the call sends no ticket.
        headers.put("money", price);
        headers.put("name", name);
        headers.put("description", description);
        new DingCaiJsonObjectRequest(true, "/home/index/sendCoupon", headers, ResponseResult.class, callback).startToRequest();
    }

    /**
     * 公司介绍
     *
     * @param callback
     */
    public static void getOurIntroduction(OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("id", 4);
        new DingCaiJsonObjectRequest(true, "/home/index/getSingleInfo/", headers, Terms.class, callback).startToRequest();
    }
    //40.获取全部优惠券
    public static void getCouponsListAll(String userid,String ticket,int page,OnApiDataReceivedCallback callback){
        RequestParams headers = new RequestParams();
        headers.put("userid", userid);
        headers.put("ticket", ticket);
        headers.put("page",page);
        // Both coupon list calls use the couponsList path. "all" here returns every coupon for the
        // user, while "full" in getCouponsListFull adds a "money" entry.
        headers.put("type","all");
        new DingCaiJsonObjectRequest(true, "/home/user/couponsList/", headers, CouponsListResult.class, callback).startToRequest();
    }
    //41.获取满足条件的优惠券
    public static void getCouponsListFull(String userid,String ticket,int page,String money,OnApiDataReceivedCallback callback){
        RequestParams headers = new RequestParams();
        headers.put("userid", userid);
        headers.put("ticket", ticket);
        headers.put("page",page);
        headers.put("type","full");
        // money is a String here, so it is stored exactly as passed and is not converted from a
        // number.
        headers.put("money",money);
        new DingCaiJsonObjectRequest(true, "/home/user/couponsList/", headers, CouponsListResult.class, callback).startToRequest();
    }

    /**
     * 帮助接口
     *
     * @param callback
     */
    public static void getHelp(OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("id", 5);
        new DingCaiJsonObjectRequest(true, "/home/index/getSingleInfo/", headers, Terms.class, callback).startToRequest();
    }

    /**
     * 每周特价 接口
     *
     * @param callback
     */
    public static void getIntroductionToBuy(OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("id", 6);
        // Like the other getSingleInfo calls, only the id changes; this path just omits the
        // trailing slash.
        new DingCaiJsonObjectRequest(true, "/home/index/getSingleInfo", headers, Terms.class, callback).startToRequest();
    }

    /**
     * 46.发送消息
     */
    public static void sendMessage(String userid, String ticket, String title, String content, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("userid", userid);
        headers.put("ticket", ticket);
        headers.put("title", title);
        headers.put("content", content);
        // Sends a message with title and content on behalf of the user identified by userid and
        // ticket; the reply is a plain ResponseResult.
        new DingCaiJsonObjectRequest(true, "/home/index/sendMessage", headers, ResponseResult.class, callback).startToRequest();
    }

    /**
     * 47.获取消息列表
     */
    public static void getMessageList(String userid, String ticket, int page, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("userid", userid);
        headers.put("ticket", ticket);
        headers.put("page", page);
        new DingCaiJsonObjectRequest(true, "/home/user/getMessageList/", headers, MessageListResult.class, callback).startToRequest();
    }

    /**
     * 49.获取菜品详情
     */
    public static void getCaipinDetail(String id, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("id", id);
        // The dish id is a String here, so it is stored as passed without conversion.
        new DingCaiJsonObjectRequest(true, "/home/index/getCanPinById/", headers, CanpinDetailResult.class, callback).startToRequest();
    }

    /**
     * 51.点评菜品
     *
     * @param userid
     * @param ticket
     * @param orderid
     * @param city
     * @param cpList 评论菜品具体描述
     * @param callback
     */
    public static void caipinComment(int userid, String ticket, String orderid, String city, List<String> cpList, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("userid", userid);
        headers.put("ticket", ticket);
        headers.put("orderid", orderid);
        headers.put("city", city);
        String cpStr = "";
        for (String singleCp : cpList) {
            // Uses the same join as saveOrder. Entries "a" and "b" give "a,b", an empty list sends
            // "", and a null list throws NullPointerException before the request.
            cpStr += (cpStr.isEmpty() ? "" : ",") + singleCp;
        }
        headers.put("cp", cpStr);

        new DingCaiJsonObjectRequest(false, "/home/comment/caiPinComment/", headers, ResponseResult.class, callback).startToRequest();
    }

    /**
     * 53.获得菜品评论列表
     */
    public static void getCaipinCommentList(int caipinid, int page, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("caipinid", caipinid);
        headers.put("page", page);
        // getCaipinCommentList and getCaipinCommentDetailList both use
        // CainpinCommentDetailListResult as the result class. The first pages with "page", and the
        // second limits the count with "num".
        new DingCaiJsonObjectRequest(true, "/home/comment/getCommentByList/", headers, CainpinCommentDetailListResult.class, callback).startToRequest();
    }

    /**
     * 首页的评论
     *
     * @param caipinid
     * @param num
     * @param callback
     */
    public static void getCaipinCommentDetailList(int caipinid, int num, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("caipinid", caipinid);
        headers.put("num", num);
        new DingCaiJsonObjectRequest(true, "/home/comment/getCpCommentForDetail/", headers, CainpinCommentDetailListResult.class, callback).startToRequest();
    }

    /**
     * 57.点评趣生活
     */
    public static void postInterestedLifeComment(int userid, String ticket, String city, String infoid, String content, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("userid", userid);
        headers.put("ticket", ticket);
        headers.put("city", city);
        headers.put("infoid", infoid);
        headers.put("content", content);
        // Comments on an interest-life item carry the caller's city and item id alongside userid
        // and ticket.
        new DingCaiJsonObjectRequest(true, "/home/comment/QshComment/", headers, ResponseResult.class, callback).startToRequest();
    }

    /**
     * 59.获得趣生活评论列表
     */
    public static void getInterestedLifeCommentList(String infoid, int page, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("infoid", infoid);
        headers.put("page", page);
        // This interest-life list uses CainpinCommentListResult as its result class, while the
        // "num"-limited variant below uses InterestedLifeCommentListResult.
        new DingCaiJsonObjectRequest(true, "/home/comment/getQshCommentByList/", headers, CainpinCommentListResult.class, callback).startToRequest();
    }

    /**
     * 趣生活首页评论
     *
     * @param infoid
     * @param num
     * @param callback
     */
    public static void getInterestedLifeCommentDetailList(String infoid, int num, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("infoid", infoid);
        headers.put("num", num);
        new DingCaiJsonObjectRequest(true, "/home/comment/getQshCommentForDetail/", headers, InterestedLifeCommentListResult.class, callback).startToRequest();
    }

    /**
     * 获取趣生活频道列表
     *
     * @param city
     * @param callback
     * @return
     */
    public static DingCanApi getInterestedLifeChannelList(String city, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("city", city);
        new DingCaiJsonObjectRequest(true, "/home/Qushenghuo/getQshChannelList/", headers, InterestedLifeChannelListResult.class, callback).startToRequest();
        // Always returns null. The declared DingCanApi return value carries nothing, and the
        // channel list reaches the caller only through the callback. The two methods that follow
        // do the same.
        return null;
    }

    /**
     * 获得该频道下所有趣生活
     *
     * @param categoryid
     * @param city
     * @param page
     * @param callback
     * @return
     */
    public static DingCanApi getInterestedLifeChannelInfoById(String categoryid, String city, int page, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        // The key is camel-case "categoryId" here, while getCpByCategoryID sends lowercase
        // "categoryid".
        headers.put("categoryId", categoryid);
        headers.put("city", city);
        headers.put("page", page);
        new DingCaiJsonObjectRequest(true, "/home/Qushenghuo/getQshByCategoryId/", headers, InterestedLifeChannelListResultTwo.class, callback).startToRequest();
        return null;
    }

    public static DingCanApi getInterestedLifeDetailById(int id, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("id", id);
        new DingCaiJsonObjectRequest(true, "/home/Qushenghuo/getQshDetail/", headers, InterestedLifeInfoDetailResult.class, callback).startToRequest();
        // The detail request is started before returning, so the null return says nothing about
        // whether the request was made.
        return null;
    }

    /**
     * 首页推荐的菜品
     *
     * @param city     城市ID 必须
     * @param limitNum 条数 必须
     * @param callback
     */
    public static void getRecommendCaipinList(int city, int limitNum, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("city", city);
        // limitNum is sent under the key "num", as in the comment-detail calls.
        headers.put("num", limitNum);
        new DingCaiJsonObjectRequest(true, "/home/index/getCPRecommendList/", headers, CaipinList.class, callback).startToRequest();
    }

    /**
     * 109.获得支付宝Pay的因子
     */
    public static void getAliPayPayPrepayId(String orderid, String totalprice, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        // Alipay uses the camel-case keys "orderId" and "totalPrice" and a path outside /home. The
        // WeChat call below uses lowercase "orderid" and "totalprice" under /home/order.
        headers.put("orderId", orderid);
        headers.put("totalPrice", totalprice);
        new DingCaiJsonObjectRequest(false, "/alipay/api.php/", headers, AliPayPrepay.class, callback).startToRequest();
    }

    /**
     * 53.获得微信Pay的因子
     */
    public static void getWeixinPayPrepayId(String orderid, String totalprice, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("orderid", orderid);
        headers.put("totalprice", totalprice);
        // The WeChat prepay call uses the flag true, while the Alipay and UnionPay calls use
        // false.
        new DingCaiJsonObjectRequest(true, "/home/order/getWxPrepayId/", headers, WeixinPrepay.class, callback).startToRequest();
    }

    /**
     * 93.通过银联返回交易流水号
     */
    public static void getUnionPayTn(String txnAmt, String orderid, String txnTime, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("txnAmt", txnAmt);
        // String.valueOf on a String gives the same text, but a null orderid becomes the literal
        // text "null" instead of a null entry.
        headers.put("orderId", String.valueOf(orderid));
        headers.put("txnTime", txnTime);
        new DingCaiJsonObjectRequest(false, "/upacp/api/getTn.php", headers, UnionPayTnResult.class, callback).startToRequest();
    }

    /**
     * 通知服务器更新订单状态
     */
    public static void updateOrderStatus(String orderid, String payType,
                                         OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("orderid", orderid);
        // The transaction id is always sent as an empty string, and the payment type is carried in
        // "paytype" instead.
        headers.put("transactionid", "");
        headers.put("paytype", payType);
        new DingCaiJsonObjectRequest(false, "/home/order/paidCallBack/", headers, ResponseResult.class, callback).startToRequest();
    }

    /**
     * 56.修改用户头像
     */
    public static void updateUserHeadImage(String userid, String ticket, String headImageUri, OnApiDataReceivedCallback callback) {
        // Builds no parameter map. Path, image URI, userid and ticket go straight to a different
        // DingCaiJsonObjectRequest constructor, and this method makes no further call on the
        // object it creates.
        new DingCaiJsonObjectRequest("/home/user/upateUserHeadimg", headImageUri, userid, ticket, HeadImageUpdateReponseResult.class, callback);
    }

    /**
     * 28.获得默认地址
     */
    public static void getDefaultAddress(int userid, String ticket, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("userid", userid);
        headers.put("ticket", ticket);
        // The default address uses DefaultAddressResult as its result class, which differs from
        // the AddressDetail used for a single address looked up by id.
        new DingCaiJsonObjectRequest(true, "/home/address/getDefaultAddress/", headers, DefaultAddressResult.class, callback).startToRequest();
    }

    /**
     * 检查版本更新信息
     */
    public static void updateVersions(OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        new DingCaiJsonObjectRequest(true, "/home/index/getLastVersion", headers, VersionInfo.class, callback).startToRequest();
    }

    //根据地址获得配送中心
    public static void getCenter(String address, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("address", address);
        // The whole address string goes as one "address" value, with the flag false, to get the
        // delivery center.
        new DingCaiJsonObjectRequest(false, "/home/address/getCenter/", headers, CenterDetail.class, callback).startToRequest();
    }
    //查看所有奖池的接口

    public static void getPrize(int userid, String type, String ticket, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("userid", userid);
        headers.put("ticket", ticket);
        // type is optional here: a null value omits the key and only userid and ticket are sent.
        if (type != null) {
            headers.put("type", type);
        }
        new DingCaiJsonObjectRequest(true, "/home/prize/myPrizeList/", headers, PrizeList.class, callback).startToRequest();
    }

    //查看奖池初始金额接口

    public static void getStartPrice(String type, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        // Unlike getPrize, type is stored with no null check, so a null type becomes a null map
        // entry.
        headers.put("type", type);
        new DingCaiJsonObjectRequest(true, "/home/prize/getStartPrice/", headers, StartPrice.class, callback).startToRequest();
    }

    //后台配置关于订餐需要知道的接口

    public static void getnotes(OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        new DingCaiJsonObjectRequest(true, "/home/prize/buynotes", headers, Notes.class, callback).startToRequest();
    }

    //多日点餐时删除订单

    public static void mdeleteOrder(int userid, String ticket, String orderid, OnApiDataReceivedCallback callback) {
        RequestParams headers = new RequestParams();
        headers.put("userid", userid);
        headers.put("ticket", ticket);
        // The order id travels under "orderid" here, not under "id" as in deleteOrder.
        headers.put("orderid", orderid);
        new DingCaiJsonObjectRequest(true, "/home/order/orderDel/", headers, ResponseResult.class, callback).startToRequest();
    }

    /**
     * Extends HashMap<String, String>, so every stored value is text and a repeated key replaces
     * the earlier value. The added overload lets callers pass ints directly.
     */
    public static class RequestParams extends HashMap<String, String> {
        public void put(String key, int val) {
            // String.valueOf(int) yields decimal text, for example -5 becomes "-5". The argument
            // is now a String, so this call resolves to the inherited put(String, String) and does
            // not recurse.
            put(key, String.valueOf(val));
        }
    }
}
