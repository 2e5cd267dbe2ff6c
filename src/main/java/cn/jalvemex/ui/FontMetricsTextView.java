/*
 * Moves a TextView's drawn text vertically by translating the canvas before normal drawing, which
 * leaves the measured size and layout of the view unchanged.
 */
package cn.jalvemex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shifts its drawn text vertically by the difference between
 * text size and line height.
 */
public class FontMetricsTextView extends TextView {

    public FontMetricsTextView(final Context context) {
        super(context);
    }

    public FontMetricsTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FontMetricsTextView(final Context context, final AttributeSet attrs,
        final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        final float textSize = this.getTextSize();

        final float lineHeight = getLineHeight();

        final float xOffset = 0;
        // yOffset equals lineHeight + 8 - textSize; a text size of 40 and a line height of 47 give
        // -(40 - 47 - 8) = 15, so the text is drawn 15 pixels lower.
        final float yOffset = -(textSize - lineHeight - 8);

        canvas.translate(xOffset, yOffset);

        super.onDraw(canvas);
    }
}
