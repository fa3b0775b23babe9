/*
 * Draws a progress bar whose icons and label are tinted by progress. After the ProgressDrawable
 * base drawing, draw renders the icons and text into an offscreen bitmap. It then paints two
 * SRC_IN rectangles, so those pixels take colorSelect within progressWidth and colorNormal beyond
 * it. Negative sizes and margins are derived from the bounds or radius. Right-to-left layout
 * mirrors the icons, the text alignment and the filled span.
 */
package com.xiaomi.smarthome.newui.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.util.LayoutDirection
import kotlin.math.roundToInt

class IconTxtProgressDrawable : ProgressDrawable() {
    var start: Drawable? = null
    var end: Drawable? = null
    var colorNormal: Int = 0
    var colorSelect: Int = 0

    private val paintXfer: Paint = Paint()
    private val paintTxt: Paint = Paint()

    /**
     * Negative means reuse the vertical margin that centers the icon, so the side and top gaps
     * match.
     */
    var iconMarginLeftRight: Int = -1
    /**
     * Gap between the leading icon and the text. A negative value gives no gap beside an icon, or
     * an inset of 0.34 of the height from the edge when there is no icon.
     */
    var txtMarginStart: Int = -1

    var txt: CharSequence? = null

    var iconHeight: Int = -1
    /**
     * Negative means 0.27 of the bitmap height, e.g. 16.2px for a 60px-high drawable.
     */
    var txtSize: Float = -1f

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        var iconH = radius
        var iconLrMargin = iconMarginLeftRight

        if (iconHeight >= 0) {
            iconH = iconHeight
        }

        // Centers the icon vertically, e.g. height 60 with icon height 30 gives a top margin of
        // 15, which also becomes the side margin when none is set.
        var iconTopMargin = (bounds.height() - iconH) / 2
        if (iconLrMargin < 0) {
            iconLrMargin = iconTopMargin
        }

        // Drawing into a separate bitmap lets the SRC_IN pass below recolor only the icons and
        // text, leaving what super.draw put on canvas untouched.
        val bmp = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888)
        val canvasTmp = Canvas(bmp)

        // imgStart is drawn on the left edge, imgEnd on the right; in RTL the two swap sides
        var imgStart: Drawable? = null
        var imgEnd: Drawable? = null
        if (LayoutDirection.RTL == layoutDirection) {
            imgEnd = start
            imgStart = end
        } else {
            imgStart = start
            imgEnd = end
        }

        if (imgStart != null) {
            // The width keeps the drawable's aspect ratio at height iconH, e.g. an intrinsic 48x24
            // at iconH 30 gives 60.
            var tmpW = iconH * imgStart.intrinsicWidth / imgStart.intrinsicHeight
            imgStart.setBounds(
                iconLrMargin,
                iconTopMargin,
                iconLrMargin + tmpW,
                iconH + iconTopMargin
            )

            // Saving and restoring keeps any canvas change the drawable makes from affecting later
            // drawing on canvasTmp.
            val cc = canvasTmp.save()
            imgStart.draw(canvasTmp)
            canvasTmp.restoreToCount(cc)
        }

        if (imgEnd != null) {
            var tmpW = iconH * imgEnd.intrinsicWidth / imgEnd.intrinsicHeight
            imgEnd.setBounds(
                bmp.width - iconLrMargin - tmpW,
                iconTopMargin,
                bmp.width - iconLrMargin,
                iconH + iconTopMargin
            )

            val cc = canvasTmp.save()
            imgEnd.draw(canvasTmp)
            canvasTmp.restoreToCount(cc)
        }

        val tmpTxt = txt
        if (tmpTxt != null && tmpTxt.isNotEmpty()) {
            var txtSizePx = txtSize
            if (txtSizePx < 0) {
                txtSizePx = bmp.height * 0.27f
            }
            paintTxt.textSize = txtSizePx
            paintTxt.color = Color.BLACK

            var x = 0
            if (LayoutDirection.RTL == layoutDirection) {
                paintTxt.textAlign = Paint.Align.RIGHT
                // With Align.RIGHT, x is where the text ends, so the text sits left of the end
                // icon or at the default inset from the right edge.
                if (imgEnd == null) {
                    x = bmp.width - if (this.txtMarginStart < 0) {
                        (bmp.height * 0.34f).roundToInt()
                    } else {
                        this.txtMarginStart
                    }
                } else {
                    x = imgEnd.bounds.left - Math.max(this.txtMarginStart, 0)
                }
            } else {
                paintTxt.textAlign = Paint.Align.LEFT
                if (imgStart == null) {
                    x = if (this.txtMarginStart < 0) {
                        (bmp.height * 0.34f).roundToInt()
                    } else {
                        this.txtMarginStart
                    }
                } else {
                    x = imgStart.bounds.right + Math.max(this.txtMarginStart, 0)
                }
            }

            // The baseline centers the font's top-to-bottom box: half the leftover height, minus
            // fontMetrics.top, which is negative and so moves the baseline down.
            canvasTmp.drawText(
                tmpTxt,
                0,
                tmpTxt.length,
                x.toFloat(),
                (bmp.height -
                        (paintTxt.fontMetrics.bottom
                                - paintTxt.fontMetrics.top)) / 2 - paintTxt.fontMetrics.top,
                paintTxt
            )
        }

        // SRC_IN keeps the rectangles' color only where the bitmap already holds icon or text
        // pixels, so this step must follow their drawing; empty areas stay transparent.
        paintXfer.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

        // The filled part holds colorSelect; in RTL that is the span of progressWidth ending at the
        // right edge, mirroring the LTR case.
        if (LayoutDirection.RTL == layoutDirection) {
            paintXfer.color = colorSelect
            canvasTmp.drawRect(
                (bmp.width - progressWidth).toFloat(),
                0f,
                bmp.width.toFloat(),
                bmp.height.toFloat(),
                paintXfer
            )

            paintXfer.color = colorNormal
            canvasTmp.drawRect(
                0f,
                0f,
                (bmp.width - progressWidth).toFloat(),
                bmp.height.toFloat(),
                paintXfer
            )
        } else {
            paintXfer.color = colorSelect
            canvasTmp.drawRect(
                0f,
                0f,
                progressWidth.toFloat(),
                bmp.height.toFloat(),
                paintXfer
            )

            paintXfer.color = colorNormal
            canvasTmp.drawRect(
                progressWidth.toFloat(),
                0f,
                bmp.width.toFloat(),
                bmp.height.toFloat(),
                paintXfer
            )
        }

        canvas.drawBitmap(bmp, bounds.left.toFloat(), bounds.top.toFloat(), null)
    }
}
