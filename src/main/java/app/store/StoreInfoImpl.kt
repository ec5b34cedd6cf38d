/*
 * Loads the region dictionary from the area.data asset and a translation table for the device
 * language, then hands both to a callback. initList starts two IO jobs. One reads area.data
 * through readLanguageFile and parses it as XML into DictInfoBean. The other picks a language
 * asset and splits its entries into a key-to-value map. After both jobs finish, it logs each
 * top-level entry and calls back on the main thread only if parsing produced a result.
 */
package app.store

import android.os.Build
import android.util.Log
import com.lornenex.pro.dvr.vantrue.bean.DictInfoBean
import com.lordenor.lib.net.AbNetDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.lornenex.pro.dvr.vantrue.bean.DictInfoBean.Array01Bean.DictBean
import org.simpleframework.xml.Serializer
import org.simpleframework.xml.core.Persister
import java.io.ByteArrayOutputStream

class StoreInfoImpl(builder: AbNetDelegate.Builder) : AbNetDelegate(builder) {
    /**
     * [onLoaded] receives the tabs of area.data and the language table on the main thread; it is
     * not called when area.data cannot be read.
     */
    fun initList(onLoaded: (ArrayList<DictBean>, LinkedHashMap<String, String>) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            // 数据文件解析和语言文件加载并行
            var dictInfo: DictInfoBean? = null
            // Any read or parse failure is printed and leaves dictInfo null.
            val dictJob = async(Dispatchers.IO) {
                try {
                    val dictInfoXml = readLanguageFile("area.data")
                    val serializer: Serializer = Persister()
                    dictInfo = serializer.read(DictInfoBean::class.java, dictInfoXml)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val translateTab = LinkedHashMap<String, String>()
            val languageJob = async(Dispatchers.IO) {
                // From API 24 the first locale in the list is used, and older versions use the
                // single locale. The code becomes a file name: for example, "de" gives
                // "de.language".
                val lang = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    "${mContext.resources.configuration.locales[0].language}.language"
                } else {
                    "${mContext.resources.configuration.locale.language}.language"
                }
                val languageList = mContext.assets.list("language")
                // Falls back to en.language only when the asset listing exists and lacks the file.
                // A null listing keeps the device-derived name.
                val curLangFileName = if (languageList != null && !languageList.contains(lang)) {
                    "en.language"
                } else {
                    lang
                }
                // A missing or unreadable file gives null, leaving translateTab empty.
                val languageStr = readLanguageFile(curLangFileName)
                languageStr?.let {
                    val len = it.length
                    var s = 0
                    s = it.indexOf("\"", s)
                    // Each entry must read "key"="value" and end with a quote, a semicolon and
                    // CRLF. The loop stops at the first entry that breaks this and keeps earlier
                    // ones, so LF-only line endings give an empty table.
                    while (s in 0 until len) {
                        // 找到双引号内所有字的结束位置
                        val e1 = it.indexOf("\"=\"", s)
                        // 找到值的结束位置（双引号分号换行）
                        val e2 = it.indexOf("\";\r\n", s)
                        // Example: for "Hi"="Hallo";\r\n with s=0, e1=3 and e2=11. This gives key
                        // substring(1,3)="Hi" and value substring(6,11)="Hallo", and the next
                        // search starts at 15.
                        if (s + 1 <= e1 && e1 < e2) {
                            // A repeated key keeps its last value.
                            translateTab[it.substring(s + 1, e1)] = it.substring(e1 + 3, e2)
                            // 下次检索的位置从双引号分号换行的下一个字符开始
                            s = it.indexOf("\"", e2 + 4)
                        } else {
                            break
                        }
                    }
                }
            }
            // Both jobs must finish before dictInfo and translateTab are read, since each is
            // written inside its job.
            dictJob.await()
            languageJob.await()
            dictInfo?.let { info ->
                for (dict in info.array.dict) {
                    // Logs, for each region, whether its key has a translation, the translated
                    // text and its child count.
                    Log.d("StoreInfoImpl", "${translateTab.containsKey(dict.string)}:  ${dict.string}:${translateTab[dict.string]} size[${dict.array.array.dict.size}]")
                }
                withContext(Dispatchers.Main) {
                    onLoaded(info.array.dict, translateTab)
                }
            }

        }
    }

    private fun readLanguageFile(fileName: String): String? {
        // All bytes are collected before decoding, so a multi-byte UTF-8 character split across
        // two chunks is decoded intact.
        val result = ByteArrayOutputStream()
        try {
            // Reads in 10 KB chunks and decodes the whole content as UTF-8 once all bytes are
            // read.
            val buffer = ByteArray(10240)
            val inputStream = mContext.assets.open("language/$fileName")
            var byteNum: Int
            while (inputStream.read(buffer).also { byteNum = it } != -1) {
                result.write(buffer, 0, byteNum)
            }
            inputStream.close()
            return String(result.toByteArray(), Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure, such as a missing asset, gives null instead of an exception.
            return null
        }
    }


}
