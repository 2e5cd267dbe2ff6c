/*
 * Checks Retrofit responses in an RxJava chain for an invalid user token. When the HTTP call
 * succeeded and the parsed body has status 401 or 1001, it reports the error to Analytics with the
 * tag and action from the constructor. It then fails the stream with UserTokenException. Any other
 * response is passed on unchanged, including one with an unsuccessful HTTP code or a null body.
 */
package cn.jalvemex.model.net;

import cn.jalvemex.exception.UserTokenException;
import cn.jalvemex.log.Analytics;
import cn.jalvemex.model.net.response.BaseRespMsg;

import com.tencent.bugly.crashreport.CrashReport;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

/**
 * 处理rxjava的返回数据
 */
public class LoginHttpResultFunc<E extends BaseRespMsg> implements Func1<Response<E>, Observable<Response<E>>> {

    String tag;
    String actionError;

    public LoginHttpResultFunc(String tag, String actionError) {
        this.tag = tag;
        this.actionError = actionError;
    }


    @Override
    public Observable<Response<E>> call(Response<E> response) {

        if (response != null && response instanceof Response) {
            if (response.isSuccessful()) {
                BaseRespMsg respmsg = response.body();
                if (respmsg != null && respmsg instanceof BaseRespMsg) {
                    if (respmsg.getStatusCode() == 401 || respmsg.getStatusCode() == 1001) {
                        // A failure while reporting is posted to the crash reporter, so the token
                        // error is still emitted.
                        try {
                            // 上报 usertoken 失效
                            Analytics.getInstance().reportApiError(response, tag, actionError, String.format("apiError_token_invalid,statusCode:%d,statusMsg:%s", respmsg.getStatusCode(), respmsg.getStatusText()));
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                        }
                        return Observable.error(new UserTokenException(respmsg.getStatusCode(), respmsg.getStatusText()));
                    }
                }
            }

        }

        // 正常情况,不处理返回消息
        return Observable.just(response);
    }
}
