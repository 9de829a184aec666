/*
 * One page of MasterBean records plus page count and record total.
 */
package com.melrira.prophet.network.bean

import com.melrira.prophet.bean.MasterBean

data class MasterListData(
    var list: ArrayList<MasterBean>,
    var pages: Int,
    var recordsTotal: Int
)
