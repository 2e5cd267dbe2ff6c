/*
 * Fits an RxJava flatMap step: it passes a body through unless its status code is 401 or 1001, and
 * then it fails the stream with UserTokenException carrying that code and the status text.
 */
package cn.jalvemex.model.net;

import cn.jalvemex.exception.UserTokenException;
import cn.jalvemex.model.net.response.BaseRespMsg;

import rx.Observable;
import rx.functions.Func1;

/**
 * 处理rxjava的返回数据
 */
public class HttpResultFunc<T extends BaseRespMsg> implements Func1<T, Observable<T>> {

    @Override
    public Observable<T> call(T respmsg) {
        // A null body skips both checks and is emitted as null.
        if (respmsg != null && respmsg instanceof BaseRespMsg) {
            if (respmsg.getStatusCode() == 401) {
                return Observable.error(new UserTokenException(401, respmsg.getStatusText()));
            } else if (respmsg.getStatusCode() == 1001) {
                return Observable.error(new UserTokenException(1001, respmsg.getStatusText()));
            }
        }
        // 正常情况,处理返回消息
        return Observable.just(respmsg);
    }
}
