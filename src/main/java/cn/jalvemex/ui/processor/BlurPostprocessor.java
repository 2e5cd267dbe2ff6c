/*
 * Makes a blurred copy of source in dest by shrinking it to an eighth per side and stretching it
 * back to dest's size with filtering, then frees both intermediate bitmaps.
 */
package cn.jalvemex.ui.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Blurs a picture for a header background: scaled down to an eighth and drawn back up filtered.
 */
public class BlurPostprocessor extends BasePostprocessor {
    private static final int SCALE = 8;

    public BlurPostprocessor(Context context) {
    }

    @Override
    public void process(Bitmap dest, Bitmap source) {
        // For an 800x600 source this gives 100x75; the floor of 1 keeps a source narrower or
        // shorter than 8 pixels from producing a zero size, which createScaledBitmap rejects.
        int width = Math.max(1, source.getWidth() / SCALE);
        int height = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, dest.getWidth(), dest.getHeight(), true);
        new Canvas(dest).drawBitmap(blurred, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        small.recycle();
        blurred.recycle();
    }
}
