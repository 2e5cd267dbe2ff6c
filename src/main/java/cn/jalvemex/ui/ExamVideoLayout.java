/*
 * Measures a FrameLayout so that its height follows its width divided by a ratio read from the
 * ExamVideoLayout styleable; when no ratio is given, normal FrameLayout measuring applies.
 */
package cn.jalvemex.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.jalvemex.R;

public class ExamVideoLayout extends FrameLayout {
    /**
     * 默认是-1 ,表示不进行宽高比计算
     */
    float mViewAspectRatio = -1;

    public ExamVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is the first attribute of the ExamVideoLayout styleable; if it is absent, -1
        // keeps the default measuring.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExamVideoLayout);
        mViewAspectRatio = typedArray.getFloat(0, -1);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mViewAspectRatio == -1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            // The height is forced to EXACTLY width divided by the ratio, truncated to an int; a
            // width of 1080 with ratio 1.5 gives a height of 720.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / mViewAspectRatio), MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
