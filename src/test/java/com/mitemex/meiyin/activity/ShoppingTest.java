/*
 * Exercises the buying flow in Robolectric against the test server: choosing options, the cart and
 * its delete screen, order confirmation and payment choice, the shipping-address editor with its
 * region picker, the order lists and details, and publishing a buyer show. logIn runs before every
 * test. It logs the buyer in, keeps the resulting activity in host as the context for intents and
 * calls, and puts the server's tables back to a known state, so tests can rely on an empty cart,
 * only order 1 and the seed address. Helpers write rows straight into server.data or go through
 * the app's own HTTP layer; the tests then read the views and the server rows. waitFor awaits
 * replies that can be observed, and settle gives the others time to arrive.
 */
package com.mitemex.meiyin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.mitemex.meiyin.ServerTest;
import com.mitemex.meiyin.common.CommonUnit;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.mycenter.model.MyOrderModel;
import com.mitemex.meiyin.myshoppying.MyShaoppingDeleteCartActivity;
import com.mitemex.meiyin.myshoppying.MyShoppingCartActivity;
import com.mitemex.meiyin.utils.AddressDBManager;
import com.mitemex.meiyin.widget.WheelView;
import com.norvotra.meiyin.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import stubserver.Data;

/** Shopping: cart, orders and their payment, the address, order lists and details, buyer shows. */
public class ShoppingTest extends ServerTest {

    /**
     * The activity the buyer's login returned; it serves only as the Context for intents and HTTP
     * calls.
     */
    private Activity host;

    /** Logs in as the seed buyer as LoginActivity does, and keeps the login as CommonUnit.saveLoginInfo does. */
    @Before
    public void logIn() throws Exception {
        host = login("buyer", "buyer123");
        // Copies the seed address's fields from a fresh Data into the existing row, which undoes
        // edits saved by earlier tests while keeping the same row object in the table.
        server.data.find("addresses", "ownerId", 2).putAll(new Data().find("addresses", "ownerId", 2));
        // Clears the whole cart table and drops every order except the seed order 1, so counts
        // such as "one more order" start from the same point in each test.
        server.data.table("carts").clear();
        server.data.table("orders").removeIf(row -> ((JSONObject) row).getIntValue("id") != 1);
    }

    // ---- helpers ----

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The design detail of design 1, then its buy (1) or add-to-cart (2) button: the options screen. */
    private GoodActionActivity options(int type) throws Exception {
        Intent detail = new Intent(host, GoodDetailActivity.class).putExtra("id", "1");
        GoodDetailActivity good = start(detail);
        // Waits until the name is shown, meaning the detail has loaded, before pressing the
        // button.
        assertTrue(waitFor(() -> text(good, R.id.txtGoodName).equals("山水")));
        good.findViewById(type == 1 ? R.id.txtBuy : R.id.txtAddShoppingCar).performClick();
        return start(nextStarted(good));
    }

    /** Puts a line into the buyer's cart as PUT sc/ would. */
    private void cartLine(long dgId, String color, int count) {
        // Only the design, colour and count vary; the owner is the buyer (user 2), and sex and
        // size are fixed at male, M.
        JSONObject line = new JSONObject();
        line.put("id", server.data.nextId("carts"));
        line.put("ownerId", 2);
        line.put("dgId", dgId);
        line.put("gender", "男");
        line.put("size", "M");
        line.put("color", color);
        line.put("count", count);
        server.data.table("carts").add(line);
    }

    /** Makes an unpaid order of design 2 through the app's own order call; answers its id. */
    private long unpaidOrder() throws Exception {
        // The short keys are the parameter names the app's order call sends.
        RequestParams params = new RequestParams();
        params.put("gd", "女");
        params.put("sz", "S");
        params.put("cl", "白色");
        params.put("cnt", "1");
        params.put("dgId", "2");
        params.put("add", "前进路2号");
        params.put("m", "13800000002");
        params.put("nm", "李买家");
        final MyOrderModel[] made = {null};
        HttpUtil.get(host).createOrder(params, host, new NetCallBack<MyOrderModel, String>() {
            @Override
            public void onSuccess(MyOrderModel order) {
                made[0] = order;
            }

            // A failure is ignored, which leaves made[0] null, so the wait below runs out and the
            // assertion fails.
            @Override
            public void onFailure(String error) {
            }
        });
        assertTrue(waitFor(() -> made[0] != null));
        return made[0].getId();
    }

