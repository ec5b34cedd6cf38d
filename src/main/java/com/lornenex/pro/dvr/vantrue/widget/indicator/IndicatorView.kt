/*
 * Draws a page indicator from the inherited mIndicatorOptions. XML attributes are parsed into
 * those options at construction, and an IndicatorDrawer built on them does the measuring, layout
 * and drawing. Each view callback calls the base class first and then hands its arguments to the
 * drawer; new options are kept by the base and also pushed into the drawer.
 */
package com.lornenex.pro.dvr.vantrue.widget.indicator

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.lornenex.pro.dvr.vantrue.widget.indicator.base.BaseIndicatorView
import drawer.IndicatorDrawer
import option.IndicatorOptions
import option.IndicatorOptionsParser

class IndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseIndicatorView(context, attrs, defStyleAttr) {

    private var indicatorDrawer: IndicatorDrawer

    init {
        // Parsing must run before the drawer is built so the drawer starts from the XML values.
        IndicatorOptionsParser.parseAttributes(context, attrs, mIndicatorOptions)
        indicatorDrawer = IndicatorDrawer(mIndicatorOptions)
    }

    override fun init() {
        indicatorDrawer = IndicatorDrawer(mIndicatorOptions)
        super.init()
    }

    /**
     * 根据方向旋转canvas
     *
     * @param canvas
     */
    fun rotateCanvas(canvas: Canvas) {
        // Orientation 1 turns the canvas 90 degrees about (width/2, width/2), orientation 3 turns
        // it 180 degrees about the centre, and any other value leaves it as it is.
        when {
            mIndicatorOptions.orientation == 1 -> {
                canvas.rotate(90f, width / 2f, width / 2f)
            }
            mIndicatorOptions.orientation == 3 -> {
                canvas.rotate(180f, width / 2f, height / 2f)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        rotateCanvas(canvas)
        indicatorDrawer.draw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        indicatorDrawer.layout(changed, left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val size = indicatorDrawer.measure(widthMeasureSpec, heightMeasureSpec)
        // The drawer's size replaces whatever size the base class measured.
        setMeasuredDimension(size.width, size.height)
    }

    override fun setIndicatorOptions(options: IndicatorOptions) {
        super.setIndicatorOptions(options)
        indicatorDrawer.updateOptions(options)
    }

    fun setOrientation(orientation: Int) {
        // This only stores the value; rotateCanvas reads it at the next onDraw.
        mIndicatorOptions.orientation = orientation
    }

}
