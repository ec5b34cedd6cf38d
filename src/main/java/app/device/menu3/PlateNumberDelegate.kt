/*
 * Converts one character of a plate string between the two columns of a local table of kana and
 * ASCII pairs. seedPlateNumbers fills the table once when it is empty, and fetchMenuType sets
 * menuType. queryPlateKey and queryPlateValue then read menuType to choose the position to
 * convert: position 0 for type 5, position 3 for type 7 when that character qualifies, and none
 * otherwise. Both queries look the chosen text up in one column and splice the other column's text
 * in at that position. They leave the string unchanged when no row matches. Each method emits one
 * value and completes, or fails through onError.
 */
package app.device.menu3

import com.lornenex.app.lib.device.config.CmdCode
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lornenex.pro.dvr.vantrue.bean.PlateNumberInfo
import com.lornenex.pro.dvr.vantrue.db.PlateNumberInfoDao
import com.lordenor.lib.net.AbNetDelegate
import app.database.AppDatabaseHelper
import app.database.DaoMaster2
import io.reactivex.rxjava3.core.Observable
import java.util.regex.Pattern

/**
 * 处理车牌号本地数据库查询与字符转换的委托类。
 *
 * 该委托提供车牌号值与键的映射、
 * 菜单类型检测以及数据库数据填充。
 */
class PlateNumberDelegate(builder: AbNetDelegate.Builder) : AbNetDelegate(builder) {
    /** 车牌号菜单类型，决定转换车牌号中的哪一位字符。 */
    var menuType = 0

    /** 数据库会话的延迟初始化。 */
    private val daoSession by lazy {
        // Opened lazily on first use, so the database is created inside whichever subscription
        // touches it first; the DAO below shares this one session.
        DaoMaster2(AppDatabaseHelper(mContext, "sunmu_vantrue.db", null).writableDatabase).newSession()
    }

    /** 车牌号 DAO 的延迟初始化。 */
    private val plateNumberDao by lazy { daoSession.plateNumberInfoDao }

    /** 圆点符号。 */
    val bulletSymbol = "•"

    /** 圆点符号的映射表。 */
    val symbolMap = mapOf("•" to codeToText(33))

    /** The character with the given code, as text (33 gives "!"). */
    private fun codeToText(code: Int): String = code.toChar().toString()

    /**
     * 将车牌号中的值字符替换为数据库中对应的键。
     */
    fun queryPlateKey(info: CommonInfo): Observable<String> =
        createObservableOnSubscribe<String> { emitter ->
            var key = ""
            // -1 means no position is replaced. It stays -1 for menu types other than 5 and 7, so
            // the lookup result is ignored and the trimmed input is emitted unchanged.
            var index = -1
            // A null string is treated as empty and yields an empty result; surrounding whitespace
            // is dropped before positions are counted.
            val typeStr = if (info.string != null) {
                info.string.trim().toString()
            } else {
                ""
            }
            try {
                if (typeStr.isNotEmpty()) {
                    var typeText: CharSequence = typeStr
                    // Type 5 looks up the first character. Type 7 looks up the fourth, but only
                    // when the string has at least four characters and that character is among the
                    // listed letters and symbols. Example: type 7 with "abcd12" looks up "d".
                    if (menuType == 5) {
                        index = 0
                        typeText = typeStr.substring(0, 1)
                    } else if (menuType == 7 && typeStr.length >= 4) {
                        typeText = typeStr.subSequence(3, 4)
                        index = 3
                        // 第 4 位不是可映射的字符时整体查询，不做替换
                        if (!"abcdefghijklmnopqrstuvwxyz!#\$%&()*+;<=@\\[\\\\>?]^|~".contains(typeText)) {
                            typeText = typeStr
                            index = -1
                        }
                    }
                    val plateNumberInfo =
                        plateNumberDao.queryBuilder()
                            .where(PlateNumberInfoDao.Properties.ValueProperty.eq(typeText))
                            .unique()
                    // A matched row's key replaces the single character at index; with no row,
                    // index becomes -1 and the input passes through. Example: with a row whose
                    // value is "d", "abcd12" becomes "abc", then that row's key, then "12".
                    if (plateNumberInfo != null) {
                        key = plateNumberInfo.key
                    } else {
                        index = -1
                    }
                    val sb = StringBuilder()
                    for (i in typeStr.indices) {
                        val cs = typeStr[i].toString()
                        if (i == index) {
                            sb.append(key)
                        } else {
                            sb.append(cs)
                        }
                    }
                    emitter.onNext(sb.toString())
                } else {
                    emitter.onNext("")
                }
                emitter.onComplete()
            } catch (e: Exception) {

                if (emitter.isDisposed) {
                    e.toString()
                } else {
                    emitter.onError(e)
                }
            }
        }

