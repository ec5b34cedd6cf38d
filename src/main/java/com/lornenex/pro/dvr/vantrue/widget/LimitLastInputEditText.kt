/*
 * Edit text that pins the cursor to the end of its text.
 */
package com.lornenex.pro.dvr.vantrue.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Plate number field: input only ever happens at the end of the text, so the cursor is kept
 * after the last character whatever the user taps (the app's own keyboard appends and deletes
 * from the end).
 */
class LimitLastInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr) {

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        // During construction the text can still be null, which counts as length 0.
        val end = text?.length ?: 0
        if (selStart != end || selEnd != end) {
            // setSelection calls back in with the end position, and that second call passes the
            // check and reaches super.
            setSelection(end)
            return
        }
        super.onSelectionChanged(selStart, selEnd)
    }
}
