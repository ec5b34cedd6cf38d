/*
 * Image button that paints its content description in white 12 sp text with a shadow, centred over
 * the image. A button without a description behaves as a plain image button.
 */
package com.lornenex.pro.dvr.vantrue.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageButton

/**
 * An image button that writes its content description over its picture, so a button whose art is
 * a plain placeholder shape still says what it does. It is at least as wide as its word.
 */
class LabelImageButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageButton(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
        setShadowLayer(2f, 0f, 0f, Color.BLACK)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val label = contentDescription ?: return
        // Half a text size of room on each side; a 40 px label at a 36 px text size needs 76 px.
        val width = paint.measureText(label, 0, label.length).toInt() + paint.textSize.toInt()
        // resolveSize still obeys the parent: an exact width spec wins over the label, and an
        // at-most spec caps it.
        setMeasuredDimension(resolveSize(maxOf(measuredWidth, width), widthMeasureSpec), measuredHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val label = contentDescription ?: return
        // Shifts the baseline by the mean of ascent and descent, so the text is centred vertically
        // rather than sitting on the middle line.
        val y = height / 2f - (paint.descent() + paint.ascent()) / 2
        canvas.drawText(label, 0, label.length, width / 2f, y, paint)
    }
}
