package com.order.fastcadence.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.order.fastcadence.json.CityJson;
import com.order.fastcadence.json.UserJson;
import com.order.fastcadence.utils.SharedPreUtil;
import com.talvivel.changsha.volley.dingcan_beans.Caipin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cart and the user cache as FastApp sets them up; a "new start" repeats FastApp's start-up
 * calls, which read back what was stored.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    private static Caipin dish(int id, double price, int total, boolean checked) {
        Caipin c = new Caipin();
        c.id = id;
        c.price = price;
        c.total = total;
        c.isChecked = checked;
        return c;
    }

    @Test
    public void cartMergesDishesTotalsCheckedOnesAndSurvivesANewStart() {
        Application app = RuntimeEnvironment.getApplication();
        ShoppingCartCache cart = ShoppingCartCache.getInstance();
        cart.clearShoppingCart(app);
        cart.addACaiPinToShoppingCart(dish(101, 12, 2, true));
        cart.addACaiPinToShoppingCart(dish(101, 12, 3, true));
        cart.addACaiPinToShoppingCart(dish(202, 28, 1, false));
        assertEquals(2, cart.getShoppingCart().data.size());
        assertEquals(5, cart.getShoppingCart().data.get(0).total);
        assertEquals(60.0, cart.getTotalPrice(), 0.001);

        cart.removeShoppingCartItem(0);
        cart.initShoppingCart(app);
        assertEquals(1, cart.getShoppingCart().data.size());
        assertEquals(202, cart.getShoppingCart().data.get(0).id);
        assertEquals(0.0, cart.getTotalPrice(), 0.001);
    }

    @Test
    public void userAndCitySurviveANewStartAndClearForgetsThem() {
        UserCache cache = UserCache.getInstance();
        UserJson user = new UserJson();
        user.setUserid(1);
        user.setTicket("T1");
        cache.update(user);
        CityJson city = new CityJson();
        city.setId(2);
        city.setName("长沙");
        cache.updatacity(city);

        SharedPreUtil.init(RuntimeEnvironment.getApplication());
        cache.load();
        assertEquals("T1", cache.getUser().getTicket());
        assertEquals("长沙", cache.getCity().getName());

        cache.clear();
        cache.clearcity();
        cache.load();
        assertNull(cache.getUser());
        assertEquals(1, cache.getCity().getId());
        assertEquals("北京", cache.getCity().getName());
    }
}
