/*
 * Walks the main screen after a real login: tabs and the side menu, the design and buyer-show
 * grids with paging and failed pulls, the detail screens with comments, colours and collecting,
 * and following a designer. Each test enters through main(), which builds MainActivity from the
 * intent that LoginActivity starts, and finds pager pages inside nested fragments by their
 * android:switcher tags. Rows arrive asynchronously from the test server, so every read waits for
 * them. Tests that add rows or stop the server undo that in finally, because the server and its
 * tables outlive each test.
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
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitemex.meiyin.ServerTest;
import com.mitemex.meiyin.fragment.CollectFragment;
import com.mitemex.meiyin.mycenter.BuyerShowActivity;
import com.mitemex.meiyin.mycenter.DesignerActivity;
import com.mitemex.meiyin.widget.HeaderTitle;
import com.mitemex.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.norvotra.meiyin.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.stream.IntStream;

/** Browsing from the main screen: tabs and menu, design and buyer-show grids, details, comments, collect, follow. */
public class BrowsingTest extends ServerTest {

    /** Logs in as the buyer through LoginActivity, as the app does, and opens the main screen it starts. */
    private static ActivityController<MainActivity> main() throws Exception {
        // setup() lays out the login form, so the username and password fields exist before they
        // are filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("buyer");
        ((EditText) login.findViewById(R.id.et_password)).setText("buyer123");
        // Calling the login button's handler directly, with no view, avoids having to find the
        // button; the intent it starts is read on the next line.
        login.onLoginPlatformAccountClick(null);
        // MainActivity is built from the very intent LoginActivity started, so it receives the
        // same extras the app passes.
        return Robolectric.buildActivity(MainActivity.class, nextStarted(login)).setup();
    }

    /** The hot (0) or latest (1) grid in a main-screen slot (fragment_main or fragment_join), once it shows rows. */
    private static PullToRefreshGridView grid(MainActivity main, int slot, int page) throws Exception {
        Fragment host = main.getSupportFragmentManager().findFragmentById(slot);
        // The hot and latest grids live on pages of the vp_main pager, whose page fragments are
        // tagged android:switcher:<pager id>:<page>.
        String tag = "android:switcher:" + R.id.vp_main + ":" + page;
        // The one-slot array lets the lambda hand the found grid out, because a lambda can only
        // capture effectively final locals.
        PullToRefreshGridView[] grid = new PullToRefreshGridView[1];
        // The condition stays false until the page fragment exists and its grid has at least one
        // child, so the grid returned always has rows laid out.
        assertTrue(waitFor(() -> host.getChildFragmentManager().findFragmentByTag(tag) != null
                && (grid[0] = (PullToRefreshGridView) host.getChildFragmentManager().findFragmentByTag(tag).getView()
                .findViewById(R.id.common_list_gridView)).getRefreshableView().getChildCount() > 0));
        return grid[0];
    }

