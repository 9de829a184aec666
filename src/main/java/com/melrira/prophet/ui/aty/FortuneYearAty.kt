/*
 * Shows the img_fortune guide image under a toolbar titled from home_module2. Tapping btn_loan
 * posts GOTO_MASTER_ZB through postHuDunEvent and then finishes the activity. The status bar is
 * set to white with dark icons.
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
import kotlinx.android.synthetic.main.aty_fortune.*

@Deprecated("")
class FortuneYearAty : BaseHdAty() {
    override fun getLayoutId() = R.layout.aty_fortune

    //初始化状态栏
    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init()
    }

    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        initToolBar()
        // The guide view gets a hardware layer, and the bitmap is decoded at full resource size
        // before it is bound.
        iv_guide.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        //创建bitmap对象
        val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.img_fortune)
        iv_guide.setImageBitmap(bitmap)

        btn_loan.setOnClickListener(object:View.OnClickListener {
            // SingleClick drops rapid repeat taps so GOTO_MASTER_ZB is posted once before finish.
            @SingleClick
            override fun onClick(v: View?) {
                postHuDunEvent(AppEvents.GOTO_MASTER_ZB)
                finish()
            }
        })
    }

    private fun initToolBar() {
        // The toolbar's own title is cleared so the heading shown is tv_title's text.
        toolbar.title = ""
        setSupportActionBar(toolbar)
        // The navigation icon calls onBackPressed, so it acts like the back key.
        toolbar.setNavigationOnClickListener { onBackPressed() }
        tv_title.text = getString(R.string.home_module2)
    }
}
