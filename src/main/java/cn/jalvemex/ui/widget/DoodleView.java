package cn.jalvemex.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jalvemex.model.bean.xml.LetterLineXml;
import cn.jalvemex.model.bean.xml.LetterXml;

import java.util.ArrayList;
import java.util.List;

/**
 * Letter tracing pad laid over the letter picture. setSvgXml gives the letter: one stroke to
 * trace per <line> of its <lines>, and the viewport size that scales the pen. Between start() and
 * stop() the child draws with a finger; every finger stroke long enough to cover a line (a sixth
 * of the pad's shorter side) counts as one traced line. When all lines are traced the listener
 * hears onDone(true) and drawing stops; stop() before that reports onDone(false). The listener is
 * told once per start().
 */
public class DoodleView extends View {

    /**
     * Pen width in viewport units, the same as the letters' strokeWidth.
     */
    private static final float PEN_WIDTH = 12.0f;

    private final Paint penPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Path> strokes = new ArrayList<>();
    private Path currentStroke;
    private float strokeLength;
    private float lastX;
    private float lastY;

    private LetterXml letterXml;
    private int lineCount;
    private int tracedLines;
    private boolean drawing;
    /**
     * True until start(), so a stop() with no start reports nothing.
     */
    private boolean reported = true;
    private OnDoodleFinishListener onFinishListener;

    public DoodleView(Context context) {
        this(context, null);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoodleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        penPaint.setColor(Color.parseColor("#FF5A3C"));
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Takes the parsed letter. A letter with no lines can never be completed.
     */
    public void setSvgXml(LetterXml letterXml) {
        this.letterXml = letterXml;
        List<LetterLineXml> lines = null;
        if (letterXml != null && letterXml.getLetterLinesXml() != null) {
            lines = letterXml.getLetterLinesXml().getLines();
        }
        // Without lines lineCount is 0, and completion needs it above 0.
        lineCount = lines == null ? 0 : lines.size();
        updatePenWidth();
        invalidate();
    }

    public void setOnFinishListener(OnDoodleFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    /**
     * Clears earlier strokes and lets the child draw.
     */
    public void start() {
        strokes.clear();
        currentStroke = null;
        tracedLines = 0;
        // Cleared so that this session's result is reported exactly once.
        reported = false;
        drawing = true;
        invalidate();
    }

    /**
     * Ends drawing. If the letter was not finished yet, the listener hears onDone(false).
     */
    public void stop() {
        drawing = false;
        // Dropping the stroke means later moves or an up of the same finger add nothing.
        currentStroke = null;
        // After a completed letter, reported is already true, so this says nothing more.
        report(false);
    }

    public boolean isDrawing() {
        return drawing;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The pen width depends on the view size, so it is recomputed once the size is known.
        // Before layout the pen is PEN_WIDTH pixels.
        updatePenWidth();
    }

    /**
     * Scales the pen from viewport units to pixels, by the shorter side.
     */
    private void updatePenWidth() {
        float scale = 1.0f;
        if (letterXml != null && letterXml.getViewportWidth() != null && letterXml.getViewportHeight() != null
                && letterXml.getViewportWidth() > 0 && letterXml.getViewportHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            // A 100x100 viewport on a 300x600 view gives scale 3, so the pen is 36 px.
            scale = Math.min(getWidth() / letterXml.getViewportWidth(), getHeight() / letterXml.getViewportHeight());
        }
        penPaint.setStrokeWidth(PEN_WIDTH * scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawing) {
            // While not drawing, touches get the default handling.
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentStroke = new Path();
                currentStroke.moveTo(x, y);
                // The stroke is added at once, so it shows while it is being drawn.
                strokes.add(currentStroke);
                strokeLength = 0;
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke != null) {
                    currentStroke.lineTo(x, y);
                    // The length is summed along the finger's path, not measured straight from
                    // start to end.
                    strokeLength += (float) Math.hypot(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentStroke != null) {
                    currentStroke.lineTo(x, y);
                    strokeLength += (float) Math.hypot(x - lastX, y - lastY);
                    currentStroke = null;
                    // A 600x900 pad counts strokes of 100 px or more. Any stroke that long counts,
                    // wherever it is drawn.
                    if (strokeLength >= Math.min(getWidth(), getHeight()) / 6.0f) {
                        tracedLines++;
                    }
                    // Drawing stops before the report, so the listener already sees isDrawing() as
                    // false.
                    if (lineCount > 0 && tracedLines >= lineCount) {
                        drawing = false;
                        report(true);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled stroke stays on screen but is never counted.
                currentStroke = null;
                break;
            default:
                break;
        }
        invalidate();
        // Every event is consumed while drawing, so the down is kept and the later moves arrive.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path stroke : strokes) {
            canvas.drawPath(stroke, penPaint);
        }
    }

    private void report(boolean done) {
        // Keeps the rule of one report per start().
        if (reported) {
            return;
        }
        reported = true;
        if (onFinishListener != null) {
            onFinishListener.onDone(done);
        }
    }

    public interface OnDoodleFinishListener {
        /**
         * @param done true when every line of the letter was traced in time
         */
        void onDone(boolean done);
    }
}
