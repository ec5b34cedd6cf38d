/*
 * Paints a white, shadowed, rounded highlight at the vertical centre of a RecyclerView, over its
 * children, and writes the text of the centred row inside it. On the first onDrawOver it creates
 * the vertical OrientationHelper, both paints and the highlight bounds, then reuses them on every
 * later frame. On each frame it scans the attached children to pick the row and its text, then
 * draws the rectangle and the text.
 */
package com.lornenex.pro.dvr.vantrue.widget.wheel

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.sanjiang.vantruecam.R

class TimePickerItemDecoration : RecyclerView.ItemDecoration() {

    private var orientationHelper: OrientationHelper? = null
    private var textPaint: Paint? = null

    private var shadowPaint: Paint? = null
    /**
     * This value serves as both the shadow blur radius and the corner radius.
     */
    private var cornerRadius: kotlin.Float = 0f
    /**
     * Built once from the first frame's chosen row and never recomputed afterwards.
     */
    private var bounds: RectF? = null

    /**
     * draw the item decoration after the children  绘制指示器。
     *
     * @param c      The canvas to draw into.
     * @param parent The RecyclerView to which ItemDecoration is applied.
     * @param state  The current state of RecyclerView.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createVerticalHelper(parent.layoutManager)
        }
        if (textPaint == null) {
            textPaint = Paint().apply {
                isAntiAlias = true
                textAlign = Paint.Align.CENTER //设置文本居中
                textSize = parent.context.resources.getDimension(R.dimen.sp_14)
                color =
                    ContextCompat.getColor(parent.context, R.color.text_add_device)
            }
        }
        // 初始化阴影画笔
        if (shadowPaint == null) {
            // The radius is set only when the shadow paint is first created.
            cornerRadius = parent.context.resources.getDimension(R.dimen.dp_6)
            shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                isAntiAlias = true
                color = Color.WHITE
                // 设置阴影参数
                setShadowLayer(
                    cornerRadius,  // 阴影半径
                    0F,      // X轴偏移
                    0F,      // Y轴偏移
                    Color.parseColor("#26000000")   // 阴影颜色
                )
            }
        }
        // This counts only attached children, so only rows on screen are scanned.
        val itemCount = parent.childCount
        //计算中心位置和大小
        val middle =
            orientationHelper!!.startAfterPadding + (orientationHelper!!.endAfterPadding - orientationHelper!!.startAfterPadding) / 2
        var left = 0f
        var right = 0f
        var w = 0f
        var h = 0f
        var text = ""
        for (i in 0 until itemCount) {
            val child = parent.getChildAt(i)
            val tv = child.findViewById<TextView>(R.id.tv_time_content)
            // A row with no tv_time_content view gives empty text.
            val text1 = tv?.text?.toString().orEmpty()
            val childCenter = child.top + child.height / 2
            val dis = childCenter - middle
            //如果满足此条件，就记录该条目的位置和文字
            if (dis <= 15) {
                left = child.left.toFloat()
                right = child.right.toFloat()
                h = child.height / 2f
                // These are half of the child's size. The x position used for the text is w, not
                // left + w.
                w = child.width / 2f
                text = text1
            }
        }
        // If no row matched on the first frame, left, right and h are still 0 when these bounds
        // are fixed.
        if (bounds == null) {
            val hMiddle = parent.height / 2f
            // The rectangle is inset by dp_25 on both sides and centred on half the parent's
            // height.
            bounds = RectF(
                left + parent.context.resources.getDimension(R.dimen.dp_25),
                hMiddle - h,
                right - parent.context.resources.getDimension(R.dimen.dp_25),
                hMiddle + h
            )
        }
        //绘制文字
        val fontMetrics = textPaint!!.fontMetrics
        val rectF = bounds!!
        // 绘制圆角矩形
        c.drawRoundRect(rectF, cornerRadius, cornerRadius, shadowPaint!!)
        // 绘制文本
        val y = parent.height / 2f -
                (fontMetrics.top + fontMetrics.bottom) / 2
        // Example: parent height 400, font top -20 and bottom 5 give y = 200 + 7.5 =
        // 207.5. Centre alignment makes w the text's midpoint.
        c.drawText(text, w, y, textPaint!!)
    }

}