    /** Waits for the adapter view to show rows and returns the first. */
    private static View firstRow(AdapterView<?> list) throws Exception {
        // This asserts that rows appear, so a list that never fills fails here instead of causing
        // a null row later.
        assertTrue(waitFor(() -> list.getChildCount() > 0));
        return list.getChildAt(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The first view under root that the condition accepts, or null. */
    private static View find(View root, Predicate<View> condition) {
        // This is a depth-first, pre-order search. The root is tested before its children, and
        // children are visited in index order, so the first match found is the topmost leftmost
        // one.
        if (condition.test(root)) {
            return root;
        }
        // A view that is not a ViewGroup ends the loop at once, which makes leaf views the
        // recursion's base case.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), condition);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View withText(View root, String text) {
        // The text must match exactly, unlike findViewsWithText, so 评论 does not also match a count
        // such as 1条评论.
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    @Test
    public void tabsSwitchMenuShowsTheUserAndBackTwiceCloses() throws Exception {
        MainActivity main = main().get();
        HeaderTitle header = (HeaderTitle) main.findViewById(R.id.cvHeaderTitle);
        // The three arrays are parallel: tapping tab i must show title i and make slot i the only
        // visible fragment of the four. The last entry returns to the index tab.
        int[] tabs = {R.id.rbBuy, R.id.rbJoin, R.id.rbMe, R.id.rbIndex};
        int[] slots = {R.id.fragment_buy, R.id.fragment_join, R.id.fragment_me, R.id.fragment_main};
        String[] titles = {"买家秀", "加入", "关于", "美印"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // The condition is constantly true, so the result is ignored.
            waitFor(() -> true);
            assertEquals(titles[i], header.getTvTitle().getText().toString());
            for (int slot : slots) {
                assertEquals(slot == slots[i], main.getSupportFragmentManager().findFragmentById(slot).isVisible());
            }
        }

        // The header's left button opens the sliding menu, which must show the logged-in user's
        // name and avatar.
        header.findViewById(R.id.llTitleCancel).performClick();
        assertTrue(main.getSlidingMenu().isMenuShowing());
        assertEquals("buyer", text(main, R.id.tv_username));
        ImageView avatar = (ImageView) main.findViewById(R.id.circleImage);
        String headUrl = server.data.find("users", "username", "buyer").getString("headPicUrl");
        // The avatar must be the very bitmap ImageLoader cached for the user's headPicUrl. A
        // placeholder or any other bitmap drawable fails this check.
        assertTrue(waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(
                headUrl, ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) avatar.getDrawable()).getBitmap())));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only warns with a toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(main.getString(R.string.hint_exist_after_click_twice), ShadowToast.getTextOfLatestToast());
        // Sleeping 2.1 s passes the two-second window, so the next press starts a new window
        // instead of closing.
        Thread.sleep(2100);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse("a press after two seconds only warns again", main.isFinishing());
        // This third press comes right after the second, inside its window, so the activity
        // finishes.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void designGridsShowHotAndLatestAndPage() throws Exception {
        List<Object> added = new ArrayList<>();
        // Twenty copies of design 3 with ids 100 to 119 and zero hot and createTime values. The
        // seeded designs must still head both orders, as the first-row checks show.
        for (int i = 0; i < 20; i++) {
            JSONObject copy = (JSONObject) server.data.find("designs", "id", 3).clone();
            copy.put("id", 100 + i);
            copy.put("hot", 0);
            copy.put("createTime", 0);
            added.add(copy);
        }
        server.data.table("designs").addAll(added);
        try {
            MainActivity main = main().get();
            PullToRefreshGridView hot = grid(main, R.id.fragment_main, 0);
            GridView hotGrid = hot.getRefreshableView();
            // A page holds 20 rows. The 3 seeded designs plus the 20 copies make 23, so the first
            // page is full and 3 remain.
            assertEquals(20, hotGrid.getAdapter().getCount());
            assertEquals("山水", text(hotGrid.getChildAt(0), R.id.text_1));
            assertEquals("猫咪", text(hotGrid.getChildAt(1), R.id.text_1));
            assertEquals("星空", text(grid(main, R.id.fragment_main, 1).getRefreshableView().getChildAt(0), R.id.text_1));

            // Pulling up loads the second page and appends its 3 rows (20 + 3 = 23). Waiting for
            // isRefreshing to turn false ensures the pull has ended, not just that rows arrived.
            assertTrue(hot.pullUp());
            assertTrue(waitFor(() -> hotGrid.getAdapter().getCount() == 23 && !hot.isRefreshing()));
            // Pulling down reloads page one and replaces the rows, so the count returns to 20.
            assertTrue(hot.pullDown());
            assertTrue(waitFor(() -> hotGrid.getAdapter().getCount() == 20 && !hot.isRefreshing()));
        } finally {
            server.data.table("designs").removeAll(added);
        }
    }

