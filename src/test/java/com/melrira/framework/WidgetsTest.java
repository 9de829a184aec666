/*
 * Exercises the framework's widgets and several app widgets inside a themed host activity. The
 * draw helper measures, lays out and paints a view into a bitmap so pixel colours can be checked;
 * twoPages and swipe give a ViewPager two pages and a fast finger swipe; the other checks read
 * back drawables, spans and child views. Most tests make a fresh host() and build the widget in
 * code, with attribute sets made by Robolectric.
 */
package com.melrira.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melrira.framework.base.BaseBottomSheetDlg;
import com.melrira.framework.component.MyVaryViewComponent;
import com.melrira.framework.widget.ColorButton;
import com.melrira.framework.widget.CompoundText;
import com.melrira.framework.widget.ErrorTickView;
import com.melrira.framework.widget.XViewPager;
import com.melrira.framework.widget.layout.BgFrameLayout;
import com.melrira.framework.widget.layout.BgLinearLayout;
import com.melrira.framework.widget.layout.BgRelativeLayout;
import com.melrira.prophet.ui.widget.AutoScrollView;
import com.melrira.prophet.ui.widget.AwTableView;
import com.melrira.prophet.ui.widget.ExpertView;
import com.melrira.prophet.ui.widget.ViewPagerScroller;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Native graphics make drawn bitmaps hold real pixels, which the colour checks below need.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest extends LibTestBase {

    /**
     * Minimal concrete sheet whose content is a bare TextView, so only the base class's dialog
     * setup is tested; it is public and static so the fragment manager can create it again.
     */
    public static class Sheet extends BaseBottomSheetDlg {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new TextView(inflater.getContext());
        }
    }

    /**
     * Bitmap pixels that nothing paints stay 0, fully transparent, which is how the tests detect
     * corners cut away by rounding.
     */
    private static Bitmap draw(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void twoPages(ViewPager vp) {
        vp.setAdapter(new PagerAdapter() {
            public int getCount() { return 2; }
            // instantiateItem returns the page view itself, so identity is the match.
            public boolean isViewFromObject(View v, Object o) { return v == o; }
            public Object instantiateItem(ViewGroup c, int i) { View v = new View(c.getContext()); c.addView(v); return v; }
            public void destroyItem(ViewGroup c, int i, Object o) { c.removeView((View) o); }
        });
    }

    /** A user's swipe from right to left. */
    private static void swipe(View v) {
        // Down at x=300, five moves of 60 px every 20 ms reach x=0 after 100 ms, up at 120 ms; 300
        // px that fast reads as a fling, and idle(2000) lets the paging scroll settle.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 300 - i * 60, 100, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 0, 100, 0));
        idle(2000);
    }

    @Test
    public void bottomSheetWrapsItsContentKeepsOutsideTouchesAndReportsCancelThenDismiss() {
        FragmentActivity a = host();
        List<String> events = new ArrayList<>();
        Sheet sheet = new Sheet();
        sheet.setOnDismissListener(new BaseBottomSheetDlg.OnDismissListener() {
            public void onDismiss() { events.add("dismiss"); }
            public void onCancel() { events.add("cancel"); }
        });
        // Set before show, so the dialog is created with outside touches not cancelling it.
        sheet.setCanceledOnTouchOutside(false);
        sheet.show(a.getSupportFragmentManager(), "sheet");
        idle(0);
        BottomSheetDialog d = (BottomSheetDialog) sheet.getDialog();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT,
                d.findViewById(com.google.android.material.R.id.design_bottom_sheet).getLayoutParams().height);
        // A tap on the dim area outside the sheet; with cancelling on outside touch turned off,
        // the dialog stays up.
        d.findViewById(com.google.android.material.R.id.touch_outside).performClick();
        idle(0);
        assertTrue(d.isShowing());
        d.cancel();
        idle(0);
        // Cancelling reports onCancel first, then onDismiss.
        assertEquals(Arrays.asList("cancel", "dismiss"), events);
    }

    @Test
    public void varyViewShowsEachStateInPlaceOfTheTarget() {
        FragmentActivity a = host();
        FrameLayout parent = new FrameLayout(a);
        TextView target = new TextView(a);
        // A leading sibling puts the target at index 1, so the checks prove each state view takes
        // the target's own slot rather than the first one.
        parent.addView(new View(a));
        parent.addView(target);
        a.setContentView(parent);
        MyVaryViewComponent vary = new MyVaryViewComponent(target);
        vary.showLoading("正在加载");
        assertEquals(MyVaryViewComponent.STATE_LOADING, vary.getCurVaryViewState());
        assertEquals("正在加载", ((TextView) parent.getChildAt(1).findViewById(R.id.loading_msg)).getText().toString());
        int[] retries = {0};
        // With a null message the error view falls back to the common error string; a click
        // anywhere on it calls the retry listener.
        vary.showError(null, v -> retries[0]++);
        assertEquals(a.getString(R.string.common_error_msg), ((TextView) parent.getChildAt(1).findViewById(R.id.tv_tips)).getText().toString());
        parent.getChildAt(1).performClick();
        assertEquals(1, retries[0]);
        // -1 and null: no icon and no click action, only the text.
        vary.showEmpty("暂无订单", -1, null);
        assertEquals(MyVaryViewComponent.STATE_EMPTY, vary.getCurVaryViewState());
        assertEquals("暂无订单", ((TextView) parent.getChildAt(1).findViewById(R.id.tv_tips)).getText().toString());
        vary.showSuccess();
        assertEquals(MyVaryViewComponent.STATE_SUCCESS, vary.getCurVaryViewState());
        // Back in the success state the target is at index 1 again and no state view is left, so
        // the parent has exactly two children.
        assertEquals(2, parent.getChildCount());
        assertSame(target, parent.getChildAt(1));
    }

    @Test
    public void colorButtonPaintsEachState() {
        // Sizes are given in px so the expected 8f radius holds at any screen density.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.normal_color, "#FF0000")
                .addAttribute(R.attr.press_color, "#00FF00").addAttribute(R.attr.radius, "8px").build();
        ColorButton b = new ColorButton(host(), attrs);
        // The background is a state list; getCurrent gives the drawable for the present state.
        GradientDrawable normal = (GradientDrawable) b.getBackground().getCurrent();
        assertEquals(0xFFFF0000, normal.getColor().getDefaultColor());
        assertEquals(8f, normal.getCornerRadii()[0], 0f);
        b.setPressed(true);
        assertEquals(0xFF00FF00, ((GradientDrawable) b.getBackground().getCurrent()).getColor().getDefaultColor());
        b.setPressed(false);
        b.setEnabled(false);
        // Disabled, the current drawable is a layer list whose layer 1 is a white veil of alpha
        // 204, which is 80% of 255.
        LayerDrawable veiled = (LayerDrawable) b.getBackground().getCurrent();
        assertEquals(Color.argb(204, 255, 255, 255), ((GradientDrawable) veiled.getDrawable(1)).getColor().getDefaultColor());
    }

    @Test
    public void bgLayoutsDrawRoundedFillAndStroke() {
        FragmentActivity a = host();
        // bottom_right_radius 0px overrides the 8px radius for that one corner.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.background_color, "#112233")
                .addAttribute(R.attr.stroke_color, "#445566").addAttribute(R.attr.stroke_width, "2px")
                .addAttribute(R.attr.radius, "8px").addAttribute(R.attr.bottom_right_radius, "0px").build();
        for (ViewGroup layout : new ViewGroup[]{new BgFrameLayout(a, attrs), new BgLinearLayout(a, attrs), new BgRelativeLayout(a, attrs)}) {
            // Centre (15,15) is fill, top-edge (15,0) lies inside the 2px stroke, top-left (0,0)
            // is cut off by the 8px rounding and stays transparent, and bottom-right (29,29) is
            // square so the stroke reaches it.
            Bitmap bm = draw(layout, 30, 30);
            assertEquals(0xFF112233, bm.getPixel(15, 15));
            assertEquals(0xFF445566, bm.getPixel(15, 0));
            assertEquals(0, bm.getPixel(0, 0));
            assertEquals(0xFF445566, bm.getPixel(29, 29));
        }
    }

    @Test
    public void errorTickViewRestartsAndCancelsItsAnimation() {
        ErrorTickView tick = new ErrorTickView(host());
        // Before any animation the centre is drawn almost opaque; once the animation starts, its
        // first frame leaves the centre empty, and cancel then removes the animation.
        assertTrue(Color.alpha(draw(tick, 40, 40).getPixel(20, 20)) > 200);
        tick.startTickAnim();
        assertNotNull(tick.getAnimation());
        assertEquals(0, draw(tick, 40, 40).getPixel(20, 20));
        tick.cancel();
        assertNull(tick.getAnimation());
    }

    @Test
    public void compoundTextLinksPartOfItsText() {
        CompoundText text = new CompoundText(host());
        // Six characters; the range 2 to 6 covers the last four, the bracketed title.
        text.setCompoundText("阅读《条款》");
        int[] clicks = {0};
        // Arguments are start, end, colour, underline and listener; the span's draw state applies
        // the colour and underline checked below.
        text.setSpecialClick(2, 6, Color.RED, true, v -> clicks[0]++);
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, 6, ClickableSpan.class);
        assertEquals(2, ((Spanned) text.getText()).getSpanStart(spans[0]));
        spans[0].onClick(text);
        assertEquals(1, clicks[0]);
        TextPaint paint = new TextPaint();
        spans[0].updateDrawState(paint);
        assertEquals(Color.RED, paint.getColor());
        assertTrue(paint.isUnderlineText());
    }

    @Test
    public void xViewPagerSwipesOnlyWhenEnabledAndScrollerSetsTheDuration() {
        FragmentActivity a = host();
        XViewPager vp = new XViewPager(a);
        twoPages(vp);
        // Attached and laid out first, so the swipes act on a pager with a real width.
        a.setContentView(vp);
        idle(0);
        // With scrolling disabled, the same swipe leaves the pager on page 0.
        vp.setEnableScroll(false);
        swipe(vp);
        assertEquals(0, vp.getCurrentItem());
        vp.setEnableScroll(true);
        swipe(vp);
        assertEquals(1, vp.getCurrentItem());

        ViewPagerScroller scroller = new ViewPagerScroller(a);
        scroller.setScrollDuration(700);
        // The scroller replaces the pager's own, so the smooth move back from page 1 runs for the
        // set 700 ms; it is unfinished because the looper has not advanced since.
        scroller.initViewPagerScroll(vp);
        vp.setCurrentItem(0, true);
        assertEquals(700, scroller.getDuration());
        assertFalse(scroller.isFinished());
    }

    @Test
    public void appWidgetsFillTheirRows() {
        FragmentActivity a = host();
        // With a_icon set the icon shows; an empty attribute set hides it.
        AwTableView row = new AwTableView(a, Robolectric.buildAttributeSet().addAttribute(R.attr.a_name, "我的订单")
                .addAttribute(R.attr.a_icon, "@drawable/ic_mine_item").build());
        assertEquals("我的订单", ((TextView) row.findViewById(R.id.tv_item)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_icon).getVisibility());
        assertEquals(View.GONE, new AwTableView(a, Robolectric.buildAttributeSet().build()).findViewById(R.id.iv_icon).getVisibility());

        AwTableView plain = new AwTableView(a); // made in code, without attributes
        plain.setName("设置");
        assertEquals("设置", ((TextView) plain.findViewById(R.id.tv_item)).getText().toString());

        ExpertView experts = new ExpertView(a);
        // One child row per name, in order.
        experts.initMult(new String[]{"八字", "塔罗"});
        assertEquals("塔罗", ((TextView) experts.getChildAt(1).findViewById(R.id.tv_item)).getText().toString());
        // Raising the count to 3 adds a third row whose text is hidden.
        experts.setMultNum(3);
        assertEquals(3, experts.getChildCount());
        assertEquals(View.GONE, experts.getChildAt(2).findViewById(R.id.tv_item).getVisibility());

        AutoScrollView news = new AutoScrollView(a);
        String[] clicked = {null};
        // One child per name and flipping starts at once; each line is the name followed by a
        // fixed phrase.
        news.setTexts(Arrays.asList("张三", "李四"), (v, name) -> clicked[0] = name);
        assertEquals(2, news.getChildCount());
        assertTrue(news.isFlipping());
        assertTrue(((TextView) news.getChildAt(1)).getText().toString().startsWith("李四 刚刚测算了 "));
        // No flip has happened yet, so the current item is still the first name.
        news.clickCurItem();
        assertEquals("张三", clicked[0]);
    }
}
