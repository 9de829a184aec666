/*
 * Tests the master tab's sub-lists and the master detail screen against the test server.
 * masterList finds the list fragment of a pager page under FragMainMaster by its tag. names reads
 * the names shown in laid-out rows, and openDetail starts MasterDetailAty for a master id through
 * its companion intent factory. The detail tests cover service choice, ordering with the chosen
 * service, closing on an event, and the error view with retry after a failed request to an unused
 * port.
 */
package com.melrira.prophet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrira.commons.bean.HuDunEvent;
import com.melrira.prophet.bean.MasterDetailBean;
import com.melrira.prophet.bean.ServiceBean;
import com.melrira.prophet.network.RetrofitManager;
import com.melrira.prophet.ui.aty.DetailOrderAty;
import com.melrira.prophet.ui.aty.MainAty;
import com.melrira.prophet.ui.aty.MasterDetailAty;
import com.melrira.prophet.ui.frag.FragMainMaster;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Issue 8: the master tab's lists by type, and the master detail with its services and order button. */
public class MasterTest extends AppTestBase {

    /**
     * Uses the first FragMainMaster found; android:switcher:<pager id>:<page> is the tag
     * FragmentPagerAdapter gives its pages, and requireView throws if that page has no view yet.
     */
    private static RecyclerView masterList(MainAty main, int page) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof FragMainMaster)) continue;
            Fragment list = f.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page);
            return list.requireView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError("no master tab");
    }

    /** The names the list shows, once its rows are laid out. */
    private static String names(RecyclerView list) {
        List<CharSequence> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            // Rows with no tv_name view are skipped, so a footer row adds no entry.
            if (name != null) names.add(name.getText());
        }
        return names.toString();
    }

    private static MasterDetailAty openDetail(String id) {
        return Robolectric.buildActivity(MasterDetailAty.class,
                MasterDetailAty.Companion.newIntent(RuntimeEnvironment.getApplication(), id)).setup().get();
    }

    private static String shown(Activity aty) {
        return texts(aty.getWindow().getDecorView());
    }

    @Test
    public void subTabsListMastersOfTheirTypeAndTapOpensDetail() {
        login("13800008001");
        MainAty main = Robolectric.buildActivity(MainAty.class).setup().get();
        main.findViewById(R.id.tab_master).performClick();
        RecyclerView zhouyi = masterList(main, 0);
        // Page 0 loads at once and must list these three masters in this order.
        waitFor(() -> names(zhouyi).equals("[玄机子, 清风居士, 慧心师]"));
        // One footer follows the rows.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) zhouyi.getAdapter()).getFooterLayoutCount());
        RecyclerView tarot = masterList(main, 1);
        assertEquals(0, ((BaseQuickAdapter<?, ?>) tarot.getAdapter()).getData().size()); // loads on first show

        // SignTest.masterTab finds the sub-tab by its label; clicking it shows page 1 and starts
        // its first load.
        SignTest.masterTab(main, "塔罗占卜").performClick();
        waitFor(() -> names(tarot).equals("[慧心师, 月老堂主, 知心姐姐]"));
        // The second row is opened, and the detail must show that master's name.
        tarot.getChildAt(1).performClick();
        Activity detail = startNext();
        assertTrue(detail instanceof MasterDetailAty);
        waitFor(() -> shown(detail).contains("月老堂主"));
    }

    @Test
    public void detailShowsServerMasterAndServicesAndOrdersTheCheckedOne() {
        MasterDetailAty aty = openDetail("101");
        // The list is looked up inside the wait, and two service rows must be laid out before the
        // test goes on.
        waitFor(() -> aty.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) aty.findViewById(R.id.recyclerView)).getChildCount() == 2);
        RecyclerView services = aty.findViewById(R.id.recyclerView);
        String shown = shown(aty);
        for (String s : new String[]{"玄机子", "28年", "玄机子大师自幼研习易学", "八字命理\n事业运势\n流年运程",
                "八字详批\n¥ 188.00/次\n流年运势\n¥ 88.00/次"}) {
            assertTrue(s, shown.contains(s));
        }

        // Ordering with no service checked only shows a toast; no screen starts.
        aty.findViewById(R.id.btnOrder).performClick();
        waitForToast("请选择服务项目");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        services.getChildAt(0).performClick();
        // Choice is single: selecting the second row clears the first.
        waitFor(() -> services.getChildAt(0).findViewById(R.id.iv_check).isSelected());
        services.getChildAt(1).performClick();
        waitFor(() -> services.getChildAt(1).findViewById(R.id.iv_check).isSelected());
        assertFalse(services.getChildAt(0).findViewById(R.id.iv_check).isSelected());
        click(aty.findViewById(R.id.btnOrder));
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailOrderAty.class.getName(), order.getComponent().getClassName());
        assertEquals("玄机子", order.<MasterDetailBean>getParcelableExtra("arg_detail").getName());
        // 1012 is the id of the second service, the one checked last.
        assertEquals("1012", order.<ServiceBean>getParcelableExtra("arg_service").getId());

        // Event 108 must close the detail screen.
        EventBus.getDefault().post(new HuDunEvent<>(108, Object.class));
        waitFor(aty::isFinishing);
    }

    @Test
    public void detailErrorShowsMessageAndTapRetries() {
        MasterDetailAty unknown = openDetail("999"); // the server's own error
        waitForToast("大师不存在");
        waitFor(() -> shown(unknown).contains("加载失败,点击重试"));

        // Loopback port 1 refuses the connection; the finally block restores the server URL for
        // the retry and for later tests.
        System.setProperty(RetrofitManager.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        MasterDetailAty aty;
        try {
            aty = openDetail("101");
            waitForToast("网络连接超时");
        } finally {
            System.setProperty(RetrofitManager.BASE_URL_PROPERTY, server.baseUrl());
        }
        waitFor(() -> shown(aty).contains("加载失败,点击重试"));
        assertFalse(shown(aty).contains("玄机子"));
        ((View) aty.findViewById(R.id.tv_tips).getParent()).performClick();
        assertNotNull(aty.findViewById(R.id.loading_msg)); // the loading state until the answer
        waitFor(() -> shown(aty).contains("玄机子"));
        assertFalse(shown(aty).contains("加载失败,点击重试"));
    }
}
