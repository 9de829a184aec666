package com.melrira.prophet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrira.aophelper.aop.click.XClickUtil;
import com.melrira.commons.util.AppManager;
import com.melrira.prophet.data.perference.PreferenceMgr;
import com.melrira.prophet.network.ParamJson;
import com.melrira.prophet.network.RetrofitManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collection;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubserver.ApiStubServer;

/**
 * Starts the API stand-in before the Application and points the app at it; helpers to wait for the
 * answers that arrive on RxJava's io threads and to read what a screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so one server serves every test class in the same Robolectric sandbox.
     */
    protected static ApiStubServer server;

    @BeforeClass
    public static void startServer() {
        // One server per Robolectric sandbox; a test class in another sandbox may have pointed the app elsewhere.
        if (server == null) server = ApiStubServer.start();
        System.setProperty("prophet.api.baseUrl", server.baseUrl());
    }

    /** The app's static state outlives a test: forget the last click, the screens earlier tests left open and their preferences. */
    @Before
    public void forgetEarlierTests() throws ReflectiveOperationException {
        View view = new View(RuntimeEnvironment.getApplication());
        XClickUtil.isFastDoubleClick(view, 0);
        XClickUtil.isFastDoubleItemClick(view, -1, 0);
        ((Collection<?>) field(AppManager.class, "activityStack").get(AppManager.getInstance())).clear();
        field(PreferenceMgr.class, "mInstance").set(null, null); // the next getInstance() reads this test's Application
        field(EventBus.class, "defaultInstance").set(null, null); // earlier tests' screens stay subscribed to the old one
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Runs the main looper (and its clock, 50 ms a step) until the condition holds, 15 s at most. */
    protected static void waitFor(BooleanSupplier condition) {
        // The limit is wall-clock time, because io threads run in real time whatever the looper
        // clock says.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each step also moves the looper clock 50 ms, so posted delays elapse about five
            // times faster than real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // The short sleep gives the io threads real time to deliver their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Clicks once the 500 ms single-click window of any earlier click is over. */
    protected static void click(View v) {
        // 600 ms of looper time is more than the 500 ms window, so this click is never taken for a
        // double click.
        idle(600);
        v.performClick();
        idle(0);
    }

    /** A loopback base URL whose port nobody listens on: every call to it is refused. */
    protected static String closedUrl() throws IOException {
        // Port 0 lets the system pick a free port; closing the socket frees it, so connections to
        // it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            return "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
    }

    protected interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps with the app pointed at baseUrl and RxJava's io work done inside the calls; then back to the stand-in. */
    protected static void synchronouslyAgainst(String baseUrl, Steps steps) throws Exception {
        System.setProperty(RetrofitManager.BASE_URL_PROPERTY, baseUrl);
        // The trampoline runs io work on the calling thread, so each result is there when the call
        // returns.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.trampoline());
        try {
            steps.run();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
            System.setProperty(RetrofitManager.BASE_URL_PROPERTY, server.baseUrl());
        }
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Every visible text under the view, one per line. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // GONE and INVISIBLE views are skipped together with everything under them.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
        }
    }

    /** Logs a user in through the app's own API and keeps the token as LoginAty does; returns the token. */
    protected static String login(String mobile) {
        // blockingFirst waits for the answer from the io thread; the stub must have recorded the
        // code before lastSmsCode can read it.
        RetrofitManager.getInstance().getHttpService().sendVerifyCode(new ParamJson.SmsParam(mobile)).blockingFirst();
        String token = RetrofitManager.getInstance().getHttpService()
                .loginRegister(new ParamJson.LoginParam(mobile, server.lastSmsCode(mobile))).blockingFirst().getData().getAccessToken();
        PreferenceMgr.getInstance().login(mobile, token);
        return token;
    }

    /** Starts the app as Android does: Robolectric made the Application from the manifest; this starts its launcher. */
    protected static Activity launch() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The launch intent names the manifest's MAIN/LAUNCHER activity; without one it is null
        // and start() fails.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity that the last startActivity asked for. */
    protected static Activity startNext() {
        // Reading the next started activity consumes it, so each intent can be started only once;
        // with none it is null and start() fails.
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static Activity start(Intent next) {
        try {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            if (controller.get().isFinishing()) controller.destroy(); // as Android ends an activity that finished while starting
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
