package cn.jalvemex.model.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends the app's user agent (product, OS, device, version, channel, environment) with every request.
 */
public class UserAgentInterceptor implements Interceptor {

    private final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any User-Agent already on the request, and app interceptors run before
        // OkHttp adds its default, so this value is the one sent.
        return chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build());
    }
}
