/*
 * Callback that ActivityResultMgr calls with one registered request's result.
 */
package com.melrira.aophelper.aop.activity;

import android.content.Intent;

public interface ActivityResultCallBack {

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
