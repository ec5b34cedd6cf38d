/*
 * Holds one compile-time string constant, LETTER_RECYCLER_VIEW, for shared use.
 */
package view

object LetterRecyclerViewTag {
    const val LETTER_RECYCLER_VIEW = "LetterRecyclerView"
}
