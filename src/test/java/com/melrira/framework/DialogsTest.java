/*
 * Robolectric tests of the framework dialogs. Each test shows a dialog on a host activity and
 * drives its views with click and drag. It then checks the displayed text, the value passed to the
 * listener, and whether the dialog closed. A drag of -100000 leaves a wheel on its last entry.
 */
package com.melrira.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melrira.framework.dialog.ChooseDataDialog;
import com.melrira.framework.dialog.ChooseGenderDlg;
import com.melrira.framework.dialog.ChooseTimeDialog;
import com.melrira.framework.dialog.ChooseTimeDlgData;
import com.melrira.framework.dialog.ChooseTimeV2Dialog;
import com.melrira.framework.dialog.InputDlg;
import com.melrira.framework.dialog.ProtocolDlg;
import com.melrira.framework.dialog.TipsNormalDlg;
import com.melrira.framework.dialog.TipsNormalV2Dlg;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DialogsTest extends LibTestBase {

    /**
     * Reads the text of a TextView in the dialog, found by id.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void tipsDialogsShowTheirDataAndConfirmOrCancel() {
        FragmentActivity a = host();
        // calls[0] counts positive clicks and calls[1] counts negative ones.
        int[] calls = new int[2];
        Dialog d = show(a, TipsNormalDlg.newInstance(new TipsNormalDlg.TipsDlgData.Builder()
                .content("确定删除？").okStr("删除").needCancel(false).build()).setOnPositiveClick(() -> calls[0]++));
        assertEquals("确定删除？", text(d, R.id.tv_content));
        assertEquals("删除", text(d, R.id.tv_confirm));
        // needCancel(false) hides the cancel button entirely.
        assertEquals(View.GONE, d.findViewById(R.id.tv_cancel).getVisibility());
        click(d.findViewById(R.id.tv_confirm));
        assertEquals(1, calls[0]);
        // The confirm click both calls the listener and dismisses the dialog.
        assertFalse(d.isShowing());

        d = show(a, TipsNormalV2Dlg.newInstance(new TipsNormalV2Dlg.TipsDlgData.Builder()
                .content("余额不足").subContent("请先充值").build()).setOnNegativeClick(() -> calls[1]++));
        // The subContent from the V2 data appears in its own view.
        assertEquals("请先充值", text(d, R.id.tv_sub_content));
        click(d.findViewById(R.id.tv_cancel));
        assertEquals(1, calls[1]);
        assertFalse(d.isShowing());
    }

    @Test
    public void chooseTimeDialogHasTheDaysOfTheMonthAndReturnsTheDate() {
        String[] got = new String[1];
        Dialog d = show(host(), ChooseTimeDialog.newInstance(new ChooseTimeDlgData.Builder()
                .startDate("2020-01-15").endDate("2021-06-10").curVal("2020-02-20").build())
                .setOnTimeChooseListener((time, ms) -> got[0] = time));
        // The current value is in February of a leap year, so the day wheel holds 29 days and its
        // last entry is the 29th.
        drag(d.findViewById(R.id.time_day), -100000);
        click(d.findViewById(R.id.tv_ok));
        assertEquals("2020-02-29", got[0]);
        // The same February in a year inside the range
        d = show(host(), ChooseTimeDialog.newInstance(new ChooseTimeDlgData.Builder()
                .startDate("2019-01-15").endDate("2021-06-10").curVal("2020-02-20").build())
                .setOnTimeChooseListener((time, ms) -> got[0] = time));
        drag(d.findViewById(R.id.time_day), -100000);
        click(d.findViewById(R.id.tv_ok));
        // The result is the same when the range starts a year earlier, so the day count follows
        // the chosen year and month, not the start year.
        assertEquals("2020-02-29", got[0]);
        // A start after today without an end: the range is the start day
        d = show(host(), ChooseTimeDialog.newInstance(new ChooseTimeDlgData.Builder().startDate("2099-03-10").build())
                .setOnTimeChooseListener((time, ms) -> got[0] = time));
        click(d.findViewById(R.id.tv_ok));
        // No wheel is moved, so the single day in the range is returned.
        assertEquals("2099-03-10", got[0]);
        // Without data: the first entries shown are returned, and the month wheel turns first
        d = show(host(), ChooseTimeDialog.newInstance(null).setOnTimeChooseListener((time, ms) -> got[0] = time));
        click(d.findViewById(R.id.tv_ok));
        assertEquals("1900-01-01", got[0]);
        d = show(host(), ChooseTimeDialog.newInstance(null).setOnTimeChooseListener((time, ms) -> got[0] = time));
        drag(d.findViewById(R.id.time_month), -100000);
        click(d.findViewById(R.id.tv_ok));
        // Moving only the month wheel to its end changes the month to 12 and keeps the day at 01.
        assertEquals("1900-12-01", got[0]);
    }

    @Test
    public void chooseTimeV2DialogKeepsToItsBounds() {
        String[] got = new String[1];
        Dialog d = show(host(), ChooseTimeV2Dialog.newInstance(new ChooseTimeDlgData.Builder()
                .startDate("2020-02-10 08:30").endDate("2021-06-10 12:00").curVal("2020-05-20 09:15").build())
                .setOnTimeChooseListener((time, ms) -> got[0] = time));
        // Each of the three wheels is dragged to its end; values past the end of the range are
        // brought back to it, so the result is the end itself.
        drag(d.findViewById(R.id.time_year), -100000);
        drag(d.findViewById(R.id.time_month), -100000);
        drag(d.findViewById(R.id.time_hour), -100000);
        click(d.findViewById(R.id.tv_ok));
        assertEquals("2021-06-10 12:00", got[0]); // 23:15 on the last day is past the end
        // February in a year inside the range
        d = show(host(), ChooseTimeV2Dialog.newInstance(new ChooseTimeDlgData.Builder()
                .startDate("2019-02-10 08:30").endDate("2021-06-10 12:00").curVal("2020-02-20 09:15").build())
                .setOnTimeChooseListener((time, ms) -> got[0] = time));
        drag(d.findViewById(R.id.time_day), -100000);
        click(d.findViewById(R.id.tv_ok));
        // The minutes keep the current value's 15 while the day wheel moves to the 29th of the
        // leap-year February.
        assertEquals("2020-02-29 09:15", got[0]);
        // A start after now without an end: the range is the start minute
        d = show(host(), ChooseTimeV2Dialog.newInstance(new ChooseTimeDlgData.Builder().startDate("2099-03-10 08:30").build())
                .setOnTimeChooseListener((time, ms) -> got[0] = time));
        click(d.findViewById(R.id.tv_ok));
        // The single minute in the range is returned unchanged.
        assertEquals("2099-03-10 08:30", got[0]);
    }

    @Test
    public void dataGenderAndInputDialogsReturnTheChoice() {
        FragmentActivity a = host();
        // got[0] holds the data choice, got[1] the gender and got[2] the input.
        Object[] got = new Object[3];
        ChooseDataDialog<String> data = new ChooseDataDialog<>();
        data.setDatas(new String[]{"甲", "乙", "丙"}).setCurData("乙")
                .setOnDataChooseListener(item -> got[0] = item);
        // No wheel is moved, so OK returns the preset current item 乙.
        click(show(a, data).findViewById(R.id.tv_ok));
        assertEquals("乙", got[0]);

        Dialog d = show(a, ChooseGenderDlg.newInstance(ChooseGenderDlg.GENDER_FEMALE)
                .setOnChooseGenderListener(g -> got[1] = g));
        // The preset gender is shown as selected.
        assertTrue(d.findViewById(R.id.tv_female).isSelected());
        click(d.findViewById(R.id.tv_male));
        // Tapping a gender reports it to the listener at once.
        assertEquals(ChooseGenderDlg.GENDER_MALE, got[1]);

        d = show(a, InputDlg.newInstance("旧昵称").setOnInputChangedListener(s -> got[2] = s));
        TextView et = d.findViewById(R.id.et_content);
        et.setText("");
        click(d.findViewById(R.id.tv_confirm));
        // Empty input is refused with the nickname hint shown as a toast, and the listener is not
        // called.
        assertEquals(a.getString(R.string.hint_nick), ShadowToast.getTextOfLatestToast());
        assertNull(got[2]);
        et.setText("一二三四五六七八九十甲乙丙丁戊己");
        click(d.findViewById(R.id.tv_confirm));
        // Sixteen characters are cut to the first fourteen before the listener gets them, and the
        // dialog then closes.
        assertEquals("一二三四五六七八九十甲乙丙丁", got[2]);
        assertFalse(d.isShowing());
    }

    @Test
    public void protocolDialogLinksAndAnswers() {
        FragmentActivity a = host();
        List<String> calls = new ArrayList<>();
        ProtocolDlg.OnProtocolClickListener l = new ProtocolDlg.OnProtocolClickListener() {
            public void onAgree() { calls.add("agree"); }
            public void onPrivacyProtocolClick() { calls.add("privacy"); }
            public void onUserProtocolClick() { calls.add("user"); }
            public void onDisagree() { calls.add("disagree"); }
        };
        Dialog d = show(a, ProtocolDlg.newInstance().setOnProtocolClickListener(l));
        TextView tips = d.findViewById(R.id.tv_tips);
        Spanned text = (Spanned) tips.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Spans are sorted by start position, so index 0 is the first link in the text.
        Arrays.sort(spans, (x, y) -> text.getSpanStart(x) - text.getSpanStart(y));
        assertEquals(2, spans.length);
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
        // The first link in the text calls onUserProtocolClick and the second calls
        // onPrivacyProtocolClick.
        spans[0].onClick(tips);
        // Time is advanced between the two link clicks, and both clicks are expected to reach the
        // listener.
        idle(600);
        spans[1].onClick(tips);
        click(d.findViewById(R.id.tv_disagree));
        // The first disagree calls onDisagree and shows the press-again toast, but leaves the
        // dialog open and the app running.
        assertEquals("再按一次退出软件", ShadowToast.getTextOfLatestToast());
        click(d.findViewById(R.id.tv_agree));
        assertEquals(Arrays.asList("user", "privacy", "disagree", "agree"), calls);
        // Agree calls onAgree and closes the dialog.
        assertFalse(d.isShowing());

        // a second disagree within 2 s, even in a reopened dialog, closes the app
        click(show(a, ProtocolDlg.newInstance()).findViewById(R.id.tv_disagree));
        assertTrue(a.isFinishing());
    }
}
