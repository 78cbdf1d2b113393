/*
 * Tests the address book against the server: the list on MyAddressActivity, adding an address with
 * a region chosen on wheels, editing, deleting, setting the default, and choosing an address from
 * the order confirmation screen, which opens the same list for a result. Before every test,
 * logInUser logs a user in from an empty user cache. Navigation is followed by building each
 * target from the Intent its source queued. After an add or edit, the tests pause and resume the
 * list's controller and then wait on the row count or row text, since the rows change only once
 * the reload lands.
 */
package com.order.fastcadence.activity.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.order.fastcadence.ServerTestBase;
import com.order.fastcadence.cache.ShoppingCartCache;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.fragment.shopcart.OrderComfirmationActivity;
import com.order.fastcadence.fragment.shopcart.ShopFragment;
import com.order.fastcadence.wedgit.wheel.WheelView;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.dingcan_beans.AddressListResult;
import com.talvivel.changsha.volley.dingcan_beans.Caipin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The address list, adding, editing, deleting, the default, and picking one for an order. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends ServerTestBase {
    /**
     * Application context, used to initialise and clear the shared cart.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logInUser() {
        // Clearing first makes logIn start with no cached user, and resetting toasts stops a toast
        // raised during login from satisfying a later wait.
        UserCache.getInstance().clear();
        logIn();
        ShadowToast.reset();
    }

    private static void waitToast(final String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void waitRows(final ListView list, final int rows) {
        waitUntil(() -> list.getCount() == rows);
    }

    /** What the row at this position shows, bound by the list's own adapter. */
    private static View row(ListView list, int position) {
        // Binding through the adapter with no convertView gives a fresh row for any position, laid
        // out or not, so rows can be clicked without scrolling to them.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Unlike the helpers in the other tests, this reads the queue without waiting, so it fits
        // only clicks that start an activity at once; an empty queue ends in a
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void addEditDeleteSetDefaultAndPickForAnOrder() {
        // The controller is kept so the list screen can be paused and resumed to reload it after
        // changes elsewhere.
        ActivityController<MyAddressActivity> listScreen = Robolectric.buildActivity(MyAddressActivity.class).setup();
        MyAddressActivity list = listScreen.get();
        ListView rows = (ListView) list.findViewById(R.id.listview);
        waitRows(rows, 2);
        // The default address comes first, with [默认] in front of its text.
        assertEquals("[默认]朝阳区建国路88号", text(row(rows, 0), R.id.item_address_address));

        // Add: region 北京 / 北京市内 / 海淀区 on the wheels, then the fields.
        list.findViewById(R.id.add_address).performClick();
        AddaddressActivity add = next(list, AddaddressActivity.class);
        add.findViewById(R.id.personal_data_address).performClick();
        // Wheel indexes 0 and 3 give the region asserted below, and the positive button writes it
        // into the address field.
        Dialog wheels = ShadowDialog.getLatestDialog();
        ((WheelView) wheels.findViewById(R.id.wheelcity_country)).setCurrentItem(0);
        ((WheelView) wheels.findViewById(R.id.wheelcity_ccity)).setCurrentItem(3);
        wheels.findViewById(R.id.tv_my_alert_positive).performClick();
        assertEquals("北京 北京市内 海淀区", text(add, R.id.personal_data_address_value));
        type(add, R.id.personal_data_nickname_value, "海淀区中关村大街1号");
        type(add, R.id.personal_data_winning_value, "王五");
        // Ten digits, one too few, so the mobile check refuses the save.
        type(add, R.id.personal_data_mobile_value, "1390013900");
        add.findViewById(R.id.add_save).performClick();
        assertEquals("请填写正确手机号", ShadowToast.getTextOfLatestToast());
        type(add, R.id.personal_data_mobile_value, "13900139000");
        add.findViewById(R.id.add_save).performClick();
        waitToast("保存成功");
        // A successful save finishes the add screen.
        assertTrue(add.isFinishing());
        // The reload brings the new address in as a third row at position 1, right after the
        // default.
        listScreen.pause().resume();
        waitRows(rows, 3);
        assertEquals("王五", text(row(rows, 1), R.id.item_address_name));

        // Edit the new one.
        row(rows, 1).findViewById(R.id.item_address_update).performClick();
        // The edit screen opens with the row's current values already filled in.
        UpdateAddressActivity update = next(list, UpdateAddressActivity.class);
        assertEquals("海淀区中关村大街1号", text(update, R.id.personal_data_nickname_value));
        type(update, R.id.personal_data_winning_value, "王六");
        update.findViewById(R.id.add_update).performClick();
        waitToast("修改成功");
        listScreen.pause().resume();
        // Count and renamed row are awaited in one condition, because the old rows remain until
        // the reload lands.
        waitUntil(() -> rows.getCount() == 3 && "王六".equals(text(row(rows, 1), R.id.item_address_name)));

        // Delete the default one, set the last one as default: it comes first, marked.
        row(rows, 0).findViewById(R.id.item_address_delect).performClick();
        // Deleting refreshes the list without a pause and resume, taking it from 3 rows to 2.
        waitToast("删除成功");
        assertEquals(2, rows.getCount());
        // Row 1 is now the last of the two left, the 浦东新区 address.
        row(rows, 1).findViewById(R.id.item_address_set).performClick();
        waitToast("设置成功");
        listScreen.pause().resume();
        // After the reload the new default leads with its marker, and the edited address follows
        // it.
        waitUntil(() -> text(row(rows, 0), R.id.item_address_address).equals("[默认]浦东新区世纪大道1号"));
        assertEquals("海淀区中关村大街1号", text(row(rows, 1), R.id.item_address_address));

        // Pick the other one on the order confirmation screen; its delivery centre is looked up.
        ShoppingCartCache cart = ShoppingCartCache.getInstance();
        // The cart is initialised and emptied so the order holds only the dish built below.
        cart.initShoppingCart(app);
        cart.clearShoppingCart(app);
        Caipin dish = new Caipin();
        dish.id = 101;
        dish.price = 12;
        dish.total = 2;
        dish.canyintype = "53";
        // The dish is marked as checked, and getCheckedShoppingCartSerializedString supplies the
        // payload passed to startToPay.
        dish.isChecked = true;
        cart.addACaiPinToShoppingCart(dish);
        // The list activity is the source here, so the order screen's Intent is queued on it.
        ShopFragment.startToPay(list, cart.getCheckedShoppingCartSerializedString(), true);
        final Activity order = next(list, OrderComfirmationActivity.class);
        // The default 浦东新区 address is outside the delivery area, so the centre field shows this
        // message.
        waitUntil(() -> "该区域不在配送范围".equals(text(order, R.id.id_tv_center)));
        assertEquals("地址：浦东新区世纪大道1号", text(order, R.id.id_buyer_address));
        order.findViewById(R.id.id_change_address).performClick();
        // Changing the address starts MyAddressActivity for a result; a picker built from that
        // Intent finishes on a row click instead of just listing.
        Intent pick = shadowOf(order).getNextStartedActivityForResult().intent;
        MyAddressActivity picker = Robolectric.buildActivity(MyAddressActivity.class, pick).setup().get();
        ListView pickRows = (ListView) picker.findViewById(R.id.listview);
        waitRows(pickRows, 2);
        // performItemClick fires the list's item listener for position 1 with id 1, which is the
        // edited 海淀区 address.
        pickRows.performItemClick(row(pickRows, 1), 1, 1);
        assertTrue(picker.isFinishing());
        // Robolectric does not return results by itself, so the picker's result code and Intent
        // are handed to the order screen by hand.
        shadowOf(order).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("地址：海淀区中关村大街1号", text(order, R.id.id_buyer_address));
        assertEquals("收货人：王六", text(order, R.id.id_buyer_name));
        // The new address lies inside a delivery area, so the centre is looked up again and named.
        waitUntil(() -> "朝阳配送中心".equals(text(order, R.id.id_tv_center)));
    }

    @Test
    public void inputChecksStopTheSaveOneAtATime() {
        MyAddressActivity list = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.listview);
        waitRows(rows, 2);
        row(rows, 1).findViewById(R.id.item_address_update).performClick();
        UpdateAddressActivity update = next(list, UpdateAddressActivity.class);
        // A single space is refused as an empty name.
        type(update, R.id.personal_data_winning_value, " ");
        update.findViewById(R.id.add_update).performClick();
        assertEquals("请填写收件人姓名", ShadowToast.getTextOfLatestToast());
        // The refused update leaves the screen open.
        assertFalse(update.isFinishing());

        list.findViewById(R.id.add_address).performClick();
        AddaddressActivity add = next(list, AddaddressActivity.class);
        // With every field empty, the checks run detailed address first, then name, then mobile,
        // with one refusal per click.
        add.findViewById(R.id.add_save).performClick();
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        type(add, R.id.personal_data_nickname_value, "海淀区中关村大街1号");
        add.findViewById(R.id.add_save).performClick();
        assertEquals("请填写收件人姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.personal_data_winning_value, "王五");
        add.findViewById(R.id.add_save).performClick();
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // Asking the server directly shows that none of the refused saves added an address; the
        // second entry still belongs to 丁一.
        AddressListResult onServer = (AddressListResult) call(cb ->
                DingCanApi.getAddressList(1, UserCache.getInstance().getUser().getTicket(), 1, cb));
        assertEquals(2, onServer.data.size());
        assertEquals("丁一", onServer.data.get(1).truename);
    }

    @Test
    public void aRefusedDeleteIsShownAndChangesNothing() {
        MyAddressActivity list = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.listview);
        waitRows(rows, 2);
        // The second address is removed elsewhere while the list still shows it.
        call(cb -> DingCanApi.deleteAddress(1, UserCache.getInstance().getUser().getTicket(), 2, cb));
        // The row still shows the address already deleted through the api above, so the app's own
        // delete is refused with 地址不存在.
        row(rows, 1).findViewById(R.id.item_address_delect).performClick();
        waitToast("地址不存在");
        // After the refusal, both rows stay in the list.
        assertEquals(2, rows.getCount());
    }
}
