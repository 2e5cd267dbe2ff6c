/*
 * Shows one student's header (avatar, blurred background, name and birth year) above a paged feed
 * of their entries, and plays an entry's recorded audio. After the views are bound, setup injects
 * the presenter for studentId, wires the back button, builds the list and asks for page 1 with 10
 * entries. showStudentData adds the header and then fills or empties the rows. Scrolling loads
 * further pages and, once data has arrived, switches the action bar between a transparent look and
 * a solid, titled one. mediaPlayer and playingButton are shared by the row click handlers, the
 * background playSound and onDestroy.
 */
package cn.jalvemex.view.classgroup;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.bean.DynamicInfo;
import cn.jalvemex.model.bean.StudentInfo;
import cn.jalvemex.model.net.response.StudentDynamicListRespMsg;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.ui.processor.BlurPostprocessor;
import cn.jalvemex.ui.recyclerview.BaseViewHolder;
import cn.jalvemex.ui.recyclerview.CommonAdapter;
import cn.jalvemex.ui.recyclerview.EndLessRecyclerOnScrollListener;
import cn.jalvemex.ui.recyclerview.HeaderAndFooterWrapper;
import cn.jalvemex.utils.DebugLog;
import cn.jalvemex.utils.DensityUtils;
import cn.jalvemex.utils.ScreenUtil;
import cn.jalvemex.view.classgroup.injection.ClassStudentDetailModule;
import cn.jalvemex.view.classgroup.injection.DaggerClassStudentDetailComponent;
import cn.jalvemex.view.recover.RecoverDetailActivity_;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.IOException;
import java.text.SimpleDateFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_class_student_detail)
public class ClassStudentDetailActivity extends BaseActivity {

    @ViewById
    FsActionBar actionBar;

    @ViewById(R.id.content_recyclerview)
    RecyclerView recyclerView;

    @Extra
    String studentId;

    @Extra
    String birthYear;

    /**
     * Only the value 1 shows the logo in the header; any other value hides it.
     */
    @Extra
    int showLogo;

    ClassStudentDetailPresenter dynamicPresenter;

    View lineView;

    CommonAdapter<DynamicInfo> adapter;

    HeaderAndFooterWrapper headerWrapper;

    /**
     * Sum of every dy the scroll listener receives. Nothing in this class resets it.
     */
    int scrollY;

    /**
     * Window y of the action bar's bottom edge. It is set by the header's first layout pass and
     * stays 0 before that.
     */
    int actionBarBottom;

    /**
     * Window y of the header line's top edge, taken at the header's first layout. Together with
     * actionBarBottom it gives the scroll distance at which the action bar turns solid.
     */
    int lineTop;

    String studentName;

    /**
     * Until this is true, scrolling does not change the action bar.
     */
    boolean dataLoaded;

    /**
     * The player created by the most recent playSound call. It is released when another clip is
     * tapped and when the activity is destroyed.
     */
    MediaPlayer mediaPlayer;

    /**
     * Turns each entry's time into a year, month and day string in the default locale. It is used
     * only while rows are bound.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    /**
     * Button of the clip tapped most recently. Its icon returns to idle when another clip is
     * tapped.
     */
    ImageButton playingButton;

    @AfterViews
    protected void setup() {
        // The presenter must be injected before the first loadDynamicList call below and before
        // any scroll reaches onLoadMore.
        DaggerClassStudentDetailComponent.builder().appComponent(getAppComponent())
                .classStudentDetailModule(new ClassStudentDetailModule(this, studentId)).build().inject(this);
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setupRecyclerView();
        // Asks for page 1 with 10 entries. Later pages use the same size and come from the scroll
        // listener.
        dynamicPresenter.loadDynamicList(1, 10);
    }

