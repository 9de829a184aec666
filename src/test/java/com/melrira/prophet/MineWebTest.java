/*
 * Tests the mine tab and the web screens. openMine logs in, builds MainAty, taps the order tab,
 * picks FragMainMine among the shown fragments and waits until it is resumed. It keeps the
 * controller and the fragment in fields, so tests can cycle the activity and find the tab's
 * dialogs. serverTimeAt stores a server timestamp at a given hour of today, from which the
 * greeting comes. The web tests check URL checking, the progress bar, Back into WebView history
 * and handing downloads to another app.
 */
package com.melrira.prophet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.melrira.prophet.data.perference.PreferenceMgr;
import com.melrira.prophet.ui.aty.LoginAty;
import com.melrira.prophet.ui.aty.MainAty;
import com.melrira.prophet.ui.aty.MyOrderAty;
import com.melrira.prophet.ui.aty.ProtocolAty;
import com.melrira.prophet.ui.aty.WebAty;
import com.melrira.prophet.ui.frag.FragMainMine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Calendar;

/** Issue 10: the mine tab and the web screens. */
public class MineWebTest extends AppTestBase {
    private ActivityController<MainAty> main;
    private Fragment mine;

    private Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private View openMine(String mobile) {
        login(mobile);
        main = Robolectric.buildActivity(MainAty.class).setup();
        main.get().findViewById(R.id.tab_order).performClick();
        // The last FragMainMine in the list is kept.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof FragMainMine) mine = f;
        }
        waitFor(() -> mine.isResumed());
        return mine.requireView();
    }

    private void serverTimeAt(int hour) {
        // Today at hour:00 in the default time zone; seconds and milliseconds keep their current
        // values.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        PreferenceMgr.getInstance().saveServerTimeStamp(c.getTimeInMillis());
    }

    /** Opens the row's dialog and taps its confirm button. */
    private View confirm(View mineView, int row, String tag) {
        mineView.findViewById(row).performClick();
        waitFor(() -> mine.getChildFragmentManager().findFragmentByTag(tag) != null);
        // The dialog's window decor view gives access to its buttons; requireDialog throws if the
        // dialog does not exist yet.
        View dlg = ((DialogFragment) mine.getChildFragmentManager().findFragmentByTag(tag)).requireDialog().getWindow().getDecorView();
        dlg.findViewById(R.id.tv_confirm).performClick();
        // A wait whose condition already holds, so work queued by the confirm click gets a chance
        // to run.
        waitFor(() -> true);
        return dlg;
    }

    @Test
    public void maskedAccountAndGreetingFromServerTime() {
        View v = openMine("13812345678");
        // The middle four digits are masked: 13812345678 shows as 138****5678.
        assertEquals("138****5678", ((TextView) v.findViewById(R.id.tv_user)).getText().toString());
        serverTimeAt(9);
        // Pause and resume make the tab read the saved server time again: 9:00 gives the morning
        // greeting, 15:00 the afternoon one.
        main.pause().resume();
        assertEquals("上午好！", ((TextView) v.findViewById(R.id.tv_tips)).getText().toString());
        serverTimeAt(15);
        main.pause().resume();
        assertEquals("下午好！", ((TextView) v.findViewById(R.id.tv_tips)).getText().toString());
    }

    @Test
    public void rowsOpenOrdersAndProtocol() {
        View v = openMine("13812340001");
        v.findViewById(R.id.item_order).performClick();
        assertEquals(MyOrderAty.class.getName(), next().getComponent().getClassName());
        v.findViewById(R.id.item_protocol).performClick();
        Intent protocol = next();
        assertEquals(ProtocolAty.class.getName(), protocol.getComponent().getClassName());
        // The protocol screen receives the asset URL in its extras.
        assertTrue(protocol.getExtras().toString().contains("file:////android_asset/protocol.html"));
    }

    @Test
    public void serviceCopiesWeChatId() {
        View dlg = confirm(openMine("13812340002"), R.id.item_service, "__tips_service_dlg__");
        // The dialog names the service id, and confirming copies exactly that id to the clipboard.
        assertTrue(texts(dlg).contains("复制微信号service_demo01，去微信添加客服"));
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("service_demo01", cm.getPrimaryClip().getItemAt(0).getText().toString());
        waitForToast(app().getString(R.string.tip_copy_success));
    }

    @Test
    public void logoutClearsTokenAndOpensLogin() {
        confirm(openMine("13812340003"), R.id.item_logout, "__tips_logout_dlg__");
        // Confirming logout clears the login, starts LoginAty and finishes MainAty.
        assertFalse(PreferenceMgr.getInstance().isLogin());
        assertEquals(LoginAty.class.getName(), next().getComponent().getClassName());
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void webScreenLoadsValidUrlAndHandsDownloadsOn() {
        WebAty aty = Robolectric.buildActivity(WebAty.class,
                WebAty.Companion.newIntent(app(), "https://www.example.com/news", "资讯")).setup().get();
        assertEquals("资讯", ((TextView) aty.findViewById(R.id.tv_title)).getText().toString());
        WebView web = aty.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://www.example.com/news", shadow.getLastLoadedUrl());
        // Mixed content must be refused on this screen.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // Progress below 100 shows the bar; 100 hides it.
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, aty.findViewById(R.id.progressBar).getVisibility());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, aty.findViewById(R.id.progressBar).getVisibility());

        // With history, Back goes back once inside the WebView and keeps the screen open.
        shadow.setCanGoBack(true);
        aty.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(aty.isFinishing());

        // A download is handed to whatever app views the URL, with NEW_TASK set on the intent.
        shadow.getDownloadListener().onDownloadStart("https://www.example.com/f.apk", "ua", "", "application/vnd.android.package-archive", 10);
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://www.example.com/f.apk"), view.getData());
        assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void webScreenRefusesInvalidUrl() {
        WebAty aty = Robolectric.buildActivity(WebAty.class,
                WebAty.Companion.newIntent(app(), "not a link", "资讯")).setup().get();
        // A string that is not a URL is refused with a toast, and nothing is loaded.
        assertEquals("链接有误,无法显示", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) aty.findViewById(R.id.webView)).getLastLoadedUrl());
        // Resetting the toasts makes each later check see only a new toast; a null URL, on this
        // screen and on ProtocolAty, is refused the same way.
        ShadowToast.reset();
        Robolectric.buildActivity(WebAty.class, WebAty.Companion.newIntent(app(), null, null)).setup();
        assertEquals("链接有误,无法显示", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Robolectric.buildActivity(ProtocolAty.class, ProtocolAty.Companion.newIntent(app(), null, null)).setup();
        assertEquals("链接有误,无法显示", ShadowToast.getTextOfLatestToast());
    }
}
