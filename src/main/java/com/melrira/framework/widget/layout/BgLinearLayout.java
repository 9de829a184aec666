/*
 * A LinearLayout that gets a drawn background from its XML attributes: each constructor first lets
 * the superclass finish, then passes the context and attributes to a fresh ProxyBgLayout.
 */
package com.melrira.framework.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BgLinearLayout extends LinearLayout implements IBgLayoutDelegate {

    public BgLinearLayout(Context context) {
        super(context);
        // Code-only construction has no attributes, so every background attribute takes its
        // default and the result is transparent with no border.
        initBg(context,null);
    }

    public BgLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBg(context,attrs);
    }

    public BgLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBg(context,attrs);
    }

    @Override
    public void initBg(Context context, AttributeSet attrs) {
        ProxyBgLayout proxyBgLayout = new ProxyBgLayout(this);
        proxyBgLayout.initBg(context,attrs);
    }
}
