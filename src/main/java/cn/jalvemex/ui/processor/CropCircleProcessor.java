/*
 * Paints dest transparent, then fills the largest circle centred in dest with the source's pixels
 * through a clamped bitmap shader.
 */
package cn.jalvemex.ui.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Crops a head picture to the circle inside its square, transparent outside.
 */
public class CropCircleProcessor extends BasePostprocessor {

    public CropCircleProcessor(Context context) {
    }

    @Override
    public void process(Bitmap dest, Bitmap source) {
        // Clearing to 0 leaves every pixel outside the circle fully transparent.
        dest.eraseColor(0);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader places source unscaled from dest's top left; for a 200x100 dest the circle
        // has radius 50 and is centred at (100, 50).
        float radius = Math.min(dest.getWidth(), dest.getHeight()) / 2f;
        new Canvas(dest).drawCircle(dest.getWidth() / 2f, dest.getHeight() / 2f, radius, paint);
    }
}
