/*
 * Draws an animated star-collecting card: a background image, a wavy fill painted with a second
 * image whose level follows retained credits, a top-right badge with a cross-fading count, a
 * central star and two white stars used in a burst. onMeasure fixes a square drawing area and its
 * margins, and initWaveParam (reached through setHasRedPackage) needs those sizes to scale every
 * bitmap. startDraw enables onDraw and starts one background thread that advances the wave phase
 * every 16 ms and posts a redraw until the view is detached. Many setters are driven by
 * ObjectAnimator through their property names, so renaming a setX method breaks the animation that
 * targets "x".
 */
package cn.jalvemex.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import cn.jalvemex.R;
import cn.jalvemex.utils.DensityUtils;

public class StarCollectView extends View implements Runnable {

    private int firstColor = 0x9E28AADF;
    private int secondColor = 0x5E00FF00;
    private int markColor = 0xFFFFBA20;
    private int markTextColor = 0xFFFFFFFF;
    private int bottomColor = 0xFFC2C5CC;
    private static final int X_STEP = 15;//x轴间距
    /**
     * Side lengths of the square drawing area, not of the view; both stay -1 until onMeasure sees
     * an EXACTLY width.
     */
    private int width = -1, height = -1;
    private Paint firstPaint, secondPaint, mMarkPaint, mMarkTextPaint, mWhiteStarPaint, mStarPaint, bottomStatusPaint, bottomStatusTextPaint;
    private Path firstWavePath, secondWavePath;
    private static final int PEROID = 16;//刷新周期(ms)
    /**
     * moveWave is written by the animation thread and read by onDraw on the UI thread; omega is
     * the phase change in radians per pixel along x.
     */
    private float moveSpeed, moveWave = 0.0f, omega;//角速度
    /**
     * A larger offset lowers the fill; at the full side length the wave lies on the bottom edge
     * and the fill vanishes.
     */
    private float heightOffset = 0f;//波纹高度偏移（0-height）
    private double waveHeight;//波纹高度
    private boolean isOnDraw = true;
    /**
     * mMarkRadius is the badge's animated radius, running between 0 and mMarkFinalRadius; the
     * starting sizes here are replaced in init by dp-based values.
     */
    private float mMarkRadius = 0, mMarkFinalRadius = 0, mMarkTextSize = 30, mStarScale = 1, bottomStatusTextSize = 11;//星星缩放
    private Bitmap mBackgroundSrcBitmap, mBackgroundBitmap, mStarBitmap, mWhiteStarDownBitmap, mWhiteStarUpBitmap;
    /**
     * mMarkText is the count on the main layer and mMarkAfterText the incoming one; both are drawn
     * at the same spot and cross-faded through their two alphas.
     */
    private int mMarkText = 0, mMarkAfterText = 0, mMarkAlpha = 255, mMarkAfterAlpha = 0, mStarAlpha = 255,
            bottomStatusHeight, markMarginTop, markMarginBottom, markMarginLeft, markMarginRight, mStarWidth, mStarHeight;
    private Matrix mBackgroundMatrix, mStarMatrix, mBackgroundShaderMatrix, mWhiteStarUpMatrix, mWhiteStarDownMatrix;
    private BitmapShader mBackgroundBitmapShader;
    /**
     * isStartDraw gates all drawing and isInit lets initWaveParam run once.
     */
    private boolean mIsShowMarkText = false, isStartDraw = false, isInit = false, hasRedPackage = false;
    private ObjectAnimator mHeightOffsetAnim;
    private RectF bottomStatusRectF;
    private Paint mBackgroundPaint;

    public StarCollectView(Context context) {
        super(context);
        init(context, null);
    }

    public StarCollectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StarCollectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Sets up the paints that do not depend on size: 14 dp text and a 10 dp final badge radius,
     * converted to pixels.
     */
    private void init(Context context, AttributeSet attrs) {
        mStarPaint = new Paint();
        mMarkPaint = new Paint();
        mMarkPaint.setColor(markColor);
        mMarkTextSize = DensityUtils.dpToPx(context, 14f);
        mMarkFinalRadius = DensityUtils.dpToPx(context, 10f);

        mMarkTextPaint = new Paint();
        mMarkTextPaint.setColor(markTextColor);
        mMarkTextPaint.setTextAlign(Paint.Align.CENTER);
        mMarkTextPaint.setTextSize(mMarkTextSize);

        bottomStatusTextSize = DensityUtils.dpToPx(context, 10f);
        bottomStatusTextPaint = new Paint();
        bottomStatusTextPaint.setColor(markTextColor);
        bottomStatusTextPaint.setTextAlign(Paint.Align.CENTER);
        bottomStatusTextPaint.setTextSize(bottomStatusTextSize);

        bottomStatusPaint = new Paint();
        bottomStatusPaint.setColor(bottomColor);
    }