    @Test
    public void aPullThatFailsEndsAndTheNextPullLoadsItsPage() throws Exception {
        List<Object> designs = new ArrayList<>();
        List<Object> shows = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            // Twenty copies go into each table. Designs then total 23, and buyer shows total 21
            // with the one seeded show.
            designs.add(((JSONObject) server.data.find("designs", "id", 3).clone()).fluentPut("id", 100 + i));
            shows.add(((JSONObject) server.data.find("buyerShows", "id", 1).clone()).fluentPut("id", 100 + i));
        }
        server.data.table("designs").addAll(designs);
        server.data.table("buyerShows").addAll(shows);
        try {
            MainActivity main = main().get();
            PullToRefreshGridView hot = grid(main, R.id.fragment_main, 0);
            PullToRefreshGridView latest = grid(main, R.id.fragment_main, 1);
            // Opening the join tab makes its two grids load, so all four grids are filled before
            // the server stops.
            main.findViewById(R.id.rbJoin).performClick();
            PullToRefreshGridView[] grids = {hot, latest, grid(main, R.id.fragment_join, 0), grid(main, R.id.fragment_join, 1)};
            // With the server stopped, every pull below must fail.
            server.stop();
            try {
                // a second main screen, closed before its loads fail
                Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
                for (PullToRefreshGridView grid : grids) {
                    // pullUp returning true shows that each grid actually began a pull.
                    assertTrue(grid.pullUp());
                }
                // loopj tries a refused connection again five times, 1.5 s apart
                Callable<Boolean> ended = () -> Arrays.stream(grids).noneMatch(PullToRefreshGridView::isRefreshing);
                // The three waits run one after another until one succeeds, which allows the
                // retries more time than a single wait. The step passes only once no grid is still
                // refreshing.
                assertTrue(waitFor(ended) || waitFor(ended) || waitFor(ended));
            } finally {
                server.start();
            }
            // Each grid's next pull after the restart must load page two.
            for (PullToRefreshGridView grid : grids) {
                assertTrue(grid.pullUp());
            }
            // The expected counts are 20 + 3 designs for hot and latest, and 20 + 1 shows for the
            // two join grids. The failed pull must not have advanced the page, or these counts
            // would not be reached.
            int[] counts = {23, 23, 21, 21};
            assertTrue(waitFor(() -> IntStream.range(0, 4).allMatch(i -> grids[i].getRefreshableView().getAdapter().getCount() == counts[i])));
        } finally {
            server.data.table("designs").removeAll(designs);
            server.data.table("buyerShows").removeAll(shows);
        }
    }

    @Test
    public void leavingMyDesignsWhileTheyLoadClosesTheirDialogAndDropsTheAnswer() throws Exception {
        List<Runnable> requests = new ArrayList<>();
        List<Dialog> dialogs = new ArrayList<>();
        // The executor captures each AsyncTask's work instead of running it, together with the
        // dialog showing when it was queued, so the test decides when and whether a request runs.
        ShadowPausedAsyncTask.overrideExecutor(request -> {
            requests.add(request);
            dialogs.add(ShadowDialog.getLatestDialog());
        });
        ActivityController<MainActivity> controller = main();
        controller.get().findViewById(R.id.rbMe).performClick();
        // Opening the Me tab must queue exactly one request and show its loading dialog.
        assertTrue(waitFor(() -> requests.size() == 1 && dialogs.get(0).isShowing()));
        // Destroying the main screen before the request has run must dismiss that dialog.
        controller.pause().stop().destroy();
        assertFalse(dialogs.get(0).isShowing());
        server.stop();
        try {
            // The captured request then runs against a stopped server, after the activity is gone.
            // The test passes only if that failed answer is dropped without throwing.
            requests.get(0).run();
            // The condition is constantly true, so the result is ignored.
            waitFor(() -> true);
        } finally {
            server.start();
        }
    }

    @Test
    public void buyerShowGridsOpenTheOwnerAndTheDesignShown() throws Exception {
        // This adds a second buyer show: a copy of show 1 with id 2, pointing at design 3 and with
        // hot 9. The first cell of the hot join grid must be this show, since its picture opens
        // design 3.
        JSONObject show = (JSONObject) server.data.find("buyerShows", "id", 1).clone();
        show.put("id", 2);
        show.put("dgId", 3);
        show.put("hot", 9);
        server.data.table("buyerShows").add(show);
        try {
            MainActivity main = main().get();
            main.findViewById(R.id.rbJoin).performClick();
            View cell = grid(main, R.id.fragment_join, 0).getRefreshableView().getChildAt(0);
            assertEquals("buyer", text(cell, R.id.userName_text));
            cell.findViewById(R.id.item_show_part).performClick();
            // The picture part passes the design's id as a string extra, "3" here.
            assertEquals("3", nextStarted(main).getStringExtra("id"));

            // The user part of the same cell must open BuyerShowActivity for the show's owner.
            cell.findViewById(R.id.userinfo_part).performClick();
            Intent owner = nextStarted(main);
            assertEquals(BuyerShowActivity.class.getName(), owner.getComponent().getClassName());
            BuyerShowActivity shows = start(owner);
            assertEquals("buyer", text(shows, R.id.ownerName));
            GridView grid = (GridView) shows.findViewById(R.id.buyer_list);
            View row = firstRow(grid);
            // The owner's grid must hold both shows, the seeded one and the copy.
            assertEquals(2, grid.getAdapter().getCount());
            // Clicking row 0 must open GoodDetailActivity for that show's design, with id "3".
            grid.performItemClick(row, 0, 0);
            Intent detail = nextStarted(shows);
            assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("3", detail.getStringExtra("id"));
        } finally {
            server.data.table("buyerShows").remove(show);
        }
    }

    @Test
    public void buyerShowTabOpensTheDetailWhereCommentsAreAdded() throws Exception {
        MainActivity main = main().get();
        main.findViewById(R.id.rbBuy).performClick();
        // The buy tab's fragment root view is itself the list, so it is cast straight to an
        // AdapterView.
        AdapterView<?> list = (AdapterView<?>) main.getSupportFragmentManager().findFragmentById(R.id.fragment_buy).getView();
        list.performItemClick(firstRow(list), 0, 0);
        BuyerShowDetailActivity detail = start(nextStarted(main));
        // The seeded show starts with one comment, shown as 1条评论, and tv_count_focus also reads 1.
        assertTrue(waitFor(() -> "1条评论".equals(text(detail, R.id.tv_count_number))));
        assertEquals("1", text(detail, R.id.tv_count_focus));

        // Each pass adds one comment through the dialog. The count text must become 2条评论 and then
        // 3条评论, and tv_count_focus must follow with 2 and 3.
        for (int count = 2; count <= 3; count++) {
            withText(detail.findViewById(R.id.list_view), "评论").performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            View form = dialog.getWindow().getDecorView();
            ((EditText) find(form, v -> v instanceof EditText)).setText("颜色很正");
            withText(form, "提交").performClick();
            String comments = count + "条评论";
            assertTrue(waitFor(() -> comments.equals(text(detail, R.id.tv_count_number))));
            // The dialog must be closed by the time the new count is shown.
            assertFalse(dialog.isShowing());
            assertEquals("" + count, text(detail, R.id.tv_count_focus));
        }
        ListView comments = (ListView) detail.findViewById(R.id.list_view);
        // The row at adapter position 1 must contain the typed text. getView with a null
        // convertView builds that row even if it is off screen.
        assertTrue(withText(comments.getAdapter().getView(1, null, comments), "颜色很正") != null);
    }

    @Test
    public void designDetailChangesColourAndCollectShowsInMe() throws Exception {
        ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        // Me is opened once before collecting. The check at the end then needs its collect list to
        // show the new item after the main screen resumes.
        main.findViewById(R.id.rbMe).performClick();
        waitFor(() -> true);
        main.findViewById(R.id.rbIndex).performClick();
        grid(main, R.id.fragment_main, 0).getRefreshableView().getChildAt(0).findViewById(R.id.item_show_part).performClick();
        GoodDetailActivity detail = start(nextStarted(main));
        // The detail view loads asynchronously, so this waits until img_userName exists before
        // reading any of it.
        assertTrue(waitFor(() -> detail.findViewById(R.id.img_userName) != null));
        assertEquals("山水", text(detail, R.id.txtGoodName));
        // The shirt image starts as the white version, and tapping 黑色 in layer_rl must switch it
        // to the black one.
        assertTrue(is(((ImageView) detail.findViewById(R.id.img_userName)).getDrawable(), R.drawable.join_bg_man_white_t));
        withText(detail.findViewById(R.id.layer_rl), "黑色").performClick();
        assertTrue(is(((ImageView) detail.findViewById(R.id.img_userName)).getDrawable(), R.drawable.join_bg_man_black_t));

        ImageView collect = (ImageView) detail.findViewById(R.id.imgCollect);
        // The collect icon starts as not collected, and one tap must turn it selected.
        assertTrue(waitFor(() -> is(collect.getDrawable(), R.drawable.icon_collect_normal)));
        collect.performClick();
        assertTrue(waitFor(() -> is(collect.getDrawable(), R.drawable.icon_collect_selected)));
        // A second detail screen built from the same intent must read the collected state back
        // from the server.
        GoodDetailActivity again = start(detail.getIntent());
        assertTrue(waitFor(() -> is(((ImageView) again.findViewById(R.id.imgCollect)).getDrawable(), R.drawable.icon_collect_selected)));
        // Offline, a tap says so.
        server.stop();
        try {
            // With the server stopped, tapping collect must show the 请检查网络 toast.
            again.findViewById(R.id.imgCollect).performClick();
            assertTrue(waitFor(() -> "请检查网络".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            server.start();
        }

        // Finishing both detail screens and cycling main through pause and resume brings main back
        // as a return from the details would.
        detail.finish();
        again.finish();
        controller.pause().resume();
        main.findViewById(R.id.rbMe).performClick();
        // This searches the Me tab's child fragments for the CollectFragment once it has a view.
        // Its grid must hold exactly one row, the collected 山水 design.
        assertTrue(waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.fragment_me).getChildFragmentManager().getFragments()) {
                if (f instanceof CollectFragment && f.getView() != null) {
                    AdapterView<?> grid = (AdapterView<?>) f.getView().findViewById(R.id.common_list_gridView);
                    return grid.getChildCount() == 1 && "山水".equals(text(grid.getChildAt(0), R.id.name_text));
                }
            }
            return false;
        }));
    }

    @Test
    public void designerPageFollowsAndAsksBeforeUnfollowing() throws Exception {
        MainActivity main = main().get();
        // The user part of the first hot cell must open the design's DesignerActivity.
        grid(main, R.id.fragment_main, 0).getRefreshableView().getChildAt(0).findViewById(R.id.userinfo_part).performClick();
        Intent intent = nextStarted(main);
        assertEquals(DesignerActivity.class.getName(), intent.getComponent().getClassName());
        DesignerActivity designer = start(intent);
        GridView grid = (GridView) designer.findViewById(R.id.designerList);
        firstRow(grid);
        // The designer page must list 3 designs.
        assertEquals(3, grid.getAdapter().getCount());
        View follow = designer.findViewById(R.id.cBtn);
        // The follow button's background starts as btn_follow, and one tap must change it to
        // btn_followed.
        assertTrue(waitFor(() -> is(follow.getBackground(), R.drawable.btn_follow)));
        follow.performClick();
        assertTrue(waitFor(() -> is(follow.getBackground(), R.drawable.btn_followed)));

        // A second page built from the same intent must show the followed state loaded from the
        // server.
        View followAgain = start(intent).findViewById(R.id.cBtn);
        assertTrue(waitFor(() -> is(followAgain.getBackground(), R.drawable.btn_followed)));
        // Tapping a followed button must ask first. The follows table keeps its one row until the
        // positive button is pressed, and after that it is empty and the button shows btn_follow
        // again.
        followAgain.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定取消关注吗？", shadowOf(ask).getMessage().toString());
        assertEquals(1, server.data.table("follows").size());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> is(followAgain.getBackground(), R.drawable.btn_follow)));
        assertEquals(0, server.data.table("follows").size());
    }
}
