package cn.jalvemex.ui.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Crops a head picture to the circle inside its square and rings it with a coloured stroke. The
 * stroke width is given in view pixels and scaled to the bitmap by viewWidth, the width the
 * picture is shown at, so the ring looks strokeWidth pixels wide on screen whatever the bitmap
 * size. A viewWidth of zero or less leaves the width unscaled.
 */
public class StrokeCropCircleProcessor extends BasePostprocessor {

    private final int strokeWidth;
    private final int strokeColor;
    private final int viewWidth;

    public StrokeCropCircleProcessor(Context context, int strokeWidth, int strokeColor, int viewWidth) {
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.viewWidth = viewWidth;
    }

    @Override
    public void process(Bitmap dest, Bitmap source) {
        dest.eraseColor(0);
        float size = Math.min(dest.getWidth(), dest.getHeight());
        // For example, strokeWidth 2 on a view 100 px wide, with a 300 px bitmap, gives a 6 px
        // stroke in the bitmap.
        float stroke = viewWidth > 0 ? strokeWidth * size / viewWidth : strokeWidth;
        float cx = dest.getWidth() / 2f;
        float cy = dest.getHeight() / 2f;
        float radius = size / 2f;
        Canvas canvas = new Canvas(dest);

        Paint picturePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        picturePaint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Both circles use the radius minus half the stroke. The stroke's outer edge then meets
        // the bitmap edge, and its inner half covers the rim of the picture.
        canvas.drawCircle(cx, cy, radius - stroke / 2f, picturePaint);

        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(stroke);
        strokePaint.setColor(strokeColor);
        // Drawn after the picture, so the ring lies on top of it.
        canvas.drawCircle(cx, cy, radius - stroke / 2f, strokePaint);
    }

    @Override
    public String getName() {
        return "StrokeCropCircleProcessor";
    }
}
