package com.mitemex.meiyin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mitemex.meiyin.beans.bean.LoginBean;
import com.mitemex.meiyin.common.CommonUnit;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.utils.PrefUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StandInServer;

/** Robolectric tests of the app against the stand-in server, started in-process for the class. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected static StandInServer server;

    /**
     * Started at the class's first test, once Robolectric has put its TLS provider (Conscrypt) in
     * place, so that the server's TLS is the same as the app's.
     */
    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new StandInServer();
            server.start();
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
    }

    /**
     * Robolectric makes a new Application for each test; http.HttpUtil keeps the one it was first
     * made with (and its cookies), so each test starts with a fresh one, as a fresh app would.
     */
    @Before
    public void freshHttpUtil() throws Exception {
        Field single = HttpUtil.class.getDeclaredField("sHttpUtil");
        single.setAccessible(true);
        single.set(null, null);
    }

    /** Runs the main looper (and its clock) until the condition holds, for five seconds at most. */
    protected static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Logs in as LoginPresenter does (the server's session, con_data) and answers a plain activity. */
    protected static Activity login(String name, String password) throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] done = new boolean[1];
        HttpUtil.get(act).login(name, password, act, new NetCallBack<LoginBean, String>() {
            @Override
            public void onSuccess(LoginBean result) {
                CommonUnit.saveLoginInfo(result, act, password, 1);
                done[0] = true;
            }

            @Override
            public void onFailure(String error) {
            }
        });
        if (!waitFor(() -> done[0])) {
            throw new AssertionError("login of " + name + " failed");
        }
        return act;
    }

    /** Waits for the activity to start another one, and returns that intent. */
    protected static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** What the launcher screen starts next, the new-features pages already seen. */
    protected static String nextStart() throws Exception {
        PrefUtil.saveBoolean(RuntimeEnvironment.getApplication(), MeiYinApplication.getVersionName(), true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        return nextStarted(welcome).getComponent().getClassName();
    }

    /** Adds a second paid order of the buyer, order 20 with line 30 of design 3, listed before the seed's; remove it after. */
    protected static JSONObject addPaidOrder() {
        JSONObject order = JSON.parseObject(server.data.find("orders", "id", 1).toJSONString());
        order.put("id", 20);
        order.getJSONArray("details").getJSONObject(0).fluentPut("id", 30).put("dgId", 3);
        server.data.table("orders").add(order);
        return order;
    }

    /** Whether the drawable is the app's drawable resource. */
    protected static boolean is(Drawable drawable, int resId) {
        return drawable != null && drawable.getConstantState()
                == RuntimeEnvironment.getApplication().getDrawable(resId).getConstantState();
    }

    /** Starts the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
