/*
 * Lists ServiceBean rows with a single selection. checkPos stores the chosen data index and
 * redraws all rows, convert marks only the matching row checked, and getCheckedItem returns that
 * row's item or null.
 */
package com.melrira.prophet.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrira.prophet.R
import com.melrira.prophet.bean.ServiceBean

class MasterServiceAdapter(data: ArrayList<ServiceBean>?) : BaseQuickAdapter<ServiceBean, BaseViewHolder>(R.layout.item_master_service, data) {

    /**
     * -1 means no row is selected, and getCheckedItem tests for it.
     */
    private var mCheckPos = -1

    fun checkPos(position: Int) {
        if(mCheckPos != position) {
            mCheckPos = position
            notifyDataSetChanged()
        }
    }

    fun getCheckedItem():ServiceBean? = if(mCheckPos != -1) getItem(mCheckPos) else null

    override fun convert(holder: BaseViewHolder, item: ServiceBean) {
        // Subtracting the header count gives the data index, so with one header, layout position 3
        // is item 2.
        val position = (holder.layoutPosition - headerLayoutCount)

        holder.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_price, "¥ ${item.price}/次")
        holder.getView<View>(R.id.iv_check).isSelected = mCheckPos == position
    }




}
