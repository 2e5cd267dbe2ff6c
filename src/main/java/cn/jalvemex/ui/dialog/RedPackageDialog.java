package cn.jalvemex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.response.OpenRedPackageRespMsg;

import com.tencent.bugly.crashreport.CrashReport;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Red packet sent by the teacher. It counts down count seconds on the packet, then closes and
 * opens the packet on the server (/v2/redpackage/open). The answer goes to the host, which must
 * implement RedPackageCountDown; the host decides which result dialog follows.
 * <p>
 * The arguments are as the classroom passes them: title is the lesson lid, lid the red packet
 * lid, remark the teacher lid and count the countdown in seconds.
 */
public class RedPackageDialog extends Dialog {

    /**
     * Version of the red packet protocol this client speaks, sent as red_package_version.
     */
    private static final int RED_PACKAGE_VERSION = 1;

    /**
     * The context is kept as passed, because the host check in onNext needs the activity itself.
     */
    private final Context context;
    private final String lessonLid;
    private final String redPackageLid;
    private final String teacherLid;
    /**
     * Counts down to 0, and the shown number follows it.
     */
    private int secondsLeft;
    /**
     * Makes sure the packet is opened once, whether the tick or onStart reaches 0 first.
     */
    private boolean opened;
    private final TextView countText;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With a count of 3 the dialog shows 3, then 2 after one second and 1 after two, and
            // opens the packet after three seconds.
            secondsLeft--;
            if (secondsLeft <= 0) {
                openPackage();
            } else {
                countText.setText(String.valueOf(secondsLeft));
                handler.postDelayed(this, 1000);
            }
        }
    };

    public RedPackageDialog(Context context, String title, String lid, String remark, int count) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.lessonLid = title;
        this.redPackageLid = lid;
        this.teacherLid = remark;
        this.secondsLeft = count;
        setContentView(R.layout.dialog_red_package);
        countText = (TextView) findViewById(R.id.tv_red_package_count);
        // A negative count is shown as 0, and onStart then opens the packet at once.
        countText.setText(String.valueOf(Math.max(count, 0)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart can run again after onStop; removing first keeps a single tick running.
        handler.removeCallbacks(tick);
        // A count of 0 or less opens the packet as soon as the dialog starts.
        if (secondsLeft <= 0) {
            openPackage();
        } else {
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    protected void onStop() {
        // The countdown pauses while the dialog is stopped. If it is cancelled before reaching 0,
        // the packet is never opened.
        handler.removeCallbacks(tick);
        super.onStop();
    }

    /**
     * Runs once: closes the dialog and asks the server what is in the packet. A failed request is
     * only reported; the host hears about answers, not about network errors.
     */
    private void openPackage() {
        if (opened) {
            return;
        }
        opened = true;
        handler.removeCallbacks(tick);
        // The request is sent whether or not the dialog is still showing.
        if (isShowing()) {
            dismiss();
        }
        // The identifier is read before the request and passed on with the answer.
        final String userName = UserInfoManager.getInstance().getIdentifier2();
        XlhApi.getInstance().getXlhService()
                .openRedPackage(UserInfoManager.getInstance().getUserToken(),
                        UserInfoManager.getInstance().getUserLid2(),
                        lessonLid, redPackageLid, teacherLid, RED_PACKAGE_VERSION)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OpenRedPackageRespMsg>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.logError(e);
                        // Errors go only to the log and the crash reporter; the host is not told.
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onNext(OpenRedPackageRespMsg msg) {
                        // If the context is not a RedPackageCountDown, the answer is dropped.
                        if (context instanceof RedPackageCountDown) {
                            ((RedPackageCountDown) context).onResult(redPackageLid, msg, userName);
                        }
                    }
                });
    }

    /**
     * Told what the opened packet held.
     */
    public interface RedPackageCountDown {
        /**
         * @param redPackageLid the packet's lid
         * @param msg           the server's answer; status 200 means the packet was opened
         * @param userName      the student's account identifier
         */
        void onResult(String redPackageLid, OpenRedPackageRespMsg msg, String userName);
    }
}
