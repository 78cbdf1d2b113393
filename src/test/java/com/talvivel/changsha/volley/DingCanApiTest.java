/*
 * Exercises DingCanApi calls end to end through the base class's logIn and call helpers. Each
 * ApiCall wraps one client request around the callback that call hands it, and the value call
 * returns is cast to the bean expected for that endpoint. The first test logs in, takes the id and
 * ticket from UserCache, and then runs calls whose order matters: a later read checks what an
 * earlier write did (a coupon sent then listed, a message sent then listed, an order paid then
 * re-read, an order deleted then looked for). The second test points the client at a port with no
 * listener and checks how the failure is reported.
 */
package com.talvivel.changsha.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.order.fastcadence.ServerTestBase;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.json.UserJson;
import com.talvivel.changsha.volley.dingcan_beans.AddressDetail;
import com.talvivel.changsha.volley.dingcan_beans.CaipinList;
import com.talvivel.changsha.volley.dingcan_beans.CouponsListResult;
import com.talvivel.changsha.volley.dingcan_beans.InterestedLifeInfoDetailResult;
import com.talvivel.changsha.volley.dingcan_beans.Login;
import com.talvivel.changsha.volley.dingcan_beans.MessageListResult;
import com.talvivel.changsha.volley.dingcan_beans.OrderDetail;
import com.talvivel.changsha.volley.dingcan_beans.OrderListResult;
import com.talvivel.changsha.volley.dingcan_beans.ProvinceCityListResult;
import com.talvivel.changsha.volley.dingcan_beans.StartPrice;
import com.talvivel.changsha.volley.dingcan_beans.Terms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

/** The client's public calls that no screen makes, and a call with no server. */
@RunWith(RobolectricTestRunner.class)
public class DingCanApiTest extends ServerTestBase {

