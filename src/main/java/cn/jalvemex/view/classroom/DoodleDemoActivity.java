/*
 * Shows the activity_doodle_demo layout and, once its views are bound, logs the id of the
 * DoodleView found at vector_img through AppLogger.
 */
package cn.jalvemex.view.classroom;

import android.support.v7.app.AppCompatActivity;

import cn.jalvemex.R;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.ui.widget.DoodleView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_doodle_demo)
public class DoodleDemoActivity extends AppCompatActivity {

    @ViewById(R.id.vector_img)
    DoodleView doodleView;

    @AfterViews
    public void logViewId(){
        AppLogger.debug("",doodleView.getId());
    }
}
