/*
 * Plays one video: setup injects the presenter through VideoComponent with this activity and
 * videoUrl, then starts playback at once. getVideoView exposes the bound player view. On destroy
 * the presenter is stopped before the view is torn down.
 */
package cn.jalvemex.view.classgroup.homework;

import android.view.View;

import cn.jalvemex.R;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.view.classgroup.homework.injection.VideoComponent;
import cn.jalvemex.view.classgroup.homework.injection.VideoModule;

import com.tencent.rtmp.ui.TXCloudVideoView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Plays one homework video full screen (HomeworkVideoPresenter drives the player); leaving the
 * screen stops it.
 */
@EActivity(R.layout.activity_homework_video)
public class HomeworkVideoActivity extends BaseActivity {

    @Extra
    String videoUrl;

    @ViewById(R.id.video_view)
    TXCloudVideoView videoView;

    /** Set by HomeworkVideoActivityInjector. */
    HomeworkVideoPresenter presenter;

    @AfterViews
    void setup() {
        VideoComponent.builder().appComponent(getAppComponent()).videoModule(new VideoModule(this, videoUrl)).build().inject(this);
        // Only valid after inject above; presenter is null until then.
        presenter.startPlayback();
    }

    public TXCloudVideoView getVideoView() {
        return videoView;
    }

    @Click(R.id.iv_back)
    void onBackClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that comes before injection ever set the presenter.
        if (presenter != null) {
            presenter.stop();
        }
        // Because the presenter is stopped first, the view is released only after playback has
        // stopped.
        videoView.onDestroy();
        super.onDestroy();
    }
}
