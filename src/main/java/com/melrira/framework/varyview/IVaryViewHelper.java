/*
 * Interface the status-layout controller works through: it inflates layouts, shows one in place of
 * the content, and restores the normal view.
 */
package com.melrira.framework.varyview;

import android.content.Context;
import android.view.View;

public interface IVaryViewHelper {
    Context getContext();

    View getView();

    View getCurrentLayout();

    void restoreView();

    void showLayout(View view);

    View inflate(int layoutId);
}
