/*
 * Lays out a topic course page as one RecyclerView list: header, course info, one row per teacher,
 * schedule subtitle, one row per lesson and, when the course counts more lessons than the list
 * holds, an updating footer. getItemCount and getItemViewType derive the rows from the course
 * given to setCourse, and onBindViewHolder maps each position back to a teacher or lesson index.
 * The course info row runs a countdown held in its time view's tag, which keepTimer and
 * onViewAttachedToWindow stop and restart as the row leaves and rejoins the window. Clicks go back
 * through the DetailCallback or start lesson screens.
 */
package cn.jalvemex.view.main.subject;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.bean.TopicCourseTeacher;
import cn.jalvemex.model.bean.TopicLessonInfo;
import cn.jalvemex.model.bean.topiccourse.BuyUserInfo;
import cn.jalvemex.model.bean.topiccourse.TopicCourse;
import cn.jalvemex.model.bean.topiccourse.TopicCourseInfo;
import cn.jalvemex.ui.processor.CropCircleProcessor;
import cn.jalvemex.utils.DensityUtils;
import cn.jalvemex.utils.ServerClock;
import cn.jalvemex.view.main.LessonDetailActivity_;
import cn.jalvemex.view.recover.RecoverDetailActivity_;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.text.SimpleDateFormat;

public class SubjectClassDetailAdapter extends RecyclerView.Adapter<SubjectClassDetailAdapter.BaseHolder> {

    LayoutInflater inflater;
    /**
     * Null until setCourse gets a non-null course; getItemCount returns 0 meanwhile, and the other
     * list methods assume it is set.
     */
    TopicCourse course;
    /**
     * Receives video plays and refresh requests, and supplies the topic id passed to the live
     * lesson screen.
     */
    SubjectClassContract.DetailCallback listener;
    String subjectKey;
    /**
     * Formats each lesson start time with the month, day, hour and minute pattern built in the
     * constructor.
     */
    SimpleDateFormat dateFormat;
    Context context;

