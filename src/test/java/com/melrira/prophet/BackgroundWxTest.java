/*
 * Exercises background work and the WeChat entry screens under Robolectric. The server-time job is
 * run by reflection, first against the shared test server and then against a local fake HTTP
 * server whose reply each step rewrites. Other tests check that going to background and back
 * starts TaskWorkServer with a statistic event, and how the pay and sign-in entry activities react
 * to SDK answers. syncTime seeds the saved offset with DAY before each run, so a result still
 * equal to DAY shows the job left it untouched. The preference flag carries from one syncTime call
 * to the next.
 */
package com.melrira.prophet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.melrira.prophet.constant.AppEvents;
import com.melrira.prophet.data.perference.CommonPreference;
import com.melrira.prophet.data.perference.PreferenceMgr;
import com.melrira.prophet.service.AppJobIntentService;
import com.melrira.prophet.service.TaskWorkServer;
import com.melrira.prophet.ui.aty.LoginAty;
import com.melrira.prophet.wxapi.Products;
import com.melrira.prophet.wxapi.WXApiConstants;
import com.melrira.prophet.wxapi.WXEntryActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class BackgroundWxTest extends AppTestBase {
    /**
     * DAY is the seed offset, far from anything a reply near the current time could produce; HOUR
     * is the skew the fake server adds to the current time.
     */
    private static final long DAY = 86_400_000L, HOUR = 3_600_000L;

    /** Runs the server-time job as JobIntentService would, against baseUrl, to its answer; returns the saved offset. */
    private static long syncTime(String baseUrl) throws Exception {
        CommonPreference common = PreferenceMgr.getInstance().getCommonPreference();
        // Seeding with DAY makes an untouched offset detectable: after a refused connection the
        // saved value is still exactly DAY.
        common.saveTimeDistance(DAY);
        synchronouslyAgainst(baseUrl, () -> {
            AppJobIntentService job = Robolectric.buildService(AppJobIntentService.class).create().get();
            // onHandleWork is reached by reflection with setAccessible, so the job's work runs on
            // the test thread instead of being enqueued.
            Method work = AppJobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            work.setAccessible(true);
            work.invoke(job, new Intent(AppJobIntentService.AppJobConstant.ACTION_UTC_TIME));
            // Lets looper work the job posted run before the saved offset is read back.
            idle(0);
        });
        return common.getTimeDistance();
    }

    @Test
    public void timeSyncSavesOffsetAndFailuresKeepFlags() throws Exception {
        CommonPreference common = PreferenceMgr.getInstance().getCommonPreference();
        // Against the real test server the offset should be near zero; the 60 s margin absorbs
        // request time.
        assertTrue(Math.abs(syncTime(server.baseUrl())) < 60_000);
        assertTrue(common.isUtcTimeOk());

        // A one-element array lets the handler lambda, which needs an effectively final reference,
        // read whatever reply the test sets later.
        String[] reply = new String[1];
        // Port 0 asks the OS for a free loopback port, which is read back to build fakeUrl.
        HttpServer fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fake.createContext("/", ex -> {
            byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        fake.start();
        String fakeUrl = "http://127.0.0.1:" + fake.getAddress().getPort() + "/";
        // Server time one hour ahead of local: with local time 1,000,000 the data is 4,600,000, so
        // the saved offset should be about 3,600,000.
        reply[0] = "{\"code\":1,\"message\":\"ok\",\"data\":" + (System.currentTimeMillis() + HOUR) + "}";
        assertTrue(Math.abs(syncTime(fakeUrl) - HOUR) < 60_000);
        assertTrue(common.isUtcTimeOk());
        // A failed answer stores the local time (offset 0) and clears the flag.
        reply[0] = "{\"code\":500,\"message\":\"服务器异常\"}";
        assertTrue(Math.abs(syncTime(fakeUrl)) < 60_000);
        assertFalse(common.isUtcTimeOk());
        // A network error clears the flag only.
        fake.stop(0);
        // With the server stopped the connection is refused, so the offset stays exactly the DAY
        // seed written by syncTime.
        assertEquals(DAY, syncTime(fakeUrl));
        assertFalse(common.isUtcTimeOk());
    }

    @Test
    public void backgroundAndBackStartTaskWorkServer() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // setup() drives the screen to resumed, which must start the service with the foreground
        // event.
        ActivityController<LoginAty> screen = Robolectric.buildActivity(LoginAty.class).setup();
        assertStatistic(app.getNextStartedService(), "event_goto_foreground");
        // Pausing and stopping the only visible activity counts as going to background.
        screen.pause().stop();
        assertStatistic(app.getNextStartedService(), "event_goto_background");
        screen.start();
        Intent back = app.getNextStartedService();
        assertStatistic(back, "event_goto_foreground");
        // One service start per transition: nothing is queued beyond the three intents already
        // taken.
        assertNull(app.getNextStartedService());
        assertEquals("Unknown", AppEvents.getEventDesc(AppEvents.NETWORK_CONNECT));

        // The service is built with the last foreground intent; creating it must promote it to a
        // foreground service with notification id 1080 and register its channel.
        TaskWorkServer service = Robolectric.buildService(TaskWorkServer.class, back).create().get();
        assertEquals(1080, shadowOf(service).getLastForegroundNotificationId());
        assertNotNull(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)
                .getNotificationChannel(TaskWorkServer.CHANNEL_ID_STRING));
        // onHandleIntent is invoked by reflection so the intent is processed synchronously; the
        // result is checked through the log line it writes.
        Method handle = TaskWorkServer.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, back);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("taskName: event_goto_foreground")));
    }

    /**
     * Checks both the event extra and that the package manager resolves the intent to
     * TaskWorkServer, so an intent aimed at another component fails.
     */
    private static void assertStatistic(Intent intent, String event) {
        assertEquals(event, intent.getStringExtra(TaskWorkServer.ACTION_STATISTIC_EVENT));
        assertEquals(TaskWorkServer.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveService(intent, 0).serviceInfo.name);
    }

    @Test
    public void payEntryPostsResultAndFinishes() {
        LoginTest.Events events = new LoginTest.Events();
        EventBus.getDefault().register(events);
        IWXAPI api = WXApiConstants.getInstance().initWXAction(RuntimeEnvironment.getApplication(), Products.WX_APP_ID);
        // Sets the result the next pay answer reports; 0 yields the TRUE data checked below.
        WXAPIFactory.setNextPayResultForTest(0);
        assertTrue(api.sendReq(new PayReq()));
        Activity paid = startNext();
        // 105 is the pay result event code posted on the default EventBus, its data the success
        // flag.
        assertEquals(105, events.last.getEventCode());
        assertEquals(Boolean.TRUE, events.last.getData());
        assertTrue(paid.isFinishing());
        api.sendReq(new PayReq()); // unpaid unless a test asks otherwise
        Activity unpaid = startNext();
        // Unregistered before the assertions, so a failing assertion cannot leave the subscriber
        // on the default bus for later tests.
        EventBus.getDefault().unregister(events);
        assertEquals(Boolean.FALSE, events.last.getData());
        assertTrue(unpaid.isFinishing());
    }

    @Test
    public void entryShowsProgressOnSignInElseCloses() {
        // ERR_OK leaves the entry open behind a showing ProgressDialog, while a cancelled sign-in
        // finishes the entry at once.
        Activity allowed = signIn(BaseResp.ErrCode.ERR_OK);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(allowed.isFinishing());
        assertTrue(signIn(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
    }

    private static Activity signIn(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "auth-code";
        Bundle extras = new Bundle();
        // toBundle writes the response fields into extras, the form in which the entry activity
        // receives them in its launch intent.
        resp.toBundle(extras);
        return Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras)).setup().get();
    }
}
