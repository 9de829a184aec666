/*
 * Single step that styles a layout's background from a context and XML attributes.
 */
package com.melrira.framework.widget.layout;

import android.content.Context;
import android.util.AttributeSet;

public interface IBgLayoutDelegate {
    void initBg(Context context, AttributeSet attrs);
}
