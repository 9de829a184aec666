/*
 * Shows a guide image under a toolbar, with a start button that posts GOTO_MASTER_ZB through
 * postHuDunEvent and then closes the screen. It overrides BaseHdAty hooks: getLayoutId supplies
 * the layout, initImmersionBar sets a white status bar with dark icons, and initViewsAndEvents
 * wires the views.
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
import kotlinx.android.synthetic.main.aty_fortune_wealth.*

class FortuneWealthAty : BaseHdAty() {
    override fun getLayoutId() = R.layout.aty_fortune_wealth

    //初始化状态栏
    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init()
    }

    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        initToolBar()
        // The guide view gets a hardware layer, and the full-size resource bitmap is decoded on
        // the calling thread before it is set.
        iv_guide.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        //创建bitmap对象
        val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.img_wealth)
        iv_guide.setImageBitmap(bitmap)

        btnStart.setOnClickListener(object:View.OnClickListener {
            @SingleClick
            override fun onClick(v: View?) {
                // GOTO_MASTER_ZB is sent before finish so it goes out while the activity is still
                // alive.
                postHuDunEvent(AppEvents.GOTO_MASTER_ZB)
                finish()
            }
        })
    }

    private fun initToolBar() {
        // The toolbar's own title is blanked so the visible heading comes from tv_title.
        toolbar.title = ""
        setSupportActionBar(toolbar)
        // The navigation icon behaves like the back key.
        toolbar.setNavigationOnClickListener { onBackPressed() }
        tv_title.text = getString(R.string.module_sycy)
    }
}