    public SubjectClassDetailAdapter(Context context, SubjectClassContract.DetailCallback listener, String key) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.subjectKey = key;
        dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
    }

    /**
     * Maps each view type from getItemViewType to its layout and holder; type 5, the footer, gets
     * a plain BaseHolder because it binds no data, and any other type leaves the holder null.
     */
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new HeaderHolder(inflater.inflate(R.layout.item_subject_class_detail_header, viewGroup, false));
                break;
            case 1:
                holder = new CourseInfoHolder(inflater.inflate(R.layout.item_subject_class_detail, viewGroup, false));
                break;
            case 2:
                holder = new TeacherHolder(inflater.inflate(R.layout.item_subject_class_detail_teacher, viewGroup, false));
                break;
            case 3:
                holder = new SubtitleHolder(inflater.inflate(R.layout.item_subject_class_detail_schedule_subtitle, viewGroup, false));
                break;
            case 4:
                holder = new LessonHolder(inflater.inflate(R.layout.item_subject_class_detail_schedule, viewGroup, false));
                break;
            case 5:
                holder = new BaseHolder(inflater.inflate(R.layout.item_subject_class_detail_schedule_updateing, viewGroup, false));
                break;
        }
        return holder;
    }

    /**
     * Fills a holder from the shared course by its view type; holders are reused, so the course
     * info and lesson branches reset the visibility, text, images and listeners an earlier
     * position may have set.
     */
    @Override
    public void onBindViewHolder(final BaseHolder baseHolder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                HeaderHolder headerHolder = (HeaderHolder) baseHolder;
                if (course.getTopic_course_info() != null) {
                    headerHolder.englishNameView.setText(course.getTopic_course_info().getTopic_english_name());
                    if (!TextUtils.isEmpty(course.getTopic_course_info().getTopic_show_url())) {
                        headerHolder.coverImage.setImageURI(Uri.parse(course.getTopic_course_info().getTopic_show_url()));
                    }
                    // The header becomes clickable to play the show video only when its URL is
                    // non-empty, and the play button shows to match.
                    if (!TextUtils.isEmpty(course.getTopic_course_info().getTopic_show_video_url())) {
                        headerHolder.rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.playVideo(course.getTopic_course_info().getTopic_show_video_url());
                            }
                        });
                        headerHolder.playButton.setVisibility(View.VISIBLE);
                    } else {
                        headerHolder.playButton.setVisibility(View.GONE);
                    }
                }
                // The buy count text is set only for a positive count, so a zero or missing count
                // leaves the view as the layout or a prior bind left it.
                if (course.getBuy_user_info() != null && course.getBuy_user_info().getTopic_buy_count() != null && course.getBuy_user_info().getTopic_buy_count() > 0) {
                    headerHolder.buyCountView.setText(course.getBuy_user_info().getTopic_buy_count() + "人购买");
                }
                break;
            case 1:
                final CourseInfoHolder infoHolder = (CourseInfoHolder) baseHolder;
                final TopicCourseInfo topicCourseInfo = course.getTopic_course_info();
                // Starts from a hidden limit block and cancels any countdown a previous bind left
                // in the tag, so a reused row never runs two timers on one view.
                infoHolder.limitLayout.setVisibility(View.GONE);
                Object o = infoHolder.limitTimeView.getTag();
                if (o != null && o instanceof CountDownTimer) {
                    ((CountDownTimer) o).cancel();
                }
                infoHolder.limitTimeView.setTag(null);
                if (topicCourseInfo.getIs_limit_commodity() != null && topicCourseInfo.getIs_limit_commodity()) {
                    infoHolder.limitLayout.setVisibility(View.VISIBLE);
                    // A limit price of 0 picks the free-event wording, any other price the
                    // discount wording.
                    if (topicCourseInfo.getLimit_price() == 0) {
                        infoHolder.limitInfoView.setText("距离限时免费活动结束还剩");
                    } else {
                        infoHolder.limitInfoView.setText("距离限时优惠活动结束还剩");
                    }
                    // Counts down from the limit end time minus the server clock's current time,
                    // ticking every second.
                    CountDownTimer timer = new CountDownTimer(topicCourseInfo.getLimit_end_time().getTime() - ServerClock.getServerTime(), 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // A timer that is no longer this view's tag, or whose view has left
                            // the window, stops itself here.
                            if (!keepTimer(infoHolder.limitTimeView, this)) {
                                cancel();
                                return;
                            }
                            try {
                                final long millisInOneDay = 1000 * 60 * 60 * 24;
                                final long millisInOneHour = 1000 * 60 * 60;
                                final long millisInOneMinute = 1000 * 60;
                                // Splits the remaining time into whole days, hours, minutes and
                                // seconds by subtracting the larger units already counted;
                                // 90,061,000 ms gives day 1, hour 25 - 24 = 1, minute 1501 - 1440
                                // - 60 = 1 and second 90061 - 86400 - 3600 - 60 = 1, shown as
                                // 1天1时1分1秒.
                                Long dayDiff = millisUntilFinished / millisInOneDay;
                                Long hourDiff = (millisUntilFinished / millisInOneHour) - dayDiff * 24;
                                Long minuteDiff = (millisUntilFinished / millisInOneMinute) - dayDiff * 24 * 60 - hourDiff * 60;
                                Long secondDiff = (millisUntilFinished / 1000) - dayDiff * 24 * 60 * 60 - hourDiff * 60 * 60 - minuteDiff * 60;
                                StringBuilder b = new StringBuilder();
                                b.append(dayDiff).append("天").append(hourDiff).append("时").append(minuteDiff).append("分").append(secondDiff).append("秒");
                                infoHolder.limitTimeView.setText(b.toString());
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Only a timer that still owns its attached view asks the listener to
                            // refresh, which in the presenter reloads the course and posts a
                            // change event.
                            if (!keepTimer(infoHolder.limitTimeView, this)) {
                                return;
                            }
                            listener.refresh();
                        }
                    };
                    // The tag records which timer owns the view; keepTimer and the next bind read
                    // it.
                    infoHolder.limitTimeView.setTag(timer);
                    timer.start();
                }

                infoHolder.titleView.setText(topicCourseInfo.getTopic_name());
                infoHolder.episodeView.setText(topicCourseInfo.getTopic_live_index_desc());
                infoHolder.ageView.setText(topicCourseInfo.getTopic_advice_desc());
                // The live time line is hidden once the topic's live run is finished.
                if (topicCourseInfo.getTopic_live_is_finish()) {
                    infoHolder.subjectTimeView.setVisibility(View.GONE);
                } else {
                    infoHolder.subjectTimeView.setVisibility(View.VISIBLE);
                    infoHolder.subjectTimeView.setText(topicCourseInfo.getTopic_live_time_desc());
                }

                infoHolder.descView.setText(topicCourseInfo.getTopic_desc());
                final BuyUserInfo info = course.getBuy_user_info();
                // The buyer row shows only for a positive buy count.
                if (info == null || info.getTopic_buy_count() == null || info.getTopic_buy_count() <= 0) {
                    infoHolder.buyLayout.setVisibility(View.GONE);
                } else {
                    infoHolder.buyLayout.setVisibility(View.VISIBLE);
                    infoHolder.buyCountView.setText(info.getTopic_buy_count() + "人购买");
                    // Avatars depend on the row's measured width, so they are added on the first
                    // global layout after binding; the listener removes itself at once so it runs
                    // only once per bind.
                    infoHolder.buyListLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // removeOnGlobalLayoutListener exists from API 16 on; older devices
                            // use the earlier method name.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                infoHolder.buyListLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                infoHolder.buyListLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            // Clears avatars that a previous bind added to this reused row.
                            infoHolder.buyListLayout.removeAllViews();
                            int avatarWidth = DensityUtils.dpToPx(context, 36.0F);
                            // Each avatar takes a 36 dp slot, the 28 dp image plus its 8 dp right
                            // margin; if that slot is 108 px and the row 1000 px wide, 9 avatars
                            // fit.
                            int limit = infoHolder.buyListLayout.getMeasuredWidth() / avatarWidth;
                            int size = DensityUtils.dpToPx(context, 28.0F);
                            // Never shows more avatars than the buy count or the user list holds.
                            limit = Math.min(Math.min(limit, info.getTopic_buy_count()), info.getUser_list().size());
                            if (limit > 0) {
                                for (int i = 0; i < limit; i++) {
                                    SimpleDraweeView view = new SimpleDraweeView(context);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                                    params.setMargins(0, 0, DensityUtils.dpToPx(context, 8.0F), 0);
                                    view.setLayoutParams(params);
                                    // Each avatar loads the buyer's head image through Fresco with
                                    // a circle-crop postprocessor, reusing the view's old
                                    // controller.
                                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(info.getUser_list().get(i).getHead_img()))
                                            .setPostprocessor(new CropCircleProcessor(context))
                                            .build();
                                    PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(view.getController()).build();
                                    view.setController(controller);
                                    infoHolder.buyListLayout.addView(view);
                                }
                            }
                        }
                    });
                }
                break;
            case 2:
                TeacherHolder teacherHolder = (TeacherHolder) baseHolder;
                // Teacher rows start at position 2, so position 2 binds teacher 0.
                TopicCourseTeacher teacher = course.getTeacher_list().get(position - 2);
                teacherHolder.nameView.setText(teacher.getName());
                teacherHolder.subtitleView.setText(teacher.getSubtitle());
                teacherHolder.descView.setText(teacher.getDesc());
                // Same circle-cropped Fresco load as the buyer avatars, passing the old controller
                // so a recycled row swaps its image.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(teacher.getImage()))
                        .setPostprocessor(new CropCircleProcessor(context))
                        .build();
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(teacherHolder.imageView.getController()).build();
                teacherHolder.imageView.setController(controller);
                break;
            case 3:
                SubtitleHolder subtitleHolder = (SubtitleHolder) baseHolder;
                TopicCourseInfo infoModel = course.getTopic_course_info();
                // The subtitle keeps its earlier or layout text when the live index description is
                // missing or empty.
                if (infoModel != null && !TextUtils.isEmpty(infoModel.getTopic_live_index_desc())) {
                    subtitleHolder.subtitleView.setText(infoModel.getTopic_live_index_desc());
                }
                break;
            case 4:
                LessonHolder lessonHolder = (LessonHolder) baseHolder;
                // Lessons follow the header, info, teachers and subtitle, so with 2 teachers
                // position 5 binds lesson 5 - 2 - 3 = 0.
                final TopicLessonInfo lesson = course.getTopic_lesson_list().get(position - (course.getTeacher_list() == null ? 0 : course.getTeacher_list().size()) - 3);
                if (lesson != null) {
                    // Lesson type 4 shows its subject name as a label and keeps the lesson name to
                    // one line; other types hide the label and allow three lines.
                    if (lesson.getLesson_type() == 4) {
                        lessonHolder.typeLabel.setVisibility(View.VISIBLE);
                        lessonHolder.typeLabel.setText(lesson.getSubject_name());
                        lessonHolder.lessonName.setMaxLines(1);
                    } else {
                        lessonHolder.typeLabel.setVisibility(View.GONE);
                        lessonHolder.lessonName.setMaxLines(3);
                    }
                    if (!TextUtils.isEmpty(lesson.getLesson_show_url_pc())) {
                        Uri uri = Uri.parse(lesson.getLesson_show_url_pc());
                        lessonHolder.coverImage.setImageURI(uri);
                    } else {
                        // A null URI clears a cover left by a previous bind.
                        lessonHolder.coverImage.setImageURI((Uri) null);
                    }
                    lessonHolder.lessonName.setText(lesson.getLesson_name());
                    lessonHolder.teacherName.setText(lesson.getTeacher_desc() + " / " + lesson.getTeacher_name());
                    lessonHolder.lessonTime.setText(dateFormat.format(lesson.getStart_time()));
                    // Hides every state badge and drops the click listener first, so only the
                    // branch below that matches the lesson turns its own badge and click back on.
                    lessonHolder.playButton.setVisibility(View.GONE);
                    lessonHolder.willLiveLayout.setVisibility(View.GONE);
                    lessonHolder.liveLayout.setVisibility(View.GONE);
                    lessonHolder.rootView.setOnClickListener(null);
                    // A finished lesson with no video id shows the transcoding state and stays
                    // unclickable; with an id, a tap opens the replay screen for that lesson.
                    if (lesson.getIs_after_lesson()) {
                        if (TextUtils.isEmpty(lesson.getVideo_lid())) {
                            lessonHolder.transcodingLayout.setVisibility(View.VISIBLE);
                        } else {
                            lessonHolder.transcodingLayout.setVisibility(View.GONE);
                            lessonHolder.playButton.setVisibility(View.VISIBLE);
                            lessonHolder.rootView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    RecoverDetailActivity_
                                            .builder(context)
                                            .lessonLid(lesson.getLesson_lid())
                                            .fromType(2)
                                            .start();
                                }
                            });
                        }
                    } else {
                        lessonHolder.transcodingLayout.setVisibility(View.GONE);
                        // The live window is inclusive at both ends and uses the lesson's own
                        // server time, not the device clock; any other time shows the will-live
                        // badge with no click.
                        if (lesson.getServer_time().getTime() >= lesson.getStart_time().getTime()
                                && lesson.getServer_time().getTime() <= lesson.getEnd_time().getTime()) {
                            // live
                            lessonHolder.liveLayout.setVisibility(View.VISIBLE);
                            // Tapping a live lesson opens the lesson detail screen with the
                            // lesson's fields, the course's buy flag and topic name, and the topic
                            // id from the listener.
                            lessonHolder.rootView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LessonDetailActivity_
                                            .createIntentBuilder(context)
                                            .isBuy(course.getTopic_course_info().getIs_buy())
                                            .teacherLid(lesson.getTeacher_lid())
                                            .teacherName(lesson.getTeacher_name())
                                            .startTime(lesson.getStart_time())
                                            .endTime(lesson.getEnd_time())
                                            .lessonLid(lesson.getLesson_lid())
                                            .lessonCoursewareLid(lesson.getLesson_courseware_lid())
                                            .topicId(listener.getTopicId())
                                            .imageUrl(lesson.getImage_url())
                                            .lessonName(lesson.getLesson_name())
                                            .teacherDescFull(lesson.getTeacher_desc_full())
                                            .lessonType(lesson.getLesson_type())
                                            .subjectName(lesson.getSubject_name())
                                            .noticeText(lesson.getNotice_text())
                                            .topicName(course.getTopic_course_info().getTopic_name())
                                            .fromType(2)
                                            .start();
                                }
                            });
                        } else {
                            lessonHolder.willLiveLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Worked case: 2 teachers, 3 listed lessons and a topic lesson count of 5 give 2 + (2 + 1)
        // + 3 + 1 = 9 rows.
        int count = 0;
        if (course != null) {
            // The teacher block adds one more row for the schedule subtitle, also with no teacher
            // list.
            int teacherCount = (course.getTeacher_list() == null ? 0 : course.getTeacher_list().size()) + 1;
            count += 2 + teacherCount;
            int lessonCount = course.getTopic_lesson_list() != null ? course.getTopic_lesson_list().size() : 0;
            count += lessonCount;
            if (course.getTopic_course_info() != null && course.getTopic_lesson_list() != null) {
                // The footer row is added only when the course's lesson count exceeds the listed
                // lessons.
                count += course.getTopic_course_info().getTopic_lesson_count() > course.getTopic_lesson_list().size() ? 1 : 0;
            }
        }
        return count;
    }

    // header, course info, teachers, schedule subtitle, lessons, then an optional "updating" footer
    @Override
    public int getItemViewType(int position) {
        // The default from super is 0, so a position matching no branch falls back to the header
        // type.
        int type = super.getItemViewType(position);
        int teacherSize = course.getTeacher_list() == null ? 0 : course.getTeacher_list().size();
        // Only position 0 and 1 skip the list lookups; every other position needs the lesson list
        // non-null.
        if (position == 0) {
            type = 0;
        } else if (position == 1) {
            type = 1;
        } else if (position > 1 && position <= teacherSize + 1) {
            type = 2;
        } else if (position == teacherSize + 2) {
            type = 3;
        } else if (position == teacherSize + course.getTopic_lesson_list().size() + 3) {
            type = 5;
        } else if (position >= teacherSize + 3) {
            type = 4;
        }
        return type;
    }

    @Override
    public void onViewAttachedToWindow(BaseHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A countdown stopped while its row was away from the window starts again on return.
        if (holder instanceof CourseInfoHolder && course != null
                && ((CourseInfoHolder) holder).limitLayout.getVisibility() == View.VISIBLE
                && ((CourseInfoHolder) holder).limitTimeView.getTag() == null) {
            // When the holder's position is unknown to the adapter no rebind happens, and the row
            // waits for a later bind.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onBindViewHolder(holder, position);
            }
        }
    }

    /**
     * True only while the view's tag is still this timer and the view has a window token, that is,
     * it is attached. Otherwise a timer that still owns the tag clears it, so
     * onViewAttachedToWindow later sees a null tag and rebinds to start a fresh timer; a timer
     * already replaced by a newer bind leaves the newer tag alone.
     */
    private boolean keepTimer(TextView view, CountDownTimer timer) {
        if (view.getTag() == timer && view.getWindowToken() != null) {
            return true;
        }
        if (view.getTag() == timer) {
            view.setTag(null);
        }
        return false;
    }

    /**
     * A null course is ignored and the current one kept; a new one rebinds every row, which also
     * replaces the running countdown.
     */
    public void setCourse(TopicCourse course) {
        if (course != null) {
            this.course = course;
            notifyDataSetChanged();
        }
    }

    /**
     * Plain holder, used as is for the footer row and as the base of the typed holders.
     */
    public class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * rootView is kept so the bind can make the whole header clickable for the show video.
     */
    public class HeaderHolder extends BaseHolder {
        SimpleDraweeView coverImage;
        TextView buyCountView;
        View playButton, rootView;
        TextView englishNameView;

        public HeaderHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            coverImage = (SimpleDraweeView) rootView.findViewById(R.id.content_image);
            buyCountView = (TextView) rootView.findViewById(R.id.topic_buy_count);
            playButton = rootView.findViewById(R.id.play_video_button);
            englishNameView = (TextView) rootView.findViewById(R.id.english_name);
        }
    }

    /**
     * limitTimeView's tag doubles as the slot for the running countdown timer.
     */
    public class CourseInfoHolder extends BaseHolder {

        TextView titleView, episodeView, ageView, subjectTimeView, descView;
        TextView limitInfoView, limitTimeView;
        View buyLayout, limitLayout;
        TextView buyCountView;
        LinearLayout buyListLayout;

        public CourseInfoHolder(View rootView) {
            super(rootView);
            titleView = (TextView) rootView.findViewById(R.id.name);
            episodeView = (TextView) rootView.findViewById(R.id.episode_number);
            ageView = (TextView) rootView.findViewById(R.id.age);
            subjectTimeView = (TextView) rootView.findViewById(R.id.subject_time);
            descView = (TextView) rootView.findViewById(R.id.desc);
            limitInfoView = (TextView) rootView.findViewById(R.id.limit_info_text);
            limitTimeView = (TextView) rootView.findViewById(R.id.limit_time_text);
            buyLayout = rootView.findViewById(R.id.topic_buy_layout);
            buyCountView = (TextView) rootView.findViewById(R.id.topic_buy_count);
            buyListLayout = (LinearLayout) rootView.findViewById(R.id.topic_buy_list_layout);
            limitLayout = rootView.findViewById(R.id.limit_layout);
        }
    }

    public class TeacherHolder extends BaseHolder {
        SimpleDraweeView imageView;
        TextView nameView, subtitleView, descView;

        public TeacherHolder(View rootView) {
            super(rootView);
            imageView = (SimpleDraweeView) rootView.findViewById(R.id.teacher_image);
            nameView = (TextView) rootView.findViewById(R.id.teacher_name);
            subtitleView = (TextView) rootView.findViewById(R.id.teacher_subtitle);
            descView = (TextView) rootView.findViewById(R.id.teacher_desc);
        }
    }

    public class SubtitleHolder extends BaseHolder {
        TextView subtitleView;

        public SubtitleHolder(View rootView) {
            super(rootView);
            subtitleView = (TextView) rootView.findViewById(R.id.subtitle);
        }
    }

    /**
     * rootView receives the click that opens the replay or live lesson screen, depending on the
     * lesson's state.
     */
    public class LessonHolder extends BaseHolder {
        SimpleDraweeView coverImage;
        TextView typeLabel, lessonName, teacherName, lessonTime;
        ImageView playButton;
        View rootView, transcodingLayout, liveLayout, willLiveLayout;

        public LessonHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            coverImage = (SimpleDraweeView) rootView.findViewById(R.id.content_image);
            typeLabel = (TextView) rootView.findViewById(R.id.tv_subject_class_type);
            lessonName = (TextView) rootView.findViewById(R.id.lesson_name);
            teacherName = (TextView) rootView.findViewById(R.id.teacher_name);
            lessonTime = (TextView) rootView.findViewById(R.id.lesson_time);
            playButton = (ImageView) rootView.findViewById(R.id.play_video_button);
            transcodingLayout = rootView.findViewById(R.id.transcoding_layout);
            liveLayout = rootView.findViewById(R.id.live_layout);
            willLiveLayout = rootView.findViewById(R.id.will_live_layout);
        }
    }
}
