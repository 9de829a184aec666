/*
 * Drives the login screen against the test server: sending an SMS code and logging in with it, a
 * wrong code, the order in which input checks fail, the countdown on the SMS button,
 * XCountDownTimer pause and restart, and the protocol link. A fresh LoginAty is built before each
 * test, and the type and click helpers act on its views by id. Events is also used by other test
 * classes as a default-bus subscriber that keeps the last HuDunEvent.
 */
package com.melrira.prophet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.melrira.commons.bean.HuDunEvent;
import com.melrira.framework.base.LoadingDialog;
import com.melrira.prophet.data.perference.PreferenceMgr;
import com.melrira.prophet.ui.aty.LoginAty;
import com.melrira.prophet.ui.aty.MainAty;
import com.melrira.prophet.util.XCountDownTimer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginTest extends AppTestBase {
    private static final String PHONE = "13800138000";
    private Activity aty;

    public static class Events {
        HuDunEvent<?> last;

        @Subscribe
        public void on(HuDunEvent<?> event) {
            // Only the most recent event is kept; earlier ones are overwritten.
            last = event;
        }
    }

    @Before
    public void loggedOut() {
        aty = Robolectric.buildActivity(LoginAty.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) aty.findViewById(id)).setText(text);
    }

    private void click(int id) {
        click(aty.findViewById(id));
    }

    @Test
    public void loginWithIssuedCode() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        type(R.id.et_hone, PHONE);
        click(R.id.btn_sms);
        // The code is read from the server only after the sent toast, so the request has finished
        // before lastSmsCode is asked.
        waitForToast("验证码已发送~");
        // lastSmsCode gives the code the test server issued for this number, so the login uses a
        // real code.
        type(R.id.et_sms_code, server.lastSmsCode(PHONE));
        ((CompoundButton) aty.findViewById(R.id.rb_yes)).setChecked(true);
        click(R.id.btnLogin);
        // A successful login finishes the screen; event code 101 carries the phone number as its
        // data.
        waitFor(aty::isFinishing);
        EventBus.getDefault().unregister(events);
        assertEquals("登陆成功~", ShadowToast.getTextOfLatestToast());
        assertTrue(PreferenceMgr.getInstance().isLogin());
        assertEquals(PHONE, PreferenceMgr.getInstance().getUserPreference().getUserAccount());
        assertEquals(101, events.last.getEventCode());
        assertEquals(PHONE, events.last.getData());
        // The finished login screen must have started MainAty.
        assertEquals(MainAty.class, startNext().getClass());
    }

    @Test
    public void wrongCodeShowsServerErrorAfterDialog() {
        type(R.id.et_hone, PHONE);
        // Picks a code that differs from the issued one: 000000, or 111111 when 000000 was the
        // issued code.
        type(R.id.et_sms_code, "000000".equals(server.lastSmsCode(PHONE)) ? "111111" : "000000");
        ((CompoundButton) aty.findViewById(R.id.rb_yes)).setChecked(true);
        click(R.id.btnLogin);
        waitForToast("验证码错误");
        // The loading dialog was shown for the request and must be dismissed by the time the error
        // toast appears.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(aty.isFinishing());
        assertFalse(PreferenceMgr.getInstance().isLogin());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void checksInOrderFirstFailureOnly() {
        // Each step fixes the previous failure, so each click shows the next check's hint: empty
        // phone, an 11-digit number judged invalid, then a missing code.
        String[] steps = {"", "12345678901", PHONE};
        int[] expected = {R.string.hint_input_phone, R.string.hint_input_valid_phone, R.string.hint_input_code};
        for (int i = 0; i < steps.length; i++) {
            type(R.id.et_hone, steps[i]);
            click(R.id.btnLogin);
            assertEquals(aty.getString(expected[i]), ShadowToast.getTextOfLatestToast());
        }
        type(R.id.et_sms_code, "123456");
        click(R.id.btnLogin);
        // With phone and code filled, the unchecked agreement box is the last check to fail.
        assertEquals(aty.getString(R.string.hint_agree_protocol), ShadowToast.getTextOfLatestToast());
        // The SMS button runs the same two phone checks before anything is sent.
        type(R.id.et_hone, "");
        click(R.id.btn_sms);
        assertEquals(aty.getString(R.string.hint_input_phone), ShadowToast.getTextOfLatestToast());
        type(R.id.et_hone, "1380013800");
        click(R.id.btn_sms);
        assertEquals(aty.getString(R.string.hint_input_valid_phone), ShadowToast.getTextOfLatestToast());
        // Failed checks leave the SMS button enabled, so no countdown started.
        assertTrue(aty.findViewById(R.id.btn_sms).isEnabled());
    }

    @Test
    public void countdownTicksThenRestoresButton() {
        TextView sms = aty.findViewById(R.id.btn_sms);
        type(R.id.et_hone, PHONE);
        click(R.id.btn_sms);
        // The wait ends at the 44 s label; 30 s more of looper time shows 14 s, and 15 s after
        // that the countdown has ended and the original label is back.
        waitFor(() -> "44秒".equals(sms.getText().toString()));
        assertFalse(sms.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("14秒", sms.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(aty.getString(R.string.get_sms_code), sms.getText().toString());
        assertTrue(sms.isEnabled());
    }

    @Test
    public void countdownResumesAfterPauseAndRestartsWithOneLoop() {
        List<Long> got = new ArrayList<>();
        // A 3000 ms total with a 1000 ms interval.
        XCountDownTimer timer = new XCountDownTimer(3000, 1000);
        timer.setTimerListener(new XCountDownTimer.OnCountDownTimerListener() {
            // onFinish appends 0, so each expected list ends with that finish marker.
            public void onFinish() { got.add(0L); }
            public void onTick(long left) { got.add(left); }
        });
        timer.start();
        idle(500);
        timer.pause();
        idle(1000);
        timer.resume(); // the stop time kept: 1500 ms left
        idle(5000);
        assertEquals(Arrays.asList(3000L, 1500L, 500L, 0L), got);

        got.clear();
        timer.start();
        idle(500);
        timer.reset(2000); // a restart while counting drops the tick queued by the first start
        idle(5000);
        // Each value appears once: a tick left over from the first start would add an extra
        // element.
        assertEquals(Arrays.asList(3000L, 2000L, 1000L, 0L), got);
    }

    @Test
    public void protocolLinkOpensAssetPageAndBackCloses() throws Exception {
        click(R.id.tv_user_protocol);
        Activity page = startNext();
        // The WebView must load the bundled protocol asset.
        assertEquals("file:////android_asset/protocol.html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // open throws an IOException when the asset cannot be found, which fails the test.
        page.getAssets().open("protocol.html").close();
        click(R.id.iv_back);
        // Back on the protocol page finishes the login screen.
        assertTrue(aty.isFinishing());
    }
}
