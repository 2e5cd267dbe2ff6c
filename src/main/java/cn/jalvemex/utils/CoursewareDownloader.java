/*
 * Connects Bugly Beta's upgrade and download callbacks to logging and to
 * Cocos2dxUtilHelper.runDownloadProcess, then requests an upgrade check and starts a download.
 * Download progress is forwarded as code 200 with a percentage. An upgrade failure or a download
 * failure both send 0, 0. The other callbacks only log. The listeners are assigned to Beta's
 * static fields, so each call replaces the upgrade listeners set by the previous one.
 */
package cn.jalvemex.utils;

import cn.jalvemex.cocos.Cocos2dxUtilHelper;
import cn.jalvemex.log.AppLogger;

import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

public class CoursewareDownloader {
    public static void checkForUpgrade() {
        // Assigned before checkUpgrade so that the check's outcome reaches this listener.
        Beta.upgradeListener = new UpgradeListener() {
            @Override
            public void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence) {
                if (strategy != null) {
                    AppLogger.log("onUpgrade,upgradeInfo exist，i:{} b:{} b1:{}", ret, isManual, isSilence);
                } else {
                    AppLogger.log("onUpgrade,upgradeInfo null，i:{} b:{} b1:{}", ret, isManual, isSilence);
                }
            }
        };

        Beta.upgradeStateListener = new UpgradeStateListener() {
            @Override
            public void onUpgradeFailed(boolean isManual) {
                AppLogger.log("onUpgradeFailed,result:{}", isManual);
                // Sends the same 0, 0 pair as a failed download, so the Cocos side cannot tell the
                // two failures apart.
                Cocos2dxUtilHelper.getInstance().runDownloadProcess(0, 0);
            }

            @Override
            public void onUpgradeSuccess(boolean isManual) {
                AppLogger.log("onUpgradeSuccess,result:{}", isManual);
            }

            @Override
            public void onUpgradeNoVersion(boolean isManual) {
                AppLogger.log("onUpgradeNoVersion,result:{}", isManual);
            }

            @Override
            public void onUpgrading(boolean isManual) {
                AppLogger.log("onUpgrading,result:{}", isManual);
            }

            @Override
            public void onDownloadCompleted(boolean isManual) {
                AppLogger.log("onDownloadCompleted,result:{}", isManual);
            }
        };

        Beta.checkUpgrade(true, true);

        // Read right after the check is requested. When Beta holds no info this is null and
        // nothing is logged.
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        if (upgradeInfo != null) {
            // Builds a multi-line dump with one labelled line per field. The publishType label
            // explains 0 as test and 1 as release, and the upgradeType label explains 1, 2 and 3
            // as suggested, forced and manual prompts.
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
            AppLogger.log("upgradeInfo:{}", info.toString());
        }

        Beta.registerDownloadListener(new DownloadListener() {
            @Override
            public void onReceive(DownloadTask downloadTask) {
                // Multiplying by 1.0f forces float division, and the int cast truncates the
                // result. For example, 512 of 2048 bytes gives 0.25 × 100 = 25. With a total of 0
                // the division gives NaN or Infinity, which the cast turns into 0 or
                // Integer.MAX_VALUE.
                int percent = (int) (downloadTask.getSavedLength() / (1.0f * downloadTask.getTotalLength()) * 100);
                AppLogger.log("download -- " + percent);
                Cocos2dxUtilHelper.getInstance().runDownloadProcess(200, percent);
            }

            @Override
            public void onCompleted(DownloadTask downloadTask) {
                AppLogger.log("download completed");

            }

            @Override
            public void onFailed(DownloadTask downloadTask, int code, String reason) {
                AppLogger.log("download failed , code : " + code + " message : " + reason);
                Cocos2dxUtilHelper.getInstance().runDownloadProcess(0, 0);
            }
        });

        // Called after the download listener is registered, so progress from the first chunks is
        // not missed.
        Beta.startDownload();

    }
}
