/*
 * Draws a microphone inside a grey ring and a blue arc whose sweep follows mAngle, for a timed
 * voice capture. beginProgress first blinks for about 420 ms: a CountDownTimer ticks roughly every
 * 70 ms and flips mAngle between 360 and 0, which shows a full blue ring with the blue mic, then
 * an empty ring with the plain mic. When the timer finishes, an animator runs mAngle from 360 down
 * to 0 over the given seconds. During that time a mic image chosen from the volume last passed to
 * setVoice is drawn over the plain mic. Each image is decoded once in the constructor.
 */
package cn.jalvemex.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import cn.jalvemex.R;

/**
 * 圆形进度录音控件
 * <p>
 * 1.开始前，麦闪烁显示为蓝色麦。
 * 2.根据录音音量显示不同形状的麦。
 * 3.录音进行中，圆环显示蓝色进度。
 *
 */

public class CircleProgressVoiceView extends View{
    private static final String TAG = "CircleProgressVoiceView";

    /**
     * Given as 3 dp, then converted to pixels in the constructor. At density 2 this becomes 6 px.
     */
    private float mCircleLineStrokeWidth = 3;

    private Paint mPaint;
    private Paint mBluePaint;
    private RectF mRectF;
    private RectF mBlueRectF;

    private Bitmap mMicBitmap;
    private Bitmap mMic1Bitmap;
    private Bitmap mMic2Bitmap;
    private Bitmap mMic3Bitmap;
    private Bitmap mMic4Bitmap;
    private Bitmap mBlueMicBitmap;
    /**
     * Sweep of the blue arc in degrees, from 0 to 360. A value of exactly 360 also selects the
     * blue mic while blinking.
     */
    private int mAngle = 0;

    /**
     * Inverted volume level from 0 to 1, where 0 means loud. It starts at 1, which selects the
     * quietest mic image.
     */
    private float mBlueMicTopPercent = 1;

    /**
     * Blink phase flag; the timer clears it when the countdown arc takes over.
     */
    private boolean mIsTwinkle = true;
    /**
     * True only while the countdown animator runs; it enables the volume mic images.
     */
    private boolean mIsProgress = false;

    private BitmapShader mBitmapShader;

    public CircleProgressVoiceView(Context context) {
        this(context, null);
    }

    public CircleProgressVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CircleProgressVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRectF = new RectF();
        mPaint = new Paint();
        mBluePaint = new Paint();
        mBlueRectF = new RectF();
        mMicBitmap = decodeBitmap(context.getResources(), R.mipmap.icon_mic);

        mMic1Bitmap = decodeBitmap(context.getResources(), R.mipmap.icon_mic_1);
        mMic2Bitmap = decodeBitmap(context.getResources(), R.mipmap.icon_mic_2);
        mMic3Bitmap = decodeBitmap(context.getResources(), R.mipmap.icon_mic_3);
        mMic4Bitmap = decodeBitmap(context.getResources(), R.mipmap.icon_mic_4);

        mBlueMicBitmap = decodeBitmap(context.getResources(), R.mipmap.icon_mic_blue);
        mBitmapShader = new BitmapShader(mBlueMicBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        // The conversion runs once here, so onDraw always uses pixels.
        mCircleLineStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                mCircleLineStrokeWidth, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mCircleLineStrokeWidth);
        mPaint.setColor(Color.rgb(236, 236, 236));
        mPaint.setStyle(Paint.Style.STROKE);

        mBluePaint.setAntiAlias(true);
        mBluePaint.setShader(mBitmapShader);

        // The ring's box is inset by the stroke width on every side, so the stroke stays inside
        // the view.
        mRectF.left = mCircleLineStrokeWidth;
        mRectF.top = mCircleLineStrokeWidth;
        mRectF.right = width - mCircleLineStrokeWidth;
        mRectF.bottom = height - mCircleLineStrokeWidth;
//        绘制圆环
        canvas.drawArc(mRectF, -90, 360, false, mPaint);