    public void showStudentData(StudentInfo studentInfo, StudentDynamicListRespMsg.Data data) {
        if (studentInfo != null) {
            // Each non-null student adds another header view through bindHeader.
            bindHeader(studentInfo);
        }
        // A failed feed or a null list leaves the rows and dataLoaded untouched. An empty list
        // clears the rows and adds the empty view as an extra header.
        if (data != null && data.getDynamic_list() != null) {
            if (data.getDynamic_list().size() == 0) {
                headerWrapper.clear();
                showEmptyView();
            } else {
                // Only a non-empty list replaces the rows. The empty branch clears them instead
                // and shows the no-info view.
                headerWrapper.replaceAll(data.getDynamic_list());
            }
            dataLoaded = true;
        }
    }

    private void bindHeader(StudentInfo studentInfo) {
        // Inflated without a parent. The view is attached only when it is added as a header below.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_student_dynamic_list_head, null);
        SimpleDraweeView backGroundIV = (SimpleDraweeView) headerView.findViewById(R.id.background_draweeview);
        SimpleDraweeView headIV = (SimpleDraweeView) headerView.findViewById(R.id.head_draweeview);
        TextView englishNameTV = (TextView) headerView.findViewById(R.id.english_name);
        TextView birthdayYearTV = (TextView) headerView.findViewById(R.id.birthday_year);
        ImageView logoIV = (ImageView) headerView.findViewById(R.id.iv_logo);
        // Kept in a field because the layout listener below reads it after this method returns.
        lineView = headerView.findViewById(R.id.view_line);
        englishNameTV.setText(studentInfo.getEnglish_name());
        birthdayYearTV.setText(birthYear);
        headIV.setImageURI(Uri.parse(studentInfo.getHead_img()));
        studentName = studentInfo.getEnglish_name();
        // The logo shows only for showLogo 1.
        logoIV.setVisibility(showLogo == 1 ? View.VISIBLE : View.GONE);
        // Blurred copy of the avatar as the header background
        com.facebook.imagepipeline.request.ImageRequest imageRequest = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(studentInfo.getHead_img()))
                .setPostprocessor(new BlurPostprocessor(this))
                .build();
        // setOldController hands Fresco the view's current controller so it can be reused. A
        // failed load is only logged.
        backGroundIV.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setControllerListener(new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                AppLogger.logThrowable(throwable);
            }
        }).setImageRequest(imageRequest).setOldController(backGroundIV.getController()).build());
        // Remember where the action bar ends and where the header line starts, once laid out
        lineView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                actionBar.getLocationInWindow(location);
                // Example: a bar at window y 50 that is 100 px high gives actionBarBottom 150. A
                // line at y 400 gives lineTop 400, so the bar turns solid after 250 px of scroll.
                actionBarBottom = location[1] + actionBar.getHeight();
                lineView.getLocationInWindow(location);
                lineTop = location[1];
                // removeOnGlobalLayoutListener exists from API 16 onward, and older versions use
                // the deprecated name. Removing the listener keeps the values from the first
                // layout only.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    lineView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else{
                    lineView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        // Without this notify, the list would not show the new header until its next change.
        headerWrapper.addHeaderView(headerView);
        headerWrapper.notifyDataSetChanged();
    }

    public void showEmptyView() {
        // The no-info layout is added as a full-width, wrap-height header view rather than as a
        // row. Each call adds one more.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_no_info, null);
        emptyView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        headerWrapper.addHeaderView(emptyView);
        headerWrapper.notifyDataSetChanged();
    }

    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One LayoutParams instance sizes every lesson card at 5/9 of (screen width minus 40 dp),
        // using integer division. For example, a screen 1080 px wide at density 3 gives (1080 -
        // 120) * 5 / 9 = 533 px.
        layoutParams.height = (ScreenUtil.getScreenWidth(this) - DensityUtils.dip2px(this, 40.0F)) * 5 / 9;
        adapter = new CommonAdapter<DynamicInfo>(this, R.layout.item_student_dynamic_list) {
            @Override
            public void convert(BaseViewHolder holder, DynamicInfo dynamicInfo) {
                bindItem(holder, dynamicInfo);
            }

            public void bindItem(BaseViewHolder holder, DynamicInfo dynamicInfo) {
                final DynamicInfo.DynamicContent content = dynamicInfo.getDynamic_content();
                // Type 1 shows the lesson layout and type 2 the repeat layout. Any other type sets
                // nothing, so a recycled holder keeps what it showed before.
                switch (dynamicInfo.getDynamic_type()) {
                    case 1:
                        holder.setVisible(R.id.lesson_type_layout, true);
                        holder.setVisible(R.id.repeat_type_layout, false);
                        holder.setText(R.id.lesson_time_textview, dateFormat.format(dynamicInfo.getDynamic_time()))
                            .setText(R.id.lesson_name, content.getVideo_name())
                            .setText(R.id.teacher_name, content.getTeacher_desc_full())
                            .setSimpleDraweeViewImageUrl(R.id.lesson_image, content.getVideo_cover_url_pc());
                        holder.setText(R.id.lesson_desc_textview, content.getStudy_lesson_desc());
                        // Lesson types 3 and 4 show the subject tag and limit the name to one
                        // line. All others hide the tag and allow three lines. Both branches set
                        // the tag's visibility because holders are reused.
                        if (content.getLesson_type() == 3 || content.getLesson_type() == 4) {
                            holder.setVisible(R.id.tv_lesson_type, true)
                                    .setText(R.id.tv_lesson_type, content.getSubject_name())
                                    .setMaxLines(R.id.lesson_name, 1);
                        } else {
                            holder.setVisible(R.id.tv_lesson_type, false)
                                    .setMaxLines(R.id.lesson_name, 3);
                        }
                        RelativeLayout lessonLayout = (RelativeLayout) holder.getView(R.id.rela_lesson);
                        lessonLayout.setLayoutParams(layoutParams);
                        lessonLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RecoverDetailActivity_.builder(ClassStudentDetailActivity.this)
                                        .lessonLid(content.getVideo_lesson_lid())
                                        .sourceType(1)
                                        .start();
                            }
                        });
                        break;

                    case 2:
                        // Final, so the click handler can make this row's button the current
                        // playingButton.
                        final ImageButton repeatButton = (ImageButton) holder.getView(R.id.repeat_play_ibtn);
                        repeatButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The current clip is released, whether it plays or is still
                                // preparing.
                                if (mediaPlayer != null) {
                                    mediaPlayer.release();
                                }
                                // The previous button goes back to the idle icon before this
                                // button becomes current, whether or not the new entry has sound.
                                if (playingButton != null) {
                                    playingButton.setImageResource(R.mipmap.icon_voice3);
                                }
                                playingButton = repeatButton;
                                // With an empty sound url the button still becomes playingButton,
                                // but no clip starts and the icon is unchanged.
                                if (!TextUtils.isEmpty(content.getSound())) {
                                    playSound(content.getSound(), repeatButton);
                                    // The animated drawable keeps running until the completion,
                                    // error or source-failure path sets the idle icon again.
                                    repeatButton.setImageResource(R.drawable.voice_student);
                                    if (repeatButton.getDrawable() != null) {
                                        AppLogger.debug("临时调试信息", new Object[0]);
                                        ((AnimationDrawable) repeatButton.getDrawable()).start();
                                    }
                                }
                            }
                        });
                        holder.setVisible(R.id.lesson_type_layout, false);
                        holder.setVisible(R.id.repeat_type_layout, true);
                        holder.setText(R.id.repeat_time_textview, dateFormat.format(dynamicInfo.getDynamic_time()))
                            .setText(R.id.repeat_score_textview, "" + content.getScore().intValue());
                        // Content type 1 joins content, phonetic and translation, while types 2
                        // and 3 join content and translation. In every case only the leading
                        // content gets the gray1 color. For example, content "apple" with
                        // translation "x" gives "apple x", and the color covers characters 0 to 5.
                        // Any other type leaves the title unchanged.
                        switch (content.getContent_type()) {
                            case 1:
                                String oType = content.getContent() + " " + content.getPhonetic() + " " + content.getTranslation();
                                SpannableString oSpannableContent = new SpannableString(oType);
                                oSpannableContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray1)), 0, content.getContent().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                holder.setText(R.id.repeat_title_textview, oSpannableContent);
                                break;

                            case 2:
                                String qdType = content.getContent() + " " + content.getTranslation();
                                SpannableString qdSpannableContent = new SpannableString(qdType);
                                qdSpannableContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray1)), 0, content.getContent().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                holder.setText(R.id.repeat_title_textview, qdSpannableContent);
                                break;

                            case 3:
                                String omType = content.getContent() + " " + content.getTranslation();
                                SpannableString omSpannableContent = new SpannableString(omType);
                                omSpannableContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray1)), 0, content.getContent().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                holder.setText(R.id.repeat_title_textview, omSpannableContent);
                                break;
                        }
                        // Both branches set the image's visibility, so a reused holder never shows
                        // an image from another entry.
                        if (!TextUtils.isEmpty(content.getImage())) {
                            holder.setVisible(R.id.repeat_image, true)
                                .setSimpleDraweeViewImageUrl(R.id.repeat_image, content.getImage());
                        } else {
                            holder.setVisible(R.id.repeat_image, false);
                        }
                        break;
                }
            }
        };
        EndLessRecyclerOnScrollListener scrollListener = new EndLessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // currentPage is counted by EndLessRecyclerOnScrollListener. Each further page
                // asks for 10 entries, as the first one did.
                dynamicPresenter.loadDynamicList(currentPage, 10);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down, so the sum tracks how far the list has moved
                // from its start.
                scrollY += dy;
                // Show a solid action bar with the student's name once the header line passes under it
                if (dataLoaded) {
                    // The bar turns solid when the header line would pass above the bar's bottom
                    // edge. With lineTop 400 and actionBarBottom 150, a scrollY of 251 turns it
                    // solid and 250 keeps it transparent. Both values are 0 before the first
                    // layout, so any downward scroll then counts.
                    if (scrollY > lineTop - actionBarBottom) {
                        actionBar.setBackgroundColor(getResources().getColor(R.color.color1));
                        if (!TextUtils.isEmpty(studentName)) {
                            actionBar.setTitle(studentName);
                        }
                    } else {
                        actionBar.setBackgroundColor(Color.TRANSPARENT);
                        actionBar.setTitle("");
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        // The recycler view shows the wrapper, not the adapter, so header views and feed rows are
        // both served through it.
        headerWrapper = new HeaderAndFooterWrapper(adapter, adapter.getData());
        recyclerView.setAdapter(headerWrapper);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A clip that plays or prepares goes with the screen.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Runs off the UI thread. Each call creates a new MediaPlayer and replaces the field. A clip
     * whose source cannot be set is released, and its button shows the idle icon again.
     */
    @Background
    void playSound(String url, final ImageButton button) {
        try {
            // The field is replaced at once. Any older player was already released by the click
            // handler that started this call.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(this, Uri.parse(url));
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            // post moves the icon change to the button's UI thread, because this method runs in
            // the background.
            button.post(new Runnable() {
                @Override
                public void run() {
                    button.setImageResource(R.mipmap.icon_voice3);
                }
            });
            return;
        }
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                AppLogger.error("MediaPlayer error code = {}, extra = {}", what, extra);
                button.setImageResource(R.mipmap.icon_voice3);
                // Returning false makes MediaPlayer also call the completion listener, which sets
                // the idle icon again.
                return false;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                DebugLog.info("play completion --- ");
                button.setImageResource(R.mipmap.icon_voice3);
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
            }
        });
        // prepareAsync returns at once. Playback begins only in onPrepared, whose listener is set
        // first so that a quick preparation is not missed.
        mediaPlayer.prepareAsync();
    }
}
