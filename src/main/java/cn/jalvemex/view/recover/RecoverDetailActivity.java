/*
 * Shows the detail of one lesson, named by the lessonId extra, and lets the user enter it or share
 * it. Once the views are bound, init starts two separate requests, one for share info and one for
 * lesson detail, and their results reach the main thread in either order. The detail answer fills
 * lessonDetail and picks one of two layouts. If sharing is allowed, the share answer adds a
 * right-hand action bar button and keeps the message for showShareDialog. Entering runs a course
 * check and, on success, opens either the notice screen or the exam room, passing the source extra
 * along.
 */
package cn.jalvemex.view.recover;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalvemex.R;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.config.AppConfig;
import cn.jalvemex.model.bean.share.XlhBaseShareContent;
import cn.jalvemex.model.bean.share.XlhCircleShareContent;
import cn.jalvemex.model.bean.share.XlhWechatShareContent;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.response.LessonDetailRespMsg;
import cn.jalvemex.model.net.response.ShareInfoRespMsg;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.XlhBaseShareDialog;
import cn.jalvemex.utils.CourseCheckHelper;
import cn.jalvemex.view.classroom.testclass.ExamRoomActivity;
import cn.jalvemex.view.classroom.testclass.NoticeActivity_;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_recover_detail) public class RecoverDetailActivity extends Activity {

    @ViewById FsActionBar actionBar;

    @ViewById RelativeLayout lessonLayout;

    @ViewById TextView subjectTag;

    @ViewById(R.id.tv_subject_lesson_title) TextView lessonTitle;

    @ViewById(R.id.tv_subject_course_title) TextView courseTitle;

    @ViewById(R.id.tv_subject_teacher) TextView teacherName;

    @ViewById RelativeLayout noticeLayout;

    @ViewById TextView subjectText;

    @ViewById TextView levelText;

    @ViewById TextView unitText;

    @ViewById TextView coursewareText;

    @ViewById TextView coursewareCnText;

    @ViewById TextView teacherText;

    @ViewById SimpleDraweeView coverImage;

    /**
     * Sent unchanged to both requests and to the enter check.
     */
    @Extra String lessonId;

    /**
     * Handed to the next screen as its from-type.
     */
    @Extra int source;

    /**
     * Null until a 200 answer that allows sharing arrives, and showShareDialog does nothing while
     * it is null.
     */
    private ShareInfoRespMsg shareInfo;

    /**
     * Null until a 200 detail answer arrives. onEnrollClick and renderLesson check it, and
     * startLesson relies on the check in onEnrollClick.
     */
    private LessonDetailRespMsg.Data lessonDetail;

    /**
     * The requests start before the action bar is set up. Their callbacks are posted to the main
     * thread, so none can run until init returns, and the action bar is ready before
     * handleShareInfo touches it.
     */
    @AfterViews void init() {

        loadShareInfo();

        loadLessonDetail();

        if (actionBar != null) {
            actionBar.setTitle("fast school");
            actionBar.setXBackButtonOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {

                    finish();
                }
            });
        }
    }

    private void renderLesson() {

        // Type 3 uses the notice layout; every other type goes to the normal layout, and a missing
        // detail renders nothing.
        if (lessonDetail != null && lessonDetail.getLesson_type() == 3) {
            showNoticeLesson();
        } else if (lessonDetail != null) {
            showNormalLesson();
        }
    }

    public void showNormalLesson() {

        lessonLayout.setVisibility(View.VISIBLE);
        noticeLayout.setVisibility(View.GONE);
        // An empty picture URL leaves whatever image the view already holds.
        if (!TextUtils.isEmpty(lessonDetail.getCourseware_pic())) {
            coverImage.setImageURI(Uri.parse(lessonDetail.getCourseware_pic()));
        }
        lessonTitle.setText(lessonDetail.getCourseware_name());
        courseTitle.setText(lessonDetail.getCourseware_name_cn());
        teacherName.setText(lessonDetail.getTeacher_desc_full());

        // Type 4 also shows the subject tag, and for other types the tag keeps the visibility it
        // has in the layout.
        if (lessonDetail.getLesson_type() == 4) {
            subjectTag.setVisibility(View.VISIBLE);
            subjectTag.setText(lessonDetail.getSubject_name());
        }
    }

    public void showNoticeLesson() {

        lessonLayout.setVisibility(View.GONE);
        noticeLayout.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(lessonDetail.getCourseware_pic())) {
            coverImage.setImageURI(Uri.parse(lessonDetail.getCourseware_pic()));
        }
        subjectText.setText(lessonDetail.getSubject_name());
        levelText.setText(lessonDetail.getLevel_desc());
        unitText.setText(lessonDetail.getUnit_desc_full());
        coursewareText.setText(lessonDetail.getCourseware_name());

        // The Chinese courseware name row is hidden when empty, so no blank line is left in the
        // notice layout.
        if (TextUtils.isEmpty(lessonDetail.getCourseware_name_cn())) {
            coursewareCnText.setVisibility(View.GONE);
        } else {
            coursewareCnText.setVisibility(View.VISIBLE);
            coursewareCnText.setText(lessonDetail.getCourseware_name_cn());
        }

        teacherText.setText(lessonDetail.getTeacher_desc_full());
    }

    /**
     * If the detail has not arrived, or never arrives, a click only shows a toast.
     */
    @Click(R.id.ma_enter_button) void onEnrollClick() {
        if (lessonDetail != null) {
            checkAndEnroll(lessonId);
        } else {
            Toast.makeText(this, "课程异常，请返回重试~", Toast.LENGTH_SHORT).show();
        }
    }

    private void checkAndEnroll(String lessonId) {
        // The helper's Boolean decides whether the lesson starts, and a failure is only printed
        // and reported to the crash service.
        new CourseCheckHelper(this).checkEnterPrevious(lessonId, true)
                .subscribe(new Subscriber<Boolean>() {
                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable e) {
                        e.printStackTrace();

                        CrashReport.postCatchedException(e);
                    }

                    @Override public void onNext(Boolean success) {

                        handleEnroll(success);
                    }
                });
    }

    private void handleEnroll(Boolean success) {
        // A false result leaves the user on this screen with no message.
        if (success) {
            startLesson();
        }
    }

    private void startLesson() {
        // Pending lesson types open the notice screen marked as playback (a recover lesson); all others go straight to
        // the exam room.
        if (AppConfig.isPendingStatus(lessonDetail.getLesson_type())) {
            NoticeActivity_.intentBuilder(this).withData(lessonDetail).withFromType(source).withPlayBack(true).start();
        } else {
            ExamRoomActivity.startWithDetail(this, lessonDetail, true, source);
        }
    }

    private void loadShareInfo() {
        XlhApi.getInstance()
                .getXlhService()
                .getShareInfo(UserInfoManager.getInstance().getUserToken(), lessonId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShareInfoRespMsg>() {
                    @Override public void onCompleted() {

                    }

                    // A failed share load is only printed, so the share button never appears.
                    @Override public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override public void onNext(ShareInfoRespMsg msg) {
                        handleShareInfo(msg);
                    }
                });
    }

    private void loadLessonDetail() {

        XlhApi.getInstance()
                .getXlhService()
                .getLessonDetail(UserInfoManager.getInstance().getUserToken(), lessonId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LessonDetailRespMsg>() {
                    @Override public void onCompleted() {

                    }

                    // A failed detail load leaves lessonDetail null, so both layouts stay as
                    // inflated and entering shows the toast.
                    @Override public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override public void onNext(LessonDetailRespMsg msg) {

                        handleLessonDetail(msg);
                    }
                });
    }

    private void handleShareInfo(ShareInfoRespMsg msg) {
        // A non-200 status, missing data or a share flag of false leaves the action bar without a
        // share button.
        if (msg.getStatusCode() == 200 && msg.getData() != null) {
            if (msg.getData().is_allow_share()) {
                actionBar.setRightText("分享");
                actionBar.setRightButtonOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        showShareDialog();
                    }
                });
                shareInfo = msg;
            }
        }
    }

    private void handleLessonDetail(LessonDetailRespMsg msg) {
        // Any other status leaves lessonDetail as it was.
        if (msg.getStatusCode() == 200) {
            // getData may return null here, in which case renderLesson shows nothing.
            lessonDetail = msg.getData();
            renderLesson();
        }
    }

    void showShareDialog() {
        if (shareInfo != null) {
            ShareInfoRespMsg.Data shareData = shareInfo.getData();

            // Both share entries are built on one base content that holds the image and the link.
            // Each entry then gets the same title and description.
            XlhBaseShareContent baseContent = new XlhBaseShareContent(this);
            baseContent.setImageUrl(shareData.getShare_img());
            baseContent.setLinkedUrl(shareData.getShare_url());

            XlhWechatShareContent wechatShareContent = new XlhWechatShareContent(baseContent);
            wechatShareContent.setTitle(shareData.getShare_title());
            wechatShareContent.setContent(shareData.getShare_descript());

            XlhCircleShareContent circleShareContent = new XlhCircleShareContent(baseContent);
            circleShareContent.setTitle(shareData.getShare_title());
            circleShareContent.setContent(shareData.getShare_descript());

            // The dialog receives the entries in this order: WeChat first, then circle.
            List<XlhBaseShareContent> contentList = new ArrayList<>();
            contentList.add(wechatShareContent);
            contentList.add(circleShareContent);

            XlhBaseShareDialog shareDialog = new XlhBaseShareDialog(this, contentList);
            shareDialog.show();
        }
    }
}
