/*
 * Checks the shared utility classes under Robolectric: interface-based preferences built by
 * PreferenceProxy, AppManager's activity registry, the date, string and density helpers, and
 * ToastUtils called from more than one thread. The AppTestBase @Before step empties AppManager's
 * stack and drops the PreferenceMgr singleton, so each test starts from defaults and sees only the
 * activities it opens itself.
 */
package com.melrira.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;

import com.melrira.commons.util.AppManager;
import com.melrira.commons.util.DateUtil;
import com.melrira.commons.util.DensityUtils;
import com.melrira.commons.util.StringUtils;
import com.melrira.framework.preference.PreferenceProxy;
import com.melrira.framework.util.ToastUtils;
import com.melrira.prophet.data.perference.CommonPreference;
import com.melrira.prophet.data.perference.UsagePreference;
import com.melrira.prophet.data.perference.UserPreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.GregorianCalendar;

public class UtilsTest extends LibTestBase {

    /**
     * Makes a new proxy on every call, so a value read through a second proxy must have been
     * stored, not kept in the first proxy object.
     */
    private static <T> T proxy(Class<T> service) {
        return new PreferenceProxy().create(RuntimeEnvironment.getApplication(), service);
    }

    @Test
    public void preferenceProxyReadsDefaultsAndWritesValues() {
        CommonPreference common = proxy(CommonPreference.class);
        // Defaults are read before any write; moving the saves above these lines would change what
        // they see.
        assertTrue(common.isShowGuide());
        assertFalse(common.isUtcTimeOk());
        assertEquals(0, common.getAppStartCount());
        common.saveShowGuide(false);
        common.saveTimeDistance(-1234L);
        assertFalse(proxy(CommonPreference.class).isShowGuide());
        assertEquals(-1234L, common.getTimeDistance());

        UsagePreference usage = proxy(UsagePreference.class);
        usage.savePhotoOcrUsedCount("u1", 3);
        usage.saveNeedPaperReport("u1", false);
        assertEquals(3, usage.getPhotoOcrUsedCount("u1"));
        // "u2" was never written and still reads the defaults 0 and true, so values saved for "u1"
        // are held per user id.
        assertEquals(0, usage.getPhotoOcrUsedCount("u2"));
        assertFalse(usage.isNeedPaperReport("u1"));
        assertTrue(usage.isNeedPaperReport("u2"));

        UserPreference user = proxy(UserPreference.class);
        assertEquals("", user.getUserToken());
        user.saveUserInfo("tok", "13812345678");
        assertEquals("tok", user.getUserToken());
        assertEquals("13812345678", user.getUserAccount());
    }

    @Test
    public void appManagerFindsAndClosesActivities() {
        FragmentActivity first = host();
        FragmentActivity second = host();
        // Both activities are registered with AppManager; the lookup returns the later one,
        // second.
        assertSame(second, AppManager.getInstance().getActivity(FragmentActivity.class));
        // FragmentActivity extends Activity, yet asking for Activity.class gives null, so the
        // lookup matches the exact class and not its subclasses.
        assertNull(AppManager.getInstance().getActivity(Activity.class));
        AppManager.getInstance().AppExit(false);
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void dateStringAndDensityUtils() {
        // Calendar months count from 0, so 1 is February; 2024 is a leap year, which makes the
        // 29th valid.
        long ms = new GregorianCalendar(2024, 1, 29, 8, 5).getTimeInMillis();
        assertEquals("2024-02-29", DateUtil.getDateStr(ms));
        assertEquals("20240229", DateUtil.getDateStr3(ms));
        assertEquals("2024-02-29 08:05", DateUtil.getCommTimeStr(ms));

        // A string of only blanks counts as empty.
        assertTrue(StringUtils.isEmpty(" "));
        assertTrue(StringUtils.isChineseChar('中'));
        assertFalse(StringUtils.isChineseChar('a'));
        assertEquals(3, StringUtils.toInt("03"));
        // Empty input gives 0 instead of throwing; "03" above drops its leading zero.
        assertEquals(0, StringUtils.toInt(""));
        assertTrue(StringUtils.isMobileNO("13812345678"));
        assertFalse(StringUtils.isMobileNO("12812345678"));
        // The middle four digits are masked: 138, then ****, then 5678.
        assertEquals("138****5678", StringUtils.getEncryptedPhone("13812345678"));
        assertEquals("粗体", StringUtils.getHtmlText("<b>粗体</b>").toString());

        // The int cast truncates: at density 2.75, 10 dp is 27.5 and becomes 27 px.
        assertEquals((int) (10 * Resources.getSystem().getDisplayMetrics().density), DensityUtils.dp2px(10));
    }

    @Test
    public void toastUtilsShowsFromAnyThread() throws Exception {
        ToastUtils.showError(R.string.hint_nick);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hint_nick), ShadowToast.getTextOfLatestToast());
        // The call comes from a non-main thread, so its toast reaches the main looper as a posted
        // task; idle(0) after join runs that task before the read.
        Thread worker = new Thread(() -> ToastUtils.showSuccess("已保存"));
        worker.start();
        worker.join();
        idle(0);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        // Three calls but a count of 2: an empty text shows no toast.
        ToastUtils.showNormal("");
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
