package cn.jalvemex.model.net;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;

import okhttp3.OkHttpClient;

/**
 * Fetches Fresco's images with the app's OkHttp client.
 */
public class FsOkHttpNetworkFetcher extends OkHttpNetworkFetcher {

    /**
     * Image requests go through this client, so they pass through whatever interceptors it
     * carries.
     */
    public FsOkHttpNetworkFetcher(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }
}
