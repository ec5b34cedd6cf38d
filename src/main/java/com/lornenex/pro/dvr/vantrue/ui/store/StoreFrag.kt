package com.lornenex.pro.dvr.vantrue.ui.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lornenex.pro.dvr.vantrue.databinding.FragStoreBinding
import me.yokeyword.fragmentation.SupportFragment

/**
 * Store tab of HomeAct.
 */
class StoreFrag : SupportFragment() {

    private lateinit var binding: FragStoreBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragStoreBinding.inflate(inflater, container, false)
        return binding.root
    }
}
