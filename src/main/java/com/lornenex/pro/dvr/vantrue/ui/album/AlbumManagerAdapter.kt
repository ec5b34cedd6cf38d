/*
 * Pages a list of folders into a ViewPager2 with one AlbumListFrag per FolderInfo, passing each
 * page its folder, index and the isRemote flag.
 */
package com.lornenex.pro.dvr.vantrue.ui.album

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lornenex.app.lib.device.module.FolderInfo
import me.yokeyword.fragmentation.SupportFragment

class AlbumManagerAdapter(
    frag: SupportFragment, var isRemote: Boolean
) : FragmentStateAdapter(frag) {

    private val folders = mutableListOf<FolderInfo>()


    fun updateFolders(tabList: List<FolderInfo>) {
        folders.clear()
        folders.addAll(tabList)
        notifyItemRangeInserted(0, folders.size)
    }

    override fun createFragment(position: Int): Fragment {
        // isRemote is read only when a page is created, so changing it later does not affect pages
        // already built.
        return AlbumListFrag.newInstance(folders[position], position, isRemote)
    }

    override fun getItemCount(): Int = folders.size

}
