/*
 * Robolectric tests of the sign screens, run against the stub server that AppTestBase provides.
 * Each draw test starts a draw, by a button click or by accelerometer readings, and checks that
 * the button is off while it runs. It then takes the started result screen and matches its text
 * against the signs in the stub server's data file. Finally it presses the result's master button
 * and checks the main screen's pager and master sub-tab. The helpers only read state: the
 * started-activity queue, the master fragment's tab views and the sensor manager shadow, whose
 * listener list shows whether shaking is on.
 */
package com.melrira.prophet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.melrira.prophet.network.RetrofitManager;
import com.melrira.prophet.ui.aty.GetNameAty;
import com.melrira.prophet.ui.aty.MainAty;
import com.melrira.prophet.ui.aty.ResultDailyAty;
import com.melrira.prophet.ui.aty.ResultMarriageAty;
import com.melrira.prophet.ui.aty.SignDailyAty;
import com.melrira.prophet.ui.aty.SignMarriageAty;
import com.melrira.prophet.ui.frag.FragMainMaster;
import com.melrira.prophet.ui.widget.ScaleTransitionPagerTitleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

/** Issue 7: daily and marriage signs, their results, the way on to the masters, and a guide screen. */
public class SignTest extends AppTestBase {

    /** True when the screen shows every field of one of the stand-in's signs of that kind. */
    static boolean showsServerSign(Activity aty, String kind) {
        // All text of the window is gathered into one string and each field is matched as a
        // substring, so the order and layout of the fields don't matter.
        String shown = texts(aty.getWindow().getDecorView());
        // The data file is read from the test classpath on every call. The array named by kind
        // holds the signs the server can send, each a JSON object whose values are read with
        // getAsString.
        for (JsonElement e : new JsonParser().parse(new InputStreamReader(SignTest.class.getClassLoader()
                .getResourceAsStream("stubserver/data.json"), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray(kind)) {
            boolean all = true;
            for (String k : e.getAsJsonObject().keySet()) all &= shown.contains(e.getAsJsonObject().get(k).getAsString());
            // One fully shown sign is enough, so the test passes whichever sign the server picked.
            if (all) return true;
        }
        return false;
    }

    static boolean started() {
        // peek leaves the intent queued, so startNext can still take it after waitFor sees it.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    static ScaleTransitionPagerTitleView masterTab(MainAty main, String title) {
        ArrayList<View> found = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only master fragments are searched. get(0) throws when no master fragment has its
            // view yet, so the master tab must have been shown at least once.
            if (f instanceof FragMainMaster) f.requireView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        }
        return (ScaleTransitionPagerTitleView) found.get(0);
    }

    /** The master sub-tab whose title shows as selected (full size, selected colour; the other small, normal colour). */
    static String selectedMasterTab(MainAty main) {
        String selected = null;
        for (String title : new String[]{"周易八字", "塔罗占卜"}) {
            ScaleTransitionPagerTitleView v = masterTab(main, title);
            // A title that is not selected must already be at its end state (scaled below 1,
            // normal colour); a title caught mid-animation fails the assertion instead of counting
            // as unselected. When no title is selected, null is returned.
            if (v.getScaleX() == 1f && v.getCurrentTextColor() == v.getSelectedColor()) selected = title;
            else assertTrue(v.getScaleX() < 1f && v.getCurrentTextColor() == v.getNormalColor());
        }
        return selected;
    }

    private static MainAty openMain() {
        // Logs a user in before the main screen is built, so it opens for that user.
        login("13800007001");
        return Robolectric.buildActivity(MainAty.class).setup().get();
    }

    private static ShadowSensorManager sensors(Sensor accelerometer) {
        // Registers the accelerometer with the shadow before the sign screen is built, so the
        // screen can find it and register its shake listener.
        ShadowSensorManager ssm = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        ssm.addSensor(accelerometer);
        return ssm;
    }

    @Test
    public void dailyDrawShowsServerSignAndGoesToZhouyiMasters() {
        MainAty main = openMain();
        main.findViewById(R.id.tab_master).performClick();
        waitFor(() -> true);
        // Tarot is selected first, so the final check proves the result screen switched back to
        // the Zhouyi tab rather than leaving the default.
        masterTab(main, "塔罗占卜").performClick();
        waitFor(() -> "塔罗占卜".equals(selectedMasterTab(main)));
        // Leaving the master page makes the later pager index of 1 show that the result screen
        // moved it.
        main.findViewById(R.id.tab_home).performClick();

        SignDailyAty sign = Robolectric.buildActivity(SignDailyAty.class).setup().get();
        View btn = sign.findViewById(R.id.btnSign);
        ImageView gif = sign.findViewById(R.id.signGif);
        // Uptime is taken before the click; the draw must keep the animation up for at least 2000
        // ms before the result screen starts.
        long start = SystemClock.uptimeMillis();
        btn.performClick();
        assertFalse(btn.isEnabled());
        assertEquals(View.VISIBLE, gif.getVisibility());
        waitFor(SignTest::started);
        assertTrue(SystemClock.uptimeMillis() - start >= 2000);
        assertEquals(View.GONE, gif.getVisibility());
        Activity result = startNext();
        assertTrue(result instanceof ResultDailyAty);
        assertTrue(showsServerSign(result, "daily"));

        result.findViewById(R.id.iv_goto_master).performClick();
        assertTrue(result.isFinishing());
        // The result finishes itself at once, while the sign screen finishes only later, hence the
        // wait.
        waitFor(sign::isFinishing);
        // Pager page 1 is the master page.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("周易八字", selectedMasterTab(main));
    }

    @Test
    public void strongShakeDrawsMarriageSignAndGoesToTarotMasters() {
        MainAty main = openMain();
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager ssm = sensors(acc);
        SignMarriageAty sign = Robolectric.buildActivity(SignMarriageAty.class).setup().get();
        View btn = sign.findViewById(R.id.btnSign);
        // The first reading sets the start. The second differs by 0.5 on x and y and must not
        // draw. The third jumps to 30 on both axes and must start a draw.
        float[][] readings = {{0, 0, 9.8f}, {0.5f, 0.5f, 9.8f}, {30, 30, 9.8f}};
        for (float[] r : readings) {
            assertTrue(btn.isEnabled()); // the first reading only sets the start, a gentle move does not draw
            // Idling 100 ms before each reading moves the clock on, so each event gets a later
            // timestamp.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ssm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, r).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
        }
        assertFalse(btn.isEnabled());
        assertTrue(ssm.getListeners().isEmpty()); // no shaking while a draw runs
        waitFor(SignTest::started);
        Activity result = startNext();
        assertTrue(result instanceof ResultMarriageAty);
        assertTrue(showsServerSign(result, "marriage"));

        result.findViewById(R.id.iv_goto_master).performClick();
        assertTrue(result.isFinishing());
        waitFor(sign::isFinishing);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("塔罗占卜", selectedMasterTab(main));
    }

    @Test
    public void serverErrorShowsMessageAndTurnsButtonAndShakeBackOn() {
        ShadowSensorManager ssm = sensors(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        SignDailyAty sign = Robolectric.buildActivity(SignDailyAty.class).setup().get();
        View btn = sign.findViewById(R.id.btnSign);
        // Port 1 on the loopback address makes the request fail. The finally block restores the
        // stub server's address even when an assertion fails, so later tests are not affected.
        System.setProperty(RetrofitManager.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        try {
            btn.performClick();
            // The shake listener is removed as soon as the request starts.
            assertTrue(ssm.getListeners().isEmpty());
            waitForToast("网络连接超时");
        } finally {
            System.setProperty(RetrofitManager.BASE_URL_PROPERTY, server.baseUrl());
        }
        assertTrue(btn.isEnabled());
        assertEquals(View.GONE, sign.findViewById(R.id.signGif).getVisibility());
        // Exactly one listener afterwards: shaking is turned back on once, not twice.
        assertEquals(1, ssm.getListeners().size());
        assertFalse(started());
    }

    @Test
    public void guideStartButtonGoesToZhouyiMastersAndCloses() {
        MainAty main = openMain();
        GetNameAty guide = Robolectric.buildActivity(GetNameAty.class).setup().get();
        assertEquals(guide.getString(R.string.module_baqm), ((TextView) guide.findViewById(R.id.tv_title)).getText().toString());
        // A positive intrinsic width shows that the guide image resource was loaded.
        assertTrue(((ImageView) guide.findViewById(R.id.iv_guide)).getDrawable().getIntrinsicWidth() > 0);
        guide.findViewById(R.id.btnStart).performClick();
        assertTrue(guide.isFinishing());
        // The pager switch is waited for because it happens after the guide has already finished.
        waitFor(() -> ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem() == 1);
        assertEquals("周易八字", selectedMasterTab(main));
    }
}
