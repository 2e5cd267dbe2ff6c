/*
 * Intent builder for the pay-result web page. url and title store their values under the extra
 * keys AbsWebViewActivity defines, and the intent targets this subclass. Its parent broadcasts the
 * purchase success as soon as it is created, so starting this page tells the waiting screens.
 */
package cn.jalvemex.view.buy;

import android.app.Activity;
import android.content.Context;

import cn.jalvemex.ui.activity.AbsWebViewActivity;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public final class PayResultWebActivity_ extends PayResultWebActivity {

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, PayResultWebActivity_.class);
        }

        public IntentBuilder_ url(String url) {
            return super.extra(AbsWebViewActivity.URL, url);
        }

        public IntentBuilder_ title(String title) {
            return super.extra(AbsWebViewActivity.TITLE, title);
        }

        @Override
        public void startForResult(int requestCode) {
            // Only an Activity context can ask for a result; from any other context the page
            // starts without one and requestCode is ignored.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
