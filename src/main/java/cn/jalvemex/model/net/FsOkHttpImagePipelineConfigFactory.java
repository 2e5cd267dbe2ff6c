package cn.jalvemex.model.net;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;

import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;

/**
 * 创建使用OkHttp加载图片的Fresco配置
 */
public class FsOkHttpImagePipelineConfigFactory {

    /**
     * Creates a config builder that fetches images with the given OkHttp client,
     * decodes bitmaps as RGB_565 and logs failed requests.
     *
     * @param context      the application context
     * @param okHttpClient the OkHttpClient to use
     * @return ImagePipelineConfig.Builder instance
     */
    public static ImagePipelineConfig.Builder newBuilder(Context context, OkHttpClient okHttpClient) {
        // Only failed requests get logged through this listener.
        Set<RequestListener> requestListeners = new HashSet<>();
        requestListeners.add(new FsFrescoRequestListener());

        // RGB_565 uses 2 bytes per pixel and has no alpha, so a 100x100 image takes 20000 bytes.
        // The builder is returned so callers can add settings before build().
        return ImagePipelineConfig.newBuilder(context)
                .setNetworkFetcher(new FsOkHttpNetworkFetcher(okHttpClient))
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setRequestListeners(requestListeners);
    }
}
