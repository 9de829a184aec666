/*
 * Shows a marriage sign result handed over in an Intent. newIntent packs a SignMarriageBean as an
 * extra, and initViewsAndEvents reads it back, fills the four text views and then sets the
 * toolbar, whose title comes from the bean's keyword. The button posts an event and closes the
 * screen.
 */
package com.melrira.prophet.ui.aty

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.gyf.barlibrary.ImmersionBar
import com.melrira.aophelper.aop.click.SingleClick
import com.melrira.prophet.R
import com.melrira.prophet.base.BaseHdAty
import com.melrira.prophet.bean.SignMarriageBean
import com.melrira.prophet.constant.AppEvents

import kotlinx.android.synthetic.main.aty_result_marriage.*

class ResultMarriageAty : BaseHdAty() {

    companion object {
        /**
         * Extra key shared by newIntent and the read in initViewsAndEvents.
         */
        private const val argData = "arg_data"

        fun newIntent(
            context: Context,
            signMarriage: SignMarriageBean
        ): Intent {
            return Intent(context, ResultMarriageAty::class.java).apply {
                putExtra(argData, signMarriage)
            }
        }
    }

    private var mSignMarriageBean: SignMarriageBean? = null

    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        // If the extra is absent, the bean stays null, so the text views and title keep their
        // layout text.
        mSignMarriageBean = intent.getParcelableExtra<SignMarriageBean>(argData)
        mSignMarriageBean?.apply {
            tv_answer.text = answer
            tv_poem.text = poem
            tv_label.text = label
            tv_explain.text = explain
        }
        // Runs after the bean is read because the title uses its keyword.
        initToolBar()
        iv_goto_master.setOnClickListener @SingleClick {
            // Report the click event before closing this screen
            postHuDunEvent(AppEvents.GOTO_MASTER_QG)
            finish()
        }
    }

    private fun initToolBar() {
        toolbar.title = ""
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        tv_title.text = mSignMarriageBean?.keyword
    }

    override fun initImmersionBar() {
        // White status bar with dark font so its icons stay readable.
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .init()
    }

    override fun getLayoutId(): Int = R.layout.aty_result_marriage

}
