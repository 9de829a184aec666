/*
 * Binds each MasterBean to an item_home_master row. Name and description are set as text, the
 * parts list goes to an ExpertView, and the image is loaded through Glide with a center crop,
 * falling back to the logo mipmap if the load fails.
 */
package com.melrira.prophet.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrira.prophet.GlideApp
import com.melrira.prophet.R
import com.melrira.prophet.bean.MasterBean
import com.melrira.prophet.ui.widget.ExpertView

class HomeMasterAdapter(data: ArrayList<MasterBean>?) : BaseQuickAdapter<MasterBean, BaseViewHolder>(R.layout.item_home_master, data) {

    override fun convert(holder: BaseViewHolder, item: MasterBean) {
        holder.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_desc,  item.desc)

        val v=holder.getView<ExpertView>(R.id.tv_professional)
         // initMult takes an array, so on every bind the parts collection is copied into a new
         // array.
         v.initMult(item.parts.toTypedArray())

        val options = RequestOptions().transform(CenterCrop())

        GlideApp.with(context).load(item.img)
                .error(R.mipmap.ic_logo)
                .apply(options)
                .into(holder.getView<ImageView>(R.id.icon))

    }

}
