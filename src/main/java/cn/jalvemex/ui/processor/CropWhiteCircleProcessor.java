package cn.jalvemex.ui.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Crops a head picture to the circle inside its square with a white ring around it, transparent
 * outside. The ring is a twentieth of the circle's diameter.
 */
public class CropWhiteCircleProcessor extends BasePostprocessor {

    public CropWhiteCircleProcessor(Context context) {
    }

    @Override
    public void process(Bitmap dest, Bitmap source) {
        dest.eraseColor(0);
        // A 200 px picture gets a 10 px ring: the white disc has radius 100 and the picture disc
        // radius 90.
        float size = Math.min(dest.getWidth(), dest.getHeight());
        float ring = size / 20f;
        float cx = dest.getWidth() / 2f;
        float cy = dest.getHeight() / 2f;
        Canvas canvas = new Canvas(dest);

        Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setColor(Color.WHITE);
        // The white disc is drawn first. The picture disc drawn over it leaves only the outer ring
        // white, so the order matters.
        canvas.drawCircle(cx, cy, size / 2f, whitePaint);

        Paint picturePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        picturePaint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, size / 2f - ring, picturePaint);
    }

    @Override
    public String getName() {
        return "CropWhiteCircleProcessor";
    }
}
