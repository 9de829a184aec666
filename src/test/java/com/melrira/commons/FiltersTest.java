/*
 * Types into an XEditText that has a single filter and checks the text that remains and the
 * refusal callbacks; refused records either the callback's argument or a running count.
 */
package com.melrira.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputFilter;

import com.melrira.commons.filter.DigitsInputFilter;
import com.melrira.commons.filter.EditChsLenInputFilter;
import com.melrira.commons.filter.EditEmojiFilter;
import com.melrira.commons.filter.EditLenInputFilter;
import com.melrira.commons.filter.EditMoneyFilter;
import com.melrira.commons.filter.EditNoChsInputFilter;
import com.melrira.commons.filter.EmojiFilter;
import com.melrira.framework.LibTestBase;
import com.melrira.framework.widget.XEditText;

import org.junit.Test;

/** Each input filter on an XEditText, typed into as a user types (append at the cursor). */
public class FiltersTest extends LibTestBase {
    /**
     * JUnit creates a new instance for each test, so refused starts at 0 in each one.
     */
    private final int[] refused = new int[1];

    private XEditText edit(InputFilter filter, String text) {
        XEditText et = new XEditText(host());
        et.setFilters(new InputFilter[]{filter});
        et.setText(text);
        return et;
    }

    /**
     * Appends at the end, which passes s through the field's filters, and returns the resulting
     * text.
     */
    private static String type(XEditText et, String s) {
        et.getText().append(s);
        return et.getText().toString();
    }

    @Test
    public void digitsKeepOnlyTheAllowedChars() {
        // Characters outside the allowed set are dropped one by one, so 12a3X leaves 123X.
        assertEquals("123X", type(edit(new DigitsInputFilter("0123456789X"), ""), "12a3X"));
    }

    @Test
    public void lengthCutsAtTheMaxAndCallsBackWhenFull() {
        XEditText et = edit(new EditLenInputFilter(5, max -> refused[0] = max), "");
        // A paste longer than the maximum is cut to 5 characters without a callback; the callback
        // fires, with the maximum, only once the field is already full.
        assertEquals("12345", type(et, "123456"));
        assertEquals(0, refused[0]);
        assertEquals("12345", type(et, "7"));
        assertEquals(5, refused[0]);
    }

    @Test
    public void chineseCountsTwice() {
        XEditText et = edit(new EditChsLenInputFilter(4, max -> refused[0] = max), "我1");
        // 我1 counts 2 + 1 = 3; adding 是 would make 5 against a limit of 4, so it is refused and
        // the callback gets 4, while 2 makes exactly 4 and is kept.
        assertEquals("我1", type(et, "是"));
        assertEquals(4, refused[0]);
        assertEquals("我12", type(et, "2"));
        et.getText().insert(0, "3"); // the Chinese char after the cursor counts twice too
        assertEquals("我12", et.getText().toString());
    }

    @Test
    public void emojiAndChineseAreRefused() {
        assertTrue(EmojiFilter.containsEmoji("a\uD83D\uDE00"));
        assertEquals("ab", type(edit(new EditEmojiFilter(() -> refused[0]++), "ab"), "\uD83D\uDE00"));
        assertEquals(1, refused[0]);
        XEditText et = edit(new EditNoChsInputFilter(() -> refused[0]++), "ab");
        // The whole append is refused, c included; c typed on its own afterwards is kept.
        assertEquals("ab", type(et, "中c"));
        assertEquals(2, refused[0]);
        assertEquals("abc", type(et, "c"));
    }

    @Test
    public void moneyKeepsTwoDecimals() {
        // A leading point is refused, three decimals are cut to two, and a second point is
        // refused.
        assertEquals("", type(edit(new EditMoneyFilter(), ""), "."));
        XEditText et = edit(new EditMoneyFilter(), "12.");
        assertEquals("12.34", type(et, "345"));
        assertEquals("12.34", type(et, "5"));
        assertEquals("12.", type(edit(new EditMoneyFilter(), "12."), "."));
    }
}
