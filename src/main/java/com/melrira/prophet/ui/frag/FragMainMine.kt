/*
 * Builds the account tab. View setup pads the header below the status bar, shows the masked stored
 * account and attaches click handlers to five rows: two open other screens and three open dialogs.
 * onResume recomputes the greeting from the stored server time whenever the tab returns. The
 * feedback and service dialogs copy a fixed string to the clipboard on confirm. The logout dialog
 * clears state through PreferenceMgr, opens the login screen and finishes the host activity.
 */
package com.melrira.prophet.ui.frag

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.gyf.barlibrary.ImmersionBar
import com.melrira.aophelper.aop.click.SingleClick
import com.melrira.commons.util.StringUtils
import com.melrira.framework.dialog.TipsNormalDlg
import com.melrira.framework.dialog.TipsNormalV2Dlg
import com.melrira.framework.util.ToastUtils
import com.melrira.prophet.R
import com.melrira.prophet.base.BaseHdFrag
import com.melrira.prophet.data.perference.PreferenceMgr
import com.melrira.prophet.ui.aty.LoginAty
import com.melrira.prophet.ui.aty.MyOrderAty
import com.melrira.prophet.ui.aty.ProtocolAty
import com.melrira.prophet.ui.widget.AwTableView
import java.util.Calendar

class FragMainMine : BaseHdFrag() {

    override fun onAttachToContext(context: Context) {
    }

    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        // Top padding equals the status bar height, so the header content starts below the status
        // bar; the other three sides are set to 0.
        requireView().findViewById<RelativeLayout>(R.id.ly_top).setPadding(0, ImmersionBar.getStatusBarHeight(requireActivity()), 0, 0)
        // The account is read once when the view is set up, so a change made while this view
        // exists is not shown until the view is built again.
        requireView().findViewById<TextView>(R.id.tv_user).text = StringUtils.getEncryptedPhone(PreferenceMgr.getInstance().userPreference.userAccount)
        // Each row handler carries @SingleClick, so whatever it does with repeated taps applies to
        // every row here.
        requireView().findViewById<AwTableView>(R.id.item_order).setOnClickListener @SingleClick {
            gotoActivity(MyOrderAty::class.java)
        }
        requireView().findViewById<AwTableView>(R.id.item_service).setOnClickListener @SingleClick {
            contactService()
        }
        requireView().findViewById<AwTableView>(R.id.item_feedback).setOnClickListener @SingleClick {
            feedback()
        }
        requireView().findViewById<AwTableView>(R.id.item_protocol).setOnClickListener @SingleClick {
            startActivity(ProtocolAty.newIntent(requireContext(),"file:////android_asset/protocol.html",getString(R.string.title_protocol)))
        }
        requireView().findViewById<AwTableView>(R.id.item_logout).setOnClickListener @SingleClick {
            logout()
        }
    }

    override fun onResume() {
        super.onResume()
        // The greeting is set on every resume rather than during view setup, so it follows the
        // latest stored server timestamp.
        initTime()
    }

    // Greets by morning/afternoon based on the server time
    private fun initTime() {
        val c: Calendar = Calendar.getInstance()
        // Calendar.getInstance uses the device's default time zone, so AM_PM reflects local hours:
        // 11:59 gives AM and 12:00 gives PM.
        c.setTimeInMillis(PreferenceMgr.getInstance().serverTimeStamp)
        val amPm = c.get(Calendar.AM_PM)
        if(amPm == Calendar.AM){
            requireView().findViewById<TextView>(R.id.tv_tips).text = "上午好！"
        }else{
            requireView().findViewById<TextView>(R.id.tv_tips).text = "下午好！"
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_main_mine
    }

    override fun lazyLoad() {
    }

    fun logout(){
        // Each dialog is shown on childFragmentManager under its own tag, so it is tied to this
        // fragment.
        TipsNormalDlg.newInstance(TipsNormalDlg.TipsDlgData.Builder()
            .content("确定要退出登录？")
            .cancelable(true)
            .canceledOnTouchOutside(true)
            .build()).setOnPositiveClick {
            // State is cleared before the login screen starts. Finishing the host activity removes
            // it from the back stack, so pressing back does not return here.
            PreferenceMgr.getInstance().logout()
            gotoActivity(LoginAty::class.java)
            activity!!.finish()
        }.show(childFragmentManager,"__tips_logout_dlg__")
    }

    fun feedback(){
        TipsNormalV2Dlg.newInstance( TipsNormalV2Dlg.TipsDlgData.Builder()
            .okStr("复制")
            .content("意见反馈")
            .subContent("发送意见邮件至feedback@mail.example")
            .cancelable(true)
            .canceledOnTouchOutside(true)
            .build()).setOnPositiveClick {
            // Only the second argument is placed on the clipboard; the label is descriptive.
            val clipData = ClipData.newPlainText("Label", "feedback@mail.example")
            // activity!! throws if the fragment has been detached by the time the confirm button
            // fires.
            val clipboardManager = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(clipData)
            ToastUtils.showSuccess(R.string.tip_copy_success)
        }.show(childFragmentManager,"__tips_feedback_dlg__")
    }

    fun contactService(){
        TipsNormalV2Dlg.newInstance(TipsNormalV2Dlg.TipsDlgData.Builder()
            .okStr("复制")
            .content("联系客服")
            .subContent("复制微信号service_demo01，去微信添加客服")
            .cancelable(true)
            .canceledOnTouchOutside(true)
            .build()).setOnPositiveClick {
            val clipData = ClipData.newPlainText("Label", "service_demo01")
            val clipboardManager = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(clipData)
            ToastUtils.showSuccess(R.string.tip_copy_success)
        }.show(childFragmentManager,"__tips_service_dlg__")
    }
}