    /**
     * Loads every bitmap and fits it to the square from onMeasure, so it relies on width and
     * height being set. Only the first call does work, so the red or blue images follow the flag
     * as it stood then.
     */
    private void initWaveParam() {
        if (this.isInit)
            return;
        isInit = true;
        //普通:bg_star_blue 红包:bg_star_red
        mBackgroundBitmap = decodeBitmap(getResources(), hasRedPackage?R.mipmap.bg_star_red : R.mipmap.bg_star_blue);
        mBackgroundPaint = new Paint();
        // Default amplitude is a twentieth of the side in integer division: a 520 px side gives
        // 26. omega gives about 0.9 cycles across the width.
        waveHeight = height / 20;
        omega = (float) (Math.PI * 1.8f / width);
        moveSpeed = 0.18f;

        // The background is stretched onto the square and shifted by the margins; the shader below
        // gets the same mapping so the full image lines up exactly where the wave fill paints it.
        mBackgroundMatrix = new Matrix();
        mBackgroundMatrix.postScale(1f * width / mBackgroundBitmap.getWidth(), 1f * height / mBackgroundBitmap.getHeight());
        mBackgroundMatrix.postTranslate(markMarginLeft, markMarginTop);

        //普通:bg_star_blue_full 红包: bg_star_red_full
        mBackgroundSrcBitmap = decodeBitmap(getResources(),
                hasRedPackage ? R.mipmap.bg_star_red_full : R.mipmap.bg_star_blue_full);
        mBackgroundShaderMatrix = new Matrix();
        mBackgroundShaderMatrix.postScale(1f * width / mBackgroundSrcBitmap.getWidth(), 1f * height / mBackgroundSrcBitmap.getHeight());
        mBackgroundShaderMatrix.postTranslate(markMarginLeft, markMarginTop);


        mBackgroundBitmapShader = new BitmapShader(mBackgroundSrcBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        mBackgroundBitmapShader.setLocalMatrix(mBackgroundShaderMatrix);

        //星星
        mStarBitmap = decodeBitmap(getResources(), R.mipmap.icon_star);
        mStarMatrix = new Matrix();


        mWhiteStarUpBitmap = decodeBitmap(getResources(), R.mipmap.icon_whitestar_up);
        mWhiteStarDownBitmap = decodeBitmap(getResources(), R.mipmap.icon_whitestar_down);
        mWhiteStarPaint = new Paint();
        // The white stars start invisible; refreshStar shows them only during the burst.
        mWhiteStarPaint.setAlpha(0);
        mWhiteStarUpMatrix = new Matrix();
        // Each white star is scaled to 28% of the square and placed by fractions of its side: the
        // upper one near the top-left, the lower one near the bottom-right.
        mWhiteStarUpMatrix.setScale(width * 0.28f / mWhiteStarUpBitmap.getWidth(),
                height * 0.28f / mWhiteStarDownBitmap.getHeight());

        mWhiteStarUpMatrix.postTranslate(width * 0.198f + markMarginLeft, height * 0.045f + markMarginTop);

        mWhiteStarDownMatrix = new Matrix();
        mWhiteStarDownMatrix.setScale(width * 0.28f / mWhiteStarDownBitmap.getWidth(),
                height * 0.28f / mWhiteStarDownBitmap.getHeight());
        mWhiteStarDownMatrix.postTranslate(width * 0.669f + markMarginLeft, height * 0.71f + markMarginTop);
        // Start with an empty fill and a hidden central star.
        setHeightOffsetByProgress(100);
        setStarAlpha(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is 85/74 as tall as it is wide, and the square is 70.3% of the width, centred.
        // For a 740 px width: height 850, square 520, side margins 110, top margin 89, bottom
        // strip 195. In other modes super's measurement stands and width stays -1.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            int measureHeight = (int) (measureWidth * 85 * 1.0 / 74);
            width = (int) (measureWidth * 0.703);
            height = (int) (measureWidth * 0.703);

            markMarginLeft = markMarginRight = (measureWidth - width) / 2;
            markMarginTop = (int) (measureHeight * 0.105);
            bottomStatusHeight = (int) (measureHeight * 0.23);
            bottomStatusRectF = new RectF(0, measureHeight - bottomStatusHeight, measureWidth, measureHeight);
            this.setMeasuredDimension(measureWidth, measureHeight);

        }
    }


    @Override
    protected void onDraw(Canvas canvas) {

        // Nothing is drawn until startDraw has been called.
        if (!isStartDraw)
            return;

        if (mBackgroundMatrix != null)
            canvas.drawBitmap(mBackgroundBitmap, mBackgroundMatrix, mBackgroundPaint);

        // The wave path is filled through the shader of the full image, so the area below the wave
        // shows that image over the background.
        canvas.drawPath(getFristWavePath(), getFristLayerPaint());
        if (mIsShowMarkText) {
            // The circle's centre is fixed at the final radius from the view's top-right corner,
            // while its drawn radius animates.
            canvas.drawCircle(getWidth() - mMarkFinalRadius, mMarkFinalRadius, mMarkRadius, mMarkPaint);

            Paint.FontMetricsInt fontMetricsInt = mMarkTextPaint.getFontMetricsInt();
            // Baseline that centres the text box on the circle centre: half the text height above
            // it, then shifted down by the ascent, which is negative.
            float baseline = mMarkFinalRadius - (fontMetricsInt.descent - fontMetricsInt.ascent) / 2 - fontMetricsInt.ascent;
            mMarkTextPaint.setAlpha(mMarkAlpha);
            // Old and new counts share one position; their alphas fade one into the other.
            canvas.drawText(mMarkText + "", getWidth() - mMarkFinalRadius, baseline, mMarkTextPaint);
            mMarkTextPaint.setAlpha(mMarkAfterAlpha);
            canvas.drawText(mMarkAfterText + "", getWidth() - mMarkFinalRadius, baseline, mMarkTextPaint);
        }

        if (mStarMatrix != null) {
            if (width != -1) {
                mStarPaint.setAlpha(mStarAlpha);
                // The star is about 63% by 61% of the square times mStarScale, centred in it; a
                // 520 px side at scale 1 gives 326 by 316 px.
                mStarWidth = (int) (width * 1f * 76 / 121 * mStarScale);
                mStarHeight = (int) (height * 1f * 73 / 120 * mStarScale);
                float scaleX = mStarWidth * 1f / mStarBitmap.getWidth();
                float scaleY = mStarHeight * 1f / mStarBitmap.getHeight();
                mStarMatrix.setScale(scaleX, scaleY);
                float tranX = markMarginLeft + (width - mStarWidth) * 1f / 2;
                float tranY = markMarginTop + (height - mStarHeight) * 1f / 2;
                mStarMatrix.postTranslate(tranX, tranY);
                canvas.drawBitmap(mStarBitmap, mStarMatrix, mStarPaint);
            }
        }

        Paint.FontMetricsInt fontMetricsInt = bottomStatusTextPaint.getFontMetricsInt();
        float baseline = getHeight() - bottomStatusHeight / 2 - (fontMetricsInt.descent - fontMetricsInt.ascent) / 2 - fontMetricsInt.ascent;

        if (mWhiteStarUpBitmap != null && mWhiteStarUpMatrix != null && mWhiteStarPaint != null)
            canvas.drawBitmap(mWhiteStarUpBitmap, mWhiteStarUpMatrix, mWhiteStarPaint);
        if (mWhiteStarDownBitmap != null && mWhiteStarDownMatrix != null && mWhiteStarPaint != null)
            canvas.drawBitmap(mWhiteStarDownBitmap, mWhiteStarDownMatrix, mWhiteStarPaint);

    }

    /**
     * Builds a cosine wave across width from the view origin, its phase moving 1.7 times as fast
     * as moveWave, with no margins and no clamping.
     */
    private Path getSecondWavePath() {
        if (secondWavePath == null) {
            secondWavePath = new Path();
        }
        secondWavePath.reset();
        secondWavePath.moveTo(0, height);
        // X轴方向步长为 X_STEP
        float y;
        for (float i = 0; i <= width; i += X_STEP) {
            // 波峰波谷 = waveHeight * cos(角速度 * X + 偏移 * 速率) + 高度偏移（基准线）
            y = (float) (waveHeight * Math.cos((omega * i + moveWave * 1.7f)) + waveHeight) + heightOffset;
            secondWavePath.lineTo(i, y);
        }
        secondWavePath.lineTo(width, 0);
        secondWavePath.lineTo(width, height);
        return secondWavePath;
    }

    private Paint getSecondLayerPaint() {
        if (secondPaint == null) {
            secondPaint = new Paint();
        }
        // One paint is reused and the second colour reapplied on each call, so setSecondColor
        // takes effect on the next call.
        secondPaint.setColor(secondColor);
        secondPaint.setStyle(Paint.Style.FILL);
        secondPaint.setAntiAlias(true);
        return secondPaint;
    }

    private Paint getFristLayerPaint() {
        if (firstPaint == null) {
            firstPaint = new Paint();
        }
        firstPaint.setStyle(Paint.Style.FILL);
        firstPaint.setAntiAlias(true);
        // The shader is reapplied on each call but the alpha is left as set, which refreshStar
        // uses to fade the fill.
        firstPaint.setShader(mBackgroundBitmapShader);

        return firstPaint;
    }

    /**
     * 波纹路径，
     */
    private Path getFristWavePath() {
        // Traces the wave across the square in 15 px steps from its bottom-left corner; each y is
        // waveHeight·(sin(omega·x + moveWave) + 1) + heightOffset below the top margin, so crests
        // sit heightOffset down and troughs 2·waveHeight lower. Points below the bottom edge are
        // clamped to it.
        if (firstWavePath == null) {
            firstWavePath = new Path();
        }
        firstWavePath.reset();
        firstWavePath.moveTo(markMarginLeft, markMarginTop + height);
        // X轴方向步长为 X_STEP
        float y = markMarginTop + height;
        float x;
        for (x = markMarginLeft; x <= width + markMarginLeft; x += X_STEP) {
            // 波峰波谷 = waveHeight * sin(角速度 * X + 偏移) + 高度偏移（基准线）
            y = (float) (waveHeight * Math.sin(omega * x + moveWave) + waveHeight) + heightOffset + markMarginTop;
            if (y >= height + markMarginTop) {
                y = height + markMarginTop;
            }
            firstWavePath.lineTo(x, y);
        }
        // The loop exits only once x passes the right edge, so this always adds a point exactly on
        // the edge; when the last step landed there, the point repeats.
        if (x - (width + markMarginLeft) > 0) {
            x = width + markMarginLeft;
            y = (float) (waveHeight * Math.sin(omega * x + moveWave) + waveHeight) + heightOffset + markMarginTop;
            if (y >= height + markMarginTop) {
                y = height + markMarginTop;
            }
            firstWavePath.lineTo(x, y);
        }
        // These edges run up and back down the right side, so the filled area is what lies between
        // the wave and the bottom edge.
        firstWavePath.lineTo(width + markMarginLeft, markMarginTop);
        firstWavePath.lineTo(width + markMarginLeft, height + markMarginTop);
        return firstWavePath;
    }


    @Override
    public void run() {
        // Each pass advances the phase, requests a redraw on the UI thread, then sleeps out the
        // rest of a 16 ms period, about 60 frames per second; at the default speed 0.18 the phase
        // moves about 11 radians per second. The loop ends once onDetachedFromWindow clears
        // isOnDraw.
        while (isOnDraw) {
            long startTime = System.currentTimeMillis();
            moveWave += moveSpeed;
            postInvalidate();
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime < PEROID) {
                try {
                    Thread.sleep(PEROID - costTime);
                } catch (InterruptedException e) {
                    // An interrupt only cuts the current sleep short; the loop keeps running while
                    // isOnDraw is true.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onDetachedFromWindow() {
        //when view is gone
        isOnDraw = false;
        super.onDetachedFromWindow();
    }

    public void setOmega(float omega) {
        this.omega = omega;
    }

    public void setWaveHeight(double waveHeight) {
        this.waveHeight = waveHeight;
    }

    public void setMoveSpeed(float moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    public void setFirstColor(int firstColor) {
        this.firstColor = firstColor;
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
    }

    public void setMoveSpeedByProgress(int progress) {
        // Maps 0–100 to a phase step of 0 to 0.3 per frame, ignoring other values; 60 gives the
        // default 0.18.
        if (progress < 0 || progress > 100)
            return;
        moveSpeed = progress * 0.003f;
    }

    public void setOmegaByProgress(int progress) {
        // Progress 18 gives the default 1.8π/width.
        if (progress < 0 || progress > 100)
            return;
        omega = (float) progress * (float) (Math.PI * 0.1f / width);
    }

    public void setWaveHeightByProgress(int progress) {
        // Progress 10 gives a twentieth of the side, the default amplitude; 100 gives half the
        // side.
        if (progress < 0 || progress > 100)
            return;
        waveHeight = height * progress * 0.005f;
    }

    public void setHeightOffsetByProgress(int progress) {
        // Progress is the percentage of the side the crests sit below the top: 0 fills the square,
        // 100 empties it.
        if (progress < 0 || progress > 100)
            return;
        heightOffset = height * progress * 0.01f;
    }

    public void setHasRedPackage(boolean hasRedPackage) {
        // Loads the images on the first call only, then starts drawing.
        this.hasRedPackage = hasRedPackage;
        initWaveParam();
        startDraw();
    }

    public void setMarkRadius(float markRadius) {
        this.mMarkRadius = markRadius;
    }

    public void setCollectProgress(int progress) {
        setCollectProgress(progress, null);
    }

    public void setCollectProgress(int progress, final Runnable callback) {
        // Animates the fill level from its current percentage to progress over 2 s, ignoring
        // values outside 0–100. The start is recovered from heightOffset: height 520 and offset
        // 260 give 50.
        if (progress < 0 || progress > 100)
            return;
        if (mHeightOffsetAnim != null && mHeightOffsetAnim.isRunning()) {
            // Listeners are removed before cancel, since cancel also ends the animation; otherwise
            // the replaced run would flatten the wave and call its callback.
            mHeightOffsetAnim.removeAllListeners();
            mHeightOffsetAnim.cancel();
        }
        mHeightOffsetAnim = ObjectAnimator.ofInt(this, "heightOffsetByProgress"
                , (int) (heightOffset / (0.01f * height)), progress);
        mHeightOffsetAnim.setDuration(2000);
        // While the level moves the wave swells to amplitude 10 (a twentieth of the side); when it
        // arrives the wave flattens to 0 over 500 ms and the callback runs.
        mHeightOffsetAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator mAnim = ObjectAnimator.ofInt(StarCollectView.this, "waveHeightByProgress", (int) (waveHeight / (0.005f * height)), 0);
                mAnim.setDuration(500);
                mAnim.start();
                if (callback != null)
                    callback.run();
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                ObjectAnimator mAnim = ObjectAnimator.ofInt(StarCollectView.this, "waveHeightByProgress", (int) (waveHeight / (0.005f * height)), 10);
                mAnim.setDuration(500);
                mAnim.start();
            }
        });
        mHeightOffsetAnim.start();
    }

    public void setStarScale(float mStarScale) {
        this.mStarScale = mStarScale;
    }

    public void setStarAlpha(int starAlpha) {
        this.mStarAlpha = starAlpha;
    }

    public void setStarNumber(final int starNumber) {
        // First shows or hides the badge: it grows over 300 ms when a nonzero count arrives while
        // hidden, and shrinks, then hides, when the count drops to 0.
        if (!mIsShowMarkText) {
            if (starNumber != 0) {
                mIsShowMarkText = true;
                ObjectAnimator animator = ObjectAnimator.ofFloat(this, "markRadius", 0, mMarkFinalRadius);
                animator.setDuration(300);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
                animator.start();
            }
        } else {
            if (starNumber == 0) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(this, "markRadius", mMarkFinalRadius, 0);
                animator.setDuration(300);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mIsShowMarkText = false;
                    }
                });
                animator.start();
            }
        }

        // An unchanged count needs no cross-fade.
        if (mMarkText == starNumber)
            return;
        // For 0 the layers run the other way: the after layer, now 0, fades out as the old count
        // fades in; at the end both hold 0 with the after layer opaque, while the badge, if shown,
        // shrinks away.
        if (starNumber == 0) {
            final ObjectAnimator ani1 = ObjectAnimator.ofInt(this, "markAfterAlpha", 255, 0);
            ani1.setDuration(300);
            final ObjectAnimator ani2 = ObjectAnimator.ofInt(this, "markAlpha", 0, 255);
            ani2.setDuration(300);
            ani2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mMarkText = starNumber;
                    setMarkAfterAlpha(255);
                    setMarkAlpha(0);
                }
            });
            mMarkAfterText = starNumber;
            ani1.start();
            ani2.start();

        } else {
            // The new count fades in on the after layer while the old one fades out; at the end
            // the new count moves to the main layer and the alphas swap back, leaving the after
            // layer free for the next change.
            ObjectAnimator ani1 = ObjectAnimator.ofInt(this, "markAfterAlpha", 0, 255);
            ani1.setDuration(300);
            ObjectAnimator ani2 = ObjectAnimator.ofInt(this, "markAlpha", 255, 0);
            ani2.setDuration(300);
            ani2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mMarkText = starNumber;
                    setMarkAfterAlpha(0);
                    setMarkAlpha(255);
                }
            });
            mMarkAfterText = starNumber;
            ani1.start();
            ani2.start();
        }
    }

    /**
     * Divisor that setRetainedCredits uses to turn retained credits into a fill level.
     */
    private int exchangeStarRate = 0;

    public void setExchangeStarRate(int exchangeStarRate) {
        this.exchangeStarRate = exchangeStarRate;
    }

    private int retainedCredits = 0;

    public void setRetainedCredits(int retainedCredits) {
        this.retainedCredits = retainedCredits;
        // The fill shows the retained share of exchangeStarRate: with a rate of 4 and 1 retained,
        // progress is 75, so the crests sit 75% down. A retained count above the rate gives a
        // negative progress, which setCollectProgress ignores.
        setCollectProgress((int) ((1f - retainedCredits * 1f / exchangeStarRate) * 100));
    }

    public void startDraw() {
        boolean started = isStartDraw;
        // Setting the flag lets onDraw paint from the next frame on.
        isStartDraw = true;
        // Only the first call starts the animation thread, so repeated calls keep a single
        // thread advancing moveWave.
        if (!started)
            new Thread(this).start();

    }

    public void setMarkAfterAlpha(int markAfterAlpha) {
        mMarkAfterAlpha = markAfterAlpha;
    }

    public void setMarkAlpha(int markAlpha) {
        mMarkAlpha = markAlpha;
    }

    public void refreshStar(final int studentStars, final int remainCredits) {
        // When the star count rises, the fill first rises to full; then the star bursts while the
        // fill fades, and the fill restarts empty and rises to the new retained level. Otherwise
        // only the badge and the level are updated.
        if (studentStars > mMarkText) {
            setCollectProgress(0, new Runnable() {
                @Override
                public void run() {
                    // The central star grows to 2.2 times its size over 550 ms while its alpha and
                    // the fill paint's alpha fall from 255 to 0; the accelerating interpolator
                    // keeps both mostly visible early and drops them late. The star's alpha was
                    // set to 0 in initWaveParam, so it is seen only in this burst.
                    final ObjectAnimator starScaleAnim = ObjectAnimator.ofFloat(StarCollectView.this, "starScale", 1f, 2.2f);
                    starScaleAnim.setDuration(550);
                    starScaleAnim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            mWhiteStarPaint.setAlpha(255);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Reset the fill to empty at full opacity before the new level
                            // animates in; setRetainedCredits then replaces the animation toward
                            // 100, since setCollectProgress cancels a running one.
                            setHeightOffsetByProgress(100);
                            firstPaint.setAlpha(255);
                            setCollectProgress(100);
                            setStarNumber(studentStars);
                            setRetainedCredits(remainCredits);
                            mWhiteStarPaint.setAlpha(0);
                        }
                    });
                    ObjectAnimator alphaAnim = ObjectAnimator.ofInt(StarCollectView.this, "starAlpha", 255, 0);
                    alphaAnim.setDuration(550);
                    alphaAnim.setInterpolator(new AccelerateInterpolator(3f));
                    alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            firstPaint.setAlpha((Integer) animation.getAnimatedValue());
                        }
                    });
                    starScaleAnim.start();
                    alphaAnim.start();
                }
            });
        } else {
            setStarNumber(studentStars);
            setRetainedCredits(remainCredits);
        }

    }

    /**
     * Draws a picture resource into a new bitmap of its own size. The resource may be a bitmap or
     * any other drawable (a shape, for instance), which BitmapFactory.decodeResource cannot read.
     */
    private static Bitmap decodeBitmap(Resources res, int id) {
        Drawable drawable = res.getDrawable(id);
        // Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1,
        // so each side is at least 1 px.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
