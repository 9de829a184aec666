package com.melrira.prophet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.melrira.prophet.ui.aty.LoginAty;
import com.melrira.prophet.ui.aty.MainAty;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppTestBase {
    @Test
    public void appStartsFromItsManifestIntoMainAtyWithThreeTabsAndLoginOverIt() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Activity main = launch();
        assertTrue(main instanceof MainAty);
        RadioGroup tabs = main.findViewById(R.id.radioGroup);
        assertEquals(3, tabs.getChildCount());
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(LoginAty.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoggedInUserStaysOnMainAty() {
        login("13800000001");
        assertTrue(launch() instanceof MainAty);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
