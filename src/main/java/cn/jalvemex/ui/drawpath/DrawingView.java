package cn.jalvemex.ui.drawpath;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jalvemex.model.net.protocal.CommandExamin;
import cn.jalvemex.view.classroom.monthexam.ExamPointView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pen layer over the month exam courseware. It draws the teacher's strokes (red) and the
 * students' strokes (blue) received as pen points, and, while drawing is enabled, lets this
 * student draw and reports each finished stroke to the command listener.
 *
 * A point's x and y are fractions (0..1) of the drawing size set by setWidhtAndHeight, so both
 * sides of the exam see the same stroke whatever their screen size; action is the MotionEvent
 * action (down, move, up) and time the milliseconds since the stroke began.
 */
public class DrawingView extends View {
    private static final int TEACHER_COLOR = Color.RED;
    private static final int STUDENT_COLOR = Color.BLUE;

    private final Path teacherPath = new Path();
    private final Path studentPath = new Path();
    private final Paint teacherPaint;
    private final Paint studentPaint;

    private int drawWidth;
    private int drawHeight;
    private boolean enableDraw;
    private ExamPointView commandListener;
    private String quiz_lid;

    // The stroke this student is drawing now, sent when the finger lifts
    private final List<CommandExamin.MessageStudentPenPoint.PointItem> strokePoints = new ArrayList<>();
    private long strokeStart;
    // Sequence number of the strokes sent for the current courseware page
    private int strokeIndex;

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pen is 3 dp turned into pixels, so it looks the same on every screen. At density 3.0
        // it is 9 px.
        float strokeWidth = 3 * context.getResources().getDisplayMetrics().density;
        teacherPaint = createPaint(TEACHER_COLOR, strokeWidth);
        studentPaint = createPaint(STUDENT_COLOR, strokeWidth);
    }

    private static Paint createPaint(int color, float strokeWidth) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        return paint;
    }

    /**
     * Sets the size the point fractions refer to; the height comes first, then the width.
     */
    public void setWidhtAndHeight(int height, int width) {
        this.drawHeight = height;
        this.drawWidth = width;
    }

    public void setEnableDraw(boolean enableDraw) {
        this.enableDraw = enableDraw;
    }

    /**
     * The listener receives this student's strokes through showStudentPenPoints; null stops
     * reporting.
     */
    public void setCommandListener(ExamPointView listener) {
        this.commandListener = listener;
    }

    public void setQuiz_lid(String quiz_lid) {
        // The stroke counter restarts only when the quiz id really changes. Setting the same id
        // again, or null twice, keeps counting on.
        if (!TextUtils.equals(this.quiz_lid, quiz_lid)) {
            strokeIndex = 0;
        }
        this.quiz_lid = quiz_lid;
    }

    /**
     * Removes every stroke, the teacher's and the students', and drops a stroke being drawn.
     */
    public void clearAll() {
        teacherPath.reset();
        studentPath.reset();
        strokePoints.clear();
        invalidate();
    }

    /**
     * Draws the teacher's points. duration and index describe the batch (its time span and its
     * sequence number) and do not change the drawing.
     */
    public void addTeacherPoints(List<CommandExamin.MessageTeacherPenPoint.PointItem> points, int duration, int index) {
        if (points == null) {
            return;
        }
        for (CommandExamin.MessageTeacherPenPoint.PointItem point : points) {
            addPoint(teacherPath, point.getAction(), point.getX(), point.getY());
        }
        invalidate();
    }

    /**
     * Draws a student's points; duration and index as in addTeacherPoints.
     */
    public void addStudentList(List<CommandExamin.MessageStudentPenPoint.PointItem> points, int duration, int index) {
        if (points == null) {
            return;
        }
        for (CommandExamin.MessageStudentPenPoint.PointItem point : points) {
            addPoint(studentPath, point.getAction(), point.getX(), point.getY());
        }
        invalidate();
    }

    private void addPoint(Path path, int action, float fx, float fy) {
        float x = fx * getDrawWidth();
        float y = fy * getDrawHeight();
        // A new sub-path starts on a down point, and also when the path is empty, as after
        // clearAll or when a batch begins mid-stroke. This way the first point is never joined by
        // a line from the top left corner.
        if (action == MotionEvent.ACTION_DOWN || path.isEmpty()) {
            path.moveTo(x, y);
        } else {
            path.lineTo(x, y);
        }
    }

    private int getDrawWidth() {
        // Falls back to the view's own size while no drawing size above zero has been set.
        return drawWidth > 0 ? drawWidth : getWidth();
    }

    private int getDrawHeight() {
        return drawHeight > 0 ? drawHeight : getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The teacher's strokes are drawn first, so the students' blue strokes lie on top where
        // the two cross.
        canvas.drawPath(teacherPath, teacherPaint);
        canvas.drawPath(studentPath, studentPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down lets the touch go to the views beneath. Without a size above
        // zero, a point could not be turned into a fraction.
        if (!enableDraw || getDrawWidth() <= 0 || getDrawHeight() <= 0) {
            return false;
        }
        int action = event.getActionMasked();
        // Pointer and cancel events are consumed but neither drawn nor recorded. The points of a
        // cancelled stroke wait in strokePoints until the next down clears them, so they are never
        // sent.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
                && action != MotionEvent.ACTION_UP) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            strokePoints.clear();
            strokeStart = event.getEventTime();
        }
        // Clamped to 0..1, so a finger dragged off the area is recorded on its edge. An x of 1200
        // on a 1000 px wide area gives 1.0.
        float fx = Math.max(0f, Math.min(1f, event.getX() / getDrawWidth()));
        float fy = Math.max(0f, Math.min(1f, event.getY() / getDrawHeight()));
        addPoint(studentPath, action, fx, fy);
        strokePoints.add(CommandExamin.MessageStudentPenPoint.PointItem.newBuilder()
                .setX(fx)
                .setY(fy)
                .setAction(action)
                .setTime(event.getEventTime() - strokeStart)
                .build());
        invalidate();
        if (action == MotionEvent.ACTION_UP) {
            sendStroke((int) (event.getEventTime() - strokeStart));
        }
        return true;
    }

    private void sendStroke(int duration) {
        if (commandListener != null && !strokePoints.isEmpty()) {
            // The listener gets a copy, so clearing strokePoints below does not empty what it
            // received. The index rises only when a stroke is really sent.
            commandListener.showStudentPenPoints(new ArrayList<>(strokePoints), duration, strokeIndex++, quiz_lid);
        }
        strokePoints.clear();
    }
}
