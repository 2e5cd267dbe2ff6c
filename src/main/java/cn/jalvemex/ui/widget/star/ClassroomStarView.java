/*
 * Shows a star counter with a short scrolling list of names and a star that flies into the
 * counter. addName queues a name and starts a 500 ms Timer whose background thread posts message 1
 * to handler. Each message 1 turns the head of names into a fading TextView in the grid and keeps
 * at most four rows. When a row starts fading it restarts a two-second countdown; when that
 * countdown finishes, the grid is hidden, cleared if the queue is empty, shown again, and the
 * Timer is stopped. startFilp posts message 5, which flies an image along a quadratic curve to the
 * counter and then flashes iv_shiny and pops a "+1" badge. detoryView cancels both timers and
 * clears context, after which the row, flight and badge builders do nothing.
 */
package cn.jalvemex.ui.widget.star;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.LayoutTransition;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.utils.DebugLog;
import cn.jalvemex.utils.DensityUtils;
import cn.jalvemex.utils.TimeUtils;

import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ClassroomStarView extends RelativeLayout {


    /**
     * Duration in milliseconds shared by the fade and the curved flight in startFilpAnim, so the
     * flying image reaches the counter just as it fades out.
     */
    private static final int FILP_TIME = 1500;
    private FrameLayout fram_count_star;
    private RelativeLayout rela_left_top;
    private TextView tv_start_count;
    private ImageView iv_start_count;
    private GridLayout list_name;
    private ImageView iv_shiny;
    /**
     * Last value passed to setPositionY; startFilp subtracts it to turn a caller's Y into this
     * view's coordinates.
     */
    private int mPostionY;

    private boolean isShowing = false;
    /**
     * Set true when a row starts fading and reset by message 3; it and isShowing are only read by
     * log lines.
     */
    private boolean isAllShowing = false;
    /**
     * Names waiting to be shown; addName appends and message 1 consumes index 0, one name per
     * Timer tick.
     */
    private volatile List<String> names = new ArrayList<>();
    /**
     * Restarted each time a row begins its fade, so the grid is hidden only two seconds after the
     * most recent row appeared.
     */
    private CountDownTimer count_show;
    /**
     * Non-null while names are being drained; addName creates it only when null, so repeated calls
     * share one schedule until message 3 cancels it.
     */
    private Timer timer;
    private int teacherStarCount = 0;
    /**
     * Limits the close-event report in hideView to once per view instance.
     */
    private boolean isFirstHide = true;


    public ClassroomStarView(Context context){
        this(context,null);
    }

    public ClassroomStarView(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public ClassroomStarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // handleMessage and the animation builders check this field for null and skip their work
        // once detoryView has cleared it.
        this.context = context;
        initView(context);
    }

    private void initView(Context context){

        // Inflating with this view as parent is what lets the findViewById lookups below find the
        // children.
        LayoutInflater.from(context).inflate(R.layout.activity_animator,this);

        count_show = new CountDownTimer(2 * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                DebugLog.log("click_count_time " + names.size());
                DebugLog.log("remove all " + isShowing + " " + isAllShowing);
                // Message 4 hides the grid at once, message 0 clears it 20 ms later only if the
                // queue is empty, and message 3 shows it again 100 ms later and stops the Timer.
                handler.sendEmptyMessage(4);
                handler.sendEmptyMessageDelayed(0, 20);
                handler.sendEmptyMessageDelayed(3, 100);
            }
        };

        iv_shiny = ((ImageView)findViewById(R.id.iv_shiny));
        iv_start_count = (ImageView) findViewById(R.id.iv_start_count);
        list_name = (GridLayout) findViewById(R.id.list_name);
        tv_start_count = (TextView) findViewById(R.id.tv_start_count);
        rela_left_top = (RelativeLayout) findViewById(R.id.rela_left_top);
        fram_count_star = (FrameLayout) findViewById(R.id.fram_count_star);

        LayoutTransition transition = new LayoutTransition();
        Animator animator = transition.getAnimator(LayoutTransition.APPEARING);
        transition.setAnimator(LayoutTransition.APPEARING, animator);
        animator = transition.getAnimator(LayoutTransition.CHANGE_APPEARING);
        transition.setAnimator(LayoutTransition.CHANGE_APPEARING, animator);
    }

    /**
     * The count label changes at once, but the name waits for the next tick; three calls inside
     * one interval show three names about 500 ms apart.
     */
    public void addName(String str,int teacherStarCount){
        names.add(str);
        setTeacherStarCount(teacherStarCount);
        DebugLog.log("click -- " + names.size() +" " + isShowing + " " + isAllShowing);
        if(timer == null){
            DebugLog.log("click-- send");
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    DebugLog.log("click-- send --- thread");
                    // This runs on the Timer's own thread, so it only posts; the grid is changed
                    // in handleMessage on the Looper of the thread that created this view.
                    handler.sendEmptyMessage(1);
                }
            },500,500);
        }
    }

    //修改老师点赞数
    public void setTeacherStarCount(int teacherStarCount) {
        this.teacherStarCount = teacherStarCount;

        if (tv_start_count != null){
            tv_start_count.setText(teacherStarCount+"");
        }
    }

    /**
     * Every change to the grid and every start of the flight goes through this handler, keeping
     * view work on one thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DebugLog.log("reveive -- " + names.size());
            switch (msg.what){
                case 0:
                    //只有当names数据为空的时候才行执行清除的操作
                    if(names == null || names.size() == 0){
                        list_name.removeAllViews();
                    }
                    break;
                case 1:
                    if(context != null && names != null && names.size() != 0 && getTextView() !=null){
                        list_name.addView(getTextView());
                        // Keeps the grid at four rows: adding a fifth gives five children, and
                        // index 0 is removed, leaving four.
                        if (list_name.getChildCount() > 4){
                            list_name.removeViewAt(0);
                        }
                        // Drops the name just shown so the next tick takes the following one.
                        names.remove(0);
                    }
                    break;
                case 2:
                    // Removes the oldest row, guarded so an empty grid is left alone.
                    if(list_name != null && list_name.getChildCount() != 0){
                        list_name.removeViewAt(0);
                    }
                    break;
                case 3:
                    DebugLog.log("isall -- false");
                    list_name.setVisibility(VISIBLE);
                    isAllShowing = false;
                    if(timer != null){
                        timer.cancel();
                        timer = null;
                    }
                    break;
                case 4:
                    list_name.setVisibility(GONE);
                    break;
                case 5:
                    startFilpAnim();
                    break;
            }
        }
    };

    private Context context;

    private int x;
    private int y;
    public void setPositionY(int y){
        mPostionY = y;
        android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams)getLayoutParams();
        // Top margin = y - rela_left_top height + half the counter frame height; for y=500, height
        // 120 and frame 80, the margin is 420. Both heights are 0 before layout, and the layout
        // params must be RelativeLayout ones.
        params.setMargins(0, (int) (y - rela_left_top.getHeight() + fram_count_star.getHeight()/2), 0, 0);
        this.setLayoutParams(params);
    }

    public void startFilp(int x,int y){
        this.x = x;
        // Inverse of the margin in setPositionY: with mPostionY=500, height 120 and frame 80, a
        // touch at y=600 becomes 600-500+120-40=180.
        this.y = (int) (y - mPostionY  + rela_left_top.getHeight() - fram_count_star.getHeight()/2);
        // Posted rather than called directly so the animation starts on the handler's thread.
        handler.sendEmptyMessage(5);
    }

    private void startFilpAnim() {
        if(context != null) {
            final ImageView imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.ic_start_slip);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            // Fixed 64×56 dp image anchored bottom-right; the first update moves it to the curve's
            // start with setX/setY.
            params.height = DensityUtils.dip2px(context,56);
            params.width = DensityUtils.dip2px(context,64);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            imageView.setLayoutParams(params);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(FILP_TIME);
            imageView.setAnimation(alphaAnimation);
            alphaAnimation.start();
            addView(imageView);
            // Ends at the counter frame's position in its parent and starts at the x and y
            // computed by startFilp.
            ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(), new PointF(x, y), new PointF(fram_count_star.getX(), fram_count_star.getY()));
            valueAnimator.setDuration(FILP_TIME);
            valueAnimator.setTarget(imageView);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    PointF pointf = (PointF) animation.getAnimatedValue();
                    imageView.setX(pointf.x);
                    imageView.setY(pointf.y);

                }
            });

            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // After detoryView the flash and badge are skipped.
                    if (context != null) {
                        iv_shiny.setVisibility(VISIBLE);
                        removeView(imageView);
                        startAddOne();
                        // Flash from 0.1 to 1 alpha, played twice at 300 ms each (about 600 ms),
                        // then iv_shiny is hidden again.
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
                        alphaAnimation.setRepeatCount(1);
                        alphaAnimation.setDuration(300);
                        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                iv_shiny.setVisibility(GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        iv_shiny.setAnimation(alphaAnimation);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Places a 44×40 dp "+1" image right of the counter frame, 20 dp above the bottom of
     * rela_left_top, plays the XML animator on it, and removes it when the animator ends.
     */
    private void startAddOne(){
        if (context != null) {
            final ImageView iv_add_one = new ImageView(context);
            iv_add_one.setBackgroundResource(R.mipmap.ic_add_one);
            android.widget.RelativeLayout.LayoutParams params2 = new android.widget.RelativeLayout.LayoutParams(
                    android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                    android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params2.height = DensityUtils.dip2px(context,40);
            params2.width = DensityUtils.dip2px(context,44);
            params2.bottomMargin = DensityUtils.dip2px(context,20);

            params2.addRule(ALIGN_PARENT_BOTTOM, -1);
            params2.addRule(RIGHT_OF, fram_count_star.getId());
            iv_add_one.setLayoutParams(params2);
            rela_left_top.addView(iv_add_one);
            Animator animator = AnimatorInflater.loadAnimator(context, R.animator.anim_add_one);
            // The pivot is the left edge, 80 px down, so any scale or rotation in the animator
            // turns about that point.
            iv_add_one.setPivotX(0);
            iv_add_one.setPivotY(80);
            iv_add_one.invalidate();
            animator.setTarget(iv_add_one);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    rela_left_top.removeView(iv_add_one);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animator.start();
        }
    }

    /**
     * Builds a 68×20 dp row from names.get(0), so the queue must not be empty; after detoryView it
     * returns null.
     */
    private View getTextView(){
        TextView textView = null;
        if(context != null){
            textView = (TextView) LayoutInflater.from(context).inflate(R.layout.list_item_name, null);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.height = DensityUtils.dip2px(context,20);
            params.width = DensityUtils.dip2px(context,68);
            params.bottomMargin = DensityUtils.dip2px(context,2);
            textView.setLayoutParams(params);
            textView.setText(names.get(0));
            Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_list_alpha);
            final TextView finalTextView = textView;
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                    DebugLog.log("true --- " + teacherStarCount);
                    isShowing = true;
                    isAllShowing = true;
                    count_show.cancel();
                    // Cancel then start restarts the two seconds from this row's fade rather than
                    // from the first row's.
                    count_show.start();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The row is only hidden, not removed, so it still counts toward the four-row
                    // limit.
                    finalTextView.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            textView.setAnimation(alphaAnimation);

        }

        return textView;
    }

    /**
     * Quadratic Bézier from start to end with control point (x - 150 dp, 150 dp), using the outer
     * view's x; at t=0.5 the point is 0.25·start + 0.25·end + 0.5·control.
     */
    class BezierEvaluator implements TypeEvaluator<PointF> {
        @Override
        public PointF evaluate(float t, PointF startValue, PointF endValue) {
            // Weight of the start point: 1 at t=0, falling to 0 at t=1.
            float at =1f-t;
            PointF point = new PointF();
            int controlOffsetX = (int) DensityUtils.dpToPx(150);
            int controlY = (int) DensityUtils.dpToPx(150);
            PointF control1 = new PointF();
            PointF control2 = new PointF();
            control1.set(x-controlOffsetX,controlY);
            control2.set(0,y);
            point.x = at*at*startValue.x + t*t*endValue.x + 2*at*t*control1.x;
            point.y = at*at*startValue.y + t*t*endValue.y + 2*at*t*control1.y;
            return point;
        }
    }

    /**
     * true restores the count, the names and a full-opacity icon. false hides the count and names,
     * dims the icon to half opacity, and reports the close event once through both analytics
     * libraries with the current time.
     */
    public void hideView(boolean isLive){
        if(isLive){
            tv_start_count.setVisibility(VISIBLE);
            list_name.setVisibility(VISIBLE);
            iv_start_count.setAlpha(1f);
        }else{
            tv_start_count.setVisibility(GONE);
            list_name.setVisibility(GONE);
            iv_start_count.setAlpha(0.5f);
            if (isFirstHide){
                StatService.trackCustomEvent(context,context.getString(R.string.point_close_start),context.getString(R.string.point_close_start));
                MobclickAgent.onEventValue(context,context.getString(R.string.point_close_start), TimeUtils.getCurrentTime(),1);
                isFirstHide = false;
            }
        }
    }

    /**
     * The same listener serves the flash, the icon and the count text, so any of the three handles
     * a tap.
     */
    public void setClickListener(OnClickListener listener){

        iv_shiny.setOnClickListener(listener);
        iv_start_count.setOnClickListener(listener);
        tv_start_count.setOnClickListener(listener);
    }

    /**
     * Clearing context turns later messages 1 and 5 into no-ops, since both check it before
     * building views.
     */
    public void detoryView(){
        if(count_show != null){
            count_show.cancel();
            count_show = null;
        }
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        context = null;
    }
}
