/*
 * As a data class, its equals, hashCode, copy and toString use only the four constructor values,
 * so language never affects them and copy() returns an item whose language is null again.
 * @JvmOverloads gives Java a three-argument constructor that leaves dict null.
 */
package com.lornenex.pro.dvr.vantrue.bean

import com.lornenex.pro.dvr.vantrue.bean.DictInfoBean.Array01Bean.DictBean.Array02Bean.Array03Bean.Dict02Bean.Dict03Bean

/**
 * One row of the region list: a letter header (type 1: name = the letter) or a region (type 0:
 * name = translated name, string = its key in area.data, dict = its shops). language is the UI
 * language at the moment the region was picked.
 */
data class RegionInfoItemInfo @JvmOverloads constructor(
    val name: String,
    val string: String,
    val type: Int,
    val dict: ArrayList<Dict03Bean>? = null,
) {
    var language: String? = null
}