        mBlueRectF.left = 0;
        mBlueRectF.top = mBlueMicTopPercent * mMicBitmap.getHeight();
        mBlueRectF.right = mMicBitmap.getWidth();
        mBlueRectF.bottom = mMicBitmap.getHeight();
//        绘制圆形蓝色进度
        mPaint.setColor(Color.rgb(42, 170, 221));
        // Canvas angles run clockwise from three o'clock, so the arc starts at the bottom. Its
        // length follows mAngle.
        canvas.drawArc(mRectF, 90, mAngle, false, mPaint);
//        绘制闪烁的麦
        if (mIsTwinkle) {
            if (mAngle == 360) {
                // The centre position uses integer division. For example, a 200 px view with a 60
                // px image gives 100 - 30 = 70.
                canvas.drawBitmap(mBlueMicBitmap, width / 2 - mMicBitmap.getWidth() / 2, height / 2 - mMicBitmap.getHeight() / 2, mPaint);
            } else {
                canvas.drawBitmap(mMicBitmap, width / 2 - mMicBitmap.getWidth() / 2, height / 2 - mMicBitmap.getHeight() / 2, mPaint);
            }
        } else {
            canvas.drawBitmap(mMicBitmap, width / 2 - mMicBitmap.getWidth() / 2, height / 2 - mMicBitmap.getHeight() / 2, mPaint);
        }


        //        正在采集时使用
        if (mIsProgress) {
            // The ranges are checked from loud to quiet. A level of 0.75 (volume 8) picks
            // mMic2Bitmap, and a level of 0 (volume 32 or more) picks mMic4Bitmap. Anything at 0.8
            // or above, including a volume of 0, falls through to mMic1Bitmap.
            if (mBlueMicTopPercent >= 0 && mBlueMicTopPercent < 0.2) {
                canvas.drawBitmap(mMic4Bitmap, width / 2 - mMic4Bitmap.getWidth() / 2, height / 2 - mMic4Bitmap.getHeight() / 2, mPaint);
            } else if (mBlueMicTopPercent >= 0.2 && mBlueMicTopPercent < 0.6) {
                canvas.drawBitmap(mMic3Bitmap, width / 2 - mMic3Bitmap.getWidth() / 2, height / 2 - mMic3Bitmap.getHeight() / 2, mPaint);
            } else if (mBlueMicTopPercent >= 0.6 && mBlueMicTopPercent < 0.8) {
                canvas.drawBitmap(mMic2Bitmap, width / 2 - mMic2Bitmap.getWidth() / 2, height / 2 - mMic2Bitmap.getHeight() / 2, mPaint);
            } else {
                canvas.drawBitmap(mMic1Bitmap, width / 2 - mMic1Bitmap.getWidth() / 2, height / 2 - mMic1Bitmap.getHeight() / 2, mPaint);
            }
        }


    }


    public void beginProgress(final int second) {
        beginProgress(second, null);
    }

    public void beginProgress(final int second, final Runnable runnable) {
        // The timer totals 420 ms with a 70 ms interval, so it gives a handful of ticks that
        // toggle the ring before onFinish.
        CountDownTimer countDownTimer = new CountDownTimer(300 + 120, 70) {
            @Override
            public void onTick(long millisUntilFinished) {
                mIsTwinkle = true;
                // Each tick flips between an empty and a full ring, and setAngle schedules the
                // redraw.
                setAngle(mAngle == 0 ? 360 : 0);
            }

            @Override
            public void onFinish() {
                mIsTwinkle = false;
                mIsProgress = true;
                // The animator calls setAngle through the property name, so each frame shrinks the
                // arc and redraws.
                ObjectAnimator objectAnimator = ObjectAnimator.ofInt(CircleProgressVoiceView.this, "angle", 360, 0);
                objectAnimator.setDuration(second * 1000);
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mIsProgress = false;
                    }
                });
                objectAnimator.start();
                // The callback runs right after the countdown starts, not when it ends.
                if (runnable != null) {
                    runnable.run();
                }
            }
        };
        countDownTimer.start();
    }


    public void setAngle(int angle) {
        this.mAngle = angle;
        ViewCompat.postOnAnimation(this, new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    public void setVoice(int volumn) {
        // Volume is divided by 32 and capped at 1, then inverted. For example, volume 8 gives
        // 0.25, which becomes 0.75, and volume 40 gives 1, which becomes 0.
        mBlueMicTopPercent = Math.min(1, (float) (volumn * 1.0 / 32));
        mBlueMicTopPercent = 1 - mBlueMicTopPercent;

        // Nothing is invalidated here. The new level shows at the next redraw, which the angle
        // animator triggers on each frame.
        Log.e(TAG, "volume : " + volumn);
        Log.e(TAG, "mBlueMicTopPercent : " + mBlueMicTopPercent);
    }

    /**
     * Draws a picture resource into a new bitmap of its own size. The resource may be a bitmap or
     * any other drawable (a shape, for instance), which BitmapFactory.decodeResource cannot read.
     */
    private static Bitmap decodeBitmap(Resources res, int id) {
        Drawable drawable = res.getDrawable(id);
        // Drawables with no intrinsic size report -1, and createBitmap rejects sizes below 1, so
        // each side is at least 1 px.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Bounds must be set before drawing, because a drawable draws only within its bounds.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
