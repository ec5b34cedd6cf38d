/*
 * Groups integer compile-time constants in a companion object; callers get them inlined.
 */
package constants

class Constants {

    companion object {

        const val ZERO = 0

        const val ONE = 1

        const val THREE = 3

    }

}