    /**
     * 将车牌号中的键字符替换为数据库中对应的值；内容为空时返回空格占位。
     */
    fun queryPlateValue(content: String): Observable<String> =
        createObservableOnSubscribe<String> { emitter ->
            try {
                // Empty content yields a fixed run of spaces rather than an empty string.
                if (content.isEmpty()) {
                    emitter.onNext("         ")
                } else {
                    // Bullets are swapped for middle dots before lookup and splicing, so indices
                    // refer to the swapped string.
                    val v = content.replace("•", "·")
                    val first: String
                    var index = -1
                    when (menuType) {
                        5  -> {
                            first = v.substring(0, 1)
                            index = 0
                        }
                        7  -> {
                            if (v.length >= 4) {
                                val s1 = v.subSequence(3, 4)
                                // Type 7 converts only a fourth character inside the pattern's
                                // range; anything else makes the whole string the lookup key with
                                // index still -1, so nothing is spliced.
                                val matcher = Pattern.compile("[\\u0800-\\u4e00]").matcher(s1)
                                if (matcher.find()) {
                                    first = matcher.group()
                                    index = 3
                                } else {
                                    first = v
                                }
                            } else {
                                first = v
                            }
                        }
                        else -> first = v
                    }
                    var plateNumberInfo: PlateNumberInfo? = null
                    // The same splice as queryPlateKey in the other direction: a row found by key
                    // supplies its value for the chosen position.
                    plateNumberInfo =
                        plateNumberDao.queryBuilder()
                            .where(PlateNumberInfoDao.Properties.KeyProperty.eq(first))
                            .unique()
                    var mValue = ""
                    if (plateNumberInfo != null) {
                        mValue = plateNumberInfo.value
                    } else {
                        index = -1
                    }
                    val sb = StringBuilder()
                    for (i in v.indices) {
                        val cs = v[i].toString()
                        if (i == index) {
                            sb.append(mValue)
                        } else {
                            sb.append(cs)
                        }
                    }
                    emitter.onNext(sb.toString())
                }
                emitter.onComplete()
            } catch (e: Exception) {

                if (emitter.isDisposed) {
                    e.toString()
                } else {
                    emitter.onError(e)
                }
            }
        }

    /**
     * 当车牌号表为空时，从日文和 ASCII 默认字符填充本地数据库。
     */
    fun seedPlateNumbers(): Observable<Int> =
        createObservableOnSubscribe<Int> { emitter ->
            try {
                // Seeding runs only on an empty table, so later calls insert nothing; 0 is emitted
                // either way.
                if (plateNumberDao.count().toInt() == 0) {
                    val list = mutableListOf<PlateNumberInfo>()
                    val js =
                        charArrayOf(
                            'あ',
                            'い',
                            'う',
                            'え',
                            'お',
                            'か',
                            'き',
                            'く',
                            'け',
                            'こ',
                            'さ',
                            'し',
                            'す',
                            'せ',
                            'そ',
                            'た',
                            'ち',
                            'つ',
                            'て',
                            'と',
                            'な',
                            'に',
                            'ぬ',
                            'ね',
                            'の',
                            'は',
                            'ひ',
                            'ふ',
                            'へ',
                            'ほ',
                            'ま',
                            'み',
                            'む',
                            'め',
                            'も',
                            'や',
                            'ゆ',
                            'よ',
                            'ら',
                            'り',
                            'る',
                            'れ',
                            'ろ',
                            'わ',
                            'を',
                        )
                    val en =
                        charArrayOf(
                            'a',
                            'b',
                            'c',
                            'd',
                            'e',
                            'f',
                            'g',
                            'h',
                            'i',
                            'j',
                            'k',
                            'l',
                            'm',
                            'n',
                            'o',
                            'p',
                            'q',
                            'r',
                            's',
                            't',
                            'u',
                            'v',
                            'w',
                            'x',
                            'y',
                            'z',
                            '!',
                            '#',
                            '$',
                            '%',
                            '&',
                            '(',
                            ')',
                            '*',
                            '+',
                            ';',
                            '<',
                            '=',
                            '@',
                            '[',
                            '\\',
                            '>',
                            '?',
                            ']',
                            '^',
                        )
                    // The two arrays are paired by position and hold 45 characters each, so 0..44
                    // reads every entry; shortening either array makes index 44 throw, and extra
                    // entries are never read.
                    for (i in 0..44) {
                        list.add(
                            PlateNumberInfo(
                                "${js[i]}",
                                en[i].toString(),
                            ),
                        )
                    }
                    // All pairs are written in one transaction, so a failed insert leaves the
                    // table empty and the next call seeds again.
                    plateNumberDao.insertOrReplaceInTx(list)
                }
                emitter.onNext(0)
                emitter.onComplete()
            } catch (e: Exception) {

                if (emitter.isDisposed) {
                    e.toString()
                } else {
                    emitter.onError(e)
                }
            }
        }

    /**
     * 根据菜单信息确定车牌号菜单类型。
     */
    fun fetchMenuType(menuInfo: MenuInfoBean) =
        createObservableOnSubscribe<Int> { emitter ->
            try {
                // The CmdCode flag forces type 7 whatever the menu holds; otherwise the first
                // second-level item's itemKey gives the type.
                if (CmdCode.supportJpKeywordForSunMu) {
                    menuType = 7
                } else {
                    // An empty second list leaves menuType unchanged (0 if never set), and a
                    // non-numeric itemKey fails through onError.
                    if (menuInfo.secondList.size > 0) {
                        val bean = menuInfo.secondList[0] as MenuInfoBean
                        val type = bean.itemKey
                        menuType = type.toInt()
                    }
                }
                emitter.onNext(menuType)
                emitter.onComplete()
            } catch (e: Exception) {


                if (emitter.isDisposed) {
                    e.printStackTrace()
                } else {
                    emitter.onError(e)
                }
            }
        }
}
