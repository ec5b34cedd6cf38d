/*
 * Holds integer constants on an interface's companion object; const values inline into callers.
 */
package constants

interface Options {

    companion object {

        const val ZERO = 0

        const val TWO = 2

        const val FOUR = 4

    }

}
