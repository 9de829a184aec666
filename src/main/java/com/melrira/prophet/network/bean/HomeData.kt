/*
 * Response payload carrying two lists, banners and masters, deserialized together.
 */
package com.melrira.prophet.network.bean

import com.melrira.prophet.bean.BannerBean
import com.melrira.prophet.bean.MasterBean

data class HomeData(
    var banner: ArrayList<BannerBean>,
    var master: ArrayList<MasterBean>
)
