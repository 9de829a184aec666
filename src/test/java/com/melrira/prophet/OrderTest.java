/*
 * Tests ordering from a master's service through the WeChat pay entry and the my-orders list,
 * against the test server. openForm opens master 101, checks the first service and returns the
 * detail and the order form. pick opens a chooser dialog from its row and confirms it, and
 * commitAndAnswer fills every field, picks birthday and time and commits, which must start the pay
 * entry activity. When a test does not call setNextPayResultForTest(0), the test expects the pay
 * answer to fail and the order to stay pending. createOrder makes orders through the HTTP service
 * without the UI.
 */
package com.melrira.prophet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melrira.prophet.network.ParamJson;
import com.melrira.prophet.network.RetrofitManager;
import com.melrira.prophet.ui.adapter.MyOrderAdapter;
import com.melrira.prophet.ui.aty.MasterDetailAty;
import com.melrira.prophet.ui.aty.MyOrderAty;
import com.melrira.prophet.wxapi.WXPayEntryActivity;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class OrderTest extends AppTestBase {

    /** Master 101's detail, its first service chosen, 立即预约 tapped: {detail, order form}. */
    private static Activity[] openForm() {
        Activity detail = Robolectric.buildActivity(MasterDetailAty.class,
                MasterDetailAty.Companion.newIntent(RuntimeEnvironment.getApplication(), "101")).setup().get();
        // The loading view holds the list out of the window until the answer arrives: look it up inside the wait.
        waitFor(() -> detail.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) detail.findViewById(R.id.recyclerView)).getChildCount() > 0);
        RecyclerView services = detail.findViewById(R.id.recyclerView);
        // A service must be checked, or the order button only shows a toast.
        click(services.getChildAt(0));
        click(detail.findViewById(R.id.btnOrder));
        return new Activity[]{detail, startNext()};
    }

    private static void pick(Activity form, int rowId, String tag) {
        click(form.findViewById(rowId));
        // The chooser is a DialogFragment found by tag; the wait covers the time before it is
        // added.
        waitFor(() -> ((AppCompatActivity) form).getSupportFragmentManager().findFragmentByTag(tag) != null);
        // Confirms the chooser's current value with its ok button.
        click(((DialogFragment) ((AppCompatActivity) form).getSupportFragmentManager().findFragmentByTag(tag))
                .getDialog().findViewById(R.id.tv_ok));
    }

    private static void fill(Activity form, String name, String phone, String wx) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_wx)).setText(wx);
    }

    /** Fills the form, commits it and runs the WeChat answer it leads to. */
    private static void commitAndAnswer(Activity form) {
        fill(form, "张三", "13812345678", "zhangsan_wx");
        pick(form, R.id.ly_birthday, "__ChooseBirthday__");
        pick(form, R.id.ly_time, "__ChooseTime__");
        payAndAnswer(form);
    }

    private static void payAndAnswer(Activity form) {
        click(form.findViewById(R.id.btnOrderCommit));
        // The commit talks to the server first, so the test waits until a screen has been started.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(startNext() instanceof WXPayEntryActivity);
    }

    private static RecyclerView openMyOrders(int rows) {
        RecyclerView list = Robolectric.buildActivity(MyOrderAty.class).setup().get().findViewById(R.id.recyclerView);
        // Waits for both the expected item count and at least one laid-out row.
        waitFor(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        return list;
    }

    private static String createOrder(String token, String name) {
        // blockingFirst makes the call synchronous; the returned order id is a string, and
        // markPaid parses it as a long.
        return RetrofitManager.getInstance().getHttpService().createOrder(new ParamJson.CreateOrderParam.Builder()
                .accessToken(token).m_id("102").s_id("1021").estimate_name(name).estimate_mobile("13812345678")
                .wx_no("wx_" + name).estimate_birthday("1990-01-01 08:00").estimate_time("2030-01-01 10:00")
                .build()).blockingFirst().getData().getOrder_id();
    }

    @Test
    public void anOrderIsCreatedAndPaidUnpaidStaysListedAsUnpaidAndPaysAgainFromTheList() {
        String token = login("13900000901");
        Activity form = openForm()[1];
        assertTrue(texts(form.getWindow().getDecorView()).contains("玄机子\n八字详批"));
        commitAndAnswer(form);
        // The unpaid answer shows a toast and keeps the form open for a retry.
        waitForToast("支付失败");
        assertFalse(form.isFinishing());
        payAndAnswer(form); // a retry pays the order just made, and makes none

        RecyclerView list = openMyOrders(1);
        String row = texts(list.getChildAt(0));
        // The single row shows the pending state and the contact data entered in the form.
        assertTrue(row, row.contains("张三\n八字详批\n待支付") && row.contains("13812345678\nzhangsan_wx"));
        click(list.getChildAt(0));
        Activity again = startNext();
        assertEquals("张三", ((EditText) again.findViewById(R.id.et_name)).getText().toString());
        payAndAnswer(again);
        // Paying again from the list adds no order: the server still lists one.
        assertEquals(1, RetrofitManager.getInstance().getHttpService()
                .getMyOrders(new ParamJson.MyOrderParam(token, 10, 1)).blockingFirst().getData().size());
    }

    @Test
    public void aPaidAnswerClosesTheFormAndTheMasterDetail() {
        login("13900000902");
        Activity[] screens = openForm();
        // 0 here makes the next pay answer a paid one.
        WXAPIFactory.setNextPayResultForTest(0);
        commitAndAnswer(screens[1]);
        waitForToast("支付成功");
        // A paid answer finishes both the form and the master detail beneath it.
        assertTrue(screens[0].isFinishing());
        assertTrue(screens[1].isFinishing());
    }

    @Test
    public void theFormIsCheckedFieldByFieldThenTheServerRefusesAMissingToken() {
        Activity form = openForm()[1];
        View commit = form.findViewById(R.id.btnOrderCommit);
        // Each commit shows only the first failing check; the fields are fixed one at a time in
        // check order: name, phone, WeChat id, phone format, birthday, time.
        click(commit);
        waitForToast("请输入您的真实姓名");
        fill(form, "张三", "", "");
        click(commit);
        waitForToast("请输入您的手机号");
        fill(form, "张三", "1381234", "");
        click(commit);
        waitForToast("请输入您的微信号");
        fill(form, "张三", "1381234", "zhangsan_wx");
        click(commit);
        waitForToast("请输入正确的手机号");
        fill(form, "张三", "13812345678", "zhangsan_wx");
        click(commit);
        waitForToast("请选择您的出生日期");
        pick(form, R.id.ly_birthday, "__ChooseBirthday__");
        click(commit);
        waitForToast("请选择您的测算时间");
        pick(form, R.id.ly_time, "__ChooseTime__");
        click(commit);
        // Every field check passes, but this test never logged in, so the server refuses the
        // missing token.
        waitForToast("请先登录");
    }

    @Test
    public void myOrdersPageByTenNewestFirstStopAtAShortPageAndRefreshToPageOne() throws Exception {
        String token = login("13900000904");
        // Twelve orders made in order, so newest first puts the twelfth at the top.
        for (int i = 1; i <= 12; i++) createOrder(token, "客户" + i);
        RecyclerView list = openMyOrders(10);
        MyOrderAdapter adapter = (MyOrderAdapter) list.getAdapter();
        assertEquals("客户12", adapter.getItem(0).getEstimateName());
        SmartRefreshLayout layout = (SmartRefreshLayout) list.getParent();
        // The load-more call is made only once the layout is idle again.
        waitFor(() -> layout.getState() == RefreshState.None);
        // A load-more refused by the network leaves the list as it is; the next one asks for page 2 again.
        synchronouslyAgainst(closedUrl(), () -> {
            // closedUrl sends the calls to a refused connection; idle lets the failure arrive
            // inside the block.
            assertTrue(layout.autoLoadMore());
            idle(3000);
        });
        assertEquals(10, adapter.getItemCount());
        waitFor(() -> layout.getState() == RefreshState.None);
        assertTrue(layout.autoLoadMore());
        // Page 2 brings the two remaining orders, the oldest last.
        waitFor(() -> adapter.getItemCount() == 12 && layout.getState() == RefreshState.None);
        assertEquals("客户1", adapter.getItem(11).getEstimateName());
        // Two items make a short page, so no further load is accepted.
        assertFalse(layout.autoLoadMore());
        // waitFor retries until autoRefresh is accepted; the refresh reloads page one, ten items.
        waitFor(layout::autoRefresh);
        waitFor(() -> adapter.getItemCount() == 10);
    }

    @Test
    public void aPaidOrderOpensReadOnly() {
        String token = login("13900000905");
        // markPaid marks the order as paid on the server before the list is opened.
        server.markPaid(Long.parseLong(createOrder(token, "李四")));
        RecyclerView list = openMyOrders(1);
        assertTrue(texts(list.getChildAt(0)).contains("已支付"));
        click(list.getChildAt(0));
        Activity form = startNext();
        assertEquals("李四", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        // A paid order's form is read-only: the commit button and the inputs are disabled.
        assertFalse(form.findViewById(R.id.btnOrderCommit).isEnabled());
        assertFalse(form.findViewById(R.id.et_name).isEnabled());
    }
}
