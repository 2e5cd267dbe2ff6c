/*
 * Shows a title and description passed in by the caller; tapping intoMain opens IndexActivity_
 * with the referral value and closes this screen. GetTryActivity_ fills the extras and views, and
 * it calls initViews once the layout is set, which is after the extras were read.
 */
package cn.jalvemex.view.register;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.view.main.IndexActivity_;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_get_try)
public class GetTryActivity extends BaseActivity {

    @ViewById SimpleDraweeView icon;
    @ViewById TextView title;
    @ViewById TextView desc;
    @ViewById TextView intoMain;

    /**
     * Filled from the intent keys title, desc and is_referral; referral stays 0 when its key is
     * absent.
     */
    @Extra String titleText;
    @Extra String descText;
    @Extra int referral;

    @AfterViews void initViews() {
        bindViews();
    }

    private void bindViews() {
        title.setText(titleText);
        desc.setText(descText);
        intoMain.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick( View view ) {
                Intent intent = new Intent( GetTryActivity.this, IndexActivity_.class );
                intent.putExtra("is_referral", referral);
                startActivity( intent );
                GetTryActivity.this.finish();
            }
        });
    }

}
