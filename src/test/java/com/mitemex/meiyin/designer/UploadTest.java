/*
 * Robolectric tests that drive the "+" entry screen through design upload, a custom-print order
 * and a buyer show, against the test server and helpers inherited from ServerTest. A content
 * provider registered under the media authority before each test answers the camera's scan call.
 * answerWithPicture plays the camera, album or crop app by writing a PNG and returning it as the
 * activity result. forResult runs a screen that was started for a result and passes that result
 * back to the caller. uploaded, latest and shows read dialog and list state, which the tests poll
 * through waitFor. Some tests change the server's tables and put them back in finally blocks.
 */
package com.mitemex.meiyin.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.mitemex.meiyin.MeiYinApplication;
import com.mitemex.meiyin.SelectPicActivity;
import com.mitemex.meiyin.ServerTest;
import com.mitemex.meiyin.activity.ListOrderActivity;
import com.mitemex.meiyin.activity.MainActivity;
import com.mitemex.meiyin.activity.OrderDetailActivity;
import com.mitemex.meiyin.activity.SizeInfoActivity;
import com.mitemex.meiyin.beans.response.OrderNotPay;
import com.mitemex.meiyin.fragment.LastestFragment;
import com.mitemex.meiyin.model.DesignBean;
import com.mitemex.meiyin.mycenter.DesignerActivity;
import com.mitemex.meiyin.mycenter.model.BuyerShowModel;
import com.mitemex.meiyin.mycenter.model.MyDesignModel;
import com.mitemex.meiyin.myshoppying.PurchaseEditAddress;
import com.mitemex.meiyin.myshoppying.PurchasePayType;
import com.mitemex.meiyin.widget.HeaderTitle;
import com.mitemex.pulltorefresh.library.PullToRefreshGridView;
import com.norvotra.meiyin.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** The "+" entry (SelectPicActivity): design upload, custom-print order and buyer show, each from a photo. */
public class UploadTest extends ServerTest {

