/*
 * Asks the server whether the current user may enter a course and wraps the answer as an
 * Observable of Boolean. Subscribing sends the request on the io scheduler and handles the reply
 * on the main thread. It emits true when canEnter is 1; otherwise it emits false and shows an
 * EnterPreviousDialog. On a non-200 status or a request error it only shows a toast, and the
 * returned Observable emits nothing and never completes.
 */
package cn.jalvemex.utils;

import android.content.Context;
import android.widget.Toast;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.response.EnterPreviousRespMsg;
import cn.jalvemex.ui.dialog.EnterPreviousDialog;

import com.tencent.bugly.crashreport.CrashReport;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CourseCheckHelper {
    private Context context;
    /**
     * One field is shared by every Observable this helper returns, so at most one check is in
     * flight per helper.
     */
    private Subscription subscription;

    public CourseCheckHelper(Context context) {
        this.context = context;
    }

    /**
     * 上课前检测是否可以进入上课，不能进入时弹出提示对话框
     *
     * @param courseId
     * @param isHasClass
     */
    public Observable<Boolean> checkEnterPrevious(final String courseId, final boolean isHasClass) {
        Observable observable = Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                subscribeToCheck((Subscriber) o);
            }

            public void subscribeToCheck(final Subscriber<? super Boolean> subscriber) {
                // A new subscription cancels the previous request first, so only the latest reply
                // reaches its subscriber.
                if (subscription != null) {
                    subscription.unsubscribe();
                }
                subscription = XlhApi.getInstance()
                        .getXlhService()
                        .enterPreviousCheck(getUserToken(), getUserLid(), courseId, isHasClass)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onNext(Object o) {
                                handleResponse((EnterPreviousRespMsg) o);
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                CrashReport.postCatchedException(e);
                                // The error is reported to Bugly and shown as a toast but is not
                                // passed on, so the outer subscriber's onError never fires.
                                Toast.makeText(context, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                            }

                            public void handleResponse(EnterPreviousRespMsg resp) {
                                if (resp.getStatusCode() == 200) {
                                    // A canEnter of 1 gives true. Any other value, such as 0,
                                    // gives false and opens the dialog with the same data, after
                                    // false has already been emitted.
                                    if (resp.getData().getCanEnter() == 1) {
                                        subscriber.onNext(true);
                                    } else {
                                        subscriber.onNext(false);
                                        showEnterPreviousDialog(resp.getData());
                                    }
                                } else {
                                    Toast.makeText(context, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });
        return observable;
    }

    private void showEnterPreviousDialog(EnterPreviousRespMsg.Data data) {
        final EnterPreviousDialog enterPreviousDialog = new EnterPreviousDialog(context, data);
        enterPreviousDialog.setCanceledOnTouchOutside(false);
        enterPreviousDialog.show();
    }

    private String getUserToken() {
        return UserInfoManager.getInstance().getUserToken();
    }

    private String getUserLid() {
        return UserInfoManager.getInstance().getUserLid2();
    }

}
