package com.lornenex.pro.dvr.vantrue.ui.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lornenex.pro.dvr.vantrue.databinding.FragAboutBinding
import me.yokeyword.fragmentation.SupportFragment

/**
 * About tab of HomeAct.
 */
class AboutFrag : SupportFragment() {

    private lateinit var binding: FragAboutBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragAboutBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Redraws the about list with the data its adapter holds.
     */
    fun refreshList() {
        binding.recyclerList.adapter?.notifyDataSetChanged()
    }
}
