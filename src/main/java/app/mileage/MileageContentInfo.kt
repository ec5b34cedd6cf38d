/*
 * Holds one named mileage value at a position. Equality and hashing use only the position, so
 * entries (1, "a") and (1, "b") count as equal.
 */
package app.mileage

data class MileageContentInfo //里程文件数据
    (
    val position: Int,//位置
    var itemName: String,//单数据名称
    var itemValue: String? = null,//单数据值
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as MileageContentInfo
        return position == other.position
    }

    override fun hashCode(): Int {
        return position.hashCode()
    }
}
