/*
 * A plain View that converts each I420 frame to an ARGB bitmap on the caller's thread, keeps only
 * the latest one and draws it stretched over its bounds. setYUVData may run off the main thread:
 * it posts any size change and calls postInvalidate. onMeasure then uses videoWidth and
 * videoHeight to keep the aspect ratio.
 */
package com.lornenex.app.lib.player.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

/**
 * The live picture: shows the YUV (I420) frames the player hands over, scaled into the view with
 * the video's aspect ratio kept (setVideoSize).
 */
class UCamGLSurfaceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private var videoWidth = 0
    private var videoHeight = 0
    private var frame: Bitmap? = null
    private val target = Rect()

    fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
        requestLayout()
    }

    /** One decoded frame as separate Y, U and V planes (U and V at half width and height). */
    fun setYUVData(width: Int, height: Int, y: ByteArray, u: ByteArray, v: ByteArray) {
        // Zero or negative sizes are dropped before any array is allocated.
        if (width <= 0 || height <= 0) return
        val pixels = IntArray(width * height)
        // Rounds up so that odd widths keep a chroma sample for the last column; for example,
        // width 5 gives 3.
        val chromaWidth = (width + 1) / 2
        for (row in 0 until height) {
            for (col in 0 until width) {
                val luma = (y[row * width + col].toInt() and 0xff) - 16
                // Each 2x2 pixel block shares one chroma sample. For example, row 3, col 5 reads
                // index 1*chromaWidth + 2.
                val c = (row / 2) * chromaWidth + col / 2
                val cb = (u[c].toInt() and 0xff) - 128
                val cr = (v[c].toInt() and 0xff) - 128
                // Uses the video-range BT.601 formula. For example, Y 235 with U and V at 128
                // gives 1.164*219 = 254 in every channel, which is white.
                val r = (1.164f * luma + 1.596f * cr).toInt().coerceIn(0, 255)
                val g = (1.164f * luma - 0.392f * cb - 0.813f * cr).toInt().coerceIn(0, 255)
                val b = (1.164f * luma + 2.017f * cb).toInt().coerceIn(0, 255)
                pixels[row * width + col] = Color.rgb(r, g, b)
            }
        }
        val bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        // The size change is applied on the main thread through post, because requestLayout is a
        // View call. Meanwhile the new frame is already shown.
        if (videoWidth != width || videoHeight != height) {
            post { setVideoSize(width, height) }
        }
        frame = bitmap
        postInvalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = getDefaultSize(videoWidth, widthMeasureSpec)
        var height = getDefaultSize(videoHeight, heightMeasureSpec)
        // Keeps the video's aspect ratio inside the space offered.
        if (videoWidth > 0 && videoHeight > 0) {
            // Ratios are compared by cross-multiplying, with no division. For example, a 1920x1080
            // video offered 1000x1000 gets height 1000*1080/1920 = 562.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth
            } else if (videoWidth * height < width * videoHeight) {
                width = height * videoWidth / videoHeight
            }
        }
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = frame ?: return
        // The bitmap fills the whole measured size, so the aspect ratio holds only because of
        // onMeasure.
        target.set(0, 0, width, height)
        canvas.drawBitmap(bitmap, null, target, null)
    }
}
