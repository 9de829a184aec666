/*
 * Drives the app's start against the test server. A logged-out launch goes through LoginAty's SMS
 * login to a fresh MainAty whose tabs and pager each hold three entries. A logged-in launch stays
 * on MainAty.
 */
package com.melrira.prophet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melrira.prophet.ui.aty.LoginAty;
import com.melrira.prophet.ui.aty.MainAty;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppTestBase {
    @Test
    public void aLoggedOutStartGoesThroughLoginToANewMainAtyWhoseMineTabShowsTheAccount() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Activity first = launch();
        // Logged out, MainAty finishes while starting and asks for LoginAty; start() has already
        // destroyed it.
        assertTrue(first instanceof MainAty && first.isFinishing());
        Activity login = startNext();
        assertTrue(login instanceof LoginAty);
        ((EditText) login.findViewById(R.id.et_hone)).setText("13900000001");
        login.findViewById(R.id.btn_sms).performClick();
        // The toast marks the code request as answered; the code itself is then read from the
        // server.
        waitForToast("验证码已发送~");
        ((EditText) login.findViewById(R.id.et_sms_code)).setText(server.lastSmsCode("13900000001"));
        ((CompoundButton) login.findViewById(R.id.rb_yes)).setChecked(true);
        // click() waits out the 500 ms single-click window left by the SMS button.
        click(login.findViewById(R.id.btnLogin));
        waitFor(login::isFinishing);

        // Login finishes and a new MainAty is started rather than returning to the first one.
        Activity main = startNext();
        assertTrue(main instanceof MainAty);
        RadioGroup tabs = main.findViewById(R.id.radioGroup);
        assertEquals(3, tabs.getChildCount());
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
        main.findViewById(R.id.tab_order).performClick();
        waitFor(() -> true);
        // The tab shows the logged-in number with its middle four digits masked.
        assertEquals("139****0001", ((TextView) main.findViewById(R.id.tv_user)).getText().toString());
    }

    @Test
    public void aLoggedInUserStaysOnMainAty() {
        login("13800000001");
        assertTrue(launch() instanceof MainAty);
        // Nothing further was started, so no login screen follows.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
