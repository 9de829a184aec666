/*
 * Starts activities on behalf of one held Activity. All four entry points end in one of two start
 * calls that share one intent builder, so extras are handled the same way for plain launches and
 * for-result launches.
 */
package com.melrira.framework.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 从Activity跳转；bundle为null时不带参数
 */
public class AtyGotoComponent implements GotoComponent {

    private final Activity mActivity;

    public AtyGotoComponent(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void gotoActivity(Class<? extends Activity> cls) {
        gotoActivity(cls, null);
    }

    @Override
    public void gotoActivity(Class<? extends Activity> cls, Bundle bundle) {
        mActivity.startActivity(newIntent(cls, bundle));
    }

    @Override
    public void gotoActivityForResult(Class<? extends Activity> cls, int requestCode) {
        gotoActivityForResult(cls, requestCode, null);
    }

    @Override
    public void gotoActivityForResult(Class<? extends Activity> cls, int requestCode, Bundle bundle) {
        // The result comes back to mActivity's onActivityResult with this requestCode.
        mActivity.startActivityForResult(newIntent(cls, bundle), requestCode);
    }

    private Intent newIntent(Class<? extends Activity> cls, Bundle bundle) {
        Intent intent = new Intent(mActivity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}
