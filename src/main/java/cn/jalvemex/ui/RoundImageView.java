/*
 * Shows images as a square bitmap with a circular border stroke, wrapped in a
 * RoundedBitmapDrawable whose corner radius rounds it. Both setImageBitmap and setImageDrawable
 * send bitmaps through createRoundedBitmapDrawableWithBorder and hand the result to the base
 * ImageView. Null and drawables that are not BitmapDrawable pass through unchanged.
 */
package cn.jalvemex.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import cn.jalvemex.R;

public class RoundImageView extends ImageView {

    private static final String TAG = "RoundImageView";

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void setImageBitmap(Bitmap bm) {
        // Calls the base method directly, so the rounded result skips this class's
        // setImageDrawable override.
        super.setImageDrawable(bm == null ? null : createRoundedBitmapDrawableWithBorder(bm));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        Log.e(TAG, "setImageDrawable");
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                Log.e(TAG, "setImageDrawable drawable is not round");
                // Only plain bitmap drawables are rounded; other drawables pass through as they are.
                Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
                super.setImageDrawable(createRoundedBitmapDrawableWithBorder(bm));
            } else {
                Log.e(TAG, "setImageDrawable drawable is round");
                // Drawables built by this class land here because RoundedBitmapDrawable is not a
                // BitmapDrawable, so they are not rounded twice.
                super.setImageDrawable(drawable);
            }
        } else {
            super.setImageDrawable(drawable);
        }
    }

    private RoundedBitmapDrawable createRoundedBitmapDrawableWithBorder(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int borderOffset = (int) getResources().getDimension(R.dimen.header_border_width_half);
        int roundImageRadius = Math.min(width, height) / 2;
        int squareLen = Math.min(width, height);

        // The canvas side is the shorter bitmap side plus the half border width; for example, a
        // 100x80 bitmap with offset 4 gives an 84x84 canvas.
        int bitmapSquareWidth = squareLen + borderOffset;
        Bitmap roundedImage = Bitmap.createBitmap(bitmapSquareWidth, bitmapSquareWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedImage);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        int color = 0xffff0000;
        // Fills with opaque red, which stays visible wherever the bitmap does not cover the
        // canvas.
        canvas.drawColor(color);
        // Aligns the bitmap's bottom-right corner with the canvas: 100x80 on 84x84 is drawn at
        // (-16, 4), cropping 16 columns on the left and leaving a 4-pixel red strip at the top.
        canvas.drawBitmap(bitmap, bitmapSquareWidth - width, bitmapSquareWidth - height, null);

        //画边框
        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * borderOffset);
        borderPaint.setColor(getResources().getColor(R.color.header_circle_color));
        // The stroke is 2*borderOffset wide and centred on a circle touching the canvas edges, so
        // only its inner half lands on the canvas.
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getWidth() / 2, bitmapSquareWidth / 2, borderPaint);

        //画圆角
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), roundedImage);
        // The radius comes from the source bitmap, not the canvas: 40 for the 84-pixel example,
        // slightly under half the side.
        roundedBitmapDrawable.setCornerRadius(roundImageRadius);
        roundedBitmapDrawable.setAntiAlias(true);
        return roundedBitmapDrawable;
    }
}
