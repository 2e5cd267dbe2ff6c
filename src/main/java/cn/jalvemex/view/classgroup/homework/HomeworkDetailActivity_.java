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
 * Subclass of HomeworkDetailActivity that reads the extras, sets the layout, binds the views and
 * runs setup; start it through intent(context).
 */
public final class HomeworkDetailActivity_ extends HomeworkDetailActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read first: setup builds the presenter with the homework lid.
        Bundle extras = getIntent().getExtras();
        // With no extras, both title and homeworkLid stay null and are passed on as null.
        if (extras != null) {
            title = extras.getString("title");
            homeworkLid = extras.getString("homeworkLid");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_detail);
        actionBar = (FsActionBar) findViewById(R.id.ma_actionbar);
        recyclerView = (RecyclerView) findViewById(R.id.recy_result);
        // setup runs last: it uses actionBar and recyclerView, which are only bound above.
        setup();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, HomeworkDetailActivity_.class);
        }

        /**
         * The keys "title" and "homeworkLid" must match those read in onCreate.
         */
        public IntentBuilder_ title(String title) {
            return super.extra("title", title);
        }

        public IntentBuilder_ homeworkLid(String homeworkLid) {
            return super.extra("homeworkLid", homeworkLid);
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
