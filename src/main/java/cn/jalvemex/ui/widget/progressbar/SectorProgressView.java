/*
 * Fits the largest square in the padded area, centres it, and draws a full disc and then a wedge
 * over it whose sweep follows percent.
 */
package cn.jalvemex.ui.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pie-style progress: a translucent disc with a white sector that grows clockwise from twelve
 * o'clock. setPercent takes 0 to 100; values outside are clamped.
 */
public class SectorProgressView extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by every draw instead of allocating a rectangle in onDraw.
     */
    private final RectF oval = new RectF();
    private float percent;

    public SectorProgressView(Context context) {
        this(context, null);
    }

    public SectorProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectorProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundPaint.setColor(0x66000000);
        sectorPaint.setColor(Color.WHITE);
    }

    public void setPercent(float percent) {
        this.percent = Math.max(0f, Math.min(100f, percent));
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Nothing is drawn before layout gives a size, or when padding takes it all.
        if (size <= 0) {
            return;
        }
        // Centres the square along the longer side: a 200 x 100 view with no padding gives size
        // 100, left 50, top 0.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        canvas.drawOval(oval, backgroundPaint);
        // Starts at -90 degrees, which is twelve o'clock; 25 percent sweeps 90 degrees, and
        // useCenter makes a pie wedge rather than a bare arc.
        canvas.drawArc(oval, -90f, 360f * percent / 100f, true, sectorPaint);
    }
}
