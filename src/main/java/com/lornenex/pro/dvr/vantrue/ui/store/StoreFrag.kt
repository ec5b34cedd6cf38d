/*
 * Store tab that ties a chosen region to the shops it offers. On view creation the stored region
 * key and shop JSON are shown at once, with the raw key until the presenter's loadList returns the
 * region dictionary and translation table through showRegionDict. The region row stays inert until
 * that dictionary has arrived. A pick in RegionTabSelectorDialog saves the key and JSON, rebuilds
 * shops and the card visibility, and a card tap opens that shop's address in a browser.
 */
package com.lornenex.pro.dvr.vantrue.ui.store

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.preference.PreferenceHelper
import app.store.StoreInfoPresenter
import app.store.StoreView
import app.ui.tags.RegionSelectorTags
import app.ui.tags.StoreTags
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lordenor.lib.mvp.MvpFragment
import com.lornenex.pro.dvr.vantrue.bean.DictInfoBean.Array01Bean.DictBean
import com.lornenex.pro.dvr.vantrue.bean.DictInfoBean.Array01Bean.DictBean.Array02Bean.Array03Bean.Dict02Bean.Dict03Bean
import com.lornenex.pro.dvr.vantrue.bean.RegionInfoItemInfo
import com.lornenex.pro.dvr.vantrue.databinding.FragStoreBinding

/**
 * Store tab of HomeAct: the region row opens the region picker (tabs and names from
 * assets/language); the picked region is stored and its shops open in the browser.
 */
class StoreFrag : MvpFragment<StoreView, StoreInfoPresenter>(), StoreView,
    RegionTabSelectorDialog.OnRegionSelectedListener {

    private lateinit var binding: FragStoreBinding

    private val storePrefs by lazy { PreferenceHelper(requireContext(), StoreTags.storeFragment) }

    /**
     * Null until showRegionDict; the region row does nothing while it is null.
     */
    private var dictList: ArrayList<DictBean>? = null

    /**
     * Maps a stored region key to its name in the current language.
     */
    private var translateTab: Map<String, String>? = null

    /** Shops of the stored region: shop name -> address. */
    private var shops: Map<String, String> = emptyMap()

    override fun createPresenter(): StoreInfoPresenter = StoreInfoPresenter(requireContext())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragStoreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both values are saved as strings, so the casts hold; on first launch both are empty and
        // every shop card is hidden.
        showRegion(storePrefs.get(StoreTags.regionInfoKey, "") as String, storePrefs.get(StoreTags.regionDataKey, "") as String)
        binding.flRegion.setOnClickListener {
            val list = dictList ?: return@setOnClickListener
            RegionTabSelectorDialog.newInstance(list, translateTab ?: emptyMap()).apply {
                setListener(this@StoreFrag)
            }.show(childFragmentManager, RegionSelectorTags.regionSelectorDialog)
        }
        binding.cardAmazon.setOnClickListener { openShop("amazon") }
        binding.cardAlixpress.setOnClickListener { openShop("aliexpress") }
        binding.cardJd.setOnClickListener { openShop("jd") }
        binding.cardVantrue.setOnClickListener { openShop("vantrue") }
        presenter.loadList()
    }

    override fun showRegionDict(dictList: ArrayList<DictBean>, translateTab: Map<String, String>) {
        this.dictList = dictList
        this.translateTab = translateTab
        // The stored region is shown in the current language once the table is there.
        val region = storePrefs.get(StoreTags.regionInfoKey, "") as String
        if (region.isNotEmpty()) binding.tvRegion.text = translateTab[region] ?: region
    }

    override fun onRegionSelected(info: RegionInfoItemInfo) {
        // A region without a list is stored as an empty JSON array, not null, so showRegion can
        // always parse it.
        val data = Gson().toJson(info.dict ?: ArrayList<Dict03Bean>())
        storePrefs.put(StoreTags.regionInfoKey, info.string)
        storePrefs.put(StoreTags.regionDataKey, data)
        showRegion(info.string, data)
        // Overrides the label showRegion set, using the dialog's display name, or the key when the
        // name is empty.
        binding.tvRegion.text = info.name.ifEmpty { info.string }
    }

    private fun showRegion(region: String, data: String) {
        binding.tvRegion.text = translateTab?.get(region) ?: region
        // An empty string means no shops; anything else is parsed with Gson as a list of
        // Dict03Bean.
        val list: List<Dict03Bean> = if (data.isEmpty()) emptyList() else
            Gson().fromJson(data, object : TypeToken<List<Dict03Bean>>() {}.type)
        // Entries without an address are dropped; when two entries share a string, the later
        // address wins.
        shops = list.filter { !it.url.isNullOrEmpty() }.associate { it.string to it.url }
        // Only the shops the region has are offered.
        binding.cardAmazon.visibility = shopVisibility("amazon")
        binding.cardAlixpress.visibility = shopVisibility("aliexpress")
        binding.cardJd.visibility = shopVisibility("jd")
        binding.cardVantrue.visibility = shopVisibility("vantrue")
    }

    private fun shopVisibility(shop: String) = if (shops.containsKey(shop)) View.VISIBLE else View.GONE

    private fun openShop(shop: String) {
        // A card whose shop has no address does nothing.
        val url = shops[shop] ?: return
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // With no app able to open the address, the tap only logs the error.
            e.printStackTrace()
        }
    }

    override fun showLoading(loadType: Int) {
    }

    override fun hideLoading(loadType: Int, success: Boolean) {
    }

    override fun showError(errType: Int, msg: String?, e: Throwable?) {
        e?.printStackTrace()
    }
}
