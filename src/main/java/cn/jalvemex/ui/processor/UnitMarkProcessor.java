package cn.jalvemex.ui.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Draws a mark (a drawable resource, scaled to width x height) over the top left corner of a unit's
 * picture.
 */
public class UnitMarkProcessor extends BasePostprocessor {
    private final Context context;
    private final int markRes;
    private final int width;
    private final int height;

    public UnitMarkProcessor(Context context, int markRes, int width, int height) {
        this.context = context;
        this.markRes = markRes;
        this.width = width;
        this.height = height;
    }

    @Override
    public void process(Bitmap bitmap) {
        // The mark is decoded on every call. A resource that fails to decode leaves the picture
        // unchanged.
        Bitmap mark = BitmapFactory.decodeResource(context.getResources(), markRes);
        if (mark != null) {
            // Stretched into width x height picture pixels from the corner, whatever the mark's
            // own size.
            new Canvas(bitmap).drawBitmap(mark, null, new Rect(0, 0, width, height), null);
        }
    }
}
