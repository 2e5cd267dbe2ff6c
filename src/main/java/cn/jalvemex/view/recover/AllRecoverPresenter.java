/*
 * Loads the recover category list for an attached AllRecoverFragment and turns the answer into
 * view states. onPresenterAttached stores the fragment and the service. loadRecoverCategories then
 * sends the user token, a flag read from the manifest and 0. It runs the request on an IO thread
 * and delivers the result on the main thread, where handleCategories or handleError chooses what
 * the fragment shows. The same load runs again when a broadcast with the class-over action reaches
 * handleIntent. Any load needs onPresenterAttached to have run first, because service and fragment
 * are null until then.
 */
package cn.jalvemex.view.recover;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.broadcostreceiver.IntentHandler;
import cn.jalvemex.exception.UserTokenException;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.RecoverCategoryRespMsg;
import cn.jalvemex.utils.DebugLog;
import cn.jalvemex.utils.ErrorCodeUtils;
import cn.jalvemex.view.mvp.PresenterAttacher;

import com.tencent.bugly.crashreport.CrashReport;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.androidannotations.annotations.EBean;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class AllRecoverPresenter extends PresenterAttacher implements IntentHandler {
    /**
     * Null until onPresenterAttached runs, and shared by every load afterwards.
     */
    private XlhService service;
    private AllRecoverFragment fragment;


    @Override
    public void onPresenterAttached() {
        super.onPresenterAttached();
        // The attached view must be an AllRecoverFragment or this cast throws.
        fragment = (AllRecoverFragment) view;

        service = XlhApi.getInstance().getXlhService();
    }

    /**
     * Each call subscribes a new request and keeps no handle to it, so two calls in a row each
     * deliver their own result to the fragment.
     */
    public void loadRecoverCategories() {

        // subscribeOn puts the network call on the IO scheduler and observeOn moves the callbacks
        // to the main thread, which the fragment's view updates need.
        service.getRecoverCategoryList(getUserToken(),isInterviewEnabled(),0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RecoverCategoryRespMsg>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);

                        handleError(e);

                    }

                    @Override
                    public void onNext(RecoverCategoryRespMsg msg) {
                        handleCategories(msg);
                    }
                });
    }

    /**
     * Handle error
     *
     * @param e throwable
     */
    private void handleError(Throwable e) {

        CrashReport.postCatchedException(e);
        DebugLog.debug(e.getClass() + " eception");
        if (e instanceof HttpException) {
            // classifyCode groups the HTTP status: group 1 shows the network error, group 2 the
            // generic error, and any other group leaves the view as it is.
            int status = ErrorCodeUtils.classifyCode(((HttpException) e).code());

            switch (status) {
                //network error
                case 1:
                    fragment.showNetworkError();
                    break;
                case 2:
                    fragment.showError();
                    break;
                default:
                    break;
            }
        } else if (e instanceof UnknownHostException || e
                instanceof SocketTimeoutException || e
                instanceof ConnectException) {

            // Network error
           fragment.showNetworkError();

        } else if (e instanceof UserTokenException) {
            // An invalid token is only logged with the user lid, and the view is not changed.
            AppLogger.log("user token is invalid, {}",UserInfoManager.getInstance().getUserLid2());
        } else {
            e.printStackTrace();
        }
    }


    private void handleCategories(RecoverCategoryRespMsg msg) {
        // A 200 with null data or an empty category list leaves the fragment unchanged, and any
        // other status code shows the network error.
        if (msg.getStatusCode() == 200) {
            if ((msg.getData() != null) && ((msg.getData()).getCategory_list().size() != 0)) {
                // The categories are bound before the content state is shown, so the content
                // appears already filled.
                fragment.showCategories(msg);
                fragment.showContent();
                
            }
        } else {
            fragment.showNetworkError();
        }
    }


    /**
     * Reads the boolean "INTERVIEW" from the app's manifest meta-data. It returns false when the
     * fragment or its context is missing, when the key is absent, or when the package lookup
     * throws NameNotFoundException.
     */
    private boolean isInterviewEnabled(){

        boolean intervi = false;

               try {
                    if(fragment != null && fragment.getContext()!=null ) {
                        Context context = fragment.getContext();
                        ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                        intervi = appInfo.metaData.getBoolean("INTERVIEW", false);

                    }
                }catch (PackageManager.NameNotFoundException e){
                    CrashReport.postCatchedException(e);
                    e.printStackTrace();
                }

                return intervi;

    }


    /**
     * Read again for each request, so a token that changes after attach is still picked up.
     */
    private String getUserToken() {
        return UserInfoManager.getInstance().getUserToken();
    }


    /**
     * Handle broadcast
     *
     * @param context   context
     * @param intent    Intent
     */
    @Override
    public void handleIntent(Context context, Intent intent) {
        // Only the "cn.jalvemex.class_over" action triggers a reload; other actions are ignored.
        if (TextUtils.equals(intent.getAction(), "cn.jalvemex.class_over")) {

            loadRecoverCategories();

        }
    }

}
