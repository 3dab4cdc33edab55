/*
 * Drives the app from a launcher intent against the test server that ServerTest provides, and
 * checks which screen each step starts next. The first-run case has no stored flag for the current
 * version name, so the features pager comes first. The saved-login case writes that flag and the
 * con_data credentials before launching, so the welcome screen goes straight to the main screen.
 * The update case raises the server's version for one launch and puts it back to 1.0 in finally,
 * because the server object outlives the test.
 */
package com.mitemex.meiyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.mitemex.meiyin.activity.LoginActivity;
import com.mitemex.meiyin.activity.MainActivity;
import com.mitemex.meiyin.activity.NewFeaturesActivity;
import com.mitemex.meiyin.utils.PrefUtil;
import com.norvotra.meiyin.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/** The app's start from its launcher: new features on a first run, login, main, update offer. */
public class StartTest extends ServerTest {

    /**
     * ACTION_MAIN matches what the launcher sends. setup() runs create through resume, so the
     * welcome screen's startup work has begun by the time the activity is returned.
     */
    private WelcomeActivity launch() {
        return Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    @Test
    public void firstRunShowsTheNewFeaturesThenLogin() throws Exception {
        // With no flag stored for this version, the welcome screen's next intent must lead to the
        // new-features pager, which start() turns into a running activity.
        NewFeaturesActivity features = start(nextStarted(launch()));
        ViewPager pager = (ViewPager) features.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Moving to page index 3, the last of the four, shows the page whose image ends the tour.
        pager.setCurrentItem(3);
        // The condition is constantly true, so the result is ignored.
        waitFor(() -> true);
        // A FragmentPagerAdapter tags the page fragments it adds as android:switcher:<pager
        // id>:<position>, so page 3's fragment is found by that tag.
        features.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":3")
                .getView().findViewById(R.id.img_view).performClick();
        Intent next = nextStarted(features);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        System.out.println("screens: WelcomeActivity -> NewFeaturesActivity -> LoginActivity");
    }

    @Test
    public void savedLoginOpensMain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A true flag under the version name marks this version as already seen, which takes the
        // features pager out of the path.
        PrefUtil.saveBoolean(app, MeiYinApplication.getVersionName(), true);
        // loginType 1 with a name and password is the stored form of a password login;
        // AccountsTest checks these same keys after a real login.
        app.getSharedPreferences("con_data", Context.MODE_PRIVATE).edit()
                .putInt("loginType", 1).putString("username", "buyer").putString("password", "buyer123").commit();
        Intent next = nextStarted(launch());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(start(next).findViewById(R.id.bottomRg));
        // isLogin being true shows that an automatic login went through, not merely that the main
        // screen opened.
        assertTrue(MeiYinApplication.getInstance().isLogin());
        System.out.println("screens: WelcomeActivity -> (login) -> MainActivity");
    }

    @Test
    public void newerVersionOffersTheUpdateAndItsButtonDownloadsTheApk() throws Exception {
        // The server reports 2.0 instead of the usual 1.0, and that newer version is what this
        // test expects to trigger the update offer.
        server.version = "2.0";
        try {
            launch();
            // The dialog appears only after the version check answers, so it is polled for instead
            // of being read at once.
            assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.new_version_msg),
                    org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowDownloadManager downloads = org.robolectric.Shadows.shadowOf((DownloadManager)
                    RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
            // The positive button must queue exactly one DownloadManager request; the next line
            // checks that request's URI.
            assertTrue(waitFor(() -> downloads.getRequestCount() == 1));
            assertEquals("https://update.example:8081/app.apk",
                    org.robolectric.Shadows.shadowOf(downloads.getRequest(0)).getUri().toString());
        } finally {
            server.version = "1.0";
        }
    }
}
