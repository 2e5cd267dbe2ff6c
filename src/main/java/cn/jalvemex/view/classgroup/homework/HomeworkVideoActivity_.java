/*
 * Reads the "videoUrl" extra into the inherited field before super.onCreate, sets the layout,
 * binds the video view, routes taps on the back icon to onBackClick, and calls setup last, since
 * setup needs both the URL and the bound view. IntentBuilder_.videoUrl writes the URL under the
 * same key.
 */
package cn.jalvemex.view.classgroup.homework;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import cn.jalvemex.R;

import com.tencent.rtmp.ui.TXCloudVideoView;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Subclass of HomeworkVideoActivity that reads the extra, sets the layout, binds the views and runs
 * setup; start it through intent(context).
 */
public final class HomeworkVideoActivity_ extends HomeworkVideoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // Without extras videoUrl stays unset and is passed to VideoModule as it is.
        if (extras != null) {
            videoUrl = extras.getString("videoUrl");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_video);
        videoView = (TXCloudVideoView) findViewById(R.id.video_view);
        // The back icon is not kept in a field; its tap only finishes the activity through
        // onBackClick.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick();
            }
        });
        setup();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, HomeworkVideoActivity_.class);
        }

        public IntentBuilder_ videoUrl(String videoUrl) {
            // Same key as onCreate reads; a different one would leave videoUrl null.
            return super.extra("videoUrl", videoUrl);
        }

        @Override
        public void startForResult(int requestCode) {
            // From an activity the result can come back; a plain context only starts it.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }
    }
}
