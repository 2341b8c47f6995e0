/*
 * Shows a drawable scaled to cover the view, centered, with rounded corners. setFrame builds the
 * image matrix from the new frame and the drawable's intrinsic size, and onDraw clips the canvas
 * before the base class draws.
 */
package net.wellavik.launcher.presentation.core.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import kotlin.math.max

internal class ImageViewCenterCropRoundedCorners @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : WWImageView(context, attrs, defStyleAttr) {

    // Variables para recortar el contenido con esquinas redondeadas
    private val clipPath: Path
    private val clipBounds: RectF

    init {
        scaleType = ImageView.ScaleType.MATRIX
        clipPath = Path()
        clipBounds = RectF(0f, 0f, 0f, 0f)
    }


    override fun onDraw(canvas: Canvas) {
        val radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            5f,
            getContext().resources.displayMetrics
        )
        // The path is reset so that only this frame's rounded rectangle is clipped, with a radius
        // of 5 dp converted to pixels.
        clipPath.reset()
        clipBounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.addRoundRect(clipBounds, radius, radius, Path.Direction.CW)
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val drawable = drawable ?: return super.setFrame(l, t, r, b)

        // Uses the new bounds, because width and height still hold the old frame until
        // super.setFrame runs.
        val width = r - l.toFloat()
        val height = b - t.toFloat()
        val imageWidth = drawable.intrinsicWidth.toFloat()
        val imageHeight = drawable.intrinsicHeight.toFloat()
        var scale = 1.0f

        // The scale only grows. A 200x100 view with a 100x100 image gives scale 2, a 200x200
        // image, dx 0 and dy -50, which crops 50 px at the top and bottom. An image larger on both
        // sides keeps scale 1 and is centered.
        if (width > imageWidth || height > imageHeight) {
            scale = max((width / imageWidth), (height / imageHeight))
        }

        val matrix = imageMatrix
        val scaledImageWidth = scale * imageWidth
        val scaledImageHeight = scale * imageHeight
        val dx = (width - scaledImageWidth) / 2
        val dy = (height - scaledImageHeight) / 2
        matrix.setScale(scale, scale, 0f, 0f)
        matrix.postTranslate(dx, dy)
        imageMatrix = matrix

        return super.setFrame(l, t, r, b)
    }

}