    @Test
    public void callsNoScreenMakesComeBackAsTheirBeans() {
        // This must run first, because every call below reads the user id and ticket that the
        // login leaves in UserCache.
        logIn();
        UserJson user = UserCache.getInstance().getUser();
        final int userid = user.getUserid();
        // Both forms of the id are kept because some DingCanApi methods take it as an int and
        // others as a String.
        final String uid = String.valueOf(userid);
        final String ticket = user.getTicket();

        CaipinList category = (CaipinList) call(new ApiCall() {
            public void run(OnApiDataReceivedCallback cb) {
                DingCanApi.getCpByCategoryID(2, cb);
            }
        });
        assertEquals(2, category.data.size());
        Login info = (Login) call(new ApiCall() {
            public void run(OnApiDataReceivedCallback cb) {
                DingCanApi.getUserInfo(userid, ticket, cb);
            }
        });
        assertEquals(MOBILE, info.data.mobile);
        AddressDetail address = (AddressDetail) call(new ApiCall() {
            public void run(OnApiDataReceivedCallback cb) {
                DingCanApi.getAddressDetail(userid, ticket, 1, cb);
            }
        });
        assertEquals("朝阳区建国路88号", address.data.address);
        ProvinceCityListResult zone = (ProvinceCityListResult) call(new ApiCall() {
            public void run(OnApiDataReceivedCallback cb) {
                DingCanApi.getProvinceCityList(11, 1, cb);
            }
        });
        assertEquals("北京", zone.data.name);
        Terms terms = (Terms) call(new ApiCall() {
            public void run(OnApiDataReceivedCallback cb) {
                DingCanApi.getIntroductionToBuy(cb);
            }
        });
        assertEquals(6, terms.data.id);
        InterestedLifeInfoDetailResult detail = (InterestedLifeInfoDetailResult) call(new ApiCall() {
            public void run(OnApiDataReceivedCallback cb) {
                DingCanApi.getInterestedLifeDetailById(11, cb);
            }
        });
        assertTrue(detail.data.videopath.contains("id_vid11"));
        StartPrice startPrice = (StartPrice) call(new ApiCall() {
            public void run(OnApiDataReceivedCallback cb) {
                DingCanApi.getStartPrice("1", cb);
            }
        });
        assertEquals("1", startPrice.data.get(0).seedtype);

        // sendCoupon gives back only a status, where "0" is success. The list call after it
        // depends on this coupon existing.
        assertEquals("0", call(new ApiCall() {
            public void run(OnApiDataReceivedCallback cb) {
                DingCanApi.sendCoupon(uid, 15, "新人券", "欢迎", cb);
            }
        }).getStatus());
        CouponsListResult coupons = (CouponsListResult) call(new ApiCall() {
            public void run(OnApiDataReceivedCallback cb) {
                DingCanApi.getCouponsListAll(uid, ticket, 1, cb);
            }
        });
        // get(0) is the coupon sent above only if the list puts the newest coupon first.
        assertEquals("15.00", coupons.data.get(0).money);
        assertEquals("0", call(new ApiCall() {
            public void run(OnApiDataReceivedCallback cb) {
                DingCanApi.sendMessage(uid, ticket, "配送提醒", "12:00", cb);
            }
        }).getStatus());
        MessageListResult messages = (MessageListResult) call(new ApiCall() {
            public void run(OnApiDataReceivedCallback cb) {
                DingCanApi.getMessageList(uid, ticket, 1, cb);
            }
        });
        assertEquals("配送提醒", messages.data.get(0).title);

        // The unpaid order of tab 1 is paid through the callback; the finished one is deleted.
        OrderListResult going = (OrderListResult) call(new ApiCall() {
            public void run(OnApiDataReceivedCallback cb) {
                DingCanApi.getOrderList(uid, ticket, 1, 1, cb);
            }
        });
        // The loop keeps the last unpaid order it finds on page 1 of tab 1. If none is unpaid,
        // unpaid stays null and that null is passed on to paidCallBack.
        String unpaid = null;
        for (OrderListResult.Order order : going.data) {
            if (order.ispay == 0) {
                unpaid = order.orderid;
            }
        }
        // A final copy is needed because unpaid is reassigned in the loop, and the anonymous
        // ApiCall classes can capture only effectively final locals.
        final String orderid = unpaid;
        assertEquals("0", call(new ApiCall() {
            public void run(OnApiDataReceivedCallback cb) {
                DingCanApi.paidCallBack(orderid, "T20260101", cb);
            }
        }).getStatus());
        OrderDetail paid = (OrderDetail) call(new ApiCall() {
            public void run(OnApiDataReceivedCallback cb) {
                DingCanApi.getOrderDetail(uid, ticket, orderid, cb);
            }
        });
        // In the detail bean ispay is a String ("1"), while in the list bean it is compared as an
        // int (0).
        assertEquals("1", paid.data.ispay);
        assertEquals("0", call(new ApiCall() {
            public void run(OnApiDataReceivedCallback cb) {
                // This deletes the order whose id is 2. The tab 3 list that follows is then
                // checked to make sure no order with that id is left.
                DingCanApi.deleteOrder(uid, ticket, 2, cb);
            }
        }).getStatus());
        OrderListResult done = (OrderListResult) call(new ApiCall() {
            public void run(OnApiDataReceivedCallback cb) {
                DingCanApi.getOrderList(uid, ticket, 3, 1, cb);
            }
        });
        // If tab 3 comes back empty, this loop passes without checking anything.
        for (OrderListResult.Order order : done.data) {
            assertFalse("2".equals(order.id));
        }
    }

    @Test
    public void aCallWithNoServerComesBackAsNetworkFailure() throws Exception {
        // Binding port 0 makes the system pick a free port. Closing the socket at once leaves a
        // port that most likely has no listener, so the connection is refused.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        DingCanApi.initDingCaiApi(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + closedPort);
        ResponseResult result = call(new ApiCall() {
            public void run(OnApiDataReceivedCallback cb) {
                DingCanApi.getCities(cb);
            }
        });
        // The refusal reaches the callback as a ResponseResult with status PARSE_DATA_FAILED and
        // the network-error text, rather than as an exception.
        assertEquals(DingCaiJsonObjectRequest.PARSE_DATA_FAILED, result.getStatus());
        assertEquals("网络异常，请检查网络", result.getInfo());
    }
}
