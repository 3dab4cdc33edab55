/*
 * Drives the Me tab and the screens reached from it inside Robolectric, checking both what the
 * views show and which rows end up in the test server's tables under server.data. A test logs in
 * where it needs a user, then builds or starts activities and clicks through them. A finished
 * screen's result is handed back to the screen that opened it with receiveResult. Asynchronous
 * HTTP replies are awaited by polling with waitFor. Helpers such as notices and user read the
 * server's tables, so expectations follow the seed data rather than counts fixed in the test.
 */
package com.mitemex.meiyin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitemex.meiyin.ServerTest;
import com.mitemex.meiyin.api.HttpServerApi;
import com.mitemex.meiyin.mycenter.MyEarningsMainActivity;
import com.mitemex.meiyin.utils.SubAsyncHttpResponseHandler;
import com.norvotra.meiyin.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.PreviewPicturesActivity;

/** The Me tab, the profile edit, messages, earnings, withdrawing, withdrawal records and the contact page. */
public class MeTest extends ServerTest {

    /**
     * Login of the seed designer; after logging in with it, the tests check that account as
     * user(1).
     */
    private static final String DESIGNER = "13800000001";

    /** A handler that marks a HttpServerApi call (made as the app makes it) done. */
    private static SubAsyncHttpResponseHandler<Void, Void> done(boolean[] done) {
        // Only onSuccess sets the flag, so a call that fails leaves it false and the caller's
        // waitFor assertion fails instead of hanging on.
        return new SubAsyncHttpResponseHandler<Void, Void>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(Void a, Void b) {
                done[0] = true;
            }

            // Void is given for both the entity and the list type because callers use only the
            // success signal, not a payload.
            @Override
            public Class<Void> onResponseEntity() {
                return Void.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }
        };
    }

    /**
     * A fresh MainActivity is built and set up, then the Me radio button is clicked so the views
     * checked afterwards belong to that tab.
     */
    private static MainActivity meTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rbMe).performClick();
        return main;
    }

    /**
     * The id is looked up under the parent view only, so a view inside the view pager is found
     * there even when the same id occurs elsewhere in the window.
     */
    private static <T extends View> T in(Activity act, int parent, int id) {
        return (T) act.findViewById(parent).findViewById(id);
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** The image view shows the picture loaded from the url (the one ImageLoader keeps for it). */
    private static boolean shows(ImageView view, String url) {
        // ImageLoader keys its memory cache by the url, an underscore and a size suffix, so any
        // cached size of the url matches. The drawable's bitmap must be that very cached object
        // (compared with ==), not merely an equal picture.
        for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
            if (key.startsWith(url + "_") && view.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) view.getDrawable()).getBitmap() == ImageLoader.getInstance().getMemoryCache().get(key)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject user(int id) {
        return server.data.find("users", "id", id);
    }

    /**
     * Scans the whole notices table and counts the rows whose toId matches; the Me tab's badge and
     * the message list are compared with this count, not with a fixed number.
     */
    private static int notices(int toId) {
        int n = 0;
        for (int i = 0; i < server.data.table("notices").size(); i++) {
            n += server.data.table("notices").getJSONObject(i).getIntValue("toId") == toId ? 1 : 0;
        }
        return n;
    }

    /**
     * Clicks the item at that index in the most recently shown AlertDialog, such as the choice
     * between picking a picture (0) and the camera (1).
     */
    private static void pick(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /**
     * Opens earnings from the wallet entry of a new MainActivity and waits until the balance reads
     * 13 (9 in design fees plus 4 in rebates in the seed), so callers start on loaded figures.
     */
    private static MyEarningsMainActivity earnings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_left_wallet).performClick();
        MyEarningsMainActivity earnings = start(nextStarted(main));
        assertTrue(waitFor(() -> text(earnings, R.id.txt_account).equals("13")));
        return earnings;
    }

    @Test
    public void meTabShowsProfileNoticesShowsAndCollects() throws Exception {
        Activity act = login("buyer", "buyer123");
        boolean[] collected = new boolean[1];
        // Collecting design 1 first is what makes the collection grid below hold exactly one item.
        HttpServerApi.collect(act, "1", done(collected));
        assertTrue(waitFor(() -> collected[0]));
        MainActivity main = meTab();
        assertTrue(waitFor(() -> text(main, R.id.tv_name).equals("buyer")));
        assertEquals("喜欢印花T恤", text(main, R.id.tv_desc));
        // The buyer is user 2; the header must show the bitmap cached for that user's headPicUrl.
        assertTrue(waitFor(() -> shows((ImageView) main.findViewById(R.id.iv_header), user(2).getString("headPicUrl"))));
        // The badge text must equal the number of notices addressed to user 2, whatever the seed
        // holds.
        assertTrue(waitFor(() -> text(main, R.id.tv_msg_count).equals("" + notices(2))));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_msg_count).getVisibility());
        // Both pages of the view pager are checked: one row in the list and the single collected
        // design in the grid.
        assertTrue(waitFor(() -> ((ListView) in(main, R.id.view_pager, R.id.list_view)).getCount() == 1));
        assertTrue(waitFor(() -> ((AdapterView<?>) in(main, R.id.view_pager, R.id.common_list_gridView)).getCount() == 1));
    }

    @Test
    public void meTabListsTheDesignersDesignsAndHidesANoticeCountOfZero() throws Exception {
        login(DESIGNER, "design123");
        MainActivity main = meTab();
        // The designer's page lists three designs, and with no notices to the designer the badge
        // is GONE rather than showing 0.
        assertTrue(waitFor(() -> ((AdapterView<?>) in(main, R.id.view_pager, R.id.designerList)).getCount() == 3));
        assertEquals(View.GONE, main.findViewById(R.id.tv_msg_count).getVisibility());
    }

    @Test
    public void editProfileSavesNameSignatureAndAvatarAndKeepsTheNameWhenItIsEmptied() throws Exception {
        login(DESIGNER, "design123");
        MainActivity main = meTab();
        main.findViewById(R.id.imgEdit).performClick();
        Intent edit = nextStarted(main);
        UserProfileInfoActivity profile = start(edit);
        EditText name = profile.findViewById(R.id.etv_nickName);
        // The field is filled from the server's row for user 1; waiting for that load first
        // ensures the typed name is the one that gets saved.
        assertTrue(waitFor(() -> name.getText().toString().equals(user(1).getString("username"))));
        name.setText("设计师小张");
        ((EditText) profile.findViewById(R.id.etv_remark)).setText("今天也画画");

        profile.findViewById(R.id.cv_header).performClick();
        pick(0);
        Intent picker = nextStarted(profile);
        // A real 40×30 PNG is written to the cache directory and returned as the select_result
        // list, which is the shape the picture picker answers with.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));

        profile.findViewById(R.id.rl_save).performClick();
        assertTrue(waitFor(profile::isFinishing));
        // 1000 is the result code the profile screen sets after a successful save; the same code
        // is fed to main below so that it refreshes.
        assertEquals(1000, shadowOf(profile).getResultCode());
        String url = user(1).getString("headPicUrl");
        // The avatar is uploaded and the user's headPicUrl ends with the uploaded file's name.
        assertTrue(url.endsWith("/me.png"));
        assertEquals("设计师小张", user(1).getString("username"));

        // Delivering the result to main makes it reload the profile; the new name, signature and
        // avatar must appear in both the header and the drawer views.
        shadowOf(main).receiveResult(edit, 1000, null);
        assertTrue(waitFor(() -> text(main, R.id.tv_name).equals("设计师小张")));
        assertEquals("今天也画画", text(main, R.id.tv_desc));
        assertTrue(waitFor(() -> shows((ImageView) main.findViewById(R.id.iv_header), url)));
        assertTrue(waitFor(() -> shows((ImageView) main.findViewById(R.id.circleImage), url)));
        assertEquals("设计师小张", text(main, R.id.tv_username));

        main.findViewById(R.id.imgEdit).performClick();
        Intent again = nextStarted(main);
        UserProfileInfoActivity emptied = start(again);
        EditText noName = emptied.findViewById(R.id.etv_nickName);
        assertTrue(waitFor(() -> noName.getText().toString().equals("设计师小张")));
        // The second round saves an empty name; the username shown afterwards must still be the
        // previous one.
        noName.setText("");
        emptied.findViewById(R.id.rl_save).performClick();
        assertTrue(waitFor(emptied::isFinishing));
        shadowOf(main).receiveResult(again, 1000, null);
        assertEquals("设计师小张", text(main, R.id.tv_username));
        assertEquals(MainActivity.class.getName(), nextStart());
    }

    @Test
    public void aPhotoTakenWhileTheProfileScreenIsRecreatedIsPreviewed() throws Exception {
        login(DESIGNER, "design123");
        MainActivity main = meTab();
        main.findViewById(R.id.imgEdit).performClick();
        // The profile screen is built through a controller so it can be recreated while the camera
        // is still open.
        ActivityController<UserProfileInfoActivity> profile = Robolectric.buildActivity(UserProfileInfoActivity.class, nextStarted(main)).setup();
        profile.get().findViewById(R.id.cv_header).performClick();
        pick(1);
        ShadowActivity.IntentForResult camera = shadowOf(profile.get()).getNextStartedActivityForResult();
        // recreate() replaces the activity with a new instance, as after a rotation. The camera
        // result then reaches the new instance, whose preview must receive the same file path the
        // camera was told to write to via EXTRA_OUTPUT.
        UserProfileInfoActivity back = profile.recreate().get();
        shadowOf(back).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        Intent preview = shadowOf(back).getNextStartedActivity();
        assertEquals(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(),
                preview.getStringExtra(PreviewPicturesActivity.EXTRA_PATH));
    }

    @Test
    public void messagesListTheCommentAndTheFollowNewestFirst() throws Exception {
        Activity act = login(DESIGNER, "design123");
        boolean[] commented = new boolean[1];
        boolean[] followed = new boolean[1];
        // The designer comments on buyer show 1 and then follows user 2, and both actions create
        // notices for the buyer; each call is awaited so they happen in that order.
        HttpServerApi.publishBuyerShowComment(act, "1", "好看！", done(commented));
        assertTrue(waitFor(() -> commented[0]));
        HttpServerApi.follow(act, "2", done(followed));
        assertTrue(waitFor(() -> followed[0]));

        // Logging in as the buyer makes the message list load the notices addressed to user 2.
        login("buyer", "buyer123");
        MessageRecvActivity messages = start(new Intent(RuntimeEnvironment.getApplication(), MessageRecvActivity.class));
        ListView list = messages.findViewById(R.id.list_view);
        assertTrue(waitFor(() -> list.getCount() == notices(2)));
        // Newest first: the follow was made after the comment, so it sits at position 0 and the
        // comment at 1.
        View follow = list.getAdapter().getView(0, null, list);
        View comment = list.getAdapter().getView(1, null, list);
        assertEquals(user(1).getString("username"), ((TextView) follow.findViewById(R.id.tv_from_username)).getText().toString());
        assertEquals("@buyer 关注了你", ((TextView) follow.findViewById(R.id.tv_to_username_and_content)).getText().toString());
        assertEquals("@buyer 好看！", ((TextView) comment.findViewById(R.id.tv_to_username_and_content)).getText().toString());
        // The last row is a seed notice with a fixed time, which checks the time format shown.
        View seed = list.getAdapter().getView(list.getCount() - 1, null, list);
        assertEquals("2016-05-06 13:00:00", ((TextView) seed.findViewById(R.id.tv_comment_time)).getText().toString());
    }

    @Test
    public void earningsShowDesignFeesRebatesAndTheirSum() throws Exception {
        login(DESIGNER, "design123");
        MyEarningsMainActivity earnings = earnings();
        // The two parts sum to the balance of 13 that earnings() waited for.
        assertEquals("9", text(earnings, R.id.txt_design_acer));
        assertEquals("4", text(earnings, R.id.txt_reback_acer));
        View row = ((ListView) in(earnings, R.id.view_pager, R.id.listView)).getAdapter().getView(0, null, null);
        assertEquals("山水", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
        // The count, unit price and total texts are joined into one string so a single assertion
        // checks the whole row.
        assertEquals("1（件） x 9（元） = 9（元）", ((TextView) row.findViewById(R.id.txt_count)).getText().toString()
                + ((TextView) row.findViewById(R.id.txt_unit_price)).getText() + ((TextView) row.findViewById(R.id.txt_total)).getText());
    }

    @Test
    public void withdrawToABankCardRecordsItAndReloadsTheEarnings() throws Exception {
        login(DESIGNER, "design123");
        MyEarningsMainActivity earnings = earnings();
        // The withdraw button offers the methods in a dialog; item 1 opens the bank-card form.
        earnings.findViewById(R.id.takeMonkey).performClick();
        pick(1);
        Intent form = nextStarted(earnings);
        AccountActivity account = start(form);
        ((EditText) account.findViewById(R.id.etv_bank_account)).setText("6222000011112222");
        ((EditText) account.findViewById(R.id.etv_bank)).setText("招商银行");
        ((EditText) account.findViewById(R.id.etv_name)).setText("张设计");
        ((EditText) account.findViewById(R.id.etv_phone)).setText("13800000001");
        account.findViewById(R.id.btn_sure).performClick();
        assertTrue(waitFor(account::isFinishing));
        assertEquals(1000, shadowOf(account).getResultCode());
        assertEquals("提现成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // The server records the whole balance of 13 as the amount, together with the four typed
        // fields.
        JSONObject row = server.data.find("withdrawals", "ownerId", 1);
        assertEquals(13, row.getIntValue("amount"));
        assertEquals("6222000011112222", row.getString("bankAccount"));
        assertEquals("招商银行", row.getString("bankName"));
        assertEquals("张设计", row.getString("name"));
        assertEquals("13800000001", row.getString("cell"));

        ((TextView) earnings.findViewById(R.id.txt_account)).setText("");
        shadowOf(earnings).receiveResult(form, 1000, new Intent());
        assertTrue(waitFor(() -> text(earnings, R.id.txt_account).equals("13")));
    }

    @Test
    public void withdrawWithNoEarningsShowsTheServersMessage() throws Exception {
        login("buyer", "buyer123");
        // Type "1" opens the Alipay form directly. The buyer has no earnings, so the server
        // refuses: exactly one toast carries its message, and the form stays open.
        AccountActivity account = start(new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class).putExtra("type", "1"));
        ((EditText) account.findViewById(R.id.etv_ali_account)).setText("buyer@example.com");
        account.findViewById(R.id.btn_sure).performClick();
        assertTrue(waitFor(() -> "您暂时无收益可以提现".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(!account.isFinishing());
    }

    @Test
    public void withdrawWithEmptyFieldsShowsTheFormsMessages() throws Exception {
        // No login is made; both refusals are asserted right after the click, with no wait, so
        // they come from the form itself.
        Context app = RuntimeEnvironment.getApplication();
        AccountActivity alipay = start(new Intent(app, AccountActivity.class).putExtra("type", "1"));
        alipay.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
        // Type "2" is the bank form, and filling only one of its four fields gives the four-fields
        // message.
        AccountActivity bank = start(new Intent(app, AccountActivity.class).putExtra("type", "2"));
        ((EditText) bank.findViewById(R.id.etv_bank_account)).setText("6222000011112222");
        bank.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入四项内容！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawalRecordsListByStatus() throws Exception {
        login("buyer", "buyer123");
        // Statuses other than "applied" are set by the shop's staff, so they are written here.
        String[] statuses = {"0", "1", "9"};
        // Three rows with distinct statuses, amounts and numbers, so each tab's single row can be
        // told apart by its number.
        for (int i = 0; i < statuses.length; i++) {
            JSONObject row = new JSONObject();
            row.put("id", server.data.nextId("withdrawals"));
            row.put("ownerId", 2);
            row.put("amount", 10 + i);
            row.put("incomePayNumber", "TX" + i);
            row.put("status", statuses[i]);
            row.put("accountType", "1");
            row.put("alipayAccount", "buyer@example.com");
            server.data.table("withdrawals").add(row);
        }
        EarningsDetailActivity records = start(new Intent(RuntimeEnvironment.getApplication(), EarningsDetailActivity.class));
        ListView list = records.findViewById(R.id.list_view);
        // Tab i must list only the row with statuses[i], labelled shown[i]: rejected for "0",
        // applied for "1", paid for "9".
        String[] shown = {"驳回", "申请", "已付"};
        int[] tabs = {R.id.part0, R.id.part1, R.id.part2};
        for (int i = 0; i < tabs.length; i++) {
            records.findViewById(tabs[i]).performClick();
            String number = "编号：TX" + i;
            // The wait checks both the count and the number, because the previous tab's row can
            // still be listed right after the click.
            assertTrue(waitFor(() -> list.getCount() == 1
                    && ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_no)).getText().toString().equals(number)));
            View row = list.getAdapter().getView(0, null, list);
            assertEquals(shown[i], ((TextView) row.findViewById(R.id.txt_check)).getText().toString());
            assertEquals("支付宝-buyer@example.com", ((TextView) row.findViewById(R.id.txt_account)).getText().toString());
        }
        // Offline, the tab asked for shows the error and none of the last tab's rows.
        server.stop();
        try {
            records.findViewById(R.id.part0).performClick();
            assertTrue(waitFor(() -> "请检查网络".equals(ShadowToast.getTextOfLatestToast())));
            assertEquals(0, list.getCount());
        } finally {
            server.start();
        }
    }

    @Test
    public void contactPageLoadsUnderItsTitleAndBackLeaves() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_left_about).performClick();
        DocumentActivity page = start(nextStarted(main));
        assertEquals(page.getString(R.string.contact_me), text(page, R.id.title));
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The page is loaded with a time query parameter, so only the part of the url before its
        // value is compared.
        assertTrue(url.startsWith("https://docs.example:8081/app/resources/contact.html?time="));
        // Fetching the loaded url proves it serves the contact page's heading.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("联系我们"));
        }
        // Both the down and the up event are dispatched because Activity acts on the back key when
        // it is released after a tracked press.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }
}