    /**
     * Robolectric's application context, used to build the start intents and to read string
     * resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The device's media provider, as far as the camera intent needs it: Android has a file:// EXTRA_OUTPUT
     * of an older app scanned into a content Uri; this scanner hands the file Uri back, so the camera writes the file.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            // The method name is ignored: any call gets a bundle whose EXTRA_STREAM is a file Uri
            // built from the path argument.
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded, so the resolver routes media calls to
            // it.
            return true;
        }

        /**
         * The remaining operations do nothing: queries, types and inserts give null, and delete
         * and update report zero rows.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Runs before every test, so each test's resolver sends calls for the MediaStore authority to
     * MediaScanner.
     */
    @Before
    public void deviceMediaProvider() {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    /** Answers the camera, album or crop app that the activity started, as that app does: a PNG at EXTRA_OUTPUT, or a picked file's Uri. */
    private static void answerWithPicture(Activity activity) throws Exception {
        // A pick request is treated as the album. Any other request must carry an EXTRA_OUTPUT
        // Uri, because its path is read directly.
        Intent request = nextStarted(activity);
        // Stays null for camera and crop requests, since the activity reads the picture back from
        // the EXTRA_OUTPUT file it chose.
        Intent result = null;
        File picture;
        if (Intent.ACTION_PICK.equals(request.getAction())) {
            // The album answer always uses TEMP_PATH/album.png and overwrites it on each call.
            picture = new File(MeiYinApplication.TEMP_PATH, "album.png");
            result = new Intent().setData(Uri.fromFile(picture));
        } else {
            picture = new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        }
        // ImageIO.write fails when the directory is missing, so the parent directories are created
        // first.
        picture.getParentFile().mkdirs();
        // A new 60 by 60 RGB image has all pixels zeroed, so every answer is a black square.
        ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png", picture);
        // Delivers RESULT_OK to the activity's onActivityResult under the request code of the
        // intent it started.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    /** What a test does on a screen opened for a result. */
    private interface Screen<T> {
        /**
         * Declared to throw so that lambdas can call helpers such as nextStarted or waitFor that
         * throw checked exceptions.
         */
        void use(T screen) throws Exception;
    }

    /** Opens the screen the caller just started for a result (as the system would, with the caller known), uses it, and hands its result back. */
    private static <T extends Activity> void forResult(Activity caller, Class<T> type, Screen<T> inside) throws Exception {
        // The caller's most recent started intent must target the given class, or the assertion
        // below fails.
        Intent request = nextStarted(caller);
        assertEquals(type.getName(), request.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, request);
        // Set before setup so the screen already has a calling activity while onCreate and
        // onResume run.
        shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
        // setup drives the screen through create, start and resume, so its views are ready for the
        // test's clicks.
        T screen = controller.setup().get();
        inside.use(screen);
        // The screen must finish itself within waitFor's polling, for example from its confirm or
        // back button.
        assertTrue(waitFor(screen::isFinishing));
        // The result code and intent the screen set are handed to the caller as if the system
        // returned them.
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Whether the last upload's progress dialog has come and gone. */
    private static boolean uploaded() {
        // Only the most recent dialog is checked. If an alert dialog was shown after the progress
        // dialog, this returns false.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ProgressDialog && !dialog.isShowing();
    }

    /** The list of the LastestFragment in a main-screen slot (fragment_main: designs, fragment_join: buyer shows). */
    private static AdapterView<?> latest(MainActivity main, int slot) {
        // The slot must hold a fragment, or findFragmentById returns null and this line throws.
        // getFragments may be null, which the loop guards against.
        List<Fragment> pages = main.getSupportFragmentManager().findFragmentById(slot).getChildFragmentManager().getFragments();
        for (int i = 0; pages != null && i < pages.size(); i++) {
            Fragment page = pages.get(i);
            // Pages whose view is not yet created are skipped, so the first LastestFragment that
            // has a view is used.
            if (page instanceof LastestFragment && page.getView() != null) {
                return ((PullToRefreshGridView) page.getView().findViewById(R.id.common_list_gridView)).getRefreshableView();
            }
        }
        // Null while no such page exists. shows treats a null list as no match, so the polling
        // caller simply tries again.
        return null;
    }

    /** Whether the list holds a design of that name, a buyer show of that picture or an unpaid order of that id. */
    private static boolean shows(AdapterView<?> list, String text) {
        // A missing list or adapter gives false, so callers keep waiting while the screen is still
        // loading.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // The compared value depends on the item type. For example, an OrderNotPay with id 17
            // compares as "17". Any other item type gives null and never matches.
            String value = item instanceof MyDesignModel ? ((MyDesignModel) item).getName()
                    : item instanceof BuyerShowModel ? ((BuyerShowModel) item).getUrl()
                    : item instanceof DesignBean ? ((DesignBean) item).name
                    : item instanceof OrderNotPay ? String.valueOf(((OrderNotPay) item).getId()) : null;
            // Called on the non-null text, so a null value is a plain mismatch rather than an
            // error.
            if (text.equals(value)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void plusOpensTheEntryAndCancelOrATouchOutsideClosesIt() throws Exception {
        login("buyer", "buyer123");
        MainActivity main = start(new Intent(app, MainActivity.class));
        ((HeaderTitle) main.findViewById(R.id.cvHeaderTitle)).getRlTitleMore().performClick();
        // Clicking the header's more button must start the entry screen, which is checked by class
        // name.
        Intent entry = nextStarted(main);
        assertEquals(SelectPicActivity.class.getName(), entry.getComponent().getClassName());
        // The same intent is started twice, giving one fresh instance for each way of closing.
        Activity first = start(entry);
        first.findViewById(R.id.btn_cancel).performClick();
        assertTrue(first.isFinishing());
        Activity second = start(entry);
        // A down event at (5, 5), near the top-left corner, which the test expects to fall outside
        // the entry panel and close the screen.
        long now = SystemClock.uptimeMillis();
        second.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(second.isFinishing());
    }

    @Test
    public void aDesignerUploadsADesignThatShowsInTheLatestAndOnTheirPage() throws Exception {
        // A designer account, so the design-upload menu is let through, unlike the member in the
        // next test.
        login("designer", "design123");
        SelectPicActivity entry = start(new Intent(app, SelectPicActivity.class));
        entry.findViewById(R.id.shejitu_menu).performClick();
        DesignUploadActivity upload = start(nextStarted(entry));
        ((EditText) upload.findViewById(R.id.upload_title)).setText("云朵");
        // Each picture needs two answered requests in turn: one for the source chosen in the
        // dialog and one for the request the activity starts after the first picture arrives.
        upload.findViewById(R.id.pic_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        answerWithPicture(upload);
        answerWithPicture(upload);
        // The first picture's upload progress dialog must close before the effect picture is
        // chosen.
        assertTrue(waitFor(UploadTest::uploaded));
        upload.findViewById(R.id.effect_pic_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        answerWithPicture(upload);
        answerWithPicture(upload);
        View commit = upload.findViewById(R.id.designer_commit);
        // The commit button turns on only after both pictures are in and a title is set.
        assertTrue(waitFor(commit::isEnabled));
        EditText title = upload.findViewById(R.id.upload_title);
        title.setText("");
        assertFalse(commit.isEnabled());
        // When disabled, the button's background alpha is 76 of 255, roughly 30 percent opacity.
        assertEquals(76, commit.getBackground().getAlpha());
        title.setText("云朵");
        assertTrue(commit.isEnabled());
        commit.performClick();
        // Committing starts CommitSuccessActivity, and its button then leads to the main screen.
        Activity success = start(nextStarted(upload));
        assertEquals(CommitSuccessActivity.class, success.getClass());

        success.findViewById(R.id.commit_success_btn).performClick();
        MainActivity main = start(nextStarted(success));
        // The new design must appear by name in the main slot's latest list.
        assertTrue(waitFor(() -> shows(latest(main, R.id.fragment_main), "云朵")));
        // Extras that open the designer page as the user's own list of designs.
        Intent page = new Intent(app, DesignerActivity.class).putExtra("extra_is_my", true).putExtra("extra_title", "我的设计");
        DesignerActivity designer = start(page);
        assertTrue(waitFor(() -> shows((AdapterView<?>) designer.findViewById(R.id.designerList), "云朵")));
    }

    @Test
    public void aMemberIsRefusedTheDesignUploadAndStays() throws Exception {
        login("buyer", "buyer123");
        SelectPicActivity entry = start(new Intent(app, SelectPicActivity.class));
        entry.findViewById(R.id.shejitu_menu).performClick();
        // The refusal text is the app's designer_permission_msg string resource.
        String refusal = app.getString(R.string.designer_permission_msg);
        assertTrue(waitFor(() -> refusal.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(entry.isFinishing());
        // Nothing may be started after the refusal, and the entry screen stays open.
        assertEquals(null, shadowOf(entry).getNextStartedActivity());
    }

    /**
     * Native graphics make drawn bitmaps hold real pixels, which the snapshot check further down
     * depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCustomPrintOrderFromAPhotoOpensTheOrderThenTheList() throws Exception {
        login("buyer", "buyer123");
        SelectPicActivity entry = start(new Intent(app, SelectPicActivity.class));
        // The custom-print menu comes first, then the camera source.
        entry.findViewById(R.id.tuanzhiyin_menu).performClick();
        entry.findViewById(R.id.xiangji_menu).performClick();
        answerWithPicture(entry);
        // Offline, the photo's upload token can't be had, and the screen says so.
        server.stop();
        try {
            answerWithPicture(entry);
            assertTrue(waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            server.start();
        }
        // A fresh attempt with the server back up, which this time needs two answered requests.
        entry.findViewById(R.id.xiangji_menu).performClick();
        answerWithPicture(entry);
        answerWithPicture(entry);
        Activity show = start(nextStarted(entry));
        show.findViewById(R.id.commit_pic_btn).performClick();
        HandleDesignPicActivity order = start(nextStarted(show));

        order.findViewById(R.id.purchase_process_setting).performClick();
        // Settings: female, size L and one added piece. The checks after the three screens show
        // these as "L" and "2".
        forResult(order, DesignSettingActivity.class, setting -> {
            setting.findViewById(R.id.designer_cloth_setting_sex_female_area).performClick();
            setting.findViewById(R.id.designer_cloth_setting_size_l).performClick();
            setting.findViewById(R.id.designer_cloth_setting_add).performClick();
            setting.findViewById(R.id.size_info).performClick();
            // The size info link only has to start SizeInfoActivity. That screen is not run here.
            assertEquals(SizeInfoActivity.class.getName(), nextStarted(setting).getComponent().getClassName());
            setting.findViewById(R.id.right).performClick();
        });
        order.findViewById(R.id.purchase_process_address).performClick();
        forResult(order, PurchaseEditAddress.class, address -> {
            ((EditText) address.findViewById(R.id.editText_address)).setText("上海市徐汇区漕溪路2号");
            ((EditText) address.findViewById(R.id.editText_zip_code)).setText("200030");
            ((EditText) address.findViewById(R.id.editText_name)).setText("王收货");
            ((EditText) address.findViewById(R.id.editText_tel)).setText("13900000009");
            address.findViewById(R.id.right).performClick();
        });
        order.findViewById(R.id.purchase_process_pay).performClick();
        forResult(order, PurchasePayType.class, pay -> {
            pay.findViewById(R.id.wx_layout).performClick();
            // WeChat is chosen, then the left button finishes the screen, and the order still
            // receives its result.
            pay.findViewById(R.id.left).performClick();
        });
        assertEquals("L", ((TextView) order.findViewById(R.id.text_size)).getText().toString());
        assertEquals("2", ((TextView) order.findViewById(R.id.text_count)).getText().toString());
        View submit = order.findViewById(R.id.purchase_process_submit);
        // Storage that takes no file, then a design gone from the server: each time the button is back for another try.
        File temp = new File(MeiYinApplication.TEMP_PATH);
        File away = new File(temp.getPath() + ".away");
        assertTrue(temp.renameTo(away) && temp.createNewFile());
        submit.performClick();
        // After the failure toast, the submit button must be enabled again for another try.
        assertTrue(waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()) && submit.isEnabled()));
        assertTrue(uploaded());
        // Restores the real directory. This must happen before the next submit, which needs it.
        assertTrue(temp.delete() && away.renameTo(temp));
        JSONArray designs = server.data.table("designs");
        // Looks up the design row by the dgId extra the order screen was started with. indexOf
        // then finds that same object.
        Object design = server.data.find("designs", "id", order.getIntent().getStringExtra("dgId"));
        int at = designs.indexOf(design);
        designs.remove(at);
        try {
            submit.performClick();
            assertTrue(waitFor(submit::isEnabled));
        } finally {
            // Put back at the same index so the table keeps its original order for the next submit
            // and later tests.
            designs.add(at, design);
        }
        submit.performClick();

        Intent next = nextStarted(order);
        // The successful submit starts a screen flagged as coming from the custom-print flow.
        assertTrue(next.getBooleanExtra("extra_from_tuanzhiyin", false));
        // The picture uploaded for the order has no guide line (DesignView's line colour) around the print area.
        File[] snapshots = temp.listFiles((dir, name) -> name.matches("\\d+\\.png"));
        Arrays.sort(snapshots);
        BufferedImage picture = ImageIO.read(snapshots[snapshots.length - 1]);
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                // Every pixel is compared with the opaque ARGB value that the guide line is drawn
                // in.
                assertTrue("the print area's guide line is in the uploaded picture", picture.getRGB(x, y) != 0xFFE2435F);
            }
        }
        OrderDetailActivity detail = start(next);
        // Waits for the order detail to load the status text expected of a new order.
        assertTrue(waitFor(() -> "待付款".equals(((TextView) detail.findViewById(R.id.status_value)).getText().toString())));
        assertEquals("上海市徐汇区漕溪路2号", ((TextView) detail.findViewById(R.id.address_value)).getText().toString());
        assertEquals("王收货", ((TextView) detail.findViewById(R.id.receiver_value)).getText().toString());
        // The left button leads to the order list, where the new order's id must appear.
        detail.findViewById(R.id.left).performClick();
        ListOrderActivity list = start(nextStarted(detail));
        // The extra_id value in string form, matched against the OrderNotPay ids by shows.
        String id = String.valueOf(next.getSerializableExtra("extra_id"));
        assertTrue(waitFor(() -> shows((AdapterView<?>) list.findViewById(R.id.list_view), id)));
    }

    @Test
    public void aBuyerShowFromAPickedOrderShowsInTheBuyerShowsWithThatOrdersDesign() throws Exception {
        login("buyer", "buyer123");
        // The buyer-show count before the flow, so exactly one new row can be checked at that
        // index.
        int before = server.data.table("buyerShows").size();
        SelectPicActivity entry = start(new Intent(app, SelectPicActivity.class));
        entry.findViewById(R.id.maijiaxiu_menu).performClick();
        // A paid order is added for the picker. It is removed in the finally block even if the
        // flow fails.
        Object order = addPaidOrder();
        MainActivity main;
        try {
            forResult(entry, ListOrderActivity.class, picker -> {
                ListView orders = (ListView) picker.findViewById(R.id.listView);
                // The picker must list two orders before its first row is clicked.
                assertTrue(waitFor(() -> orders.getAdapter().getCount() == 2));
                orders.performItemClick(orders.getAdapter().getView(0, null, orders), 0, 0);
            });
            entry.findViewById(R.id.xiangce_menu).performClick();
            answerWithPicture(entry);
            Intent next = nextStarted(entry);
            // The started screen must carry operation 2 under KEY_OPERATION.
            assertEquals(2, next.getIntExtra(SelectPicActivity.KEY_OPERATION, 0));
            Activity show = start(next);
            show.findViewById(R.id.commit_pic_btn).performClick();
            main = start(nextStarted(show));
        } finally {
            server.data.table("orders").remove(order);
        }
        // Switching to the join tab creates the buyer-show list that is searched for the new url.
        main.findViewById(R.id.rbJoin).performClick();
        assertEquals(before + 1, server.data.table("buyerShows").size());
        // The new buyer show must carry dgId 3, the design of the order picked above.
        assertEquals(3, server.data.table("buyerShows").getJSONObject(before).getIntValue("dgId"));
        String url = server.data.table("buyerShows").getJSONObject(before).getString("url");
        assertTrue(waitFor(() -> shows(latest(main, R.id.fragment_join), url)));
    }

    @Test
    public void anOrdersUploadButtonGoesStraightToThePhoto() throws Exception {
        login("buyer", "buyer123");
        int before = server.data.table("buyerShows").size();
        // These extras open the entry screen the way an order's upload button does, for order "1".
        Intent fromOrder = new Intent(app, SelectPicActivity.class).putExtra("orderId", "1").putExtra("requestSource", 2);
        SelectPicActivity entry = start(fromOrder);
        // The picture source layout is visible straight away, with no menu choice needed first.
        assertEquals(View.VISIBLE, entry.findViewById(R.id.select_layout).getVisibility());
        entry.findViewById(R.id.xiangji_menu).performClick();
        answerWithPicture(entry);
        Activity show = start(nextStarted(entry));
        show.findViewById(R.id.commit_pic_btn).performClick();
        // Committing goes straight to the main screen, and the server gains exactly one buyer
        // show.
        assertEquals(MainActivity.class.getName(), nextStarted(show).getComponent().getClassName());
        assertEquals(before + 1, server.data.table("buyerShows").size());
    }
}
