/*
 * Maps HTTP status codes into three handling groups: 1 for 401, 403 and 404; 2 for 408, 500, 502,
 * 503 and 504; 0 for all others. classifyException applies the same mapping to the code of a
 * Retrofit HttpException.
 */
package cn.jalvemex.utils;

import retrofit2.adapter.rxjava.HttpException;

public class ErrorCodeUtils {
    public static int classifyCode(int code) {
        /*
        服务器错误码分为3类
        0 未知
        1 需要重新登陆
        2 需要重试
         */
        DebugLog.info("code---" + code);
        switch (code) {
            case 401:
            case 403:
            case 404:
                return 1;
            case 408: //网络请求超时
            case 500:
            case 502:
            case 503:
            case 504:
                return 2;
            default:
                return 0;
        }
    }

    public static int classifyException(HttpException error) {
        return classifyCode(error.code());
    }
}
