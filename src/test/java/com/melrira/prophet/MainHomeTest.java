/*
 * Checks the main screen for a logged-in user: the home tab's banners and master list as the test
 * server serves them, the links from home entries and master rows to their screens, how the bottom
 * tabs, the ViewPager and EventBus events keep each other in step, and the double-Back exit. Each
 * test starts from openMain, which logs in, builds MainAty and waits until the master list has
 * four items and four laid-out rows.
 */
package com.melrira.prophet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melrira.commons.bean.HuDunEvent;
import com.melrira.prophet.bean.BannerBean;
import com.melrira.prophet.ui.aty.FortuneWealthAty;
import com.melrira.prophet.ui.aty.GetNameAty;
import com.melrira.prophet.ui.aty.MainAty;
import com.melrira.prophet.ui.aty.MasterDetailAty;
import com.melrira.prophet.ui.aty.QghyAty;
import com.melrira.prophet.ui.aty.SignDailyAty;
import com.melrira.prophet.ui.aty.SignMarriageAty;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Issue 5: the main screen's tabs and Back, and the home tab's data and links. */
public class MainHomeTest extends AppTestBase {
    private MainAty aty;
    private RecyclerView masters;

    @Before
    public void openMain() {
        login("13800005555");
        aty = Robolectric.buildActivity(MainAty.class).setup().get();
        masters = aty.findViewById(R.id.recyclerView);
        // Both counts are needed: the adapter can hold four items before the RecyclerView has laid
        // out the rows the tests read.
        waitFor(() -> masters.getAdapter().getItemCount() == 4 && masters.getChildCount() == 4);
    }

    /**
     * Each call takes one started intent off the queue, so calls must follow the clicks in order.
     */
    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void homeShowsBannersAndMastersOfServer() {
        BannerAdapter<?, ?> banners = ((Banner<?, ?>) aty.findViewById(R.id.banner)).getAdapter();
        // getRealCount leaves out the extra pages a looping banner adds, so 3 is the server's
        // banner count; index 2 is the third banner.
        assertEquals(3, banners.getRealCount());
        assertTrue(((BannerBean) banners.getData(2)).getImg().endsWith("img/banner3.png"));
        // the four masters with most orders, most first
        List<CharSequence> names = new ArrayList<>();
        for (int i = 0; i < masters.getChildCount(); i++) {
            names.add(((TextView) masters.getChildAt(i).findViewById(R.id.tv_name)).getText());
        }
        assertEquals("[慧心师, 玄机子, 清风居士, 月老堂主]", names.toString());
        // The first row's flattened texts must show its skills and its intro.
        assertTrue(texts(masters.getChildAt(0)).contains("塔罗占卜\n情感复合\n桃花运\n塔罗与命理结合，情感问题一针见血。"));
    }

    @Test
    public void entriesAndMastersOpenTheirScreens() {
        int[] ids = {R.id.tv_sign_daily, R.id.tv_sign_marriage, R.id.tv_baqm, R.id.tv_sycy, R.id.tv_qghy};
        Class<?>[] screens = {SignDailyAty.class, SignMarriageAty.class, GetNameAty.class, FortuneWealthAty.class, QghyAty.class};
        for (int i = 0; i < ids.length; i++) {
            aty.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }
        masters.getChildAt(1).performClick();
        Intent detail = next();
        assertEquals(MasterDetailAty.class.getName(), detail.getComponent().getClassName());
        // The second row's master id, 101, must travel in the extras.
        assertTrue(detail.getExtras().toString().contains("=101"));
    }

    @Test
    public void tabsPagerAndEventsStayInStep() {
        ViewPager pager = aty.findViewById(R.id.viewPager);
        aty.findViewById(R.id.tab_order).performClick();
        // Tapping the order tab selects page 2.
        assertEquals(2, pager.getCurrentItem());
        // Event 130 must switch the pager to page 1 and check the master tab; the switch is not
        // immediate, hence the wait.
        EventBus.getDefault().post(new HuDunEvent<>(130, Object.class));
        waitFor(() -> pager.getCurrentItem() == 1);
        assertTrue(((RadioButton) aty.findViewById(R.id.tab_master)).isChecked());
        pager.setCurrentItem(0);
        // Moving the pager by code checks the matching tab without a click.
        assertTrue(((RadioButton) aty.findViewById(R.id.tab_home)).isChecked());
        EventBus.getDefault().post(new HuDunEvent<>(140, Object.class));
        waitFor(() -> pager.getCurrentItem() == 1);
    }

    @Test
    public void doubleBackExitsSingleDoesNot() {
        // Robolectric's elapsedRealtime starts near 0; on a device it is the time since boot
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The first Back press shows the toast and keeps the screen open.
        aty.onBackPressed();
        assertFalse(aty.isFinishing());
        waitForToast("再按一次退出软件");
        // 2.1 s later the earlier press no longer counts, so this Back acts as a new first press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        aty.onBackPressed();
        assertFalse(aty.isFinishing());
        // 1.5 s after that press, the second press finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        aty.onBackPressed();
        assertTrue(aty.isFinishing());
    }
}