    /** The buyer's orders on the server. */
    private JSONArray orders() {
        // The returned rows are the server's own objects, so a row taken from this array keeps
        // reflecting later server changes.
        JSONArray mine = new JSONArray();
        for (Object row : server.data.table("orders")) {
            if (((JSONObject) row).getIntValue("ownerId") == 2) {
                mine.add(row);
            }
        }
        return mine;
    }

    private static JSONObject last(JSONArray rows) {
        return rows.getJSONObject(rows.size() - 1);
    }

    /** The laid-out row of a list at an adapter position (headers count). */
    private static View row(ListView list, int position) {
        // getChildAt counts only laid-out children from the first visible one, so the position
        // must be on screen; for a position that is not, this returns null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Lets replies that are not waited for arrive (about a second). */
    private static void settle() throws Exception {
        // The counter sits in an array so the lambda can change it; the condition turns true on
        // its tenth check, and waitFor's answer is ignored because only the delay matters.
        final int[] n = {0};
        waitFor(() -> ++n[0] == 10);
    }

    private static void clickItem(AlertDialog dialog, int which) {
        shadowOf(dialog).clickOnItem(which);
    }

    private static ListView tabList(ListOrderActivity orders, int tab) {
        // The fragments are in tab order: 0 is the unpaid tab and 1 the paid tab.
        return (ListView) orders.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.list_view);
    }

    // ---- options and cart ----

    @Test
    public void optionsAddALineToTheCartAndThePreviewFollowsSexAndColour() throws Exception {
        GoodActionActivity options = options(2);
        ImageView preview = options.findViewById(R.id.imgIcon);
        options.findViewById(R.id.txtFeMale).performClick();
        assertTrue(is(preview.getDrawable(), R.drawable.join_bg_woman_white_t));
        options.findViewById(R.id.txtSizeL).performClick();
        ((android.view.ViewGroup) options.findViewById(R.id.layer_rl)).getChildAt(1).findViewById(R.id.txtColorWhite).performClick();
        options.findViewById(R.id.txtMale).performClick();
        // Switching sex after choosing the colour keeps the colour, so the man's black picture and
        // then the woman's black picture are shown.
        assertTrue(is(preview.getDrawable(), R.drawable.join_bg_man_black_t));
        options.findViewById(R.id.txtFeMale).performClick();
        assertTrue(is(preview.getDrawable(), R.drawable.join_bg_woman_black_t));
        // One press of plus raises the count from 1 to 2, which is the 2 expected in the saved
        // line.
        options.findViewById(R.id.txtPlus).performClick();
        options.findViewById(R.id.btnConfirm).performClick();
        assertTrue(waitFor(options::isFinishing));
        assertEquals("已加入购物车", toast());
        JSONObject line = last(server.data.table("carts"));
        assertEquals("1 女 L 黑色 2", line.get("dgId") + " " + line.get("gender") + " " + line.get("size") + " "
                + line.get("color") + " " + line.get("count"));
    }

    @Test
    public void minusStopsAtOneAndBuyingNoneIsRefused() throws Exception {
        GoodActionActivity options = options(1);
        // Minus at 1 leaves the count at 1 and shows a toast rather than going to 0.
        options.findViewById(R.id.txtJian).performClick();
        assertEquals("1", text(options, R.id.edtCount));
        assertEquals("不能置为0", toast());
        ((EditText) options.findViewById(R.id.edtCount)).setText("");
        // An empty count is refused with a toast and no next screen is started.
        options.findViewById(R.id.btnConfirm).performClick();
        assertEquals("请输入购买数量", toast());
        assertEquals(null, shadowOf(options).getNextStartedActivity());
    }

