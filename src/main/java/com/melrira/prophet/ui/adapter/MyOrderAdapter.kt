/*
 * Binds each OrderBean to an item_my_order card. The person, service, phone, WeChat and both times
 * are written as text. The status code then chooses a label and one color, and that color is used
 * for both the status text and the ly_line bar.
 */
package com.melrira.prophet.ui.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrira.prophet.R
import com.melrira.prophet.bean.OrderBean

class MyOrderAdapter(data: ArrayList<OrderBean>?) : BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.item_my_order, data) {

    override fun convert(holder: BaseViewHolder, item: OrderBean) {
        holder.setText(R.id.tv_name, item.estimateName)
                .setText(R.id.tv_birthday,item.estimateBirthday)
                .setText(R.id.tv_skill,item.masterService)
                .setText(R.id.tv_phone, item.estimateMobile)
                .setText(R.id.tv_wx,item.wxNo)
                .setText(R.id.tv_time,"预约时间\n${item.estimateTime}")
                .setText(R.id.tv_time2, "提交时间\n${item.createTime}")
        // Both colors are looked up on every bind, because each status branch uses one of them for
        // the text and the bar alike.
        val colorRed2=ContextCompat.getColor(context, R.color.colorRed2)
        val colorAccent=ContextCompat.getColor(context, R.color.colorAccent)
        // Only codes 1 and 4 have their own labels. Any other code, including unknown ones, falls
        // into the failure label shown in red.
        when(item.status)  {

            1-> {//未支付
                holder.setText(R.id.tv_status,"待支付")
                        .setTextColor(R.id.tv_status,colorRed2)
                        .setBackgroundColor(R.id.ly_line,colorRed2)
            }
            4->{//已支付
                holder.setText(R.id.tv_status,"已支付")
                        .setTextColor(R.id.tv_status,colorAccent)
                        .setBackgroundColor(R.id.ly_line,colorAccent)
            }
            else->{
                holder.setText(R.id.tv_status,"支付失败")
                        .setTextColor(R.id.tv_status,colorRed2)
                        .setBackgroundColor(R.id.ly_line,colorRed2)
            }
        }

    }

}
