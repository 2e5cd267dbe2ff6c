package cn.jalvemex.ui.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Half-turn card flip about the Y axis through (centerX, centerY), in view pixels. setType(true)
 * turns one way and setType(false) the other. Past the midpoint the angle is mirrored so the back
 * of the card is not drawn reversed. The listener gets every interpolated time, so the caller can
 * swap what the card shows at the half-turn, when it is edge-on.
 */
public class MyRotateAnimation extends Animation {

    /**
     * Each flip takes half a second; the listener sees the midpoint, where the card is edge-on, at
     * 250 ms.
     */
    private static final long DURATION = 500L;
    /**
     * Depth of the camera push at the half-turn, which makes the card look farther away while
     * edge-on.
     */
    private static final float DEPTH_Z = 310.0f;

    private final float centerX;
    private final float centerY;
    private boolean type = true;
    private Camera camera;
    private InterpolatedTimeListener listener;

    public MyRotateAnimation(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
        setDuration(DURATION);
    }

    public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
        this.listener = listener;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // applyTransformation uses this camera, and the framework calls initialize before the
        // first frame.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (listener != null) {
            listener.interpolatedTime(interpolatedTime);
        }
        // For type true at time 0.25 the card has turned 180 * 0.25 = 45 degrees.
        float degrees = (type ? 180.0f : -180.0f) * interpolatedTime;
        // The second half shows the other face, turned back from -90 to 0 (or from 90 to 0).
        if (interpolatedTime > 0.5f) {
            // At time 0.75 with type true this gives 135 - 180 = -45, so the new face turns back
            // toward 0 instead of being drawn mirrored.
            degrees = degrees - (type ? 180.0f : -180.0f);
        }
        // Depth is 0 at both ends and largest at the midpoint: 310 * 0.5 = 155 at time 0.5, and
        // 77.5 at 0.25 or 0.75.
        float depth = DEPTH_Z * (0.5f - Math.abs(interpolatedTime - 0.5f));
        Matrix matrix = t.getMatrix();
        // save and restore stop each frame's push and turn from adding onto the last frame's.
        camera.save();
        camera.translate(0.0f, 0.0f, depth);
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // The camera turns about the origin, so the center is moved there first and moved back
        // afterwards.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    public interface InterpolatedTimeListener {
        void interpolatedTime(float interpolatedTime);
    }
}
