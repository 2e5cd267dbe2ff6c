/*
 * Shows a purchase result screen: the title extra goes to the action bar, the content extra to the
 * info text, and both the back button and the confirm button close the activity.
 */
package cn.jalvemex.view.buy.topic;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_week_test_buy_result)
public class WeekTestBuyResultActivity extends AppCompatActivity {
    @ViewById(R.id.actionbar)
    FsActionBar actionBar;
    @ViewById(R.id.tv_title)
    TextView titleView;
    @ViewById(R.id.tv_info)
    TextView infoView;
    @ViewById(R.id.button)
    Button confirmButton;

    @Extra
    String title;

    @Extra
    String content;

    /**
     * Shared by both click listeners so the two exits behave the same.
     */
    Runnable finishAction = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    /**
     * Runs once the layout's views are bound, so the annotated view fields and the extras are
     * already populated.
     */
    @AfterViews
    public void setupViews() {
        actionBar.setTitle(title);
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAction.run();
            }
        });
        infoView.setText(content);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAction.run();
            }
        });
    }
}
