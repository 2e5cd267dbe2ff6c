/*
 * Opens the teacher detail screen for one user lid and wires it up on creation. onCreate copies
 * the "userLid" extra into the inherited field before super.onCreate. It then sets the layout,
 * looks up the action bar, head image, name, nationality, intro and lesson list views, and calls
 * setup last, so setup sees both the lid and the bound views. IntentBuilder_.withUserLid writes
 * the same key.
 */
package cn.jalvemex.view.classgroup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Subclass of TeacherDetailActivity that reads the extra, sets the layout, binds the views and
 * runs setup; start it through createIntent(context).
 */
public final class TeacherDetailActivity_ extends TeacherDetailActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // Without any extras userLid is left as it was, and setup still runs.
        if (extras != null) {
            userLid = extras.getString("userLid");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_detail);
        actionBar = (FsActionBar) findViewById(R.id.ma_actionbar);
        headView = (SimpleDraweeView) findViewById(R.id.sdv_head);
        nameView = (TextView) findViewById(R.id.tv_name);
        nationalityView = (TextView) findViewById(R.id.tv_nationality);
        introView = (TextView) findViewById(R.id.tv_intro);
        recyclerView = (RecyclerView) findViewById(R.id.recy_lesson);
        // Must stay after every findViewById above; setup called earlier would see null view
        // fields.
        setup();
    }

    public static IntentBuilder_ createIntent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, TeacherDetailActivity_.class);
        }

        public IntentBuilder_ withUserLid(String userLid) {
            // The key has to match the one onCreate reads, or the lid comes back as null.
            return super.extra("userLid", userLid);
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
