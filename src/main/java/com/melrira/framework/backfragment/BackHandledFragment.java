/*
 * Lets a fragment handle the back press itself first; when it does not, handling passes to
 * BackHandlerHelper.
 */
package com.melrira.framework.backfragment;

import com.melrira.framework.base.BaseFragment;

public abstract class BackHandledFragment extends BaseFragment implements FragmentBackHandler {

    //---------------------回退-----------------------

    /**
     * 先交给interceptBackPressed拦截，未拦截时再交给BackHandlerHelper处理
     */
    @Override
    public final boolean onBackPressed() {
        // The order matters: when interceptBackPressed returns true, BackHandlerHelper is never
        // consulted.
        return interceptBackPressed() || BackHandlerHelper.handleBackPress(this);
    }

    /**
     * 只有需要处理返回键的地方才重写这个方法
     */
    public boolean interceptBackPressed() {
        return false;
    }
}
