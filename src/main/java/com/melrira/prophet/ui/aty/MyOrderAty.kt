/*
 * Hosts a single FragMainOrder inside ly_container, under a white status bar with dark icons; the
 * activity itself holds no other logic.
 */
package com.melrira.prophet.ui.aty

import android.os.Bundle
import com.gyf.barlibrary.ImmersionBar
import com.melrira.prophet.R
import com.melrira.prophet.base.BaseHdAty
import com.melrira.prophet.ui.frag.FragMainOrder

class MyOrderAty : BaseHdAty() {
    override fun getLayoutId(): Int {
        return R.layout.aty_my_order
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init()
    }

    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        // replace removes any fragment already in ly_container before adding the new
        // FragMainOrder.
        supportFragmentManager.beginTransaction()
            .replace(R.id.ly_container, FragMainOrder())
            .commit()
    }

}
