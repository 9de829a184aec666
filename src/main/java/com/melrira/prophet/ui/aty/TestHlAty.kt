/*
 * Shows a deprecated guide screen with a toolbar and a full-size image. Its button broadcasts
 * GOTO_MASTER_ZB and then closes the screen.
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
import kotlinx.android.synthetic.main.aty_test_hl.*

@Deprecated("")
class TestHlAty : BaseHdAty() {
    override fun getLayoutId(): Int = R.layout.aty_test_hl

    override fun initViewsAndEvents(savedInstanceState: Bundle?) {

        initToolBar()

        iv_guide.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Decodes the resource with no sampling options, so the full bitmap is loaded into memory.
        val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.img_test_hl)
        iv_guide.setImageBitmap(bitmap)
        btn_loan.setOnClickListener @SingleClick {
            // Posts GOTO_MASTER_ZB before finishing so that listening screens, such as
            // SignMarriageAty, close as well.
            postHuDunEvent(AppEvents.GOTO_MASTER_ZB)
            finish()
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .init()
    }

    private fun initToolBar() {
        // Clears the toolbar's own title so that only tv_title shows the heading.
        toolbar.title = ""
        setSupportActionBar(this.toolbar)
        // The navigation icon behaves like the system back action.
        toolbar.setNavigationOnClickListener { onBackPressed() }
        tv_title.text = getString(R.string.home_module1)
    }


}
