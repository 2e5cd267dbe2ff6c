/*
 * Shows a teacher's notice with the teacher's name and avatar taken from fragment arguments, plus
 * an update button. Pressing the button installs Bugly Beta listeners that log upgrade events and
 * requests an upgrade check. It then logs any upgrade info available, starts the download and
 * turns the button text into a download percentage.
 */
package cn.jalvemex.view.classroom;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.ui.processor.CropCircleProcessor;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import java.text.DecimalFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_version_warning)
public class VersionWarningFragment extends Fragment {

    /**
     * Set from the arguments by VersionWarningFragment_.readArguments during onCreate, before the
     * views are bound.
     */
    @FragmentArg
    protected String mTeacherName;

    @FragmentArg
    protected String mTeacherImgUrl;

    /**
     * Bound by VersionWarningFragment_.onViewChanged before showTeacherInfo runs.
     */
    @ViewById(R.id.teacher_tips_textview)
    protected TextView        tipsTextView;
    @ViewById(R.id.teacher_header_draweeview)
    protected SimpleDraweeView headerImageView;
    @ViewById(R.id.update_btn)
    protected Button          updateButton;

    /**
     * Runs once the views are bound. An empty name leaves the tip text as the layout sets it.
     */
    @AfterViews
    public void showTeacherInfo() {
        if (!TextUtils.isEmpty(mTeacherName)) {
            tipsTextView.setText(mTeacherName + "老师友情提示");
        }
        // Only submission and failure are logged; the other overrides just defer to the base
        // class.
        BaseControllerListener fresco_listener = new BaseControllerListener() {
            @Override
            public void onSubmit(String id, Object callerContext) {
                super.onSubmit(id, callerContext);
                AppLogger.info("fresco_image_load [onSubmit] id:{}", id);
            }

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, Object imageInfo) {
                super.onIntermediateImageSet(id, imageInfo);
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                super.onIntermediateImageFailed(id, throwable);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                AppLogger.warn("[VersionWarning] onFailure, id:{}", id);
                AppLogger.error(throwable);
            }

            @Override
            public void onRelease(String id) {
                super.onRelease(id);
            }
        };
        // With no URL no request is made and the avatar view keeps its current content.
        if (!TextUtils.isEmpty(mTeacherImgUrl)) {
            // The decoded image is passed through CropCircleProcessor before display.
            ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(mTeacherImgUrl))
                .setPostprocessor(new CropCircleProcessor(getActivity())).build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest)
                .setOldController(headerImageView.getController()).setControllerListener(fresco_listener).build();

            headerImageView.setController(controller);

        } else {
            AppLogger.warn("[VersionWarning] teacher img url is empty");
        }
    }

    @Click(R.id.update_btn)
    public void checkUpgrade() {
        // Beta's listeners are static fields, so each click replaces the ones set by the previous
        // click. They are assigned before checkUpgrade so its callbacks reach them.
        Beta.upgradeListener = new UpgradeListener() {
            @Override
            public void onUpgrade(int ret, UpgradeInfo upgradeInfo, boolean isManual, boolean isSilence) {
                if (upgradeInfo != null) {
                    AppLogger.info("onUpgrade,upgradeInfo exist，i:{} b:{} b1:{}", ret, isManual, isSilence);
                } else {
                    AppLogger.info("onUpgrade,upgradeInfo null，i:{} b:{} b1:{}", ret, isManual, isSilence);
                }
            }
        };
        // Every state callback only logs the flag it receives.
        Beta.upgradeStateListener = new UpgradeStateListener() {
            @Override
            public void onUpgradeFailed(boolean isManual) {
                AppLogger.info("onUpgradeFailed,result:{}", isManual);
            }

            @Override
            public void onUpgradeSuccess(boolean isManual) {
                AppLogger.info("onUpgradeSuccess,result:{}", isManual);
            }

            @Override
            public void onUpgradeNoVersion(boolean isManual) {
                AppLogger.info("onUpgradeNoVersion,result:{}", isManual);
            }

            @Override
            public void onUpgrading(boolean isManual) {
                AppLogger.info("onUpgrading,result:{}", isManual);
            }

            @Override
            public void onDownloadCompleted(boolean isManual) {
                AppLogger.info("onDownloadCompleted,result:{}", isManual);
            }
        };
        Beta.checkUpgrade(true, true);
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        // With no upgrade info nothing is logged, but the download is still started below.
        if (upgradeInfo != null) {


            // Collects every upgrade field into one multi-line entry for a single log call.
            StringBuilder info = new StringBuilder();
            info.append("id: ").append(upgradeInfo.id).append("\n");
            info.append("标题: ").append(upgradeInfo.title).append("\n");
            info.append("升级说明: ").append(upgradeInfo.newFeature).append("\n");
            info.append("versionCode: ").append(upgradeInfo.versionCode).append("\n");
            info.append("versionName: ").append(upgradeInfo.versionName).append("\n");
            info.append("发布时间: ").append(upgradeInfo.publishTime).append("\n");
            info.append("安装包Md5: ").append(upgradeInfo.apkMd5).append("\n");
            info.append("安装包下载地址: ").append(upgradeInfo.apkUrl).append("\n");
            info.append("安装包大小: ").append(upgradeInfo.fileSize).append("\n");
            info.append("弹窗间隔（ms）: ").append(upgradeInfo.popInterval).append("\n");
            info.append("弹窗次数: ").append(upgradeInfo.popTimes).append("\n");
            info.append("发布类型（0:测试 1:正式）: ").append(upgradeInfo.publishType).append("\n");
            info.append("弹窗类型（1:建议 2:强制 3:手工）: ").append(upgradeInfo.upgradeType).append("\n");
            info.append("图片地址：").append(upgradeInfo.imageUrl);

            AppLogger.info("upgradeInfo:{}",info.toString());
        }
        Beta.startDownload();

        // Keeps at most one decimal digit, for example 33.333 becomes "33.3".
        final DecimalFormat df = new DecimalFormat("#.#");
        // A new listener is registered on each click, after the download has been started.
        Beta.registerDownloadListener(new DownloadListener() {
            @Override
            public void onReceive(DownloadTask downloadTask) {
                // Multiplying by 1.0F forces float division; an integer ratio would be 0 until the
                // download finishes. Example: 512 of 2048 bytes saved gives 0.25, shown as "下载中
                // 25%".
                float p = 1.0F * downloadTask.getSavedLength() / downloadTask.getTotalLength();
                double percent = p * 100;
                updateButton.setText("下载中 " + df.format(percent) + "%");
            }

            // Completion and failure change nothing, so the button keeps the last percentage
            // shown.
            @Override
            public void onCompleted(DownloadTask downloadTask) {

            }

            @Override
            public void onFailed(DownloadTask downloadTask, int i, String s) {

            }
        });
    }
}
