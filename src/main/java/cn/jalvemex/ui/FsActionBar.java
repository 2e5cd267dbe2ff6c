/*
 * Inflates one of several action bar layouts into this frame, picked by an integer styleable
 * attribute read in the constructor, then in onFinishInflate looks up that layout's child views
 * and pushes onto them any title, head image URL and click listeners set earlier. Most setters
 * store their value in a field and touch a view only if it has already been found. Back buttons
 * and the head image get a 30dp larger touch area after layout, and two types move down below the
 * status bar once laid out. The exam-room show and hide calls switch immersive mode while sliding
 * and fading the bar.
 */
package cn.jalvemex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.processor.CropCircleProcessor;
import cn.jalvemex.utils.DensityUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FsActionBar extends FrameLayout {

    /**
     * Layout variant chosen in init; onFinishInflate switches on it to decide which child views
     * exist and get looked up.
     */
    private Type mType;
    private View.OnClickListener mRightButtonOnClickListener;
    private View.OnClickListener mUserHeadOnClickListener;
    private View.OnClickListener mBackButtonOnClickListener;

    private TextView mTitleView;
    private String mTitleStr;
    private TextView mLevelTextView;
    private TextView mTimeTextView;
    private String mTimeStr;

    /**
     * Top of the window's visible frame in pixels, captured once by the global layout listener of
     * the Testroom and XBackTransparent types; stays 0 for every other type and feeds the hide
     * offset in hideByExamRoom.
     */
    private int mStatusBarHeight;

    /**
     * Only found in the TeacherDetail layout; target of setBackgroundColor.
     */
    private RelativeLayout mBackground;

    private TextView mRightButton;
    private String mRightStr;
    private SimpleDraweeView mUserHeadImageView;
    private String mUserHeadUrl;
    private TextView mAccountBalanceTextView;
    private Float mAccountBalance;
    private ImageButton mBackButton;

    /**
     * The integer-to-type mapping lives in init, not in ordinal(), so the order of these constants
     * does not affect which layout is chosen.
     */
    public enum Type {Normal, LogOrReg, Profile, Classroom, ModifyProfile, Level, XBack, Testroom, TeacherDetail,XBackTransparent}

    private ImageButton mXBackImageView;

    private Context mContext;

    public FsActionBar(Context context) {
        // Created from code with no attributes, so init reads the default and falls back to the
        // Normal layout.
        this(context, null);
    }

    public FsActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FsActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 of this styled array is read by init as the layout type.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FsActionBar,
                defStyleAttr, 0);
        init(context, a);
    }

    private void init(Context context, TypedArray attrs) {
        int res = -1;

        mContext = context;

        // Reads the first FsActionBar attribute with -1 as default, so a missing attribute or any
        // value outside 1 to 9 selects Normal. Example: value 7 gives Testroom but reuses the
        // classroom layout, so Classroom and Testroom differ only in onFinishInflate.
        switch (attrs.getInteger(0, -1)) {
            case 1:
                mType = Type.LogOrReg;
                res = R.layout.fs_action_bar_logorreg;
                break;
            case 2:
                mType = Type.Profile;
                res = R.layout.fs_action_bar_profile;
                break;
            case 3:
                mType = Type.Classroom;
                res = R.layout.fs_action_bar_classroom;
                break;
            case 4:
                mType = Type.ModifyProfile;
                res = R.layout.fs_action_bar_modify_profile;
                break;
            case 5:
                mType = Type.Level;
                res = R.layout.fs_action_bar_level;
                break;
            case 6:
                mType = Type.XBack;
                res = R.layout.fs_action_bar_xback;
                break;
            case 7:
                mType = Type.Testroom;
                res = R.layout.fs_action_bar_classroom;
                break;
            case 8:
                mType = Type.TeacherDetail;
                res = R.layout.fs_action_bar_teacher_detail;
                break;

            case 9:
                mType = Type.XBackTransparent;
                res = R.layout.fs_action_bar_xback_transparent;
                break;
            default:
                mType = Type.Normal;
                res = R.layout.fs_action_bar_all;
        }

        // Attaches the layout's children directly to this frame, which is what lets findViewById
        // in onFinishInflate reach them.
        LayoutInflater.from(mContext).inflate(res, this);
    }

    /**
     * Runs once the framework has inflated this view from XML; until then every view field is
     * null. Each branch looks up only the views its layout contains, so getters and setters for
     * absent views see null and do nothing.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        switch (mType) {
            case LogOrReg:
                mTitleView = (TextView) findViewById(R.id.fs_ab_title);
                // Re-applies a title stored by an earlier setTitle call; mTitleStr is null if none
                // was set.
                setTitle(mTitleStr);
                mBackButton = (ImageButton) findViewById(R.id.fs_ab_back);

                break;
            case Profile:
                mTitleView = (TextView) findViewById(R.id.fs_ab_title);
                mRightButton = (TextView) findViewById(R.id.fs_ab_right);
                // Applies a listener stored earlier by setRightButtonOnClickListener; if none was
                // set this passes null.
                mRightButton.setOnClickListener(mRightButtonOnClickListener);
                mBackButton = (ImageButton) findViewById(R.id.fs_ab_back);
                break;

            case Classroom:
                mTimeTextView = (TextView) findViewById(R.id.fs_ab_right_text);
                mTitleView = (TextView) findViewById(R.id.fs_ab_title);
                setTitle(mTitleStr);
                mBackButton = (ImageButton) findViewById(R.id.fs_ab_back);
                break;
            case ModifyProfile:
                mTitleView = (TextView) findViewById(R.id.fs_ab_title);
                mRightButton = (TextView) findViewById(R.id.fs_ab_right);
                mRightButton.setOnClickListener(mRightButtonOnClickListener);
                mBackButton = (ImageButton) findViewById(R.id.fs_ab_back);
                setTitle(mTitleStr);
                break;
            case Level:
                mLevelTextView = (TextView) findViewById(R.id.fs_ab_left_text);
                mTitleView = (TextView) findViewById(R.id.fs_ab_title);
                setTitle(mTitleStr);
                break;
            case XBack:
                mTitleView = (TextView) findViewById(R.id.fs_ab_title);
                mXBackImageView = (ImageButton) findViewById(R.id.fs_ab_x_back);
                mRightButton = (TextView) findViewById(R.id.tv_right);
                mRightButton.setOnClickListener(mRightButtonOnClickListener);
                setTitle(mTitleStr);
                break;
            case XBackTransparent:
                mTitleView = (TextView) findViewById(R.id.fs_ab_title);
                mXBackImageView = (ImageButton) findViewById(R.id.fs_ab_x_back);
                mRightButton = (TextView) findViewById(R.id.tv_right);
                mRightButton.setOnClickListener(mRightButtonOnClickListener);
                setTitle(mTitleStr);
                // Only an Activity context exposes the window whose visible frame gives the status
                // bar height.
                if (getContext() != null && getContext() instanceof Activity) {
                    // A global layout listener fires after layout, when the window's visible frame
                    // has real values.
                    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            Rect rect = new Rect();
                            Window win = ((Activity) getContext()).getWindow();  // Get the Window
                            win.getDecorView().getWindowVisibleDisplayFrame(rect);
                            // This cast requires the bar's parent to be a RelativeLayout; any
                            // other parent throws ClassCastException here.
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) FsActionBar.this.getLayoutParams();
                            // rect.top is where the visible frame starts, the status bar height
                            // when it is shown, e.g. 72 pixels; it becomes the top margin so the
                            // bar sits below the status bar.
                            mStatusBarHeight = rect.top;
                            params.setMargins(0, rect.top, 0, 0);
                            // Removing the listener makes this run only once; from API 16 the
                            // method is removeOnGlobalLayoutListener, older devices need the
                            // deprecated name.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                getViewTreeObserver().removeGlobalOnLayoutListener(this);

                            }
                        }
                    });

                }
                break;
            case Testroom:
                mTimeTextView = (TextView) findViewById(R.id.fs_ab_right_text);
                mTitleView = (TextView) findViewById(R.id.fs_ab_title);
                setTitle(mTitleStr);
                mBackButton = (ImageButton) findViewById(R.id.fs_ab_back);
                // Same one-shot status bar margin as the XBackTransparent branch, which also sets
                // mStatusBarHeight for hideByExamRoom.
                if (getContext() != null && getContext() instanceof Activity) {
                    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            Rect rect = new Rect();
                            Window win = ((Activity) getContext()).getWindow();  // Get the Window
                            win.getDecorView().getWindowVisibleDisplayFrame(rect);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) FsActionBar.this.getLayoutParams();
                            mStatusBarHeight = rect.top;
                            params.setMargins(0, rect.top, 0, 0);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                getViewTreeObserver().removeGlobalOnLayoutListener(this);

                            }
                        }
                    });

                }
                break;
            case TeacherDetail:
                mTitleView = (TextView) findViewById(R.id.fs_ab_title);
                mBackButton = (ImageButton) findViewById(R.id.fs_ab_back);
                mBackground = (RelativeLayout) findViewById(R.id.rela_background);
                setTitle(mTitleStr);
                break;
            // default falls through into Normal, so any type without its own branch still gets the
            // title and head image setup.
            default:
            case Normal:
                mTitleView = (TextView) findViewById(R.id.fs_ab_title);
                setTitle(mTitleStr);
                mUserHeadImageView = (SimpleDraweeView) findViewById(R.id.fs_ab_user_head);
                setUserHeadUrl(mUserHeadUrl);
                // Applies a listener stored earlier by setUserHeadOnClickListener, or null if none
                // was set.
                mUserHeadImageView.setOnClickListener(mUserHeadOnClickListener);
        }

        if (mBackButton != null) {

            ((View) mBackButton.getParent()).post(new Runnable() {
                public void run() {
                    Rect bounds = new Rect();
                    mBackButton.setEnabled(true);
                    mBackButton.getHitRect(bounds);
                    // Grows the hit rectangle by 30dp on each side, e.g. a 40dp button becomes a
                    // 100dp square target; the parent's TouchDelegate forwards touches in that
                    // area to the button.
                    bounds.top -= DensityUtils.dp2px(mContext, 30.0F);
                    bounds.bottom += DensityUtils.dp2px(mContext, 30.0F);
                    bounds.left -= DensityUtils.dp2px(mContext, 30.0F);
                    bounds.right += DensityUtils.dp2px(mContext, 30.0F);

                    TouchDelegate touchDelegate = new TouchDelegate(bounds, mBackButton);

                    // A parent can hold one TouchDelegate, and only a View parent can hold one at
                    // all.
                    if (View.class.isInstance(mBackButton.getParent())) {
                        ((View) mBackButton.getParent()).setTouchDelegate(touchDelegate);
                    }
                }
            });

        }

        // Same enlarged touch area for the head image, which only the Normal layout has.
        if (mUserHeadImageView != null) {

            ((View) mUserHeadImageView.getParent()).post(new Runnable() {
                public void run() {
                    Rect bounds = new Rect();
                    mUserHeadImageView.setEnabled(true);
                    mUserHeadImageView.getHitRect(bounds);
                    bounds.top -= DensityUtils.dp2px(mContext, 30.0F);
                    bounds.bottom += DensityUtils.dp2px(mContext, 30.0F);
                    bounds.left -= DensityUtils.dp2px(mContext, 30.0F);
                    bounds.right += DensityUtils.dp2px(mContext, 30.0F);

                    TouchDelegate touchDelegate = new TouchDelegate(bounds, mUserHeadImageView);

                    if (View.class.isInstance(mUserHeadImageView.getParent())) {
                        ((View) mUserHeadImageView.getParent()).setTouchDelegate(touchDelegate);
                    }
                }
            });

        }
    }

    /**
     * Does not call super: only the TeacherDetail background view is recolored, and for every
     * other type this call changes nothing.
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        if (mBackground != null)
            mBackground.setBackgroundColor(color);
    }

    /**
     * The title is stored so onFinishInflate can apply it if this runs before the views are found.
     */
    public void setTitle(String title) {
        this.mTitleStr = title;

        if (mTitleView != null) {
            mTitleView.setText(mTitleStr);
        }
    }

    public void setRightText(String str) {
        this.mRightStr = str;

        if (mRightButton != null) {
            mRightButton.setText(mRightStr);
        }
    }

    /**
     * Level text is not stored, so a call before inflation is lost; only the Level layout has this
     * view.
     */
    public void setLevel(String text) {
        if (mLevelTextView != null) {
            mLevelTextView.setText(text);
        }
    }

    public void setTime(String str) {
        this.mTimeStr = str;

        if (mTimeTextView != null) {
            mTimeTextView.setText(mTimeStr);
        }
    }

    /**
     * Writes into the same right-hand text view as setTime but leaves mTimeStr unchanged.
     */
    public void setRightTeacherName(String teacherName) {
        if(mTimeTextView != null){
            mTimeTextView.setText(teacherName);
        }
    }

    public void setUserHeadUrl(String url) {
        this.mUserHeadUrl = url;

        // Null or empty URLs are skipped and the current image stays; the URL is still stored so
        // onFinishInflate can load it later.
        if (mUserHeadImageView != null && !TextUtils.isEmpty(mUserHeadUrl)) {
            // Every loaded image is cropped to a circle by the postprocessor; passing the old
            // controller lets Fresco reuse it rather than build a new one.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setPostprocessor(new CropCircleProcessor(mContext))
                    .build();
            // 更新FrescoView, 去除原来的controller,
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest)
                    .setOldController(mUserHeadImageView.getController()).build();
            mUserHeadImageView.setController(controller);
        }

    }

    public void setAccountBalance(Float accountBalance) {
        this.mAccountBalance = accountBalance;

        // A null balance leaves the text unchanged; otherwise Float.toString formats it, e.g.
        // 12.5f shows as 12.5.
        if (mAccountBalanceTextView != null && mAccountBalance != null) {
            mAccountBalanceTextView.setText(mAccountBalance + "");
        }
    }

    public void setUserHeadOnClickListener(OnClickListener listener) {
        this.mUserHeadOnClickListener = listener;

        if (mUserHeadImageView != null) {
            mUserHeadImageView.setOnClickListener(mUserHeadOnClickListener);
        }
    }

    public void setRightButtonOnClickListener(OnClickListener listener) {
        this.mRightButtonOnClickListener = listener;

        if (mRightButton != null) {
            mRightButton.setOnClickListener(mRightButtonOnClickListener);
        }
    }

    /**
     * This listener is not re-applied in onFinishInflate, so it takes effect only once the back
     * button has been found.
     */
    public void setBackButtonOnClickListener(OnClickListener listener) {
        this.mBackButtonOnClickListener = listener;
        if (mBackButton != null) {
            mBackButton.setOnClickListener(mBackButtonOnClickListener);
        }
    }

    /**
     * The listener is not stored, so it takes effect only when the XBack or XBackTransparent
     * button has already been found.
     */
    public void setXBackButtonOnClickListener(OnClickListener listener) {

        if (mXBackImageView != null) {
            mXBackImageView.setOnClickListener(listener);
        }
    }

    public TextView getmRightButton() {
        return mRightButton;
    }

    /**
     * Replaces the reference later setters use; a listener already set on the old view stays on
     * it.
     */
    public void setmRightButton(TextView mRightButton) {
        this.mRightButton = mRightButton;
    }

    public ImageButton getmBackButton() {
        return mBackButton;
    }

    /**
     * Replaces only the reference used by setBackButtonOnClickListener and getmBackButton.
     */
    public void setmBackButton(ImageButton mBackButton) {
        this.mBackButton = mBackButton;
    }

    /**
     * Records whether showByExamRoom or hideByExamRoom ran last; starts as shown.
     */
    private boolean mIsShowByExam = true;
    /**
     * 56dp in pixels, e.g. 168 at density 3.0; field initializers run right after the View super
     * constructor, when getResources already works.
     */
    private int mActionBarHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,56,getResources().getDisplayMetrics());
    /**
     * Clearing all system UI flags brings back the status and navigation bars, and the bar slides
     * back to its laid-out position and fades in over 300ms. Without an Activity context only the
     * flag changes.
     */
    public void showByExamRoom() {
        mIsShowByExam = true;
        if (getContext() != null && getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(
                    0
            );
            this.animate().translationY(0).alpha(1).setDuration(300).start();
        }
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode, so a swipe shows them briefly
     * and they hide again.
     */
    public void hideByExamRoom() {
        mIsShowByExam = false;
        if (getContext() != null && getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );

            // Offset is -(H + S) + H/2: with H 168 and S 72 the bar moves up 156 pixels, the
            // status bar height plus half its own height, while fading out. Where S stays 0 it
            // moves up only H/2.
            this.animate().translationY(-(mActionBarHeight+mStatusBarHeight)+mActionBarHeight/2).alpha(0).setDuration(300).start();

        }
    }

    public boolean isShowByExam() {
        return mIsShowByExam;
    }
}