    @Test
    public void cartTotalsCountsSelectsAllAndDeletes() throws Exception {
        cartLine(1, "白色", 1);
        cartLine(3, "黑色", 2);
        MyShoppingCartActivity cart = start(new Intent(host, MyShoppingCartActivity.class));
        ListView list = (ListView) cart.findViewById(R.id.listView);
        // Three children: the select-all header at position 0 and the two lines.
        assertTrue(waitFor(() -> list.getChildCount() == 3));
        assertEquals("2", ((TextView) row(list, 2).findViewById(R.id.edt_count)).getText().toString());
        row(list, 1).findViewById(R.id.cb).performClick();
        row(list, 2).findViewById(R.id.cb).performClick();
        assertEquals("317.00", text(cart, R.id.txt_total_price));
        View all = row(list, 0).findViewById(R.id.cb);
        all.performClick();
        assertEquals("0.00", text(cart, R.id.txt_total_price));
        // The first select-all click unticked both lines (0.00). Once one line is unticked again,
        // a further select-all click ticks every line, which restores 317.00.
        all.performClick();
        row(list, 1).findViewById(R.id.cb).performClick();
        all.performClick();
        assertEquals("317.00", text(cart, R.id.txt_total_price));
        ((EditText) row(list, 1).findViewById(R.id.edt_count)).setText("3");
        // The total follows the edited count without any button: 3 × 99 + 2 × 109 = 515.
        assertEquals("515.00", text(cart, R.id.txt_total_price));
        row(list, 1).findViewById(R.id.cb).performClick();
        // With only the design-3 line left ticked, delete asks about one item and removes it on
        // the server and in the list.
        cart.findViewById(R.id.rlTitleMore).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定删除1条选中的商品吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> server.data.table("carts").size() == 1 && list.getChildCount() == 2));
        assertEquals(1, server.data.table("carts").getJSONObject(0).getIntValue("dgId"));
        // The remaining line is unticked after the delete, so the total falls to 0.00.
        assertEquals("0.00", text(cart, R.id.txt_total_price));
    }

    /** Scrolls the list to its end and back as a finger would, so that rows leaving it are bound again to others. */
    private static void scrollAway(ListView list) {
        // Each loop stops at the list's end or after 50 steps of 100 pixels, so a short list
        // cannot loop forever.
        for (int i = 0; i < 50 && list.canScrollList(1); i++) {
            list.scrollListBy(100);
        }
        // Getting past position 2 proves the first rows left the screen and their views were
        // reused.
        assertTrue(list.getFirstVisiblePosition() > 2);
        for (int i = 0; i < 50 && list.canScrollList(-1); i++) {
            list.scrollListBy(-100);
        }
    }

    @Test
    public void cartRowsScrolledAwayKeepTheirCountsAndTicks() throws Exception {
        // Twelve lines of design 1 with counts 1 to 12, so the counts sum to 78.
        for (int count = 1; count <= 12; count++) {
            cartLine(1, "白色", count);
        }
        MyShoppingCartActivity cart = start(new Intent(host, MyShoppingCartActivity.class));
        ListView list = (ListView) cart.findViewById(R.id.listView);
        assertTrue(waitFor(() -> list.getChildCount() > 1));
        scrollAway(list);
        row(list, 0).findViewById(R.id.cb).performClick();
        // 78 × 99 = 7722: after the scrolling, select-all still counts every line at its own
        // count.
        assertEquals("7722.00", text(cart, R.id.txt_total_price));

        MyShaoppingDeleteCartActivity delete = start(new Intent(host, MyShaoppingDeleteCartActivity.class));
        ListView lines = (ListView) delete.findViewById(R.id.myShoppingCartListView);
        assertTrue(waitFor(() -> lines.getChildCount() > 0));
        // On the delete screen the first line's tick must survive being scrolled away and back.
        lines.getChildAt(0).findViewById(R.id.news_checkbox).performClick();
        scrollAway(lines);
        assertTrue(((CheckBox) lines.getChildAt(0).findViewById(R.id.news_checkbox)).isChecked());
    }

    // ---- placing orders ----

    @Test
    public void buyNowMakesAnUnpaidOrderWithTheShownAddress() throws Exception {
        GoodActionActivity options = options(1);
        options.findViewById(R.id.btnConfirm).performClick();
        OrderInfoConfirmActiviy confirm = start(nextStarted(options));
        assertTrue(waitFor(() -> text(confirm, R.id.txtUserName).equals("李买家")));
        assertEquals("江苏 苏州 昆山市 前进路1号", text(confirm, R.id.txtAddress));
        // The buy-now path shows the amount for one piece of design 1 with its options as chosen.
        assertEquals("金额：￥104", text(confirm, R.id.totalPrice));
        int before = orders().size();
        confirm.findViewById(R.id.submitOrder).performClick();
        assertTrue(waitFor(() -> orders().size() == before + 1));
        JSONObject order = last(orders());
        assertEquals("1 李买家 13800000002 江苏 苏州 昆山市 前进路1号 1", order.get("status") + " " + order.get("receiver") + " "
                + order.get("mobile") + " " + order.get("address") + " " + order.getJSONArray("details").size());
        // After waiting, the screen is still open and the order still has status 1: placing it did
        // not mark it paid.
        settle();
        assertFalse(confirm.isFinishing());
        assertEquals(1, order.getIntValue("status"));
    }

    @Test
    public void cartSubmitMakesOneOrderOfTheTickedLines() throws Exception {
        cartLine(1, "白色", 1);
        cartLine(2, "白色", 2);
        MyShoppingCartActivity cart = start(new Intent(host, MyShoppingCartActivity.class));
        ListView list = (ListView) cart.findViewById(R.id.listView);
        assertTrue(waitFor(() -> list.getChildCount() == 3));
        // Row 0 is select-all, so both lines are ticked.
        row(list, 0).findViewById(R.id.cb).performClick();
        cart.findViewById(R.id.btn_submit).performClick();
        Intent next = shadowOf(cart).getNextStartedActivityForResult().intent;
        // The confirm screen is started with type "2" and the ticked cart line ids joined by a
        // comma.
        assertEquals("2 1,2", next.getStringExtra("type") + " " + next.getStringExtra("ids"));
        OrderInfoConfirmActiviy confirm = start(next);
        assertEquals("金额：￥282", text(confirm, R.id.totalPrice));
        assertTrue(waitFor(() -> text(confirm, R.id.txtUserName).equals("李买家")));
        confirm.findViewById(R.id.submitOrder).performClick();
        // Waiting on the detail count ensures the order holding both lines has arrived, not just
        // any order.
        assertTrue(waitFor(() -> last(orders()).getJSONArray("details").size() == 2));
        JSONObject order = last(orders());
        assertEquals("1 李买家 13800000002 江苏 苏州 昆山市 前进路1号", order.get("status") + " " + order.get("receiver") + " "
                + order.get("mobile") + " " + order.get("address"));
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void weChatIsNotSupported() throws Exception {
        GoodActionActivity options = options(1);
        options.findViewById(R.id.btnConfirm).performClick();
        OrderInfoConfirmActiviy confirm = start(nextStarted(options));
        assertTrue(waitFor(() -> text(confirm, R.id.txtUserName).equals("李买家")));
        // The layer opens the payment choice; item 1 picks WeChat, whose label then shows.
        confirm.findViewById(R.id.layer).performClick();
        clickItem(ShadowAlertDialog.getLatestAlertDialog(), 1);
        assertEquals("微信", text(confirm, R.id.payStr));
        confirm.findViewById(R.id.submitOrder).performClick();
        assertTrue(waitFor(() -> "对不起，您的设备不支持微信支付".equals(toast())));
    }

    // ---- address ----

    /** Opens the region picker of the address screen and waits until its wheels stand on the address. */
    private static Dialog picker(ShippingAddressActivity address) throws Exception {
        address.findViewById(R.id.etv_pcc).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The county wheel holding a tempValue view means the wheels have been filled from the
        // region data.
        assertTrue(waitFor(() -> picker.findViewById(R.id.wv_address_country).findViewById(R.id.tempValue) != null));
        return picker;
    }

    /** The address's codes as the server saved them. */
    private String savedCodes(ShippingAddressActivity address) throws Exception {
        address.findViewById(R.id.rlTitleMore).performClick();
        assertTrue(waitFor(() -> "修改成功".equals(toast())));
        // Resetting the toasts makes the next wait for the success message match only a new toast.
        ShadowToast.reset();
        JSONObject saved = server.data.find("addresses", "ownerId", 2);
        // The codes are joined with spaces, so an empty code leaves a bare space in the result.
        return saved.get("provinceCode") + " " + saved.get("cityCode") + " " + saved.get("regionCode");
    }

    @Test
    public void pickingTheRegionAndSavingStoresTheAddressAndConfirmingKeepsIt() throws Exception {
        ShippingAddressActivity address = start(new Intent(host, ShippingAddressActivity.class).putExtra("flag", false));
        assertTrue(waitFor(() -> text(address, R.id.etv_pcc).equals("江苏 苏州 昆山市")));
        // Confirming the picker without moving it keeps the address and its saved codes.
        picker(address).findViewById(R.id.btn_myinfo_sure).performClick();
        assertEquals("江苏 苏州 昆山市", text(address, R.id.etv_pcc));
        assertEquals("A320000000 A320500000 A320583000", savedCodes(address));

        Dialog picker = picker(address);
        ((WheelView) picker.findViewById(R.id.wv_address_province)).setCurrentItem(3);
        ((WheelView) picker.findViewById(R.id.wv_address_city)).setCurrentItem(1);
        ((WheelView) picker.findViewById(R.id.wv_address_country)).setCurrentItem(1);
        picker.findViewById(R.id.btn_myinfo_sure).performClick();
        assertEquals("浙江 宁波 镇海区", text(address, R.id.etv_pcc));
        assertEquals("A330000000 A330200000 A330211000", savedCodes(address));

        Dialog first = picker(address);
        ((WheelView) first.findViewById(R.id.wv_address_province)).setCurrentItem(0);
        ((WheelView) first.findViewById(R.id.wv_address_country)).setCurrentItem(2);
        first.findViewById(R.id.btn_myinfo_sure).performClick();
        // Reopening the picker and confirming it unchanged gives the two names and the codes
        // asserted below.
        picker(address).findViewById(R.id.btn_myinfo_sure).performClick();
        assertEquals("北京 北京", text(address, R.id.etv_pcc));
        assertEquals("A110000000 A110100000 A110105000", savedCodes(address));
    }

    @Test
    public void savingWithoutPickingARegionStoresNoneAndThePickerStartsOnTheDefault() throws Exception {
        // The designer has no saved address; host stays the buyer's activity but is used only as a
        // Context.
        login("designer", "design123");
        ShippingAddressActivity address = start(new Intent(host, ShippingAddressActivity.class).putExtra("flag", false));
        ((EditText) address.findViewById(R.id.etv_recver_name)).setText("张设计");
        ((EditText) address.findViewById(R.id.etv_recver_tel)).setText("13800000001");
        address.findViewById(R.id.rlTitleMore).performClick();
        assertTrue(waitFor(() -> "修改成功".equals(toast())));
        JSONObject saved = server.data.find("addresses", "ownerId", 1);
        // The new row is removed at once because logIn restores only the buyer's address.
        server.data.table("addresses").remove(saved);
        assertEquals("张设计", saved.getString("receiver"));
        // Each of the three codes is stored as an empty string.
        assertEquals("", saved.getString("provinceCode") + saved.getString("cityCode") + saved.getString("regionCode"));
        picker(address).findViewById(R.id.btn_myinfo_sure).performClick();
        // With nothing saved, the picker starts on its first entries.
        assertEquals("安徽 安庆 枞阳县", text(address, R.id.etv_pcc));
    }

    @Test
    public void aCityWithoutCountiesIsPickedWithNoCounty() throws Exception {
        // listProvince is called first so the static sHelper exists before it is read by
        // reflection.
        AddressDBManager.listProvince(host);
        Field helper = AddressDBManager.class.getDeclaredField("sHelper");
        helper.setAccessible(true);
        // The region data the picker reads, with a province whose only city has no counties.
        SQLiteDatabase regions = ((SQLiteOpenHelper) helper.get(null)).getWritableDatabase();
        // The inserted province has a single city and no county rows.
        regions.execSQL("INSERT INTO province (code, name) VALUES (?, ?)", new Object[]{"A460000000", "海南"});
        regions.execSQL("INSERT INTO city (code, name, parent_code) VALUES (?, ?, ?)", new Object[]{"A460400000", "儋州", "A460000000"});
        try {
            ShippingAddressActivity address = start(new Intent(host, ShippingAddressActivity.class).putExtra("flag", false));
            assertTrue(waitFor(() -> text(address, R.id.etv_pcc).equals("江苏 苏州 昆山市")));
            Dialog picker = picker(address);
            ((WheelView) picker.findViewById(R.id.wv_address_province)).setCurrentItem(6);
            picker.findViewById(R.id.btn_myinfo_sure).performClick();
            assertEquals("海南 儋州", text(address, R.id.etv_pcc).trim());
            // The region code is saved empty, which leaves the trailing space.
            assertEquals("A460000000 A460400000 ", savedCodes(address));
        } finally {
            // The inserted rows are deleted in finally, so other tests read the region data as
            // before.
            regions.execSQL("DELETE FROM city WHERE code = ?", new Object[]{"A460400000"});
            regions.execSQL("DELETE FROM province WHERE code = ?", new Object[]{"A460000000"});
        }
    }

    @Test
    public void addressFromTheConfirmationComesBackToIt() throws Exception {
        GoodActionActivity options = options(1);
        options.findViewById(R.id.btnConfirm).performClick();
        OrderInfoConfirmActiviy confirm = start(nextStarted(options));
        assertTrue(waitFor(() -> text(confirm, R.id.txtUserName).equals("李买家")));
        // layer_1 opens the address screen for a result.
        confirm.findViewById(R.id.layer_1).performClick();
        Intent request = shadowOf(confirm).getNextStartedActivityForResult().intent;
        ShippingAddressActivity address = start(request);
        assertTrue(waitFor(() -> text(address, R.id.etv_recver_name).equals("李买家")));
        ((EditText) address.findViewById(R.id.etv_recver_name)).setText("王收货");
        ((EditText) address.findViewById(R.id.etv_shipping_address)).setText("人民路8号");
        address.findViewById(R.id.rlTitleMore).performClick();
        assertTrue(waitFor(address::isFinishing));
        // The address screen's own result code and intent are forwarded to the confirm screen,
        // which then shows the edited receiver and street.
        shadowOf(confirm).receiveResult(request, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        assertEquals("王收货", text(confirm, R.id.txtUserName));
        assertEquals("江苏 苏州 昆山市 人民路8号", text(confirm, R.id.txtAddress));
        assertEquals("人民路8号", server.data.find("addresses", "ownerId", 2).getString("address"));
    }

    // ---- orders ----

    @Test
    public void ordersListUnpaidAndPaidAndAPaidLineOpensItsOrder() throws Exception {
        // The new unpaid order joins the seed order 1, which is listed in the paid tab.
        unpaidOrder();
        ListOrderActivity orders = start(new Intent(host, ListOrderActivity.class));
        ListView unpaid = tabList(orders, 0);
        // Two children in each tab: the order's header row and its one line.
        assertTrue(waitFor(() -> unpaid.getChildCount() == 2));
        assertEquals(last(orders()).getString("orderNo"), ((TextView) row(unpaid, 0).findViewById(R.id.tv_order_no)).getText().toString());
        assertEquals("共 1 件", ((TextView) row(unpaid, 1).findViewById(R.id.tv_count)).getText().toString());
        orders.findViewById(R.id.tv_order_pay).performClick();
        ListView paid = tabList(orders, 1);
        assertTrue(waitFor(() -> paid.getChildCount() == 2));
        assertEquals("201605030001", ((TextView) row(paid, 0).findViewById(R.id.tv_order_no)).getText().toString());
        assertEquals("山水", ((TextView) row(paid, 1).findViewById(R.id.txt_design_name)).getText().toString());
        // Clicking the line row (position 1) opens that order's info screen.
        paid.performItemClick(row(paid, 1), 1, 1);
        OrderInfoActivity info = start(nextStarted(orders));
        assertEquals("李买家 13800000002 201605030001 2016-05-03 12:00:00", text(info, R.id.txtUserName) + " "
                + text(info, R.id.txtPhone) + " " + text(info, R.id.txtOrderNo) + " " + text(info, R.id.txtOrderTime));
        ArrayList<View> sex = new ArrayList<>();
        // findViewsWithText adds matches to sex on each check, so the poll stops as soon as some
        // view shows the line's sex text.
        assertTrue(waitFor(() -> {
            info.getWindow().getDecorView().findViewsWithText(sex, "性别:男", View.FIND_VIEWS_WITH_TEXT);
            return !sex.isEmpty();
        }));
    }

    @Test
    public void deletingAnUnpaidOrderRemovesIt() throws Exception {
        long id = unpaidOrder();
        ListOrderActivity orders = start(new Intent(host, ListOrderActivity.class));
        ListView unpaid = tabList(orders, 0);
        assertTrue(waitFor(() -> unpaid.getChildCount() == 2));
        // The delete button sits on the order's header row; the confirm dialog's positive button
        // sends the delete.
        row(unpaid, 0).findViewById(R.id.btn_del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list is empty afterwards and the server no longer has a row with that id.
        assertTrue(waitFor(() -> "删除订单成功".equals(toast()) && unpaid.getChildCount() == 0));
        assertEquals(null, server.data.find("orders", "id", id));
    }

    @Test
    public void payingAnUnpaidOrderLeavesItUnpaid() throws Exception {
        long id = unpaidOrder();
        ListOrderActivity orders = start(new Intent(host, ListOrderActivity.class));
        ListView unpaid = tabList(orders, 0);
        assertTrue(waitFor(() -> unpaid.getChildCount() == 2));
        row(unpaid, 0).findViewById(R.id.tv_pay).performClick();
        // The pay screen is started for a result from the unpaid row's pay button.
        OrderNotInfoConfirmActiviy pay = start(shadowOf(orders).getNextStartedActivityForResult().intent);
        assertEquals("金额：￥94", text(pay, R.id.totalPrice));
        pay.findViewById(R.id.submitOrder).performClick();
        settle();
        assertFalse(pay.isFinishing());
        // After waiting, the pay screen is still open and the order's status is still 1.
        assertEquals(1, server.data.find("orders", "id", id).getIntValue("status"));
    }

    @Test
    public void orderDetailShowsTheOrderAndOffersPay() throws Exception {
        long id = unpaidOrder();
        // The order is passed by its long id under EXTRA_ID.
        OrderDetailActivity detail = start(new Intent(host, OrderDetailActivity.class).putExtra(OrderDetailActivity.EXTRA_ID, id));
        assertTrue(waitFor(() -> text(detail, R.id.receiver_value).equals("李买家")));
        assertEquals("前进路2号", text(detail, R.id.address_value));
        assertEquals("待付款", text(detail, R.id.status_value));
        assertEquals("合计：￥89", text(detail, R.id.total_price));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pay), text(detail, R.id.right));
        // For an unpaid order the right-hand button reads pay and is shown.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.right).getVisibility());
        ListView lines = (ListView) detail.findViewById(R.id.listView);
        assertEquals(2, lines.getAdapter().getCount());
    }

    // ---- buyer show ----

    /** The newest paid order's line, from the orders list, opens the buyer-show screen. */
    private OrderBuyShowDetailActivity publishScreen() throws Exception {
        ListOrderActivity orders = start(new Intent(host, ListOrderActivity.class));
        // Switches to the paid tab before reading its list.
        orders.findViewById(R.id.tv_order_pay).performClick();
        ListView paid = tabList(orders, 1);
        assertTrue(waitFor(() -> paid.getChildCount() >= 2));
        // Row 1 is the line of the first paid order, whose publish button opens the buyer-show
        // screen.
        row(paid, 1).findViewById(R.id.txt_publish_show).performClick();
        return start(nextStarted(orders));
    }

    @Test
    public void publishingABuyerShowFromAPaidLineShowsThatOrdersDesign() throws Exception {
        addPaidOrder();
        OrderBuyShowDetailActivity show = publishScreen();
        AdapterView<?> grid = (AdapterView<?>) show.findViewById(R.id.ViewApp);
        // Grid item 0 opens the picture choice; dialog item 0 starts an ACTION_PICK.
        grid.performItemClick(null, 0, 0);
        clickItem(ShadowAlertDialog.getLatestAlertDialog(), 0);
        Intent pick = shadowOf(show).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "show.png");
        // A real 40×40 PNG is written so the screen has an actual file to upload.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(show).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ((EditText) show.findViewById(R.id.remark)).setText("颜色很正");
        int before = server.data.table("buyerShows").size();
        show.findViewById(R.id.submit).performClick();
        assertTrue(waitFor(show::isFinishing));
        assertEquals(before + 1, server.data.table("buyerShows").size());
        JSONObject made = last(server.data.table("buyerShows"));
        // The show is tied to the order the line came from and to that order's design, not to
        // design 1.
        assertEquals("颜色很正 20 3", made.getString("remark") + " " + made.get("oid") + " " + made.get("dgId"));
        // The uploaded picture is stored under the server's files path with the same file name.
        assertTrue(made.getString("url").endsWith("/files/show.png"));
    }

    @Test
    public void anEmptyRemarkOrNoPictureIsRefused() throws Exception {
        OrderBuyShowDetailActivity show = publishScreen();
        int before = server.data.table("buyerShows").size();
        // The remark is checked before the picture: an empty form reports the missing remark
        // first.
        show.findViewById(R.id.submit).performClick();
        assertEquals("请输入评论信息", toast());
        ((EditText) show.findViewById(R.id.remark)).setText("颜色很正");
        show.findViewById(R.id.submit).performClick();
        assertEquals("请选择图片", toast());
        // After waiting, the table size is unchanged, so neither refused submit created a show.
        settle();
        assertEquals(before, server.data.table("buyerShows").size());
    }
}
