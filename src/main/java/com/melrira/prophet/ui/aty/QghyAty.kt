/*
 * Shows a fixed guide image under a toolbar with a fixed title. The start button posts
 * GOTO_MASTER_ZB through postHuDunEvent and then closes this screen. The toolbar's navigation icon
 * goes through onBackPressed.
 */
package com.melrira.prophet.ui.aty

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View

import com.gyf.barlibrary.ImmersionBar
import com.melrira.aophelper.aop.click.SingleClick
import com.melrira.prophet.R
import com.melrira.prophet.base.BaseHdAty
import com.melrira.prophet.constant.AppEvents

import kotlinx.android.synthetic.main.aty_qghy.*

class QghyAty : BaseHdAty() {

    override fun getLayoutId(): Int {
        return R.layout.aty_qghy
    }

    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        initToolBar()

        // The image view is given a hardware layer before the bitmap is set.
        iv_guide.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // decodeResource loads the full mipmap into memory, scaled for the device's density, each
        // time the screen opens.
        val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.img_qghy)
        iv_guide.setImageBitmap(bitmap)

        // With @SingleClick on the listener, the button posts GOTO_MASTER_ZB and then closes this
        // screen.
        btnStart.setOnClickListener @SingleClick {
            postHuDunEvent(AppEvents.GOTO_MASTER_ZB)
            finish()
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white) //顶部状态栏颜色
            .statusBarDarkFont(true)
            .init()
    }

    private fun initToolBar() {
        toolbar.title = ""
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            // Routing through onBackPressed means any back handling in the base class also applies
            // to the navigation icon.
            onBackPressed()
        }
        tv_title.text = getString(R.string.module_qghy)
    }


}
