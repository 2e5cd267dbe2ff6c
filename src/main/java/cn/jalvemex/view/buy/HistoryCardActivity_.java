/*
 * Intent builder for the history coupon screen. intentBuilder(context).setCommodityLid(lid) stores
 * the lid under the "commodityLid" key that HistoryCardActivity reads in onCreate, and the intent
 * targets this subclass.
 */
package cn.jalvemex.view.buy;

import android.app.Activity;
import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public final class HistoryCardActivity_ extends HistoryCardActivity {

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, HistoryCardActivity_.class);
        }

        public IntentBuilder_ setCommodityLid(String commodityLid) {
            return super.extra("commodityLid", commodityLid);
        }

        @Override
        public void startForResult(int requestCode) {
            // From an Activity the request code reaches startActivityForResult; from any other
            // context the screen starts plainly and the code is dropped.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
