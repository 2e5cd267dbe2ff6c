/*
 * AndroidAnnotations fills userLid from the intent and binds the views, then calls setup. setup
 * builds the lesson adapter and injects TeacherDetailPresenter through a module given this
 * activity and userLid. It then wires paging: page 1 is requested at once, and the endless-scroll
 * listener asks for each later page. showTeacherDetail fills the header from a loaded teacher.
 */
package cn.jalvemex.view.classgroup;

import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.net.response.TeacherDetailRespMsg;
import cn.jalvemex.model.net.response.TeacherLessonListRespMsg;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.ui.recyclerview.BaseViewHolder;
import cn.jalvemex.ui.recyclerview.CommonAdapter;
import cn.jalvemex.ui.recyclerview.EndLessRecyclerOnScrollListener;
import cn.jalvemex.view.classgroup.injection.DaggerTeacherDetailComponent;
import cn.jalvemex.view.classgroup.injection.TeacherDetailModule;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * A foreign teacher's page: the teacher (TeacherDetailPresenter loads it when built) and the
 * teacher's lessons, 10 to a page.
 */
@EActivity(R.layout.activity_teacher_detail)
public class TeacherDetailActivity extends BaseActivity {

    /**
     * Filled from the intent by the generated TeacherDetailActivity_ before setup runs, then
     * handed to the presenter's module.
     */
    @Extra
    String userLid;

    @ViewById(R.id.ma_actionbar)
    FsActionBar actionBar;

    @ViewById(R.id.sdv_head)
    SimpleDraweeView headView;

    @ViewById(R.id.tv_name)
    TextView nameView;

    @ViewById(R.id.tv_nationality)
    TextView nationalityView;

    @ViewById(R.id.tv_intro)
    TextView introView;

    @ViewById(R.id.recy_lesson)
    RecyclerView recyclerView;

    /** Set by TeacherDetailActivity_MembersInjector. */
    TeacherDetailPresenter presenter;

    CommonAdapter<TeacherLessonListRespMsg.TeacherLesson> lessonAdapter;

    /**
     * One formatter per activity, used on the main thread as rows bind; it gives year, month and
     * day with Chinese unit characters.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    @AfterViews
    void setup() {
        // The adapter comes first: the presenter's detail request starts as it is built.
        lessonAdapter = new CommonAdapter<TeacherLessonListRespMsg.TeacherLesson>(this, R.layout.item_teacher_lesson) {
            @Override
            public void convert(BaseViewHolder holder, TeacherLessonListRespMsg.TeacherLesson lesson) {
                holder.setText(R.id.lesson_name, lesson.getVideo_name())
                        .setText(R.id.lesson_desc_textview, lesson.getUnit_desc_full())
                        .setText(R.id.lesson_time_textview, lesson.getVideo_start_time() == null ? "" : dateFormat.format(lesson.getVideo_start_time()))
                        .setSimpleDraweeViewImageUrl(R.id.lesson_image, lesson.getVideo_cover_url());
            }
        };
        DaggerTeacherDetailComponent.builder().appComponent(getAppComponent())
                .teacherDetailModule(new TeacherDetailModule(this, userLid)).build().inject(this);
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(lessonAdapter);
        recyclerView.addOnScrollListener(new EndLessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // The page number the scroll listener supplies goes straight to the presenter;
                // page 1 is requested directly after the listener is added.
                presenter.loadLessons(currentPage);
            }
        });
        presenter.loadLessons(1);
    }

    public void showTeacherDetail(TeacherDetailRespMsg.Data data) {
        // The English name is used both as the bar title and as the name line.
        actionBar.setTitle(data.getEnglish_name());
        nameView.setText(data.getEnglish_name());
        nationalityView.setText(data.getNationality());
        introView.setText(data.getIntro());
        // An empty or null head URL leaves the head view as it was instead of being parsed.
        if (!TextUtils.isEmpty(data.getHead_img())) {
            headView.setImageURI(Uri.parse(data.getHead_img()));
        }
    }
}
