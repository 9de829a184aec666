/*
 * Shows the result of a daily sign, taken from a SignDailyBean that newIntent passes as a
 * parcelable extra. The bean's text fields go into the layout's text views, and its title goes
 * into the toolbar. A button posts GOTO_MASTER_ZB and closes the screen.
 */
package com.melrira.prophet.ui.aty

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.gyf.barlibrary.ImmersionBar
import com.melrira.aophelper.aop.click.SingleClick
import com.melrira.prophet.R
import com.melrira.prophet.base.BaseHdAty
import com.melrira.prophet.bean.SignDailyBean
import com.melrira.prophet.constant.AppEvents

import kotlinx.android.synthetic.main.aty_result_daily.*

class ResultDailyAty : BaseHdAty() {

    override fun getLayoutId(): Int {
        return R.layout.aty_result_daily
    }

    // Null when the launching intent has no argData extra. In that case every view keeps its
    // layout text, except the toolbar title.
    private var mSignDailyBean: SignDailyBean? = null

    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        // The bean is read before initToolBar, because the toolbar title comes from it.
        mSignDailyBean = intent.getParcelableExtra(argData)
        // Each bean field is copied into its own view; a null field shows as empty text.
        if (mSignDailyBean != null) {
            tv_sign.text = mSignDailyBean?.keyword
            tv_answer.text = mSignDailyBean?.answer
            tv_poem.text = mSignDailyBean?.desc
            tv_poem2.text = mSignDailyBean?.poem
            comparison.text = mSignDailyBean?.comparison
            allusion.text = mSignDailyBean?.allusion
        }
        initToolBar()

        // Posts GOTO_MASTER_ZB and closes the screen, the same as the start button on the guide
        // screen.
        iv_goto_master.setOnClickListener @SingleClick {
            postHuDunEvent(AppEvents.GOTO_MASTER_ZB)
            finish()
        }
    }

    private fun initToolBar() {
        toolbar.title = ""
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        // With no bean the title is set to null, which TextView shows as empty text.
        tv_title.text = mSignDailyBean?.title
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white) //顶部状态栏颜色
            .statusBarDarkFont(true)
            .init()
    }

    companion object {

        private const val argData = "arg_data"

        /**
         * The putExtra overload used here stores the bean as a Parcelable, which is the form
         * getParcelableExtra reads back under the same argData key.
         */
        fun newIntent(context: Context, signDaily: SignDailyBean): Intent {
            val intent = Intent(context, ResultDailyAty::class.java)
            intent.putExtra(argData, signDaily)
            return intent
        }
    }

}
