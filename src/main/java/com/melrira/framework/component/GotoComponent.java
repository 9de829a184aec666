/*
 * Launch contract with or without extras, and with or without a result request; AtyGotoComponent
 * implements it over an Activity.
 */
package com.melrira.framework.component;

import android.app.Activity;
import android.os.Bundle;

/**
 * 页面跳转
 */
public interface GotoComponent {
    void gotoActivity(Class<? extends Activity> cls);

    void gotoActivity(Class<? extends Activity> cls, Bundle bundle);

    void gotoActivityForResult(Class<? extends Activity> cls, int requestCode);

    void gotoActivityForResult(Class<? extends Activity> cls, int requestCode, Bundle bundle);
}
