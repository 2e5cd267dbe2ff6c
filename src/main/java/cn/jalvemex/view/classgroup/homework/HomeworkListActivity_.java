package cn.jalvemex.view.classgroup.homework;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Subclass of HomeworkListActivity that sets the layout, binds the views and runs setup; start it
 * through intent(context).
 */
public final class HomeworkListActivity_ extends HomeworkListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This screen reads no extras, so super.onCreate comes first. The layout and views are
        // bound before setup uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_list);
        actionBar = (FsActionBar) findViewById(R.id.ma_actionbar);
        recyclerView = (RecyclerView) findViewById(R.id.recy_homework);
        setup();
    }

    /**
     * Takes no extras: the list needs no parameters to start.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, HomeworkListActivity_.class);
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
